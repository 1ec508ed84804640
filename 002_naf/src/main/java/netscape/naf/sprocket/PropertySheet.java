package netscape.naf.sprocket;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import java.awt.Component;

/**
 * Each row adds three components, in order: label, spacer, text field. Row r's text field is
 * therefore at index r*3+2, and everything below relies on that order.
 */
public class PropertySheet extends JComponent { 
    /**
     * A property table. Labels on the left and values in editable
     * text fields on the right. You can call setPad() to control the space
     * between the two columns. The labels are constrained to their
     * preferred width and the text fields may stretch.
     */
    public PropertySheet() {
	SpringGridLayout l = new SpringGridLayout();
	setLayout(l);
	// allocate rows and columns
	_rowSpring = new Spring();
	_labelSpring =  l.addColumn(new Spring());
	_padSpring =  l.addColumn(new Spring());
	_textSpring =  l.addColumn(new Spring());
	// set styles
	_labelSpring.setSpringConstant(Spring.STRUT_CONSTANT);
	_rowSpring.setSpringConstant(Spring.STRUT_CONSTANT);
	// Minimum, preferred and maximum are equal, so the gap between the columns stays fixed at 5.
	_padSpring.setPreferredSize(5);
	_padSpring.setMinimumSize(5);
	_padSpring.setMaximumSize(5);	
	_padSpring.setSpringConstant(Spring.STRUT_CONSTANT);
        _textSpring.setMaximumSize(Spring.MAX);

    }
    public void setPad(int pad) {
	_padSpring.setPreferredSize(pad);
	_padSpring.setMinimumSize(pad);
	_padSpring.setMaximumSize(pad);	
    }
    public JTextField addItem(String labelText) {
	return addItem(labelText, "");
    }
    public JTextField addItem(String labelText, String defaultText) {
	SpringGridLayout l = getLayoutManager();
	// The row must be added to the grid before its three cells, so the cells fill it.
	l.addRow(_rowSpring);
	JLabel label = new JLabel(labelText);
	label.setHorizontalAlignment(SwingConstants.RIGHT);
	add(label);
	// An empty placeholder sits in the pad column, which keeps the three-per-row indexing.
	add(new JComponent() { });
	JTextField text = createTextField();
	text.setText(defaultText);
	add(text);
	return text;
    }
    public void setLabels(String[] labels) {
	while (countComponents() > 0) {
	    remove(0);
	}
	for(int i=0; i < labels.length; i++) {
	    addItem(labels[i], "");
	}
    }
    /**
     * Note: If you set the text defaults before any items are added, the
     * defaults will be ignored.
     */
    public void setTextDefaults(String[] labels) {
	int components = countComponents();
	for(int i=0; i < labels.length; i++) {
	    // Rows that do not exist yet are skipped, and extra defaults are dropped.
	    if(i * 3 < components) {
		Component c = getComponent(i * 3 + 2);
		JTextField t = (JTextField)c;
		t.setText(labels[i]);
	    }
	}
    }
    public String getTextValue(int row) {
	JTextField field = getTextField(row);
	return field.getText();
    }
    public void setTextValue(String text, int row) {
	JTextField field = getTextField(row);
	field.setText(text);
    }
    public JTextField getTextField(int row) {
	return (JTextField)getComponent(row * 3 + 2);
    }
    public void setTextField(JTextField field, int row) {
	// Replaces the field in place at index row*3+2, so the row order is kept.
	int index = row *  3 + 2;
	remove(index);
	add(field, index);
    }
    public int countRows() {
	// Integer division by the three cells per row.
	return countComponents() / 3;
    }

    protected SpringGridLayout getLayoutManager() {
	return (SpringGridLayout)getLayout();
    }

    /**
     * Subclasses can override this 
     */
    protected JTextField createTextField() {
	return new JTextField();
    }
    private Spring _rowSpring;
    private Spring _labelSpring;
    private Spring _padSpring;
    private Spring _textSpring;
    
}
