/*
 * Modal dialog that adds a key/value pair to, or replaces one in, a Vector of KeyValuePair objects
 * that the caller passes in. The first constructor opens an empty form that appends on OK. The
 * second preloads the entry at a given index and on OK puts the new pair back at that same index.
 * Pressing OK (the default button) or Enter in either text field runs one shared OKAction. It
 * checks the key's characters, then the value's, then whether the key is already taken, and alerts
 * and leaves the dialog open on the first failure.
 */
package netscape.blizzard.beanedit;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 *  This dialog prompts the user for the Key and Value setting to be entered
 *  into the environment property table.
 */
public class NewPropertyDialog extends AmphiDialog
{   private Vector data;
    /**
     * Created in makeKeyValuePane, so both fields are null until a constructor has called it;
     * OKAction reads their text directly.
     */
    private JTextField m_Key;
    private JTextField m_Value;
    /**
     * Chooses between append and replace in OKAction, and lets isKeyNameCollision skip the row
     * being edited.
     */
    private boolean isEditing = false;
    /**
     * Index into data of the entry being edited; only read when isEditing is true.
     */
    private int replacementIndex;

    /**
     * Field initialisers run before the constructor body, so this exists when makeKeyValuePane and
     * makeButtonPane register it on both text fields and the OK button.
     */
    private OKAction    okAction = new OKAction( this );

    public NewPropertyDialog( JFrame parent, Vector propData )
    {
        // The true argument makes the dialog modal, so a caller that shows it waits until it is
        // disposed, and by then data holds the new pair if OK succeeded.
        super(parent, ResourceUtil.getString("New Environment Property Title"), true );
        isEditing = false;
        // The caller's Vector reference is kept, so OKAction's changes are seen by the caller.
        data = propData;

        //  Get the contentPane and set its layout and add components
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center", makeKeyValuePane());
        contentPane.add("South", makeButtonPane());
        UIFactory.setFontSize(this);
        setSize(210, 145);
    }

    /**
     * index must be a valid position in propData holding a KeyValuePair, or elementAt or the cast
     * below throws.
     */
    public NewPropertyDialog( JFrame parent, Vector propData, int index)
    {
        super(parent, ResourceUtil.getString("Edit Environment Property Title"), true );
        data = propData;
        isEditing = true;
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center", makeKeyValuePane());
        contentPane.add("South", makeButtonPane());
        UIFactory.setFontSize(this);

        // get the data
        KeyValuePair pair  = (KeyValuePair) propData.elementAt(index);

        // The text fields only exist once makeKeyValuePane has run above, so this prefill has to
        // follow the panel construction.
        m_Key.setText(pair.getKey());
        m_Value.setText(pair.getValue());
        replacementIndex = index;
        setSize(210, 145);
    }

    /**
     *   Make the key/value pairs
     *
     *   @return the panel to be added to the center of this dialog
     */
    private JPanel makeKeyValuePane()
    {   m_Key = UIFactory.makeTextField(15);
        // Pressing Enter in a JTextField fires its action listeners, so Enter submits through the
        // same checks as the OK button.
        m_Key.addActionListener( okAction );
        m_Value = UIFactory.makeTextField(15);
        m_Value.addActionListener( okAction );
        GridBagLayout       gbl = new GridBagLayout();
        GridBagConstraints  gbc = new GridBagConstraints();
        JPanel result = null;
        INIT: {
            result = new JPanel();
            result.setBorder(BorderFactory.createEmptyBorder(6, 8, 2, 8));
            result.setLayout(gbl);

            // Two rows of label and field. Labels sit in column 0 with no horizontal weight. Each
            // field spans four columns from column 1 with weightx 1.0 and horizontal fill, so the
            // fields take all extra width when the dialog is resized.
            gbc.anchor = GridBagConstraints.NORTHWEST ;
            gbc.gridwidth = 1 ;
            gbc.gridheight = 1 ;
            gbc.weightx = 0.0 ;
            gbc.weighty = 1.0 ;
            gbc.fill = GridBagConstraints.NONE ;
            gbc.gridx = 0 ;
            gbc.gridy = 0 ;
            gbc.insets = new Insets(5, 2, 3, 6);
            JLabel label;
            gbl.setConstraints(label = UIFactory.makeLabel(ResourceUtil.getString("Key Label")), gbc);
            result.add(label);

            gbc.gridwidth = 4 ;
            gbc.gridheight = 1 ;
            gbc.weightx = 1.0 ;
            gbc.weighty = 1.0 ;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 1 ;
            gbc.gridy = 0 ;
            gbc.insets = new Insets(5, 2, 3, 2) ;
            JTextField text;
            gbl.setConstraints(text = m_Key, gbc);
            result.add(text);

            gbc.gridwidth = 1 ;
            gbc.gridheight = 1 ;
            gbc.weightx = 0.0 ;
            gbc.weighty = 1.0 ;
            gbc.fill = GridBagConstraints.NONE ;
            gbc.gridx = 0 ;
            gbc.gridy = 1 ;
            gbc.insets = new Insets(5, 2, 3, 6);
            JLabel label2;
            gbl.setConstraints(label2 = UIFactory.makeLabel(ResourceUtil.getString("Value Label")), gbc);
            result.add(label2);

            gbc.gridwidth = 4 ;
            gbc.gridheight = 1 ;
            gbc.weightx = 1.0 ;
            gbc.weighty = 1.0 ;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 1 ;
            gbc.gridy = 1 ;
            gbc.insets = new Insets(5, 2, 3, 2) ;
            JTextField text2;
            gbl.setConstraints(text2 = m_Value, gbc);
            result.add(text2);

        }
        return result;
    }

