/*
 * Stand-in for the application server's com.kivasoft.eb.EBDeployException (not available from any
 * registry): a descriptor that cannot be written out.
 */
package com.kivasoft.eb;

public class EBDeployException extends Exception {
    private static final long serialVersionUID = 1L;

    public EBDeployException(String message) {
        super(message);
    }
}
