/*
 * A SpringBox that always lays out along Y_AXIS.
 */
package netscape.naf.sprocket;

public class VBox extends SpringBox
{
    public VBox()
    {
		super(Y_AXIS);		
    }

}
