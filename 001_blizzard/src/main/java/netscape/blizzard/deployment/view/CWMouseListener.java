/*
 * Mouse listener bound to one list that ignores everything except double clicks, mapping the click
 * point to a list index.
 */
package netscape.blizzard.deployment.view;

import javax.swing.JList;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CWMouseListener extends MouseAdapter {

	private JList _list;

	public CWMouseListener(JList list) {
		_list = list;
	}

	public void mouseClicked(MouseEvent e) {

		if (e.getClickCount() != 2) {
			return;
		}
		_list.locationToIndex(e.getPoint());
	}
}
