/*
 * A Browse button paired with a text field: a click opens the shared open-file chooser filtered to
 * executables and, on confirmation, writes the chosen absolute path into the field. The start
 * directory comes from the field's text at setTarget time, otherwise from the root of the working
 * directory. After each choice it follows the chosen file's folder.
 */
package netscape.blizzard.util;

import javax.swing.JButton;
import javax.swing.JTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import netscape.blizzard.widget.FileChooser;
import netscape.naf.util.Localize;
import netscape.naf.util.StringUtil;
import netscape.naf.ws.Workspace;

public class FindFileButton extends JButton implements ActionListener {
	
	protected JTextField _text;
	protected String _startDir;	

	public FindFileButton() {
		super(Localize.getString("kds","btnBrowse"));
		addActionListener(this);
	}
	
	/**
	 * Must be called before clicks do anything, since actionPerformed returns early while no field
	 * is set.
	 */
	public void setTarget(JTextField text) {
		_text = text;
		String p = _text.getText();
		if (p != null && p.length() > 0) {
			_startDir = StringUtil.getPathWithoutLastPathComponent(p);
		}
	}
	
	public void actionPerformed(ActionEvent ae) {
		if (_text == null) return;
		if (_startDir == null) {
			// start at the root of the current directory
			String currentDir = System.getProperty("user.dir");			
			// Climbs getParent until none is left, so a working directory of "/home/u/work" starts
			// the chooser at "/".
			while (true) {
				String parent = new File(currentDir).getParent();
				if (parent == null) break;
				currentDir = parent;
			}
			_startDir = currentDir;
		}
		
		FileChooser fc = FileChooser.sharedOpenFileChooser();
		fc.setTitle(ae.getActionCommand());
		fc.setDirectory(_startDir);
		fc.setShownType(Localize.getString("kds","execFiles"),OS.executableFileMask(),null);
							
		int ret = fc.showDialog(Workspace.getSharedInstance().getFrame());
		
		if (ret == 0) {		
			File file = fc.getSelectedFile();
			if (file != null) {
				_text.setText(file.getAbsolutePath());			
				_startDir = file.getParent();
			}			
		}
	}
}
