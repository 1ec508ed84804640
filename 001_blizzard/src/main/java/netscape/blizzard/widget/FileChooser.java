/*
 * Wraps a file-selection dialog behind one facade that forwards each call to a ChooserImpl. The
 * constructor always installs the Swing-based LightChooserImpl, while HeavyChooserImpl adapts an
 * AWT FileDialog to the same interface. Two lazily built shared instances, one for opening and one
 * for saving, are parented on the workspace root component. Callers set the directory, filters and
 * selected file, then call showDialog, which shows a one-time wait notice, runs the chooser and
 * returns APPROVE_OPTION or -1. In the Swing chooser, setShownType turns a semicolon-separated
 * extension list into grouped filters taken from the fileTypes table.
 */
package netscape.blizzard.widget;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.GUI;
import netscape.blizzard.util.IntHash;
import netscape.blizzard.util.OS;
import netscape.blizzard.widget.model.ExampleFileFilter;
import netscape.naf.util.Localize;
import netscape.naf.util.StringUtil;
import netscape.naf.ws.WSDialog;
import netscape.naf.ws.Workspace;

public class FileChooser {
    /**
     * The delegate that receives every call; it is set once in the constructor.
     */
    ChooserImpl fileChooser;
    public static final int LOAD = 1;
    public static final int SAVE = 2;
    
    public static final int CANCEL_OPTION = 1;
    public static final int APPROVE_OPTION = 0;
    public static final int ERROR_OPTION = APPROVE_OPTION;

	static FileChooser sharedOpenFileChooser;
	static FileChooser sharedSaveFileChooser;

	/**
	 * Created on the first call and returned unchanged afterward, so directory, filter and
	 * selection settings persist between uses.
	 */
	public static FileChooser sharedOpenFileChooser() {
		if (sharedOpenFileChooser == null)
			sharedOpenFileChooser = new FileChooser(Workspace.getSharedInstance().getRootComponent(),
													"Open",LOAD);
		return sharedOpenFileChooser;
	}
	
	
	/**
	 * Same lazy caching as the open chooser; the title "Save" also makes the Swing chooser use the
	 * save dialog type.
	 */
	public static FileChooser sharedSaveFileChooser() {
		if (sharedSaveFileChooser == null)
			sharedSaveFileChooser = new FileChooser(Workspace.getSharedInstance().getRootComponent(),
												    "Save",SAVE);
		return sharedSaveFileChooser;
	}

	public FileChooser(JComponent comp, String title, int mode) {
			fileChooser = new LightChooserImpl(comp, title, mode);
    }
    
    public void setDirectory(String dir) {
        // A null directory becomes an empty string before forwarding, so delegates never receive
        // null.
        if (null == dir) {
            dir = "";
        }
        fileChooser.setDirectory(dir);
    }

    public void setTitle(String title) {
		fileChooser.setTitle(title);
    }

    public void setShownType(String name, String extensions, Icon icon) {
        fileChooser.setShownType(name, extensions, icon);
    }

    /**
     * The cast holds because the constructor always stores a LightChooserImpl, which extends
     * JFileChooser.
     */
    public void setFileSelectionMode(int i) {
        ((JFileChooser) fileChooser).setFileSelectionMode(i);
    }

	/**
	 * Static, so the wait notice is shown at most once across all FileChooser instances.
	 */
	private static boolean s_warnedDelay;
	/**
	 * Returns the notice component on the first call only and null afterward, so callers hide it
	 * only when one was actually shown.
	 */
	private Component warnDelay() {
		if (!s_warnedDelay) {
			Component cmp = Dialogs.showInfo(Localize.getString("kds","dlgFileChooser"), 
											 Localize.getString("kds","msgWaitFileChooser"));
			s_warnedDelay = true;
			return cmp;
		}
		return null;
	}

    public int showDialog() {
	    Component cmp = warnDelay();
	    // The notice stays up while the chooser runs and is hidden once it returns.
	    int i = fileChooser.showDialog();
	    if (cmp != null) {
		    cmp.setVisible(false);
	    }
	    return i;
    }

    public int showDialog(Component comp) {
	    Component cmp = warnDelay();
	    int i =  fileChooser.showDialog(comp);
	    if (cmp != null) {
		    cmp.setVisible(false);
	    }
	    return i;
    }

