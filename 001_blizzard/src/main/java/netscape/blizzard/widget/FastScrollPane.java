/*
 * Keeps a scroll pane's viewport, row and column headers, scrollbar policies and corner components
 * when the look-and-feel UI is swapped. Before updateUI installs the new delegate it copies those
 * into fields, and afterwards it sets them back. Any empty corner gets an opaque filler panel.
 */
package netscape.blizzard.widget;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.plaf.ScrollPaneUI;

import java.awt.Component;
import java.awt.Graphics;

public class FastScrollPane extends JScrollPane {

    public FastScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }

    public FastScrollPane(Component view) {
        super(view);
    }

    public FastScrollPane(int vsbPolicy, int hsbPolicy) {
        super(null, vsbPolicy, hsbPolicy);
    }

    public FastScrollPane() {
        super();
    }

    /**
     * Saves the viewports, scrollbar policies and corners
     * before the new UI is installed and re-establishes
     * them afterwards.
     */

    private JViewport       _viewport;
    /**
     * These are filled just before the UI swap and read right after it.
     */
    private JViewport       _rowHeader;
    private JViewport       _columnHeader;
    private int             _vsbPolicy;
    private int             _hsbPolicy;
    private Component []    _corners;

    // The four corners; JScrollPane no longer lists them itself.
    private static final String[] cornerKeywords = { UPPER_LEFT_CORNER, UPPER_RIGHT_CORNER,
        LOWER_LEFT_CORNER, LOWER_RIGHT_CORNER };

	public void updateUI() {
        // When no UI is installed yet, as on the first call, nothing is saved and _corners stays
        // null, so the restore block below is skipped.
        if (ui != null) {
            _corners = new Component [cornerKeywords.length];

            _viewport     = getViewport();
            _rowHeader    = getRowHeader();
            _columnHeader = getColumnHeader();
            _vsbPolicy    = getVerticalScrollBarPolicy();
            _hsbPolicy    = getHorizontalScrollBarPolicy();

            for (int i = 0; i < cornerKeywords.length; i++) {
                _corners[i]   = getCorner(cornerKeywords[i]);
            }
        }

		setUI((ScrollPaneUI)UIManager.getUI(this));

        if (ui != null && _corners != null) {
            JViewport       viewport;
            JViewport       rowHeader;
            JViewport       columnHeader;
            Integer         vsbPolicy;
            Integer         hsbPolicy;

            viewport = (JViewport)getClientProperty("VIEWPORT");
            rowHeader = (JViewport)getClientProperty("ROW_HEADER");
            columnHeader = (JViewport)getClientProperty("COLUMN_HEADER");
            vsbPolicy = (Integer)getClientProperty("VERTICAL_SCROLLBAR_POLICY");
            hsbPolicy = (Integer)getClientProperty("HORIZONTAL_SCROLLBAR_POLICY");

            // The policies are put back before the viewport and headers, which are reattached only
            // if they existed.
            setVerticalScrollBarPolicy(_vsbPolicy);
            setHorizontalScrollBarPolicy(_hsbPolicy);

            if (_viewport != null) {
                setViewport(_viewport);
            }

            if (_rowHeader != null) {
                setRowHeader(_rowHeader);
            }

            if (_columnHeader != null) {
                setColumnHeader(_columnHeader);
            }

            for (int i = 0; i < cornerKeywords.length; i++) {
                Component component = _corners[i];
                if (component != null) {
                    setCorner(cornerKeywords[i], component);
                }
                else {
                    // The filler panel paints itself in the UIManager "control" color and reports
                    // itself opaque.
                    setCorner(cornerKeywords[i], new JPanel() {

                        public void paint(Graphics g) {
                            g.setColor(UIManager.getColor("control"));
                            g.fillRect(0, 0, getWidth(), getHeight());
                        }

                        public boolean isOpaque() {
                            return true;
                        }
                    });
                }
            }
        }
	}
}
