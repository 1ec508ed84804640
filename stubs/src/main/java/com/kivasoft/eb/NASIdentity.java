/*
 * Stand-in for the application server's com.kivasoft.eb.NASIdentity (not available from any
 * registry): a user or group of the server, known by its name.
 */
package com.kivasoft.eb;

import java.security.Identity;

@SuppressWarnings("removal")
public class NASIdentity extends Identity {
    private static final long serialVersionUID = 1L;

    public NASIdentity(String name) {
        super(name);
    }
}