    public File getSelectedFile() {
        return fileChooser.getSelectedFile();
    }

    public void setSelectedFile(File f) {
        fileChooser.setSelectedFile(f);
    }

    public void addChoosableFileFilter(FileFilter f) {
        fileChooser.addChoosableFileFilter(f);
    }
    
	/**
	 * Turns the checked ClassNotFoundException into an error so the call can sit inside
	 * expressions such as the frameClass cache.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    interface ChooserImpl {
        public void setDirectory(String dir);
        public void setShownType(String name, String extensions, Icon icon);
        public int showDialog();
        public int showDialog(Component comp);
        public void setSelectedFile(File f);
        public File getSelectedFile();
        public void addChoosableFileFilter(FileFilter f);
		public void setTitle(String title);
    }
	
	/**
	 * LOAD maps to FileDialog.LOAD and any other mode to FileDialog.SAVE; choosable filters are
	 * ignored by this adapter.
	 */
	static class HeavyChooserImpl implements ChooserImpl {
		FileDialog fd;

		public HeavyChooserImpl(JComponent comp, String title, int mode) {
			int fdMode;
			if (mode == LOAD) {
				fdMode = FileDialog.LOAD;
			} else {
				fdMode = FileDialog.SAVE;
			}
			this.fd = new FileDialog(GUI.getFrame(comp), title, fdMode);
			fd.setBackground(UIManager.getColor("control"));

		}

		public void setDirectory(String dir) {
			fd.setDirectory(dir);
		}

		public void setShownType(String name, String extensions, Icon icon) {
	       // Each element is appended after a star, so an entry ".html" becomes "*.html"; on other
	       // platforms no file pattern is set.
	       if (OS.isWindows()) {
        	    // Build a wildcard pattern such as "*.a; *.b" from the extension list.
		       Vector v = StringUtil.getComponentsSeparatedBy(extensions, ';');
       		    StringBuffer buff = new StringBuffer();
	      	    int count = v.size();
       	     for (int i = 0; i < count; ++i) {
                   	buff.append("*");
	                 buff.append(v.elementAt(i));
        	      if (i < (count - 1)) {
                	    buff.append("; ");
		         }
       	     }
	          fd.setFile(buff.toString());
       	 }
		}

		public int showDialog(Component comp) {
			return showDialog();
		}

		public int showDialog() {
			/* We've shown wait notification: just present the dialog */
			fd.pack();
			fd.setVisible(true);
			// FileDialog leaves the file null when the user cancels, and that is reported as -1.
			if (fd.getFile() == null) {
				return -1;
			} else {
				return APPROVE_OPTION;
			}
		}

		public File getSelectedFile() {
			// Joins directory and file without doubling the separator: "/tmp/" plus "a.txt" and
			// "/tmp" plus "a.txt" both give "/tmp/a.txt".
			if (fd.getDirectory() != null && fd.getFile() != null) {
				String dir = fd.getDirectory();
				if (dir.endsWith(File.separator)) {
					return new File(dir + fd.getFile());
				} else {
					return new File(dir + File.separator +fd.getFile());
				}
			} else {
				return null;
			}
		}

		public void setSelectedFile(File f) {
			// FileDialog takes directory and file name separately, so the absolute path is split
			// at its last component.
			String path = f.getAbsolutePath();
			fd.setDirectory(StringUtil.getPathWithoutLastPathComponent(path));
			fd.setFile(StringUtil.getLastPathComponent(path));
		}

		public void addChoosableFileFilter(FileFilter f) {
		}

		public void setTitle(String title) {
			fd.setTitle(title);
		}
	}
	
    /**
     * The JFileChooser itself is the chooser component and is embedded in a WSDialog by
     * showDialog; _mode decides the title and whether an overwrite check runs.
     */
    static class LightChooserImpl extends JFileChooser implements ChooserImpl {
        JComponent _component;
        int _mode;
		
		protected class ModalListener implements ActionListener {
            /**
             * Starts at -1 so a dialog closed without approve or cancel reads as a cancel.
             */
            public int returnValue = -1;
			Component dialog;
            ChooserImpl chooser;

            public ModalListener(Component dialog, ChooserImpl chooser) {
                this.dialog = dialog;
                this.chooser = chooser;
            }
			
