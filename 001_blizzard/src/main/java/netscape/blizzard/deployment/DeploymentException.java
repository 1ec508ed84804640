/*
 * Exception carrying a deployment failure message; when diagnostics are enabled for it,
 * construction also dumps the current stack and a separator line.
 */
package netscape.blizzard.deployment;

import netscape.blizzard.util.Diagnostics;

/**
 * Represents the exception thrown during %deploy
 * 
 */
public class DeploymentException extends Exception {
    
    public DeploymentException(String msg) {
        super(msg);
        if (Diagnostics.isEnabled(this)) {
            // stack trace
            Thread.dumpStack();
            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^\n");
        }
    }
}
