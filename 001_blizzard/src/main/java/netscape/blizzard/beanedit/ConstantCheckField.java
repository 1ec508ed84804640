/*
 * Provides a text field that recolors itself as it is edited: its document rechecks the full text
 * after every insert or removal, shows it black when the subclass's isValid accepts it and red
 * otherwise, and marks the field dirty.
 */
package netscape.blizzard.beanedit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import java.awt.Color;
import java.awt.Toolkit;

public abstract class ConstantCheckField extends JTextField {


	private Toolkit toolkit;
	private boolean	isDirty = false;

	public ConstantCheckField(int i) {
		super(i);
		setBackground(Color.white);
		toolkit = Toolkit.getDefaultToolkit();
	}

	public boolean isDirty() {
		return isDirty;
	}

   	protected Document createDefaultModel() {
		return new ConstantCheckDocument(this);
	}

	public void setText(String str) {
		super.setText(str);
		// super.setText fires the document's remove and insert, which set the flag; clearing it
		// afterwards means text set through setText does not count as dirty, only later edits do.
		isDirty = false;
	}

	public String getValue() {
		return getText();
	}

	abstract boolean isValid(String str);

	protected static class ConstantCheckDocument extends PlainDocument {

		private ConstantCheckField owner;

		protected ConstantCheckDocument(ConstantCheckField f) {
			super();
			owner = f;
		}

		public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException {
			super.insertString(offset, str, a);

			// first, get the complete string
			String newStr = owner.getValue();

			if(owner.isValid(newStr)) {
				owner.setForeground(Color.black);
			} else {
				owner.setForeground(Color.red);
			}

			owner.isDirty = true;
		}

		public void remove(int offset, int length) throws BadLocationException {
			super.remove(offset, length);

			// first, get the complete string
			String newStr = owner.getValue();

			if(owner.isValid(newStr)) {
				owner.setForeground(Color.black);
			} else {
				owner.setForeground(Color.red);
			}
			owner.isDirty = true;
		}
	}


}
