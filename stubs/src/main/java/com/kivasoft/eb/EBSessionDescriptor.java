/*
 * Stand-in for the application server's com.kivasoft.eb.EBSessionDescriptor (not available from
 * any registry): a session bean's descriptor. State management type 0 = stateless, 1 = stateful.
 */
package com.kivasoft.eb;

public class EBSessionDescriptor extends EBDeploymentDescriptor {
    private static final long serialVersionUID = 1L;

    private int sessionTimeout;
    private int stateManagementType;

    public int getSessionTimeout() { return sessionTimeout; }
    public void setSessionTimeout(int seconds) { sessionTimeout = seconds; }

    public int getStateManagementType() { return stateManagementType; }
    public void setStateManagementType(int type) { stateManagementType = type; }
}
