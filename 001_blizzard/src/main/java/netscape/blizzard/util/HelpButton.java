package netscape.blizzard.util;

import javax.swing.JButton;
import javax.swing.JTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import netscape.blizzard.prefs.model.Customize;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.ws.Workspace;

/**
 * Help button that opens the documentation page given by URL; a null URL opens the documentation
 * index.
 */
public class HelpButton extends JButton implements ActionListener
{
	private String URL = null;

    public HelpButton()
    {
		super( Localize.getString( "kds", "btnHelp"));

		addActionListener(this);
	}

    public HelpButton(String title)
    {
		// Set the label.
		super( Localize.getString( "kds", "btnHelp"));

		URL = title;
		addActionListener(this);
	}


	public void setURL(String title) { URL = title; }

	public void actionPerformed(ActionEvent event)
	{
		// In NASDM mode the user is asked for a browser first, and cancelling with an empty entry
		// stops the help from opening.
		System.out.println("HelpButton.actionPerformed: "+s_isNASDM);
		// if running from nasdm, ask for browser, if not here.
		if (s_isNASDM && !askForBrowser(Localize.getString( "kds", "btnHelp")))
			return;

 		if (event.getSource() == this)
			Help.doHelpContents(URL);
	}


	/**
	 * A static flag, so one call to thisIsNASDM() affects every HelpButton created afterwards.
	 */
	private static boolean s_isNASDM = false;
	public static void thisIsNASDM() {
		s_isNASDM = true;
	}


	/**
	 * if no browser specified, then bring up a dialog, get the browser, save
	 *	browser name away and return true.
	 * if no browser was entered then return false
	 */
	private boolean askForBrowser(String title)
	{
		/* if no browser, then bring up a dialog to ask for browser */
		Customize.getSharedInstance();
		String htmlCommand = Customize.htmlPreviewCommand;
		// An existing command is accepted without trimming, unlike the check in
		// Help.doHelpContents.
		if (htmlCommand != null && htmlCommand.length() > 0)
			return true;

		SprocketTree tree = new SprocketTree();
		try {
			Workspace.getSharedInstance().getSprocketNamed("netscape.blizzard.util", "browser", tree);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// fetch the 'cname' sprocket
		JTextField cnameSpr = (JTextField) tree.getInstance("cname");
	
		// give the find file button the cname sprocket
		FindFileButton fileFinder = (FindFileButton) tree.getInstance("ffb");
		// The "browser" sprocket tree must contain "cname" and "ffb"; if loading failed, these
		// lookups are what fail.
		fileFinder.setTarget( cnameSpr);

		Dialogs.dialogOK(title, tree.getContainer() );
		
		// save the name away; an empty string is not accepted.
		String browser = cnameSpr.getText().trim();
		if (browser.length() > 0) {
			// The value is stored both in memory and in the registry so it persists.
			Customize.htmlPreviewCommand = browser;
			Registry.setCommand("HTMLPreviewCommand", browser);
			return true;
		}
		return false;
	}
}
