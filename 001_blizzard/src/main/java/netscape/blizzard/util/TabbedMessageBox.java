/*
 * A single message window whose tabs each hold a component; text-area tabs can also be fed by
 * notifications of a chosen type. Tab names, components and text areas live in static parallel
 * arrays indexed by tab position. Static tables map each message type to its area and each area to
 * its scroll pane, so registrations made before the window is laid out survive. initWithName
 * builds the tabbed pane and reinit replays them. addMessageBox goes through whichMessageBox,
 * which finds or appends the name's slot and queues the Swing tab change on the event thread.
 * displayMsg appends notification text and scrolls to the bottom. uninit detaches the observers
 * and drops the singleton.
 */
package netscape.blizzard.util;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;
import netscape.naf.ws.ITool;
import netscape.naf.ws.IView;
import netscape.naf.ws.Workspace;

/*
 * A tabbed message window. Each tab holds a component; text area tabs can
 * be fed by notifications of a given type.
 */
public class TabbedMessageBox extends JFrame implements IView
{
        /**
         * Tabbed pane with a fixed preferred size of 400 by 180 that keeps a reference to its
         * window.
         */
        class myTabbedPane extends JTabbedPane
        {
                private TabbedMessageBox owner;
                
                public Dimension getPreferredSize() { return new Dimension(400, 180); }

                myTabbedPane(TabbedMessageBox theOwner)
                {
                        super();
                        this.owner = theOwner;
                        owner = theOwner;
                }
        }

        /**
         * When Diagnostics enables this instance, whichMessageBox prints each slot index it
         * returns.
         */
        private boolean m_debug = Diagnostics.isEnabled( this );

        /**
         * Index i of _names, _tabs and _areas describes tab i; _areas holds null for tabs with no
         * text area. They are static, so they are shared by every instance and kept across uninit.
         */
        private static String[]                         _names  = new String[0];
        private static JComponent[]                     _tabs   = new JComponent[0];
        private static JTextArea[]                      _areas  = new JTextArea[0];
        /**
         * One area per message type; registering the same type again replaces the earlier area.
         */
        private static Hashtable                        _areasByType = new Hashtable();
        /**
         * Filled by encloseText so displayMsg can find the scroll pane of an area.
         */
        private static Hashtable                        _scrollPanesByArea = new Hashtable();
        private static NotificationCenter               _nc     = NotificationCenter.getSharedInstance();

        /**
         * Null until initLayout runs; whichMessageBox updates only the arrays while it is null.
         */
        private myTabbedPane _box;
        private static int _whichBorder;

        /**
         * Creates the pane and then replays any tabs registered before layout.
         */
        private void initLayout()
        {
                Container c = this.getContentPane();

                ((JComponent) c).setBorder(new EmptyBorder(1, 0, 0, 0));

                c.add(_box = new myTabbedPane(this));

                if (_names.length > 0)
                        reinit();
        }

        /**
         * Adds every stored tab in array order so pane indices match the arrays. It reattaches
         * observers for every known type, which a new window needs after uninit has removed them.
         */
        private void reinit()
        {
                for (int i = 0; i < _names.length; i++)
                {
                        _box.addTab(_names[i], _tabs[i]);
                }

                Enumeration em = _areasByType.keys();
                String type;
                while (em.hasMoreElements())
                {
                        type = (String) em.nextElement();
                        _nc.addObserverByType(this, "displayMsg", type);
                }
        }

        /**
         * Linear search by name; returns the tab's text area if it has one, else its component,
         * and null for an unknown name.
         */
        public JComponent getMessageBox(String name)
        {
                int i  = 0;
                int ll = _names.length;
                while (i < ll && !name.equals(_names[i]))
                        i++;
                if (i == ll)
                        return null;
                if (_areas[i] != null)
                        return _areas[i];
                return _tabs[i];
        }

        /**
         * Unknown names and tabs without a text area are ignored.
         */
        public void appendMessageBox(String name, String message)
        {
                int i  = 0;
                int ll = _names.length;
                while (i < ll && !name.equals(_names[i]))
                   i++;
                if (i == ll)
                   return;
                if (_areas[i] != null)
                   _areas[i].append(message);
        }

