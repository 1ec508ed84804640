/*
 * Stand-in for the application server's com.kivasoft.types.EJBcStruct (not available from any
 * registry): the bean's classes named on the EJB compiler's command line (see EJBc.parseCommand).
 */
package com.kivasoft.types;

public class EJBcStruct {
    private final Class[] interfaces;
    private final Class ejb;

    /** interfaces: the home, then the remote interface. */
    public EJBcStruct(Class[] interfaces, Class ejb) {
        this.interfaces = interfaces;
        this.ejb = ejb;
    }

    public Class[] getInterfaces() { return interfaces; }
    public Class getEJB() { return ejb; }
}
