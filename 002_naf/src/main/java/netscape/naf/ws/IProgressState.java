package netscape.naf.ws;

/**
 * One progress bar of the workspace status line, from Workspace.pushProgress.
 */
public interface IProgressState {
    public void setMinimumValue(int value);
    public void setMaximumValue(int value);
    /**
     * For the workspace's own bars, these go straight to the JProgressBar's minimum, maximum and
     * value.
     */
    public void setValue(int value);
}
