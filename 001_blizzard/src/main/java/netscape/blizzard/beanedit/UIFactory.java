package netscape.blizzard.beanedit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Static helpers that build Swing widgets with a shared look: an 11-point font and a light grey
 * background for read-only fields.
 */
public class UIFactory
{
    /**
     * Font size for all elements
     */
    public static final int FONT_SIZE = 11;
	
    /**
     * Color for fixed, uneditable strings/buttons
     */
    public static final Color UNEDITABLE_COLOR = new Color(225, 225, 225);
    

    /**
     * Makes a label
     */
    public static JLabel makeLabel()
    {
    	JLabel label = new JLabel();
    	
		return ( label );
    }
    
    /**
     * Makes a label with the given text
     */
    public static JLabel makeLabel(String text)
    {
    	JLabel label = makeLabel();

    	label.setText(text);
    	
		return ( label );
    }
    
    /**
     * Makes a label with the given text and horizontal alignment
     */
    public static JLabel makeLabel(String text, int alignment )
    {
		return ( new JLabel(text, alignment ) );
    }
    
    /**
     * Makes a labeled checkbox
     */
    public static JCheckBox makeCheckBox(String text)
    {
		return ( new JCheckBox(text) );
    }
    
    /**
     * Makes a labeled button
     */
    public static JButton makeButton(String text)
    {
		return ( new JButton(text) );
    }
    

    /**
     * Makes a button with an icon
     */
    public static JButton makeButton(ImageIcon icon )
    {
		return ( new JButton(icon) );
    }
    
    /**
     * Makes a list
     */
    public static JList makeList(Vector data)
    {
		return ( new JList(data) );
    }

    /**
     * Makes a table with taller rows
     */
    public static JTable makeTable( TableModel model)
    {
    	JTable table = new JTable(model);
    	// Adds 8 pixels to the default row height, e.g. 16 becomes 24.
    	table.setRowHeight(table.getRowHeight() + 8); 
		return ( table );
    }

    /**
     * Makes a text area
     */
    public static JTextArea makeTextArea( int rows, int columns)
    {
    	JTextArea	textArea = new JTextArea(rows, columns);
		return ( textArea );
    }


    /**
     * Makes a text field - by default, text fields are write enabled
     */
    public static JTextField makeTextField(int columns)
    {
        JTextField field = new JTextField("", columns);

        field.setBackground(Color.white);
        // Text fields get the shared font size; the plain label, list and button helpers above
        // keep their default fonts.
        setFontSize(field);

        return field;
    }

    /**
     * Make an uneditable, fixed text field
     */
    public static JTextField makeUneditableTextField(int columns)
    {
        // Built on makeTextField so it keeps the font size, then only the background and
        // editability are overridden.
        JTextField field = makeTextField(columns);

        field.setBackground(UNEDITABLE_COLOR);
        field.setEditable(false);

        return field;
    }
    
    /**
     * Makes a labeled text field
     */
    public static JComponent makeLabeledTextField(String str, int columns, boolean isVertical)
    {
		return (makeLabeledComponent(str, makeTextField(columns), isVertical));
    }

    /**
     * Makes a combo box (pull-down menu) with the first value selected,
     * placed next to a label
     */
	public static JComponent makeLabeledComboBox(String str,
	        Object[] values, boolean isVertical)
	{
        JComboBox	combo = new JComboBox(values);
        // Index 0 requires a non-empty values array; setSelectedIndex rejects an index out of
        // range.
        combo.setSelectedIndex(0);
        return (makeLabeledComponent(str, combo, isVertical));
    }

    /**
     * Make a combo box (pull-down menu) with an action listener & initial value to be selected. Does not have a label.
     */
	public static JComboBox makeComboBox(Object[] values,
	        ActionListener listener, int index)
	{
        // The selection is made before the listener is added, so setting the initial index does
        // not fire the listener.
        JComboBox	combo = UIFactory.makeComboBox( values, index );
        combo.addActionListener(listener);
        return combo;
    }
	
	public static JComboBox makeComboBox(Object[] values, int index)
	{
        JComboBox	combo = new JComboBox(values);
        combo.setSelectedIndex(index);
        return combo;
    }

    /**
     * Make a labeled combo box (pull-down menu) with an action listener & initial value.
     */
	public static JComponent makeLabeledComboBox(String str,
	        Object[] values, boolean isVertical, ActionListener listener,
	        int index)
	{
        JComboBox	combo = new JComboBox(values);
        combo.setSelectedIndex(index);
        combo.addActionListener(listener);
        return (makeLabeledComponent(str, combo, isVertical));
    }

