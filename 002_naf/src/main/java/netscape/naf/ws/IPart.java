package netscape.naf.ws;

/**
 * A part of the workspace, registered under a name with Workspace.addPart. The workspace calls
 * initWithName once registered, asks willUninit before taking it out (false keeps it) and then
 * calls uninit; menu and tool actions reach it through canPerformAction/performAction.
 */
public interface IPart {
    public void initWithName(String name);
    /**
     * Returning false keeps the part; during Workspace.exit it also stops the whole exit.
     */
    public boolean willUninit();
    public void uninit();
    public boolean canPerformAction(String action);
    public void performAction(String action, Object data);
}
