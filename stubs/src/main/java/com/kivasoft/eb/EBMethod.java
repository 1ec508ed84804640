/*
 * Stand-in for the application server's com.kivasoft.eb.EBMethod (not available from any
 * registry): one method of a bean's home or remote interface, known by its
 * java.lang.reflect.Method text, e.g. "public abstract int a.B.m(int) throws java.rmi.RemoteException".
 */
package com.kivasoft.eb;

import java.io.Serializable;

public class EBMethod implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String javaName;

    EBMethod(String javaName) {
        this.javaName = javaName;
    }

    public String getJavaName() {
        return javaName;
    }
}
