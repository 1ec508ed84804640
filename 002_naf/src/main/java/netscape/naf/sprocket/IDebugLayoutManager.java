/*
 * Adds a debug on/off flag to LayoutManager2, plus shared sizing constants.
 */
package netscape.naf.sprocket;

import java.awt.LayoutManager2;
import java.io.Serializable;

public interface IDebugLayoutManager extends LayoutManager2, Serializable
{
    public static int MAX = Spring.MAX;
    /**
     * Length of one drawn coil: DebugBox draws a 20-pixel spring as 20/8 = 2 coils.
     */
    public static final int SPRING_PAD = 8;
    public static final int BOX_PAD = 2;

    public void setDebug(boolean debug);
    public boolean isDebug();
}
