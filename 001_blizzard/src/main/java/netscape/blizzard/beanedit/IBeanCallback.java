package netscape.blizzard.beanedit;

/**
 * 	<code>IBeanCallback</code> describes a callback which is called
 *  to inform someone that there is a message to display.
 *
 */
public interface IBeanCallback
{
	/**
	 * Implemented by whoever shows messages and process output for bean tools.
	 */
	public void showErrorDialog(String title, String message);
	public boolean askYesNo(String title, String message);
	public void appendText(String text);
	public void addProcessToOutput(Process process); 
}
