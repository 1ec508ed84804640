package netscape.naf.sprocket;

/**
 * Horizontal Box, a SpringBox laid out along the x axis.
 */
public class HBox extends SpringBox {

    public HBox() {
	// Lays out the children along the x axis.
	super(X_AXIS);
    }
}