    /**
     * Makes a labeled component with a tool tip
     */
    public static JComponent makeLabeledComponent(
    	    String str, JComponent component, 
    	    boolean isVertical, String toolTipText)
    {
    	// The tip is set on both the inner component and the wrapping panel, so it shows wherever
    	// the pointer rests.
    	component.setToolTipText(toolTipText);
	    JComponent	labeledComponent = UIFactory.makeLabeledComponent( str, component, isVertical );
	    labeledComponent.setToolTipText(toolTipText);
        return labeledComponent;
    }

	/**
	 * Makes a labeled component
	 */
	public static JComponent makeLabeledComponent(String str,
	        JComponent component, boolean isVertical)
	{
    	JPanel panel = new JPanel();

        // A horizontal layout is used only when there is a label; with no label, or when vertical,
        // a single-row grid with a 1-pixel border is used instead.
        if(!isVertical && (str != null)){
           panel.setLayout(new FlowLayout(FlowLayout.LEFT));
           panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }else{
           panel.setLayout(new GridLayout());
           panel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
        
        if(str != null){
            if(isVertical) {
                // In vertical mode the component sits in its own left-aligned flow panel so the
                // grid does not stretch it to the label's width.
                JLabel label = new JLabel(str, JLabel.LEFT);
                JPanel lpanel = new JPanel();
                lpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                lpanel.add(component);
                panel.add(label);
                panel.add(lpanel);
            }
            else {
                panel.add(new JLabel(str));
                panel.add(component);
            }
        }
        else{
            panel.add(component);
        }

        // Runs after all children are added, because the font is applied only to components
        // already in the tree.
        setFontSize(panel);

        return panel;
    }

    /**
     * Makes a labeled component on a panel.
     */
	public static JComponent makeLabeledVerticalComponent(
	        String str, JComponent component, String toolTipText)
    {
    	component.setToolTipText(toolTipText);
	    JComponent	labeledComponent = UIFactory.makeLabeledVerticalComponent( str, component );
	    labeledComponent.setToolTipText(toolTipText);
        return labeledComponent;
    }

    /**
     * Make the label be vertical
     */
    public static JComponent makeLabeledVerticalComponent(
    	    String str, JComponent component) 
    {
    				    	
    	JPanel panel = new JPanel();

    	panel.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));

	    // Two rows and one column: label on top, component below, each given the same height.
	    panel.setLayout(new GridLayout(2,1));

    	panel.add(new JLabel(str, JLabel.LEFT)); 
    	panel.add(component);

    	setFontSize(panel);
    		
		return (panel);
    }

    /**
     * Gets a TitledBorder for adding div spaces to radio buttons, checkboxes,
     * etc.
     */
	public static TitledBorder makeTitledBorder(String title)
	{
        TitledBorder    radioBorder;

        radioBorder = new TitledBorder(BorderFactory.createEtchedBorder(),
                title, TitledBorder.LEFT, TitledBorder.TOP);
        Font font = radioBorder.getTitleFont();
        // Keeps the border's font name and style and changes only its size to FONT_SIZE.
        radioBorder.setTitleFont(new Font(font.getName(), font.getStyle(),
                UIFactory.FONT_SIZE));

        return radioBorder;
    }

    /**
     * Recursively enables/disables all components in a given component tree
     */
    public static void setEnabledTree(Component component, boolean enabled)
    {
        // Starts empty so that a component that is not a Container has no children to visit and
        // only validates itself.
        Component[] children = new Component[0];

        if(component instanceof Container)
            children = ((Container) component).getComponents();

        for(int i = 0; i < children.length; ++i){
            // The component passed in is not enabled or disabled itself; only its descendants and,
            // for a tabbed pane, its tabs are changed.
            children[i].setEnabled(enabled);
            children[i].invalidate();
            setEnabledTree(children[i], enabled);
        }

        if(component instanceof JTabbedPane)
            for(int i = 0; i < ((JTabbedPane) component).getTabCount(); ++i)
                ((JTabbedPane) component).setEnabledAt(i, enabled);

        component.validate();
    }

    /**
     * Recursively sets the default fontSize of all components in a given
     * component tree
     */
    public static void setFontSize(Component component)
    {
        setFontSize(component, FONT_SIZE);
    }

    /**
     * Recursively sets the fontSize of all components in a given component
     * tree
     */
    public static void setFontSize(Component component, int size)
    {
        Component[] children = new Component[0];

        if(component instanceof Container)
            children = ((Container) component).getComponents();

        // A menu's items are not among its container children, so they are fetched with
        // getMenuComponents instead, which replaces the list.
        if(component instanceof JMenu)
            children = ((JMenu) component).getMenuComponents();

        for(int i = 0; i < children.length; i++){
            Font font = children[i].getFont();

            // Each child keeps its font name and style; only the size changes. The root
            // component's own font is left as it is.
            font = new Font(font.getName(), font.getStyle(), size);
            children[i].setFont(font);
            children[i].invalidate();

            setFontSize(children[i], size);
        }

        component.validate();
    }
}
