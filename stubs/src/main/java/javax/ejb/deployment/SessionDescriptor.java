/*
 * Stand-in for EJB 1.0's javax.ejb.deployment.SessionDescriptor (not served by any registry):
 * a session bean's descriptor; state management type 0 = stateless, 1 = stateful.
 */
package javax.ejb.deployment;

public class SessionDescriptor extends DeploymentDescriptor {
    private static final long serialVersionUID = 1L;

    private int sessionTimeout;
    /**
     * Lacks EJB 1.0's STATELESS_SESSION and STATEFUL_SESSION constants.
     */
    private int stateManagementType;

    public int getSessionTimeout() { return sessionTimeout; }
    public void setSessionTimeout(int seconds) { sessionTimeout = seconds; }

    public int getStateManagementType() { return stateManagementType; }
    public void setStateManagementType(int type) { stateManagementType = type; }
}
