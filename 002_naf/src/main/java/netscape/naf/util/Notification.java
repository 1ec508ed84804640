package netscape.naf.util;

/**
 * A message posted through the NotificationCenter: who sent it, what kind it is, and its data.
 */
public class Notification {

	/**
	 * All three are kept as given; posts made without data carry null here.
	 */
	private final Object _sender;
	private final String _type;
	private final Object _data;

	public Notification(Object sender, String type, Object data)
	{
		_sender = sender;
		_type = type;
		_data = data;
	}

	public Object getSender()
	{
		return _sender;
	}

	public String getType()
	{
		return _type;
	}

	public Object getData()
	{
		return _data;
	}
}
