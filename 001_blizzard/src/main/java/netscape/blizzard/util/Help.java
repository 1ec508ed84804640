package netscape.blizzard.util;

import javax.swing.JButton;

import java.io.File;
import java.io.IOException;

import netscape.blizzard.dde.KSDdeBrowser;
import netscape.blizzard.prefs.model.Customize;
import netscape.naf.util.Localize;

/**
 * Static helpers for opening URLs and the documentation in the configured browser.
 */
public class Help
{

	/**
	 * Opens up a browser on the URL.
	 */
	public static void showURL(String url)
	{
		launchBrowser(Customize.htmlPreviewCommand, url);
	}


	/**
	 * Uses the given browser to load a specific URL, via DDE if
	 * the browser supports it, otherwise by running it.
	 */
	private static void launchBrowser(String browser, String extractHelpFileURL)
	{
		// Launch browser on the help file.
		if (KSDdeBrowser.isValidBrowser(browser)) {
			KSDdeBrowser browserDDE = new KSDdeBrowser();
			browserDDE.DDELoadURL(browser, extractHelpFileURL);
		}
		else {
			try {
				// The browser command and URL are passed to exec as separate arguments, so spaces
				// within either are kept.
				Runtime.getRuntime().exec(new String[] { browser, extractHelpFileURL });
			}
			catch (IOException e) {
				Dialogs.dialogOK(Localize.getString("tools", "dlgHelpContents")
					,	Localize.formatString("tools", "msgBrowserRunErr"
					,	browser + " " + extractHelpFileURL));
			}
		}
	}


	/**
	 * Locates the kds documentation.  If a anchor is specified, it
	 * is appended on the file URL.
	 * A null value results in the documentation index being used.
	 */
	public static void doHelpContents(String title)
	{
		String htmlCommand, url;

		if (title == null)
			title = Localize.getString("help", "urlIndexKDS");
		// The title may carry a "#anchor"; it is kept in url for the browser but stripped below
		// for the file check.
		url = RootPaths.getDocsDir() + File.separatorChar + title;
		File fp;
		// Strip any anchor before checking that the file is readable.
		title = url;
		int	ii = title.indexOf('#');
		if ( ii != -1 )
			title = title.substring(0, ii);
		fp = FileSystem.getReadableFile(title,
			Localize.getString("tools", "dlgHelpContents"));
		// An unreadable file ends the call here; getReadableFile is given the dialog title it
		// needs to report the problem.
		if (fp == null)
			return;

		htmlCommand = Customize.htmlPreviewCommand;
		// A blank or whitespace-only preview command counts as no browser.
		if (htmlCommand != null && htmlCommand.trim().length() != 0) {
			launchBrowser(htmlCommand, url);
		}
		else {
			Dialogs.dialogOK(
				Localize.getString("tools", "dlgHelpContents"),
				Localize.getString("kds", "msgNoBrowserPref"));
		}
	}

	public static JButton makeHelpButton(String title)
	{
		return new HelpButton(title);
	}
}
