package netscape.naf.ws;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * JOptionPane's dialogs without a parent argument: over the workspace frame when it is shown,
 * else centred on the screen (BeanEdit and RuntimeEdit never show the workspace). Each returns the
 * index of the chosen option, or -1 when the dialog is closed.
 */
public class WSOptionPane {

    public static int showMessageDialog(Object message) {
        // The title is the look and feel's default for message dialogs.
        return showMessageDialog(message, UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
    }

    public static int showMessageDialog(Object message, String title, int messageType) {
        // DEFAULT_OPTION with no options shows a single OK button, so this returns 0, or -1 when
        // closed.
        return showOptionDialog(message, title, JOptionPane.DEFAULT_OPTION, messageType, null, null, null);
    }

    public static int showConfirmDialog(Object message, String title, int optionType) {
        return showConfirmDialog(message, title, optionType, JOptionPane.QUESTION_MESSAGE);
    }

    public static int showConfirmDialog(Object message, String title, int optionType, int messageType) {
        return showOptionDialog(message, title, optionType, messageType, null, null, null);
    }

    public static int showOptionDialog(Object message, String title, int optionType, int messageType,
                                       Icon icon, Object[] options, Object initialValue) {
        // A null parent, used when the frame is not shown, makes JOptionPane centre the dialog on
        // the screen.
        return JOptionPane.showOptionDialog(Workspace.getSharedInstance().getShownFrame(), message,
                                            title, optionType, messageType, icon, options, initialValue);
    }
}
