package netscape.blizzard.deployment.model;

import netscape.blizzard.util.CascadedException;
import netscape.blizzard.util.StringProperty;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;

/**
 * Class extends StringProperty to create a property whose value is one of several possibilities.
 */
public class MultiStringProperty extends StringProperty
{
	// Constructors
	public MultiStringProperty(IContent item, String prop, String[] values, int current, String tip)
	{
		// current must be a valid index into values.
		this(item, prop, values, values[current], tip);
	}
	public MultiStringProperty(IContent item, String prop, String[] values, String current, String tip)
	{
		super(prop, current, tip);
		_ic = item;
		_values= values;
		setEditable();
	}
	/**
	 * Access the set of allowed values from which the user may choose.
	 * @return the array of values.
	 * @throws CascadedException if anything goes wrong.
	 */
	public String[] getValueSet() throws CascadedException {return _values;}
	
	/**
	 * Provide a way to change the value of the property.
	 *
	 * Only the Type of content and the root storage location can be modified.
	 * In both cases this method changes the value of the current content.
	 * A change of the root is posted as a notification.
	 *
	 * @param value The intended future value of this property.
	 */
	public void setValue(Object value)
	{
		if (!(value instanceof String)) return;
		// After a type change the method still falls through, but it returns at the next check
		// because the property is not the root.
		if (propName.equals(inspType) && !value.equals(_ic.getType())) _ic.setType((String)value);
		if (! propName.equals(inspRoot)) return;
		// Values are indexed by root, so getRoot() must lie within values.
		if (value.equals(_values[_ic.getRoot()])) return;
		// Set the root whose name matches the new value
		String v= (String)value;
		// Scans downward, so with duplicate names the lowest index is set last and wins. If no
		// name matches, the root is left unchanged, but the notification is still posted.
		for (int i= _values.length;i-- >0;) if (_values[i].equals(v)) _ic.setRoot(i);
		// Notify anyone who cares that this has changed
		NotificationCenter.getSharedInstance().postNotification(new Notification(_ic,"JAR entry changed",value));
	}
	
	/**
	 * Access the singleton result of the property view.
	 * @return The one value of this property.
	 */
	public Object getValue()
	{
		if (propName.equals(inspType)) return _ic.getType();
		// Any property other than the type is read as the name of the current root.
		return _values[_ic.getRoot()];
	}
	
	// Local private data
	private IContent _ic;
	private String[] _values;	// values indexed by root
	
	/**
	 * Names are localized strings, so a property matches only if it was built from the same
	 * resource keys.
	 */
	private final static String inspType = Localize.getString("deploy","inspType");
	private final static String inspRoot = Localize.getString("deploy","inspRoot");
}
