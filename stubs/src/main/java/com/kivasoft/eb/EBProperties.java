/*
 * Stand-in for the application server's com.kivasoft.eb.EBProperties (not available from any
 * registry): a bean descriptor in java.util.Properties form (keys: see EBPropertiesUtil).
 */
package com.kivasoft.eb;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class EBProperties extends Properties {
    private static final long serialVersionUID = 1L;

    /** As Properties.load, but a malformed escape gives an EBPropertiesException. */
    @Override
    public synchronized void load(InputStream in) throws IOException {
        try {
            super.load(in);
        } catch (IllegalArgumentException e) {
            throw new EBPropertiesException("Not a properties file: " + e.getMessage());
        }
    }
}