    /**
     *  Make and return the button pane for this dialog.
     *
     *  @return Panel with ok, cancel, and help buttons.
     */
    private JPanel makeButtonPane()
    {   // Make the buttons and set the default button
        JButton ok = UIFactory.makeButton(ResourceUtil.getKdsString("btnOK") );
        ok.addActionListener( okAction );
        // Set the OK as the default button
        getRootPane().setDefaultButton(ok);

        // Make the cancel and help buttons
        AbstractButton cancel = UIFactory.makeButton(ResourceUtil.getKdsString("btnCancel") );
        // Cancel only disposes the dialog, so data is left unchanged.
        cancel.addActionListener(new CancelAction( this ) );
        AbstractButton help = UIFactory.makeButton(ResourceUtil.getKdsString("btnHelp"));
        help.addActionListener(new HelpAction( this ) );
        // Create the panel and add the buttons
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.add(ok);
        buttonPane.add(cancel);
        buttonPane.add(help);
        return buttonPane;
    }
    private static class HelpAction extends AbstractAction
    {   private NewPropertyDialog dialog;
        /**
         * Launches the program named by BeanEdit.BROWSERBINNM with the help page string as its one
         * argument; a failure to start it is printed and shown in an info dialog instead of
         * propagating.
         */
        public void actionPerformed(ActionEvent e)
        {   try
            {   Runtime.getRuntime().exec( new String[] {
                    BeanEdit.BROWSERBINNM,
                    ResourceUtil.getString( "NewPropertyDialog Help Page")
                    }
                );
            }
            catch( Exception ex )
            {   ex.printStackTrace();
                AmphiDialog.showInfoDialog( ex.getMessage(), "Feran");
            }
        }
        HelpAction( NewPropertyDialog newDialog )
        {   super();
            dialog = newDialog;
        }
    }
    private static class CancelAction extends AbstractAction
    {   private NewPropertyDialog dialog;
        public void actionPerformed(ActionEvent e)
        {
            dialog.dispose();
        }
        CancelAction( NewPropertyDialog newDialog )
        {   super();
            dialog = newDialog;
        }
    }
    /**
     * Returns true if any entry other than the one being edited already has exactly this key
     * (case-sensitive equals). Example: with keys A and B, editing index 1 and submitting B skips
     * i == 1 and finds no collision, while a new-entry dialog submitting B collides at i == 1.
     */
    private  boolean isKeyNameCollision(String aName)
    {
        for (int i = 0; i < data.size(); i++)
        {
            if (((KeyValuePair) data.elementAt(i)).getKey().equals(aName)
                && ((isEditing == false) || (replacementIndex != i)))
            {
                return true;
            }
        }

        return false;
    }
    /**
     *  Determine if the property key string is invalid, alerting the user
     *  if it is.
     */
    private boolean isInvalidKeyString(String key)
    {   // Are they missing a Key?
        // An empty key is rejected here because the character loop below would accept an empty
        // string.
        if (key.length() <= 0)
        {
            AmphiDialog.showAlertDialog(ResourceUtil.getString("Minimum Key Error"));
            return true;
        }

        // Check every character against the allowed set
        boolean result = true;
        // Each character must be a letter or digit (Character.isLetterOrDigit, so non-ASCII
        // letters pass) or one of the listed marks, and one bad character rejects the key.
        // Example: my_key.1 passes, while a=b fails on '='.
        for (int i = 0; i < key.length(); i++)
        {
            if (!Character.isLetterOrDigit(key.charAt(i))
                && key.charAt(i) != ' '
                && key.charAt(i) != ','
                && key.charAt(i) != '('
                && key.charAt(i) != ')'
                && key.charAt(i) != '?'
                && key.charAt(i) != '!'
                && key.charAt(i) != '@'
                && key.charAt(i) != '*'
                && key.charAt(i) != '+'
                && key.charAt(i) != '/'
                && key.charAt(i) != '_'
                && key.charAt(i) != '-'
                && key.charAt(i) != '$'
                && key.charAt(i) != '#'
                && key.charAt(i) != '~'
                && key.charAt(i) != '.')
            {
                result = false;
            }
        }
        // Does the key contain illegal characters?
        if (result == false)
        {
            AmphiDialog.showAlertDialog(ResourceUtil.getString("Invalid Key Error"));
            return true;
        }

        // Everything checked OK
        return false;
    }
    /**
     * Same character check as for keys, but an empty value passes because the loop never runs. The
     * allowed set also differs: single and double quotes are accepted, while '/' is not.
     */
    private boolean isInvalidValueString(String value)
    {   // It is OK if they are missing a value

        // Does the value contain illegal chars?
        boolean result = true;
        for (int i = 0; i < value.length(); i++)
        {
            if (!Character.isLetterOrDigit(value.charAt(i))
                && value.charAt(i) != ' '
                && value.charAt(i) != ','
                && value.charAt(i) != '('
                && value.charAt(i) != ')'
                && value.charAt(i) != '\''
                && value.charAt(i) != '\"'
                && value.charAt(i) != '?'
                && value.charAt(i) != '!'
                && value.charAt(i) != '@'
                && value.charAt(i) != '*'
                && value.charAt(i) != '+'
                && value.charAt(i) != '_'
                && value.charAt(i) != '-'
                && value.charAt(i) != '$'
                && value.charAt(i) != '#'
                && value.charAt(i) != '~'
                && value.charAt(i) != '.')
            {
                result = false;
            }
        }
        if (result == false)
        {
            AmphiDialog.showAlertDialog(ResourceUtil.getString("Invalid Value Error"));
            return true;
        }

        // Everything checked OK
        return false;
    }

