/*
 * Shows text wrapped at spaces to the available width, with explicit newlines honoured. autosize
 * counts lines with the same break walk that paintComponent uses to draw them. Text and bounds
 * changes set needInitQ, so the next getPreferredSize or getMinimumSize measures again. A visible
 * label with shouldRevalidate set queues a postrevalidate task that validates the enclosing
 * JInternalFrame. The static InvalidFrames map lets only the most recently posting label validate
 * each frame, and revalidatePosted limits each label to one queued task.
 */
package netscape.blizzard.widget;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Hashtable;

import netscape.blizzard.util.GUI;
import netscape.naf.ws.WSDialog;

/**
 * This class implements a wrapping label. It is useful for putting
 * multi-line descriptions into forms.
 *
 * The word-wrapping scheme used is to put as many words as possible
 * on a line.
 */ 
public class WrapLabel extends JComponent implements Scrollable

{
	private String label;
	/**
	 * True while dim may not match the text or width.
	 */
	private boolean needInitQ = true;
	private boolean revalidatePosted = false;

	/**
	 * Set in addNotify, or lazily in autosize; paintComponent expects it to be non-null.
	 */
	private FontMetrics fm;
	/**
	 * Last measured full size including margins; getPreferredSize returns copies of it.
	 */
	private Dimension dim;
	private boolean shouldRevalidate = true;



	//
	// we give ourselves insets by automatically
	// inserting some margins:
    //

	public static final int HMARGIN = 2;
	

	//
	// InvalidFrames remembers, per frame, the label that posted
	// the latest revalidation; only that label validates the frame.
	//

	static private Hashtable	InvalidFrames = new Hashtable();
	static private int			nDims = 0;
	static private Dimension	aDims[] = new Dimension[100];
	static private String		aStr[] = new String[100];


	/**
	 * The constructor registers this label as the frame's latest poster, replacing any earlier
	 * label. In run, the flag is cleared first so later changes can queue again, and only the
	 * still-registered label validates and then removes the entry.
	 */
	class postrevalidate implements Runnable
	{
		private JInternalFrame _ancestor;

		public postrevalidate(JInternalFrame theFrame) {
			_ancestor = theFrame;
			InvalidFrames.put(theFrame, WrapLabel.this);
			revalidatePosted = true;
		}

		public void run() {
			revalidatePosted = false;

			WrapLabel.this.invalidate();
			if (InvalidFrames.get(_ancestor) == WrapLabel.this) {
				_ancestor.validate();
				if (_ancestor instanceof WSDialog && ((WSDialog)_ancestor).isPacked()) {
					//
					// if this dialog is packed, it may not have exactly
					// matched the preferred layout, and we may want
					// to request another layout
					//
					_ancestor.pack();
				}
				InvalidFrames.remove(_ancestor);
			}
		}
	}


	/**
	 * setBounds treats a height of 1 as not yet sized.
	 */
	public WrapLabel() {
		this("");
		setSize(0, 1);
	}

	public WrapLabel(String newLabel) {
		label = newLabel;
		setSize(0,1);
	}

	public void setShouldRevalidate(boolean newShouldRevalidate) {
		shouldRevalidate = newShouldRevalidate;
	}

	public boolean shouldRevalidate() {
		return shouldRevalidate;
	}

	public void addNotify() {
		super.addNotify();
        fm = getFontMetrics(getFont());
	}

	/**
	 * Marks the size stale. While showing, it queues at most one frame revalidation per label and
	 * then repaints.
	 */
	public void setText(String newLabel) {
		label = newLabel;
		needInitQ = true;

		if (isShowing()) {
			if (shouldRevalidate) {
				JInternalFrame theFrame = GUI.getJInternalFrame(this);
				if (theFrame != null && !revalidatePosted) {
					SwingUtilities.invokeLater(new postrevalidate(theFrame));
				}
			}
			repaint();
		}
	}

	public String getText() {
		return label;
	}

	/**
	 * Only the text changes here; needInitQ, size and display update when some other call triggers
	 * them.
	 */
	public void appendText(String more) {
		label = label + more;
	}

