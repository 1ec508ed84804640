/*
 * Text field that keeps only decimal digits and holds a whole number no larger than MAX. Its
 * document model filters every insertion, beeping once for each dropped character, then re-reads
 * the field and, if the new value is out of range, shows an alert and puts back the value from
 * before the insert. getValue and setValue both convert through one US-locale integer formatter,
 * and the text from setValue passes through the same filtering document.
 */
package netscape.blizzard.beanedit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import java.awt.Color;
import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import netscape.naf.util.Localize;

/**
* unsigned integer text field
*/
public class WholeNumberField extends JTextField {
	
	/**
	 * Upper bound checked after each insert; it is also formatted into the alert message.
	 */
	private static final int MAX = 999999;

    /**
     * Read directly by the nested document to beep on rejected characters.
     */
    private Toolkit toolkit;
    private NumberFormat integerFormatter;


    public WholeNumberField(int value, int columns) {
        super(columns);
        this.setBackground(Color.white);		
        toolkit = Toolkit.getDefaultToolkit();
        integerFormatter = NumberFormat.getNumberInstance(Locale.US);
        integerFormatter.setParseIntegerOnly(true);
        setValue(value);
    }


    public int getValue() {
        int retVal = 0;
        try {
            // Parses the leading number in the text; empty text throws ParseException, so 0 is
            // returned.
            retVal = integerFormatter.parse(getText()).intValue();
        } catch (ParseException e) {
            // unparsable (e.g. empty) text counts as 0
        }
        return retVal;
    }


    public void setValue(int value) {
        setText(integerFormatter.format(value));
    }


    protected Document createDefaultModel() {
        // Installs the digit-filtering document, which keeps a reference back to this field.
        return new WholeNumberDocument(this);
    }


	protected static class WholeNumberDocument extends PlainDocument 
	{
        private WholeNumberField wholeNumberField;


        protected WholeNumberDocument(WholeNumberField wholeNumberField) 
		{
            this.wholeNumberField = wholeNumberField;
        }


        public void insertString(int offset, String string,
                                 AttributeSet attributeSet)
            throws BadLocationException {

            // Digits are copied to the front of insert and j counts them, so inserting "1a2" adds
            // "12" and beeps once.
            char[] chars = string.toCharArray();
            char[] insert = new char[chars.length];

            int j = 0;
            for (int i = 0; i < insert.length; i++) {
                if (Character.isDigit(chars[i])) {
                    insert[j++] = chars[i];
                }
                else {
                    //not a digit, beep
                    wholeNumberField.toolkit.beep();
                }
            }

            // The value before the insert is kept so it can be restored if the result goes out of
            // range.
            int value = wholeNumberField.getValue();

            super.insertString(offset, new String(insert, 0, j), attributeSet);

            
            // check data is within bounds
            if ( (wholeNumberField.getValue() < 0) || 
            	 (wholeNumberField.getValue() > MAX) ) 
            {
				// Example: with "99999" in the field, typing "9" gives 999999 and is kept, while
				// one more digit gives 9999999, above MAX, so the alert shows and 99999 is set
				// back.
				AmphiDialog.showAlertDialog( Localize.formatString("beanedit", "Max_Timeout_Message", String.valueOf(MAX) ) );
				wholeNumberField.setValue( value );
            }
        }
    }

}
