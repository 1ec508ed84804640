package netscape.blizzard.widget.model;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose extension is one of a list. An entry may be a bare extension
 * ("html") or a pattern ("*.jar"); only the text after its last dot counts.
 */
public class ExampleFileFilter extends FileFilter {

	private final String[] _extensions;
	private final String _description;

	public ExampleFileFilter(String[] extensions, String description)
	{
		_extensions = new String[extensions.length];
		for (int i = 0; i < extensions.length; i++) {
			// "*.jar" becomes "jar", "html" stays "html", and "tar.gz" becomes "gz". Lowercasing
			// here and in accept makes the match ignore case.
			_extensions[i] = extensions[i].substring(extensions[i].lastIndexOf('.') + 1).toLowerCase();
		}
		_description = description;
	}

	public boolean accept(File f)
	{
		// Directories are always accepted so the chooser can open them.
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (int i = 0; i < _extensions.length; i++) {
			// The dot is required: a file named just "jar" does not match.
			if (name.endsWith("." + _extensions[i])) {
				return true;
			}
		}
		return false;
	}

	public String getDescription()
	{
		return _description;
	}
}
