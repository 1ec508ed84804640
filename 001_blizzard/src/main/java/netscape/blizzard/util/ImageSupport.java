package netscape.blizzard.util;

/**
 * Wraps either an AWT Image or a file name, never both, plus an optional type that stays -1 when
 * not set.
 */
public class ImageSupport
{
	
	/**
	* Used to create an ImageSupport object with an AWT Object
	*/
	public ImageSupport(java.awt.Image image)
	{
		_isImage = true;
		_image = image;
		_fileName = null;
	}
	/**
	 * Used to create an ImageSupport object with an AWT Object
	 * And setting the image type
	 */
	public ImageSupport(java.awt.Image image, int theType)
	{
		_isImage = true;
		_image = image;
		_fileName = null;
		_imageType = theType;
	}

	
	/**
	 * used to create an ImageSupport object at creation with a
	 * filename.
	 */
	public ImageSupport(String filename)
	{
		_isImage = false;
		_image = null;
		_fileName = filename;
	}
	/**
	 * used to create an ImageSupport object at creation with a
	 * filename and setting the image type
	 */
	public ImageSupport(String filename, int theType)
	{
		_isImage = false;
		_image = null;
		_fileName = filename;
		_imageType = theType;
	}
	/**
	 * Creates an empty Image Support
	 */
	public ImageSupport()
	{
		
		_isImage = false;
		_image = null;
		_fileName = null;
	}



	
	/**
	 * used to see if the encapsulated object is an image or
	 * a filename. Note that there is no overlap between the
	 * Image and the filename.
	 */
	public boolean isImage()
	{
		return _isImage;
	}
	
	/**
	 * when getting field contents:
	 */
	public java.awt.Image getImage()
	{
		return _image;
	}
	/**
	 * when getting field contents:
	 */
	public String getFileName()
	{
		return _fileName;
	}
	
	/**
	 * Unknown means that the field has been created, but there is
	 * currently nothing in it.
	 */
	public boolean imageUnknown()
	{
		// When the wrapper holds an image, only _image decides emptiness and the file name is
		// ignored.
		if (_isImage)
		{
			if (_image != null)
				return false;
			else
				return true;
		}
		if (_fileName != null)
		{
			return false;
		}
		else
			return true;
	}
	
	public void setType(int imageType)
	{
		_imageType = imageType;
	}
	
	public int getType() {
		return _imageType;
		
	}
	
	/**
	 * -1 means no type has been set; constructors without a type argument leave it at this value.
	 */
	int _imageType = -1;
	
	boolean _isImage;
	java.awt.Image _image;
	String _fileName;
}