            public void actionPerformed(ActionEvent e) {
                String cmd = e.getActionCommand();
                if (cmd != null) {
                    if (cmd.equals("ApproveSelection")) {
						// In save mode an existing target needs confirmation; declining returns
						// early, which keeps the dialog open and leaves returnValue unchanged.
						if (_mode == SAVE) {
							File selectedFile = chooser.getSelectedFile();
							if (selectedFile.exists()) {
								int choice = Dialogs.dialogOKCancel(getTitle(), 
										Localize.formatString("kds", 
									        "msgFileExists", selectedFile.getAbsolutePath()));
								// 2: the user declined to overwrite the existing file
								if (choice == 2) {
									return;
								}
							}
						}
                        returnValue = APPROVE_OPTION;						
                        dialog.setVisible(false);
                    }
                    if (cmd.equals("CancelSelection")) {
                        returnValue = -1;
                        dialog.setVisible(false);
                    }
                }
            }
        }

        /**
         * Defaults to LOAD mode.
         */
        public LightChooserImpl(JComponent compToDialogize, String title) {
            this(compToDialogize, title, LOAD);
        }
        
        public LightChooserImpl(JComponent compToDialogize, String title, int mode) {
            // The dialog type depends on whether the title contains "Save", not on mode, so the
            // shared save chooser titled "Save" becomes a save dialog.
            super(title);
			// 1: save dialog, 0: open dialog
			setDialogType((title.indexOf("Save") != -1)
						  ? 1
						  : 0);
            // Outside Windows the Metal UI is forced regardless of the installed look and feel.
            if (!OS.isWindows()) {
				setUI(MetalFileChooserUI.createUI(this));
			}
			this._component = compToDialogize;
            this._mode = mode;
			
            // Turns a "doubleClick" action command into approveSelection, which then reaches the
            // ModalListener as ApproveSelection.
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String cmd = e.getActionCommand();
                    if (cmd != null && cmd.equals("doubleClick")) {
                        approveSelection();
                    }
                }
            });
        }

		/**
		 * Each row groups extensions under one filter and pairs by index with filePresentations;
		 * row 0 is the miscellaneous group, so both arrays must keep the same length and order.
		 */
		static String[][] fileTypes = {
			{"gxr", "jsb", "text"},
			{"gxm"},
			{"html", "htm"},
			{"gif", "jpg", "jpeg"},
			{"js"},
			{"java"},
			{"kdm", "pdm"},
			{"gxq"},
			{"class"}
		};
		
		static String[] filePresentations = {
			Localize.getString("kds", "Miscellaneous_Files"),
			Localize.getString("kds", "Project"),
			Localize.getString("kds", "HTML"),
			Localize.getString("kds", "IMAGE"),
			Localize.getString("kds", "JAVASCRIPT"),
			Localize.getString("kds", "APPLOGIC"),
			Localize.getString("kds", "DATAMODEL"),
			Localize.getString("kds", "QUERY"),
			Localize.getString("kds", "COMPILED")
		};

        static IntHash fileTypeMapping = new IntHash();
		
		static {
			// Maps each extension to its row, for example "htm" to 2 and "class" to 8; row 0
			// entries map to 0 and so land in the miscellaneous bucket.
			for (int i = 0; i < fileTypes.length; i++) {
				String[] types = fileTypes[i]; 
				for (int j = 0; j < types.length; j++) {
					fileTypeMapping.put(types[j], i);
				}
			}
		}
		
		public void setShownType(String name, String extensions, Icon icon) {
			// Resets to accept-all and clears earlier filters first, so repeated calls do not
			// accumulate filters.
			setFileFilter(getAcceptAllFileFilter());
			resetChoosableFileFilters();
			
            // Counts pieces as separators plus one, e.g. "*.html;*.gif" gives 2; this sizes
            // otherFileTypes so every piece fits even when all are miscellaneous.
            int extensionCount = 1;
            int pos = -1;
            while ((pos = extensions.indexOf(';',pos+1)) != -1) {
                extensionCount++;
            }

            // let's determine which is the set of choosable filters
            boolean[] usedFileTypes = new boolean[fileTypes.length];
            String[] otherFileTypes = new String[extensionCount];
            int branch = -1;
            int otherTypeCounter = 0;
            int lastTypeChosen = -1;
            for (int i = 0; i < otherFileTypes.length; ++i) {
                int nextBranch = extensions.indexOf(';',branch+1);
                String extension;
                if (nextBranch != -1) {
                    extension = extensions.substring(branch+1, nextBranch);
                } else {
                    extension = extensions.substring(branch+1);
                }
                branch = nextBranch;
                // A "*.*" piece still counts toward the array size but adds no filter.
                if (extension.equals("*.*")) {
                    continue;
                }
                // Takes the text after the last dot, so "*.HTM" gives "htm"; a piece with no dot
                // is used whole.
                int typeSplitter = extension.lastIndexOf('.');
                String extensionType = extension.substring(typeSplitter+1).toLowerCase();
                int slot = fileTypeMapping.get(extensionType);
                // A lookup of zero or less sends the raw piece, such as "*.gxr", to the
                // miscellaneous list; lastTypeChosen records the group of the first non-wildcard
                // piece.
                if (slot <=0) {
                    otherFileTypes[otherTypeCounter++] = extension;
                    usedFileTypes[0] = true;
                    if (lastTypeChosen == -1) lastTypeChosen = 0;
                } else {
                    usedFileTypes[slot] = true;
                    if (lastTypeChosen == -1) lastTypeChosen = slot;
                }
            }

            // For "*.gif;*.html;*.gxr" rows 3, 2 and 0 are marked and lastTypeChosen is 3; HTML
            // and IMAGE filters are added in row order with IMAGE made current, then the
            // miscellaneous filter holds "*.gxr".
            for (int i = 1; i < usedFileTypes.length; i++) {
                if (usedFileTypes[i]) {
                    ExampleFileFilter filter = new ExampleFileFilter(fileTypes[i], filePresentations[i]);
                    addChoosableFileFilter(filter);
                    if (i == lastTypeChosen) {
                        setFileFilter(filter);
                    }
                }
            }
            // The miscellaneous filter is added last and becomes current only when the first piece
            // was miscellaneous; if every piece was "*.*", no filter is added and accept-all stays
            // current.
            if (usedFileTypes[0]) {
                String[] rightSizedMisc = new String[otherTypeCounter];
                System.arraycopy(otherFileTypes, 0, rightSizedMisc, 0, otherTypeCounter);
                ExampleFileFilter filter = new ExampleFileFilter(rightSizedMisc, filePresentations[0]);
                addChoosableFileFilter(filter);
                if (lastTypeChosen <= 0) {
                    setFileFilter(filter);
                }
            }
		}
		
        public void setDirectory(String dir) {
            // dir may be "" when FileChooser.setDirectory received null.
            setCurrentDirectory(new File(dir));
        }
        
        public int showDialog() {
            return showDialog(_component);
        }

		/**
		 * Ignored because the WSDialog title always comes from getTitle, which depends only on
		 * _mode.
		 */
		public void setTitle(String title) {
            // no op
		}
		
		public String getTitle() {
            if (_mode == SAVE) {
                return Localize.getString("tools", "dlgSaveAs");
            } else {
                return Localize.getString("tools", "dlgOpenFile");
            }
		}
		
		
        public int showDialog(Component comp) {
            Frame parent;
            if (comp instanceof Frame) {
                parent = (Frame)comp;
            } else {
				parent = (Frame) SwingUtilities.getAncestorOfClass(frameClass != null ? frameClass :
																   (frameClass = classForName("java.awt.Frame")), comp);
            }
            // Each call builds a fresh WSDialog with this chooser at its centre.
            WSDialog d = new WSDialog(getTitle());
            Container cont = d.getContentPane();
            cont.setLayout(new BorderLayout());
            cont.add(this, BorderLayout.CENTER);
            d.pack();
            d.setCentered(true);
			
            // The listener is attached only for this showing and removed after show returns, so
            // repeated calls do not stack listeners; its returnValue was set before it hid the
            // dialog.
            ModalListener listener = new ModalListener(d, this);			
            addActionListener(listener);
            d.show();
            removeActionListener(listener);
            return listener.returnValue;
        }
    }
    /**
     * Lazily cached Frame class, filled on first use in LightChooserImpl.showDialog.
     */
    static Class frameClass;
}
