package netscape.naf.ws;

import javax.swing.JButton;
import javax.swing.JToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A tool bar built from the property list tableName of package pkg: a vector of entries, each a
 * dictionary with image (an image of pkg), title (the tool tip), action and optionally data; any
 * other entry is a separator. A button sends its action through Workspace.performAction. The bar
 * listens to its own mouse events, for subclasses to handle.
 */
public class WSToolBar extends JToolBar implements MouseListener {

    public WSToolBar(String pkg, String tableName) {
        // This overridable method is called during construction, before a subclass's own fields
        // are set.
        setOrientation(getPossibleOrientation());
        addMouseListener(this);
        final Workspace ws = Workspace.getSharedInstance();
        Object table = ws.getPropertyListNamed(pkg, tableName);
        // If there is no such list or it is not a vector, the bar stays empty.
        if (!(table instanceof Vector))
            return;
        Vector entries = (Vector) table;
        for (int i = 0; i < entries.size(); i++) {
            Object o = entries.elementAt(i);
            if (!(o instanceof Hashtable)) {
                addSeparator();
                continue;
            }
            final Hashtable h = (Hashtable) o;
            // When the image is not found, the button gets no icon.
            JButton b = new JButton(ws.getImageNamed(pkg, (String) h.get("image")));
            b.setToolTipText((String) h.get("title"));
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The entry is read at click time. With a null target, the action is routed
                    // like a menu action and dropped if no part can perform it.
                    ws.performAction((String) h.get("action"), null, h.get("data"));
                }
            });
            add(b);
        }
    }

    /**
     * The orientation the bar starts in.
     */
    public int getPossibleOrientation() {
        return HORIZONTAL;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