	public void autosize() {
		if (fm == null) // today's JTabbedPane tells the Inspector of a tab change before addNotify
			fm = getFontMetrics(getFont());
		int newheight = fm.getHeight();
		int newwidth = getSize().width;
		int nlines = 0;
		int bytewidth[] = fm.getWidths();
		int theWidth;
		int textlen = label.length();
		int lastbreak = 0;
		int i;
		int start = 0;
		int x = 0;
		int width;

		if (newwidth == 0) {
			if (dim != null && dim.width != 0) {
				newwidth = dim.width;
			} else {
				newwidth = getParent().getSize().width;
			}
		}

		if (textlen > 0) {
			nlines = 1;
		}

		width = newwidth - 2 * HMARGIN;
		newwidth = width;

		for (i=0; i < textlen; i++) {
			char ch = label.charAt(i);
			if (ch == '\n') {
				nlines++;
				start = lastbreak = i+1;
				newwidth = width;
				x = 0;
				continue;
			}
			if (ch < 256) {
				theWidth = bytewidth[ch];
			} else {
				theWidth = fm.charWidth(ch);
			}
			if (newwidth - x < theWidth && lastbreak != start) {
				if (ch == ' ') {
					lastbreak = i;
					x = 0;
				}
				nlines++;
				newwidth = width;
				start = ++lastbreak;
				if (ch == ' ') {
					continue;
				}
			} else if (ch == ' ') {
				lastbreak = i;
				newwidth -= x;
				x = 0;
			}
			x += theWidth;
		}

		// The margins are added back so dim holds the full component width.
		width += (2 * HMARGIN);

		// An unchanged size returns before setSize and before any revalidation is queued. Empty
		// text gives a height of 0.
		if (dim == null) {
			dim = new Dimension(width, nlines * newheight);
		} else if (dim.width != width || dim.height != nlines * newheight) {
			dim.width = width;
			dim.height = nlines * newheight;
		} else {
			return;
		}
		setSize(dim.width, dim.height);

		if (shouldRevalidate) {
			JInternalFrame theFrame = GUI.getJInternalFrame(this);
			if (theFrame != null && !revalidatePosted) {
				SwingUtilities.invokeLater(new postrevalidate(theFrame));
			}
		}
	}

	/**
	 * Repeats autosize's walk, drawing each finished line at x = HMARGIN with baseline nlines *
	 * height - descent.
	 */
	public void paintComponent(Graphics g) {
		int newheight = fm.getHeight();
		int newdescent = fm.getDescent();
		int newwidth = getSize().width - 2 * HMARGIN;
		int nlines = 1;
		int bytewidth[] = fm.getWidths();
		int theWidth;
		int textlen = label.length();
		int lastbreak = 0;
		int i;
		int start = 0;
		int x = 0;
		int width;

		if (newwidth == 0) {
			if (dim != null) {
				newwidth = dim.width - 2 * HMARGIN;
			} else {
				newwidth = getParent().getSize().width - 2 * HMARGIN;
			}
		}

		width = newwidth;

		for (i=0; i < textlen; i++) {
			char ch = label.charAt(i);
			if (ch == '\n') {
				if (start < i) {
					g.drawString(label.substring(start, i),
								 HMARGIN, newheight*nlines-newdescent);
				}
				nlines++;
				newwidth = width;
				start = lastbreak = i + 1;
				x = 0;
				continue;
			}
			if (ch < 256) {
				theWidth = bytewidth[ch];
			} else {
				theWidth = fm.charWidth(ch);
			}
			if (newwidth - x < theWidth && lastbreak != start) {
				if (ch == ' ') {
					lastbreak = i;
					x = 0;
				}
				if (start < i) {
					// The substring ends just past the break, so the space stays at the end of the
					// drawn line.
					g.drawString(label.substring(start, ++lastbreak),
								 HMARGIN, newheight*nlines-newdescent);
				}
				nlines++;
				newwidth = width;
				start = lastbreak;
				if (ch == ' ') {
					continue;
				}
			} else if (ch == ' ') {
				lastbreak = i;
				newwidth -= x;
				x = 0;
			}
			x += theWidth;
		}

		// Draws the text after the last break.
		if (start < textlen) {
			g.drawString(label.substring(start), HMARGIN,
						 newheight*nlines-newdescent);
		}
	}

