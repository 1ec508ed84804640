package netscape.blizzard.deployment.model;

import java.util.Vector;

//===========================================
/**
 * Callbacks for interaction with the user:
 *		say		Print a message to the user.
 *		ask		Ask a question with the understanding that the reply must be a member of the given Vector.
 *		askYesNo	Ask a yes or no question.
 *		startProgress	Initialize a progress indicator.
 *		updateProgress	Adjust a progress indicator.
 */
public interface IJarEditorCB
{
	public void say(int level, String message);
	/**
	 * Returns an int for a reply that must be one of the entries of s.
	 */
	public int ask(String msg, String help, Vector s);
	public boolean askYesNo(String msg,String title);
	public int askYesNoCancel(String msg,String title);
	public boolean askOKCancel(String msg,String title);
	public boolean startProgress(long min, int sec);
	public void updateProgress(long position, int percent);
	public void endProgress();
}