    private static class OKAction extends AbstractAction
    {   private NewPropertyDialog dialog;
        /**
         * The key is checked before the value, so only the first problem is alerted, and the
         * collision check runs only on text that passed both.
         */
        public void actionPerformed(ActionEvent e)
        {   // Make sure they entered the necessary settings
            if (dialog.isInvalidKeyString(dialog.m_Key.getText())
                || dialog.isInvalidValueString(dialog.m_Value.getText()))
            {
                return;
            }

            // reject the entry if the key is already in use
            if (dialog.isKeyNameCollision(dialog.m_Key.getText()) == true)
            {
                AmphiDialog.showAlertDialog(ResourceUtil.getString("Name Taken Error"));
                return;
            }

            // Removing and then inserting at replacementIndex keeps the edited pair at its
            // original position instead of moving it to the end.
            if (dialog.isEditing)
            {
                dialog.data.removeElementAt(dialog.replacementIndex);
                dialog.data.insertElementAt(new KeyValuePair(dialog.m_Key.getText(), dialog.m_Value.getText()), dialog.replacementIndex);

            }
            else
            {
                dialog.data.addElement(new KeyValuePair(dialog.m_Key.getText(), dialog.m_Value.getText()));
            }
            // Reached only on success; every early return above leaves the dialog open for
            // correction.
            dialog.dispose();
        }
        OKAction( NewPropertyDialog newDialog )
        {   super();
            dialog = newDialog;
        }
    }
}