        public void clearMessageBox(String name)
        {
                int i   = 0;
                int ll  = _names.length;
                while (i < ll && !name.equals(_names[i]))
                   i++;
                if (i == ll)
                   return;
                if (_areas[i] != null)
                   _areas[i].setText("");
        }

        /**
         * With a type, the area is registered for that type's notifications before its tab is
         * created; the tab shows the area wrapped by encloseText.
         */
        public void addMessageBox(String name, JTextArea area, String msgType)
        {
                if (msgType != null)
                {
                   _areasByType.put(msgType, area);
                                _nc.addObserverByType(this, "displayMsg", msgType);
                }
                int i = whichMessageBox(name, encloseText(area));
                _areas[i] = area;
        }

    /**
     * Clears any text area recorded for the slot, so copy and getSelection see no area for this
     * tab.
     */
    public void addMessageBox(String name, JComponent box)
    {
                int i = whichMessageBox(name, box);
                _areas[i] = null;
    }

        /**
         * The given area, not the component, is what copy and getSelection use for this tab.
         */
        public void addMessageBox(String name, JComponent box, JTextArea area)
        {
                int i = whichMessageBox(name, box);
                _areas[i] = area;
        }

	/**
	 * Unknown names leave the selection unchanged; _box must already exist.
	 */
	public void setSelectedItem(String name)
	{
		for (int i = 0; i < _names.length; i++)
		{
			if (name.equals(_names[i]))
			{
				_box.setSelectedIndex(i);
				return;
			}
		}
	}

        /**
         * Returns the slot for name, growing all three arrays by one when it is absent. For
         * example, with tabs "A" and "B", adding "C" gives ll = 2 and i = 2, and the arrays grow
         * to length 3. A new _areas slot is null until the caller fills it.
         */
        private int whichMessageBox(String name, JComponent box)
    {
                final int ll = _names.length;
                int i = 0;
                while (i < ll && !name.equals(_names[i]))
                        i++;

                // first add me onto arrays if needs be
                if (i == ll)
                {
                        String[] s = new String[ll + 1];
                        System.arraycopy(_names, 0, s, 0, ll);
                        s[ll] = name;
                        _names = s;

                        JComponent[] b = new JComponent[ll + 1];
                        System.arraycopy(_tabs, 0, b, 0, ll);
                        b[ll] = box;
                        _tabs = b;

                        JTextArea[] a = new JTextArea[ll + 1];
                        System.arraycopy(_areas, 0, a, 0, ll);
                        _areas = a;
                }

                // Compares references before overwriting, so registering the same component again
                // does not rebuild its tab.
                final boolean changed = _tabs[i] != box;
                _tabs[i] = box;

                // then select me
                if ( m_debug )
                    System.out.println( "TabbedMessageBox.whichMessageBox: "+i );
                // Before layout only the arrays change; reinit adds the tab once the pane exists.
                if (_box == null)
                        return i;

                // update the tabs on the event thread
                final int fi = i;
                // fi == ll marks a newly appended slot, which is added at the end. An existing
                // slot with a new component is removed and reinserted at the same index to keep
                // pane positions aligned with the arrays. Either way the selection ends on this
                // tab.
                Runnable ax = new Runnable()
                {
                        public void run()
                        {
                                if (fi == ll)
                                {
                                    _box.addTab( name, box );
                                    _box.setSelectedIndex( -1 );
                                }
                                else if (changed)
                                {
				    _box.setSelectedIndex( -1 );
                                    _box.removeTabAt(fi);
                                    _box.insertTab(name, null, box, null, fi);
                                }
                                    _box.setSelectedIndex( fi );
                        }
                };
                SwingUtilities.invokeLater(ax);
                return i;
        }

