/*
 * Static helpers that show messages, confirmations and list choices, mostly through WSOptionPane,
 * with the caller's data object passed as the pane's first argument. The int constants index rows
 * of allOptions, the button labels that dialogAny and dialogAbortRetry hand to the pane. The list
 * queries put a JList and a JLabel into a SprocketTree, fetch the "listWithMsg" sprocket for it
 * and show its container through dialogOKCancel. dialogOKCancel turns the pressed button into 0
 * for OK, 2 for Cancel and -1 otherwise. The Later and Wait variants run dialogOK on the Swing
 * event thread.
 */
package netscape.blizzard.util;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import java.awt.Dimension;
import java.util.Vector;

import netscape.blizzard.widget.WrapLabel;
import netscape.blizzard.widget.model.UniqueListModel;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.IVector;
import netscape.naf.util.Localize;
import netscape.naf.ws.WSDialog;
import netscape.naf.ws.WSOptionPane;
import netscape.naf.ws.Workspace;

public class Dialogs {
	
/* constants and declare separately by dialog type */

public static final int CONFIRM  = 0;
/**
 * Row indices into allOptions: YESNO = 1 picks {Yes, No} and ABORTRETRY = 3 picks four labels.
 * TABPANEL = 4 selects an empty row, and row 6, which has no constant, is empty too.
 */
public static final int YESNO    = 1;
public static final int OKCANCEL = 2;
public static final int ABORTRETRY = 3;

public static final int TABPANEL = 4;
public static final int OKCANCEL_ERROR = 5;

public static final int YESNOCANCEL = 7;

/* dialog creation */
	
public static JInternalFrame showInfo (String title, String msg) {
	// Not resizable but closable, per the JInternalFrame(title, resizable, closable) arguments.
	JInternalFrame jif = new JInternalFrame(title, false, true);
	jif.getContentPane().add(new WrapLabel(msg));
	JFrame frame = Workspace.getSharedInstance().getFrame();
	// Goes on the layered pane of the shared workspace frame, so the panel appears inside the main
	// window; the caller closes it through the returned frame.
	frame.getLayeredPane().add(jif);
	Dimension frameDims = frame.getSize();
	int winWidth  = frameDims.width;
	int winHeight = frameDims.height;
	// Defaults to 300 by 120, shrunk to the frame's size so the centring below never yields a
	// negative offset.
	int jifWidth  = 300;
	int jifHeight = 120;
	if (jifWidth>winWidth)
		jifWidth = winWidth; // bigger than parent?
	if (jifHeight>winHeight)
		jifHeight = winHeight;
	jif.setSize(jifWidth, jifHeight);
	// Centres in the frame: an 800 by 600 frame puts the panel at (250, 240).
	jif.setLocation((winWidth-jifWidth)/2, 
					(winHeight-jifHeight)/2);
	jif.setVisible(true);
	return jif;
}

public static void dialogInfo (String title, String msg) {
	WSDialog dialog = new WSDialog(title);
	dialog.getContentPane().add("Center", new WrapLabel(msg));
	dialog.setSize(300, 120);
	dialog.show();
}

public static int dialogOK (String msg, Object data) {
	return dialogOK(msg, data, 1);
}

public static int dialogOK (String msg, Object data, int type) {
	// The message comes first here but second in showMessageDialog, after the data object.
	return WSOptionPane.showMessageDialog(data, msg, type);
}

public static int dialogYesNo (String msg, Object data) {
    // Yes/No and Yes/No/Cancel differ only in the option type argument: 0 here and 1 below.
    return WSOptionPane.showConfirmDialog(data, msg, 0, 3);
}
public static int dialogYesNoCancel(String msg, Object data) {
    return WSOptionPane.showConfirmDialog(data, msg, 1, 3);
}
public static int dialogOKCancel (String msg, Object data) {
	return dialogOKCancel(msg, data, null);
}

public static int dialogOKCancel (String msg, Object data, String helpURL) {
    int optionType = 2;
	// Two slots for OK and Cancel, plus a third for the help button only when a help URL is given.
	Object[] options = new Object[helpURL==null ? 2 : 3];
		
    options[0] = "OK";
    options[1] = Localize.getString("kds","btnCancel");
    if (helpURL!=null) {
    	// A URL without "htm" only prints a console warning; the help button is still added.
    	if ((helpURL.indexOf("htm"))==-1) { 
	    	System.err.println ("Dialogs.dialogOKCancel: bad helpURL " + helpURL);
	    	System.out.println ("---");  
    	}

	    options[2] = new HelpButton(helpURL);
    }
    
    // The default selection is options[0], the OK label.
    int result = WSOptionPane.showOptionDialog(data, msg,
                                            optionType,
                                            data instanceof String ?
                                             3 :
                                             -1, // anything but 0, 1 or 2
                                            null,
                                            options,
                                            options[0]);
    // Remaps the pane's index to the codes callers test. OK at index 0 stays 0, Cancel at 1
    // becomes 2, and any other result, such as the help slot, becomes -1.
    switch (result) {
    	case 0: return 0;
    	case 1: return 2;
    	default: return -1;
    }

}

/**
 * Shows an info window titled with msg, prints the same notice and a stack trace, then returns
 * whatever dialogOKCancel returns.
 */
public static int dialogOKCancelError (String msg, Object data, String helpURL) {
    // Popup a deprecated message saying that we should use something else....
    dialogInfo(msg,
               "Please do not use dialogOKCancelError.\nIt is being replaced by dialogOKCancel.");
    System.out.println("Please do not use dialogOKCancelError.\n"+
                       "It is being replaced by dialogOKCancel.");
    Thread.dumpStack();
    return dialogOKCancel(msg, data, helpURL);
}
	
/**
 * Offers the four ABORTRETRY labels and shifts the chosen index by 5: Abort gives 5, Retry 6,
 * Ignore 7 and Cancel 8, while a result of -1 would give 4.
 */
public static int dialogAbortRetry (String msg, Object data) {
    return WSOptionPane.showOptionDialog(
                data,
                msg, 
                1,
                0, 
                null,
                allOptions[ABORTRETRY],
                null) + 5;
}

/**
 * One row per type constant. Labels are looked up in the "kds" bundle once when the class loads,
 * except the literal "OK". Rows 4 and 6 offer no labels.
 */
private static String[][] allOptions = {
		{"OK"},   // OK
        {Localize.getString("kds","btnYes"),     // YESNO
         Localize.getString("kds","btnNo")},
		{"OK",       // OKCANCEL
         Localize.getString("kds","btnCancel"),
         Localize.getString("kds","btnHelp")},
		
        {Localize.getString("kds","btnAbort"),   // ABORTRETRYIGNORE
         Localize.getString("kds","btnRetry"),
         Localize.getString("kds","btnIgnore"),  
         Localize.getString("kds","btnCancel")},
    
		new String[0],
        {"OK",
         Localize.getString("kds","btnCancel"),
		 Localize.getString("kds","btnHelp")},
			
        new String[0],
        {Localize.getString("kds","btnYes"),
         Localize.getString("kds","btnNo"),
		 Localize.getString("kds","btnCancel")}};
	
/**
 * Returns the raw index of the chosen label within allOptions[type]. type must lie between 0 and
 * 7, or the array access throws ArrayIndexOutOfBoundsException.
 */
public static int dialogAny (String msg, Object data, int type) {
    int result = WSOptionPane.showOptionDialog(
                            data,
                            msg, 
                            1,
                            -1,
                            null,
                            allOptions[type],
                            null);
    if (Diagnostics.isEnabled("netscape.blizzard.util.Dialogs")) {
        System.out.println("Dialogs.dialogAny 1:"+result);
    }
	return result;
}

public static int dialogAny (String msg, Object data, int type, String helpURL) {
    return dialogAny(msg, data, type); // FIXME: needs helpURL
}

/**
 * defaultOption must be a valid index into the chosen row; YESNOCANCEL with 2 preselects Cancel,
 * and an index past the row's end throws before any dialog appears.
 */
public static int dialogAny (String msg, Object data, int type, int defaultOption) {
    int result = WSOptionPane.showOptionDialog(
                            data,
                            msg, 
                            1,
                            -1,
                            null,
                            allOptions[type],
                            allOptions[type][defaultOption]);
    if (Diagnostics.isEnabled("netscape.blizzard.util.Dialogs")) {
        System.out.println("Dialogs.dialogAny 2:"+result);
    }
	return result;
}

/**
 * Returns only the dialogOKCancel code (0, 2 or -1); the JList stays local, so the selection is
 * not reported.
 */
public static int queryListWithMessage (String msg, String promptObjs, Vector listObjs) {
    JList list  = new JList(listObjs);
    SprocketTree sprocketTree=new SprocketTree();
    sprocketTree.addInstance("jl", list);        
    sprocketTree.addInstance("msg", new JLabel(promptObjs));        
    try {
        // If the sprocket lookup throws, the trace is printed and the dialog still opens with the
        // tree's container.
        Workspace.getSharedInstance().getSprocketNamed("netscape.blizzard.util", "listWithMsg", sprocketTree);
    } catch (Exception e) {
        e.printStackTrace();
    }
    return dialogOKCancel(msg, sprocketTree.getContainer());
}

public static Object[] askListElements (String title, String message, Vector choices, String helpURL) {
    // Choices are wrapped in a SortedVector and then a UniqueListModel before display.
    JList list  = new JList(new UniqueListModel(new SortedVector(choices)));
    SprocketTree sprocketTree=new SprocketTree();
    sprocketTree.addInstance("jl", list);        
    sprocketTree.addInstance("msg", new JLabel(message));        
    try {
        Workspace.getSharedInstance().getSprocketNamed("netscape.blizzard.util", "listWithMsg", sprocketTree);
    } catch (Exception e) {
        e.printStackTrace();
    }

	// The selection is read only on OK (0); any other code returns null, while OK with nothing
	// selected gives an empty array.
	if (dialogOKCancel(title, sprocketTree.getContainer(), helpURL) == 0) {
		return list.getSelectedValues();
	} else return null;
}

public static int queryItemInList (String title, String message, IVector models, Object defaultSelection) {
    JList list  = new JList(new UniqueListModel(models));
    SprocketTree sprocketTree=new SprocketTree();
    sprocketTree.addInstance("jl", list);        
    sprocketTree.addInstance("msg", new JLabel(message));        
    try {
        Workspace.getSharedInstance().getSprocketNamed("netscape.blizzard.util", "listWithMsg", sprocketTree);
    } catch (Exception e) {
        e.printStackTrace();
    }
    if(defaultSelection!=null) {
        list.setSelectedValue(defaultSelection, true);
    }
    int cancelled=dialogOKCancel(title, sprocketTree.getContainer());
   
    // Returns the selected index on OK and -1 on any other code; OK with no selection also gives
    // -1, since getSelectedIndex returns -1 then.
    if (cancelled==0) {
        return list.getSelectedIndex();
    }
    return -1;
}
/**
 * On the event thread the dialog is shown directly; from any other thread it is queued with
 * invokeLater and this method returns at once. title becomes dialogOK's message and msg its data.
 */
public static void dialogOKLater(final String title, final Object msg) {
    if (SwingUtilities.isEventDispatchThread()) {
        dialogOK(title, msg);
    } else {
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    dialogOK(title, msg);
                }
            }
        );
    }
}
public static void dialogOKWait(final String title, final Object msg) {
    // The event-thread check is needed because invokeAndWait throws an Error when called from the
    // event dispatch thread.
    if (SwingUtilities.isEventDispatchThread()) {
        dialogOK(title, msg);
    } else {
        try {
            // Blocks the calling thread until the dialog call finishes; an interruption or an
            // exception inside it is printed and swallowed.
            SwingUtilities.invokeAndWait(
                new Runnable() {
                    public void run() {
                        dialogOK(title, msg);
                    }
                }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}

}
