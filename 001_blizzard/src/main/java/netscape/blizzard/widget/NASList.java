/*
 * A JList that also acts as an AWT ItemSelectable: selection changes become item events, and a
 * double-click on the row clicked just before becomes an action event, both dispatched through
 * JList's listenerList. Every constructor chains to the ListModel constructor, which registers the
 * selection and mouse listeners; the forms without a model, or with an IVector, use a
 * UniqueListModel. getScrollPane lazily wraps the list in a scroll pane whose scrollbars cause a
 * repaint on every adjustment.
 */
package netscape.blizzard.widget;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import netscape.blizzard.util.OS;
import netscape.blizzard.widget.model.UniqueListModel;
import netscape.naf.util.IVector;

public class NASList extends JList implements ItemSelectable, AdjustmentListener {
    public static ListModel _dummyListModel;
    public static ListSelectionModel _dummySelectionModel;
	
	static {
		_dummyListModel = new DefaultListModel();
		_dummySelectionModel = new DefaultListSelectionModel();
	}
	
	
    JScrollPane sp;
	/**
	 * Set true by the constructors that take a visible row count.
	 */
	boolean _setRowCount = false;
	
	
    public NASList() {
        this((ListModel) new UniqueListModel());
    }
    
    public NASList(ListModel list) {
        super(list);
		addListSelectionListener(new SelectionListener());
		addMouseListener(new MouseListener(this));
    }
    
    public NASList(ListModel list, boolean multipleSelection) {
        this(list);
		if (multipleSelection) {
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
    }

    public NASList(int visibleRowCount, boolean multipleSelection) {
        this(visibleRowCount);
		if (multipleSelection) {
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
    }
    
    public NASList(int visibleRowCount) {
        // Chains to the default UniqueListModel before applying the row count.
        this();
		setVisibleRowCount(visibleRowCount);
		_setRowCount = true; 
    }
	
    public NASList(IVector data) {
        this((ListModel) new UniqueListModel(data));
    }
    
    public NASList(int visibleRowCount, IVector data) {
        this(data);
		setVisibleRowCount(visibleRowCount);
		_setRowCount = true;
    }
    
    public NASList(int visibleRowCount, boolean multipleSelection, IVector data) {
        this(visibleRowCount, data);
		if (multipleSelection) {
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
    }
    
    /**
     * Reached from getScrollPane only while sp is null, so the pane is built once; outside Windows
     * it gets an etched border.
     */
    private JScrollPane createScrollPane() {
        // 20: vertical scrollbar as needed, 31: no horizontal scrollbar
        JScrollPane sp = new FastScrollPane(this, 20, 31);
		if (!OS.isWindows()) {
			sp.setBorder(BorderFactory.createEtchedBorder());
		}
        setScrollPane(sp);
        return sp;
    }

    public void setScrollPane(JScrollPane sp) {
        this.sp = sp;
        // The minimum size is fixed from the preferred viewport size at the moment the pane is
        // attached, so it reflects any visible row count set earlier.
        setMinimumSize(getPreferredScrollableViewportSize());
        // Listening to both scrollbars is what routes every scroll to adjustmentValueChanged.
        sp.getHorizontalScrollBar().addAdjustmentListener(this);
        sp.getVerticalScrollBar().addAdjustmentListener(this);
    }
    
    public JScrollPane getScrollPane() {
        if (null != sp) {
            return sp;
        } else {
            return createScrollPane();
        }
    }
    
    public void setData(IVector data) {
        // With a UniqueListModel the contents are replaced in place and the model kept; any other
        // model is swapped for a new UniqueListModel.
        ListModel lm = getModel();
        if (lm instanceof UniqueListModel) {
            ((UniqueListModel) lm).setVector(data);
        } else {
            setModel(new UniqueListModel(data));
        }
    }
    
    // force list to get repainted after scrolling
    public void adjustmentValueChanged(AdjustmentEvent e) {
        repaint();
    }
    
    /**
     * Action and item listeners share JList's listenerList, keyed by their Class object, which is
     * looked up once and cached in a static field.
     */
    public void addActionListener(ActionListener l) {
        listenerList.add((actionListenerClass != null) ? actionListenerClass : 
        	(actionListenerClass = classForName("java.awt.event.ActionListener")), l);
    }
    
    public void removeActionListener(ActionListener l) {
        listenerList.remove((actionListenerClass != null) ? actionListenerClass :
        	(actionListenerClass = classForName("java.awt.event.ActionListener")), l);
    }

    public void addItemListener(ItemListener l) {
        listenerList.add((itemListenerClass != null) ? itemListenerClass :
        	(itemListenerClass = classForName("java.awt.event.ItemListener")), l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove((itemListenerClass != null) ? itemListenerClass :
        	(itemListenerClass = classForName("java.awt.event.ItemListener")), l);
    }

    class SelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// A change confined to one index reports SELECTED or DESELECTED from that row's new
			// state; a range, such as the selection moving from row 2 to row 5, reports DESELECTED
			// then SELECTED.
			int firstChanged = e.getFirstIndex();
			if (firstChanged == e.getLastIndex()) {
				if (isSelectedIndex(firstChanged)) {
					fireItemStateChanged(ItemEvent.SELECTED);
				} else {
					fireItemStateChanged(ItemEvent.DESELECTED);
				}
			} else {
				fireItemStateChanged(ItemEvent.DESELECTED);
				fireItemStateChanged(ItemEvent.SELECTED);
			}
        }
    }

    /**
     * listenerList holds class and listener in pairs, so the walk steps by two from the end and
     * notifies in reverse order of registration; the "doubleclick" event is built only if a
     * matching listener exists.
     */
    protected void fireActionPerformed() {
        Object[] alisteners = listenerList.getListenerList();
        ActionEvent e = null;
        for (int i = alisteners.length-2; i>=0; i-=2) {
            if (alisteners[i]== ((actionListenerClass != null) ? actionListenerClass : 
        	    (actionListenerClass = classForName("java.awt.event.ActionListener")))) {	
                if (null == e) {
                    e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "doubleclick");
                }
                ((ActionListener)alisteners[i+1]).actionPerformed(e);
            }
        }
    }
    
    
    /**
     * Same reverse pair walk; the list itself is both the source and the item, with state SELECTED
     * or DESELECTED.
     */
    protected void fireItemStateChanged(int state) {
        Object[] alisteners = listenerList.getListenerList();
        ItemEvent e = null;
        for (int i = alisteners.length-2; i>=0; i-=2) {
            if (alisteners[i]==((itemListenerClass != null) ? itemListenerClass :
        	    (itemListenerClass = classForName("java.awt.event.ItemListener")))) {	
                if (null == e) {
                    e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, state);
                }
                ((ItemListener)alisteners[i+1]).itemStateChanged(e);
            }
        }
    }
    
    public Object[] getSelectedObjects() {
        return super.getSelectedValues();
    }

	static Class actionListenerClass, itemListenerClass;

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static class MouseListener extends MouseAdapter {
		private NASList owner;
		int lastIndex;

        MouseListener(NASList owner) {
            this.owner = owner;
			this.lastIndex = -1;
        }
		
		/**
		 * Fires only when a count-2 click lands on the same row as the previous click, e.g. a
		 * click on row 3 followed by a double-click on row 3; lastIndex is updated after every
		 * click, whether or not anything fired.
		 */
		public void mouseClicked(MouseEvent e) {
			int i = owner.locationToIndex(e.getPoint());
			if (e.getClickCount() == 2 && i == lastIndex) {
				owner.fireActionPerformed();
			}
			lastIndex = i;
        }
    }
}
