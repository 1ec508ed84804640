/*
 * Presents a content item's destination path as an editable string property. Reads always go to
 * the content, and a new string value is written back and announced through the shared
 * notification center.
 */
package netscape.blizzard.deployment.model;

import netscape.blizzard.util.StringProperty;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;

/**
 * Editable destination path of a content item.
 */
public class DestPathProperty extends StringProperty {
	private IContent _ic;
	DestPathProperty(IContent ic, String name, String desc) {
		super(name, ic.getDestinationPath(), desc);
		_ic = ic;
		setEditable();
	}

	public void setValue(Object value) {
		// A non-String value or an unchanged path is ignored, so no notification is posted. The
		// notification carries the content and the new path.
		if (value instanceof String && !value.equals(_ic.getDestinationPath())) {
			_ic.setDestinationPath((String) value);
			NotificationCenter.getSharedInstance().postNotification(new Notification(_ic, "JAR entry changed", value));
		}
	}
	public Object getValue() {
		return _ic.getDestinationPath();
	}

}
