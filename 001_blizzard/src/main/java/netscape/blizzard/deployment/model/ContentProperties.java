/*
 * Adapts one deployable content item to the FileProperties property-sheet model. The name and the
 * size and date properties come from the file superclass for plain files, and from the content
 * itself for zip entries and reader-backed items. getProperties adds the deployment properties
 * (type, root and an editable destination path) in a fixed six-slot layout. toString shows either
 * the source location or the full destination path, depending on the static _showSource flag, and
 * equals compares those display strings.
 */
package netscape.blizzard.deployment.model;

import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import netscape.blizzard.IResource;
import netscape.blizzard.util.CascadedException;
import netscape.blizzard.util.FileProperties;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.Property;
import netscape.blizzard.util.RootPaths;
import netscape.blizzard.util.StringProperty;
import netscape.naf.util.Localize;
import netscape.naf.util.StringUtil;

public class ContentProperties extends FileProperties {


	private IContent _ic;
	
	public ContentProperties(IContent ic) {
		super(ic.getFile());
		_ic = ic;
	}

    public IContent getContent() {
        return _ic;
    }

    public String getObjectName() throws CascadedException {
        String name = null;
        switch (_ic.getKind()) {
        case IContent.KIND_FILE:
            name = super.getObjectName();
            break;
        case IContent.KIND_ZIPENTRY:
            // The cast requires every KIND_ZIPENTRY content to be a ZipEntryContent.
            name = ((ZipEntryContent)_ic).getZipEntry().getName();
            break;
        case IContent.KIND_READER:
            name = StringUtil.getLastPathComponent(_ic.getSourcePath());
            break;
		default:
			name = "";
        }        
		return name;
	}


    public Property[] getProperties() throws CascadedException {
		Property[] props = null;
        switch (_ic.getKind()) {
        case IContent.KIND_FILE:
            props = super.getProperties();
            break;
        case IContent.KIND_ZIPENTRY:
            props = new Property[3];
		    props[0] = new StringProperty(Localize.getString("kds","FileResourcePath"), _ic.getDestinationPath(), Localize.getString("kds","FileResourcePathDescription"));
            // fall through to get stuff for either
        case IContent.KIND_READER: // just the source/jarname
            // The zip-entry case has already made the array; the reader case makes it here.
            if (props == null) {
                props = new Property[3];
            }
		    props[0] = new StringProperty(Localize.getString("kds","FileResourcePath"), _ic.getSourcePath(), Localize.getString("kds","FileResourcePathDescription"));
            props[1] = new FileSizeProperty(_ic.length());
            props[2] = new FileModificationDateProperty(_ic.getLastModified());
            break;
		default:
        }


        // stuff in deployment
        Property[] stuff = new Property[6];
		// Final layout: 0 path, 1 type, 2 root, 3 destination, 4 size, 5 date. Slots 0, 4 and 5
		// are copied from the first three file properties, so each handled kind must produce at
		// least three.
		stuff[1] = new MultiStringProperty(_ic, Localize.getString("deploy", "inspType"), IResource.gasTypeNames, _ic.getType(), Localize.getString("deploy", "inspTypeComm"));
		// The root is passed as its index from getRoot, and LOGICAL_ROOTS supplies the choices.
		stuff[2] = new MultiStringProperty(_ic, Localize.getString("deploy", "inspRoot"), IContent.LOGICAL_ROOTS, _ic.getRoot(), Localize.getString("deploy", "inspRootComm"));
        stuff[3] = new DestPathProperty(_ic, Localize.getString("deploy", "inspDest"), Localize.getString("deploy", "inspDestComm"));


        // join together
        stuff[0] = props[0];
        stuff[4] = props[1];
        stuff[5] = props[2];
        
        return stuff;
    }


    /**
     * Stores the raw byte count and formats it only when getValue is called.
     */
    static class FileSizeProperty extends StringProperty {
        long _size;
        public FileSizeProperty(long size) {
			super(Localize.getString("kds","FileResourceSize"), "", Localize.getString("kds","FileResourceSizeDescription"));
            _size = size;
        }
		String formatSize(long size) {
			// Integer division rounds down. Example: 1536 bytes gives "1" with the KB message, and
			// 5,000,000 bytes gives 5000000/1024 = 4882, then /1024 = 4, with the MB message.
			if (size < 1024) {
				return Localize.formatString("kds", "SizeInBytes", String.valueOf(size));
			}
			else if (size < 1024*1024) {
				return Localize.formatString("kds", "SizeInKBytes", String.valueOf(size / 1024));
			}
			else {
				return Localize.formatString("kds", "SizeInMBytes", String.valueOf(size / 1024 / 1024));
			}
		}
		public Object getValue() throws CascadedException {
			return formatSize(_size);
		}
    }

	
    static class FileModificationDateProperty extends StringProperty {
        long _date;
        public FileModificationDateProperty(long date) {
			super(Localize.getString("kds","FileResourceModDate"), "", Localize.getString("kds","FileResourceModDateDescription"));
            _date = date;
        }
		public Object getValue() throws CascadedException {
			// Formats the stored milliseconds with the JVM's default locale.
			return new Date(_date).toLocaleString();
		}
    }


	
    // Provide something useful in toString().
    
    static public boolean _showSource = true;

	public String toString() {
        String str;

        if (_showSource) {
            String source;
            
            // Zip entries are shown as the jar's file name in parentheses followed by the entry
            // name with its stage prefix removed, such as "(app.jar)" plus that name.
            if (_ic.getKind() == IContent.KIND_ZIPENTRY) {
                ZipFile zf = _ic.getZipFile();
                ZipEntry ze = _ic.getZipEntry();
                StringBuffer sb = new StringBuffer("(");
                sb.append(StringUtil.getLastPathComponent(zf.getName()));
                sb.append(")");
                sb.append(ZipEntryContent.removeStage(ze.getName()));
                source = sb.toString();
            }
            else {
                source = _ic.getSourcePath();
            }
            str = RootPaths.toLocalPathForSure(source);
        }

        else {
            str = _ic.getDestinationFullPath();
        }
        
        // A missing destination or source is shown as "(none)".
        if (str == null)
        	str = "(none)";
        return str;
	}


	
	// equal to another instance with the same display string, or to the wrapped content

    public boolean equals(Object o) {
		// Two wrappers are equal when their display strings match, ignoring case on
		// case-insensitive file systems. Any other IContent is compared through the wrapped
		// content's equals.
		if (o instanceof ContentProperties) {
			if (OS.isFileSystemCaseInsensitive())
				return toString().equalsIgnoreCase(o.toString());
			else
				return toString().equals(o.toString());
		} else if (o instanceof IContent) {
			return _ic.equals(o);
		} else {
			return false;
		}
    }
}