        /**
         * Turns on line wrap and puts the area in a scroll pane with vertical scrolling only,
         * recorded for displayMsg. The pane is passed as instance "sp" to the "messagetab"
         * sprocket, and the tree's container is returned. On failure the trace is printed and null
         * is returned.
         */
        private static JComponent encloseText(final JTextArea area)
    {
                area.setLineWrap(true);
                JComponent comp = new JScrollPane( area, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                _scrollPanesByArea.put(area, comp);
                comp.setBorder(new EmptyBorder(1, 1, 1, 1));
                SprocketTree tree = new SprocketTree();
                tree.addInstance("sp", comp);
                try {
         Workspace.getSharedInstance().getSprocketNamed( "netscape.blizzard.util", "messagetab", tree );
                }
                catch(Exception e)
        {
                        e.printStackTrace();
                        return null;
                }
                return (JComponent) tree.getContainer();
        }

    /**
     * Called for each registered type; the notification data is cast to String. The view scrolls
     * to the bottom unless the user is dragging the scrollbar.
     */
    public void displayMsg(Notification note)
    {
       Object O = _areasByType.get(note.getType());
       if (!(O instanceof JTextArea))
          return;

       ((JTextArea)O).append((String) note.getData());

       O = _scrollPanesByArea.get(O);
       if (O instanceof JScrollPane)
       {
           JScrollBar sb = ((JScrollPane) O).getVerticalScrollBar();
           if (!sb.getValueIsAdjusting())
               sb.setValue(sb.getMaximum());
       }
    }

    /*
     * IView interface:
     */
	public static String GMSGS = "General Messages";

	/**
	 * Adds the window as the workspace part named GMSGS, and makes it active, only when no part of
	 * that name exists; returns the singleton either way.
	 */
	public static TabbedMessageBox openTabbedMsgWindow()
	{
		TabbedMessageBox tView = getTabbedMsgWindow();
		if (Workspace.getSharedInstance().getPartNamed(GMSGS) == null)
		{
			Workspace.getSharedInstance().addPart(tView, GMSGS);
			Workspace.getSharedInstance().makeActiveView(tView);
		}
		return tView;
	}

	private static TabbedMessageBox _self = null;

	public static TabbedMessageBox getTabbedMsgWindow()
	{
		if (_self == null)
			_self = new TabbedMessageBox();
		return _self;
	}

	public void initWithName(String name)
	{
		initLayout();
	}
	
	public boolean willUninit()
	{
		return true;
	}
	
	/**
	 * Removes the observers for every known type but keeps the static arrays and tables, so a
	 * later window rebuilds the same tabs through reinit; clearing _self makes the next
	 * getTabbedMsgWindow create a new window.
	 */
	public void uninit()
	{
        // clean the observers
		Enumeration em = _areasByType.keys();
		String type;
		while (em.hasMoreElements())
		{
			type = (String) em.nextElement();
        _nc.removeObserverByType(this, type);
		}

	    _self = null;
	}


	/**
	 * Copy is offered only when the selected tab has a text area.
	 */
	public boolean canPerformAction(String action)
	{
		if (action.equals("copy"))
		{
			int i = _box.getSelectedIndex();
			if(i != -1)
			{
				JTextArea area = _areas[i];
				if (area != null)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Copies the selected text of the selected tab's text area.
	 */
	public void performAction(String action, Object data)
	{
		if (action.equals("copy"))
		{
			JTextArea area = _areas[_box.getSelectedIndex()];
			if (area != null)
			{
				area.copy();
				return;
		}
	}
	}
	
	public int getWindowType()
	{
		return 1;
	}
	
	public String getWindowTitle()
	{
		return Localize.getString("kds", "lbMsgConsole");
	}
	
	public ImageIcon getWindowIcon()
	{
		return null;
	}
	
	public Object getContextSensitiveMainMenu()
	{
		return null;
	}
	
	/**
	 * The popup menu property list is returned only while a tab is selected.
	 */
	public Object getContextSensitiveMenu(Point p)
	{
		if(_box.getSelectedIndex() != -1)
		{
			return Workspace.getSharedInstance().getPropertyListNamed("netscape.blizzard.util", "TabbedMessagePopUpMenu");
		}
		return null;
	}
	
	public ITool[] getContextSensitiveTools()
	{
		return null;
	}

	public ITool[] getContextSensitiveStatusTools()
	{
		return null;
	}

	public JComponent getComponent()
	{
		return this.getRootPane();
	}

	/**
	 * Returns the selected tab's text area, or null when no tab is selected or the tab has none.
	 */
	public Object getSelection()
	{
		if (_box.getSelectedIndex() != -1)
		{
			return _areas[_box.getSelectedIndex()];
		}
		return null;
	}
	
	public void activate()
	{
	}

	public void deactivate()
	{
	}
	
	public boolean isCloneable()
	{
		return false;
	}
	
	public IView cloneView()
	{
		return null;
	}
}
