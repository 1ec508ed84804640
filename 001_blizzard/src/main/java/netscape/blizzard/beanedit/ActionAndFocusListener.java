/*
 * Runs the subclass's myAction later on the event thread when an action fires or focus is lost. A
 * single static flag stops an action followed by a focus loss from running it twice.
 */
package netscape.blizzard.beanedit;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public abstract class ActionAndFocusListener extends AbstractAction implements FocusListener 
{
	/**
	 * Static, so one value is shared by every instance of every subclass.
	 */
	static boolean shouldNotify = true;


	public void actionPerformed(ActionEvent event) 
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() 
			{
				ActionAndFocusListener.this.myAction();
			}
		});
		// Makes the next focusLost, on any instance, skip its call once.
		shouldNotify = false;
	}

	public void focusGained(FocusEvent event) 
	{

	}

	public void focusLost(FocusEvent event) 
	{		
		if( shouldNotify == true ) 
		{
			SwingUtilities.invokeLater(new Runnable() {
				public void run() 
				{
					ActionAndFocusListener.this.myAction();
				}
			});
		}
		// Reset after each focus loss, so only the first loss after an action is skipped.
		shouldNotify = true;
	}

	abstract void myAction();
}
