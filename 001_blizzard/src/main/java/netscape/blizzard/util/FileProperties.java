/*
 * Presents a file to an inspector as an Inspectable with no parent, children, event sets or bean
 * info and three properties: absolute path, size and last-modified date. The property array is
 * built on the first getProperties call and reused. The path is captured as a string when the
 * array is built. The size and date properties keep the File and read it on each getValue, so they
 * reflect later changes to the file.
 */
package netscape.blizzard.util;

import java.io.File;
import java.util.Date;

import netscape.blizzard.beans.NSBeanInfo;
import netscape.naf.util.Localize;
import netscape.naf.util.StringUtil;

public class FileProperties implements Inspectable {
	File file;
	Property props[];
	
	public FileProperties(File file) {
		this.file = file;
	}

	/**
	 * Returns "null file" when no File was given, otherwise the last component of its path.
	 */
	public String getObjectName() throws CascadedException {
		if (file == null) {
			return "null file";
		}
		else if (file.toString() == null) {
			return "anon file";
		}
		return StringUtil.getLastPathComponent(file.toString());
	}
	
	public String getTypeName() throws CascadedException {
		return Localize.getString("kds", "FileResource");
	}
	
	public Inspectable getInspectableParent() throws CascadedException {
		return null;
	}

	public Inspectable[] getInspectableChildren() throws CascadedException {
		return null;
	} 
	
	public Property[] getProperties() throws CascadedException {
		// Requires a non-null file, since building the path entry calls getAbsolutePath.
		if (props == null) {					
			props = new Property[3];
			props[0] = new StringProperty(Localize.getString("kds", "FileResourcePath"),
											file.getAbsolutePath(),
											Localize.getString("kds", "FileResourcePathDescription"));
																			
			props[1] = new FileSizeProperty(file);
			
			props[2] = new FileModificationDateProperty(file);
		}		
		return props;
	}
	
	public EventSet[] getEventSets() throws CascadedException {
		return null;
	}
	
	public NSBeanInfo getBeanInfo() throws CascadedException{
		return null;
	}

	public boolean hasMetaInfo() throws CascadedException {
		return false;
	}
	
	public boolean isServerComponent() throws CascadedException {
		return false;
	} 

	public void synchronizeModel() throws Exception {}


	static class FileSizeProperty extends StringProperty {
		File file;
		
		public FileSizeProperty(File file) {
			this.file = file;
			
			propName = Localize.getString("kds", "FileResourceSize");
			description = Localize.getString("kds", "FileResourceSizeDescription");
		}
		
		/**
		 * Uses 1024-based units with integer division: 1023 gives a bytes string, 1536 gives 1 in
		 * kilobytes and 3145728 gives 3 in megabytes.
		 */
		String formatSize(long size) {
			if (size < 1024) {
				return Localize.formatString("kds","SizeInBytes",String.valueOf(size));
			}
			else if (size < (1024 * 1024)) { 
				return	Localize.formatString("kds","SizeInKBytes",String.valueOf(size/1024));
			}
			else {
				return	Localize.formatString("kds","SizeInMBytes",String.valueOf(size/1024/1024));
			}
		}

		public Object getValue() throws CascadedException {			
			return formatSize(file.length());
		}
	} // End FileSizeProperty


	static class FileModificationDateProperty extends StringProperty {
		File file;
		
		public FileModificationDateProperty(File file) {
			this.file = file;
			
			propName = Localize.getString("kds", "FileResourceModDate");
			description = Localize.getString("kds", "FileResourceModDateDescription");
		}
		
		public Object getValue() throws CascadedException {			
			// Formats the modification time in the default locale's date and time style.
			return new Date(file.lastModified()).toLocaleString();
		}
	} // End FileModificationDateProperty
}
