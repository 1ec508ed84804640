package netscape.naf.ws;

/**
 * A tool a view offers the workspace (IView.getContextSensitiveTools); a marker type.
 */
public interface ITool {
}
