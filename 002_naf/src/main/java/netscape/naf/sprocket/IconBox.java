package netscape.naf.sprocket;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.net.URL;

import netscape.naf.ws.Workspace;

public class IconBox extends JComponent {

    public IconBox(String filePathName) {
	super();
	_icon = new ImageIcon(filePathName);
    }

    public IconBox (URL url) {
	super();
	_icon = new ImageIcon(url);
    }

    public IconBox (ImageIcon icon) {
	super();
	_icon = icon;
    }


    /**
	 * @param packageName The package which defines a repository for images the
	 * layout will access. If null is passed in it is assumed that the file
	 * filename identifies the entire path for the image.
	 *
	 * @param filename The name of the image within the package, or the
	 * complete path of a local file if no package is passed in.
	 */
    public IconBox(String packageName, String filename) {
	super( );

	if (packageName != null) {
	    // Loads the image through the shared Workspace image repository and not from the file
	    // system.
	    _icon = Workspace.getSharedInstance().getImageNamed(packageName, filename);
	} else {
	    _icon = new ImageIcon(filename);
	}
    }


    // Replace the icon being shown.
    public void setImageIcon(ImageIcon icon) {
	_icon = icon;
    }

    // Access the latest ImageIcon to set combinations of icons and text together.
    public ImageIcon getImageIcon() {
	return _icon;
    }


    
    //
    // Pull in elements of JComponent.
    //

    /**
     * Overridden to render the icon prior to rendering what might be a text
	 * element associated with embodying object.
	 */
    public void paintComponent(Graphics g) {
	// The icon is painted at the top-left corner before the superclass paints.
	if (_icon != null)
	    _icon.paintIcon(this, g, 0, 0);
	super.paintComponent(g);
    }


    public Dimension getPreferredSize() {
	// Preferred, minimum and maximum sizes are all the icon's size, so the box never stretches or
	// shrinks.
	return getMinimumSize();
    }

    // the size of the icon, or zero if there is none
    public Dimension getMinimumSize() {
	if (_icon == null) {
	    // With no icon, the box takes up no space.
	    return new Dimension(0,0);
	}

	return new Dimension( _icon.getIconWidth(),
							  _icon.getIconHeight() );
    }

    public Dimension getMaximumSize() {
	return getMinimumSize();
    }



    //
    // Instance variables
    //

    // Our icon handler.
    private ImageIcon _icon;

}