	/**
	 * Clears to the background and paints. If the wrap walk throws
	 * StringIndexOutOfBoundsException, the whole label is drawn on one line instead.
	 */
	public void update(Graphics g) {
		Dimension d = getSize();
		Color c = g.getColor();
		g.setColor(getBackground());
		g.fillRect(0,0,d.width,d.height);
		g.setColor(c);
		try {
			paint(g);
		} catch (StringIndexOutOfBoundsException e) {
			g.drawString(label, HMARGIN, fm.getHeight());
		}
	}

	/**
	 * Size is measured again only when the label has a parent and either the width changed to a
	 * new nonzero value, nothing has been measured yet, or the height is 1.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (getParent() != null &&
			(     (dim != null && dim.width != width && width != 0)
			   || (dim == null)
			   || height == 1 )) {
			needInitQ = true;
			if (isShowing() && shouldRevalidate) {
				JInternalFrame theFrame = GUI.getJInternalFrame(this);
				if (theFrame != null && !revalidatePosted) {
					SwingUtilities.invokeLater(new postrevalidate(theFrame));
				}
			}
		}
	}

	static public void noteDim(int width, int height, String debug_str) {
	}

	/**
	 * autosize runs only once a width is known, on this label or its parent. needInitQ is cleared
	 * even if autosize threw. The result is always a copy, so callers cannot change dim.
	 */
	public Dimension getPreferredSize() {
		Dimension d;

		if (needInitQ) {
			d = getParent().getSize();

			if (getSize().width > 0 || d.width > 0) {
				try { autosize(); } catch (StringIndexOutOfBoundsException e) {}
				needInitQ = false;
			}
		}

		if (dim != null) {
			return dim.getSize();
		}
		// With no width known yet, a text counts as one line high, so a dialog packed now has
		// room for it.
		dim = getSize();
		if (label.length() > 0) {
			dim.height = getFontMetrics(getFont()).getHeight();
		}
		return dim.getSize();
	}

    /**
     * Uses the same lazy measurement; only the height comes from dim, and the width is the
     * inherited minimum.
     */
    public Dimension getMinimumSize() {
        Dimension d = super.getMinimumSize();
		if (needInitQ) {
            Dimension parentSize = getParent().getSize();
            if (getSize().width > 0 || parentSize.width > 0) {
                try { autosize(); } catch (StringIndexOutOfBoundsException e) {}
                needInitQ = false;
            }
		}
		if (dim != null) {
            d.height = dim.height;
		}
        return d;
    }

    //
    // Scrollable interface methods:
    //

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * Scrolls one line vertically, or one widest character horizontally; the step is 1 before font
     * metrics exist.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,
                                          int orientation, int direction) {
		if (orientation == SwingConstants.VERTICAL) {
			if (fm != null) {
				return fm.getHeight();
			}
			return 1;
		} else {
			if (fm != null) {
				return fm.getMaxAdvance();
			}
			return 1;
		}
    }

    /**
     * Rounds the visible size down to whole steps; for example, 100 pixels with 16-pixel lines
     * gives 6 * 16 = 96.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect,
                                           int orientation, int direction) {
		if (orientation == SwingConstants.VERTICAL) {
			if (fm != null) {
				return (visibleRect.height / fm.getHeight()) * fm.getHeight();
			}
			return visibleRect.height;
		} else {
			if (fm != null) {
				return (visibleRect.width / fm.getMaxAdvance()) * fm.getMaxAdvance();
			}
			return visibleRect.width;
		}
    }

    /**
     * Following the viewport width makes the text wrap to it, while a taller label scrolls
     * vertically.
     */
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

}
