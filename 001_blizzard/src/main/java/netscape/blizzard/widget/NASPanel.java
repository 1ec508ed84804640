/*
 * A JPanel whose constructors pick a border from six style constants, optionally padded by empty
 * insets or carrying a title. Each constructor first checks a static flag, so only the first panel
 * built calls revalidate and later panels skip it. getToolkit always returns the default toolkit.
 */
package netscape.blizzard.widget;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;

public class NASPanel extends JPanel {
    public static final int RAISED = 0;
    public static final int INSET = 1;
    public static final int FLAT = 2;
    public static final int LINE = 3;
    public static final int TITLED = 4;
    public static final int ETCHED = 5;
    
    public NASPanel(LayoutManager f) {
        super(f);
		if (revalidate) {
			revalidate();
			revalidate = false;
		}
    }
	
	/**
	 * Shared by all instances and cleared by whichever constructor runs first.
	 */
	static boolean revalidate = true;
	
    public NASPanel() {
		if (revalidate) {
			revalidate();
			revalidate = false;
		}
    }
    
    /**
     * Uses FLAT with these insets, so (4, 8, 4, 8) gives an empty border of those widths and no
     * visible edge.
     */
    public NASPanel(int top, int left, int bottom, int right) {
		if (revalidate) {
			revalidate();
			revalidate = false;
		}
        setBorderStyle(FLAT, "", new Insets(top, left, bottom, right));
    }
    
    public NASPanel(Insets in) {
		if (revalidate) {
			revalidate();
			revalidate = false;
		}
        setBorderStyle(FLAT, "", in);
    }
    
    /**
     * Passes an empty title, so TITLED here shows an etched border with no title text.
     */
    public NASPanel(int borderStyle) {
		if (revalidate) {
			revalidate();
			revalidate = false;
		}
        setBorderStyle(borderStyle,"");
    }
    
    public NASPanel(int borderStyle, Insets in) {
		if (revalidate) {
			revalidate();
			revalidate = false;
		}
        setBorderStyle(borderStyle, "", in);
    }
    
    public NASPanel(int borderStyle, Insets in, String title) {
		if (revalidate) {
			revalidate();
			revalidate = false;
		}
        setBorderStyle(borderStyle, title, in);
    }
    
    public NASPanel(int borderStyle, String title) {
		if (revalidate) {
			revalidate();
			revalidate = false;
		}
        setBorderStyle(borderStyle, title);
    }

    /**
     * Without insets FLAT still pads 2 pixels per side, TITLED puts the title on an etched border,
     * and any unknown value leaves the current border unchanged.
     */
    public void setBorderStyle(int borderStyle, String title) {
        switch (borderStyle) {
            case RAISED:
                setBorder(BorderFactory.createRaisedBevelBorder());
                break;
            case INSET:
                setBorder(BorderFactory.createLoweredBevelBorder());
                break;
            case FLAT:
                setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
                break;
            case LINE:
                setBorder(BorderFactory.createLineBorder(Color.gray));
                break;
            case TITLED:
                setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
                break;
            case ETCHED:
                setBorder(BorderFactory.createEtchedBorder());
                break;
            default:
                break;
        }
    }
   
    /**
     * Each style except FLAT is wrapped in a CompoundBorder whose outer part is the empty inset
     * border, so the padding sits outside the visible edge; in is read for every known style and
     * must not be null there.
     */
    public void setBorderStyle(int borderStyle, String title, Insets in) {
        switch (borderStyle) {
            case RAISED:
                setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right),
                		BorderFactory.createRaisedBevelBorder()));
                break;
            case INSET:
                setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right),
                		BorderFactory.createLoweredBevelBorder()));
                break;
            case FLAT:
                setBorder(BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right));
                break;
            case LINE:
                setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right),
                		BorderFactory.createLineBorder(Color.gray)));
                break;
            case TITLED:
                setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right),	
                		BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title)));
                break;
            case ETCHED:
                setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right),	
                		BorderFactory.createEtchedBorder()));
                break;
            default:
                break;
        }
    }

    public Toolkit getToolkit() {
        return Toolkit.getDefaultToolkit();
    }
}
