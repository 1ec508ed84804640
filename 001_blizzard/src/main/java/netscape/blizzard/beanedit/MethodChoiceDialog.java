package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBMethod;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.blizzard.util.Dialogs;

/**
 *	Shows user list of methods not yet in the list and lets
 *	user add one to the list of methods used in a particular role link.
 *
 */
public class MethodChoiceDialog
{

	/**
	 * Maps display strings to methods. It is kept between calls, so entries from earlier calls
	 * stay unless they are removed again.
	 */
	Hashtable _methodsUsed = new Hashtable();

	MethodChoiceDialog()
	{
	}

	/**
	 * Returns the chosen methods, or null if the dialog was cancelled.
	 */
	Vector askForMethods(EBMethod methods[], Vector methodsUsed)
	{
		Vector roleMethods =  getAvailableMethods(methods,methodsUsed);
		Object choice[]	= Dialogs.askListElements(ResourceUtil.getString("Choose Method Title"),//$NON-NLS-1$
					" ",//$NON-NLS-1$
					roleMethods,
					ResourceUtil.getString("MethodChoiceDialog Help Page") //$NON-NLS-1$
					);

		if(choice == null)
			return null;

		Vector chosenMethods = new Vector();
		for(int i=0; i< choice.length; i++)
			chosenMethods.addElement(_methodsUsed.get(choice[i]));

		return chosenMethods;
	}
	
	private Vector getAvailableMethods(EBMethod methods[], Vector methodsUsed)
	{		
		// Populate with all methods
		for(int i=0; i<methods.length; i++)
		{
			String displayString = MethodUtils.getDisplayString(methods[i]);
			// Methods with the same display string overwrite each other, so only the last one is
			// kept.
			_methodsUsed.put(displayString, methods[i]);
		}
		// Remove all methods already used
		for(int i=0; i< methodsUsed.size(); i++)
		{
			String displayString =  MethodUtils.getDisplayString((EBMethod) methodsUsed.elementAt(i));
			_methodsUsed.remove(displayString);
		}	
		
		// Build a vector of the displayStrings of the methods available
		Vector roleMethods = new Vector(); 
		// The order comes from Hashtable enumeration, not from the order of the input array.
		for(Enumeration e = _methodsUsed.keys(); e.hasMoreElements();)
		{
			roleMethods.addElement(e.nextElement());
		}

		return roleMethods;
	}
}
