/*
 * Stand-in for the application server's com.kivasoft.eb.EBPropertiesException (not available
 * from any registry): a descriptor .properties file that cannot be read; the editors show the
 * message as it is.
 */
package com.kivasoft.eb;

import java.io.IOException;

public class EBPropertiesException extends IOException {
    private static final long serialVersionUID = 1L;

    public EBPropertiesException(String message) {
        super(message);
    }
}
