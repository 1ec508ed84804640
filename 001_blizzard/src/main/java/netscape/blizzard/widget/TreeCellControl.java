/*
 * Draws and handles one JTable column of TreeCellModel values as an outline: each row is indented
 * by its level, shows a plus/minus box when it can expand, and then shows its label. A single
 * instance serves as both renderer and editor. Each get…Component call stores that cell's state in
 * fields, and paint reads those fields afterwards. isCellEditable works as the click handler: it
 * toggles the expanded flag and always declines to edit. getActiveRect is shared by painting and
 * hit testing, so the box that is drawn and the box that is clicked match.
 */
package netscape.blizzard.widget;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

/**
 *  complex cell control
 */

public class TreeCellControl extends Component implements TableCellRenderer, TableCellEditor {

	/**
	 * Pixel layout: level n starts at _indent0 + n * _indent, so with the defaults a level-2 row
	 * starts at x = 2 + 28 = 30.
	 */
	public int _indent0 = 2;
	public int _indent = 14;
	public int _boxSize = 10;

	public int _textGap = 4;
	public int _levelZeroExtra = 0;

	/**
	 * When true, level-0 rows that cannot expand move right by one box plus gap (10 + 4 = 14), so
	 * their text starts at 16, the same as beside a level-0 box (2 + 10 + 4). The shift is
	 * computed from the current _boxSize and _textGap at call time.
	 */
	public void setLevelZeroIndent(boolean fIndent) {
		_levelZeroExtra = 0;
		if (fIndent) {
			_levelZeroExtra = _boxSize + _textGap;
		}
	}

	/**
	 * One instance is reused for every cell, so these hold whatever the last renderer or editor
	 * call passed in. _value keeps the previous cell when the new value is not a TreeCellModel.
	 */
	JTable			_table;
	TreeCellModel	_value;
	boolean			_selected;
	boolean			_focus;
	int				_row;
	int				_column;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
		_table = table;
		if (value instanceof TreeCellModel) {
			_value = (TreeCellModel) value;
		}
		_selected = selected;
		_focus = focus;
		_row = row;
		_column = column;
		return this;
	}

	public Object getCellEditorValue() {
		return _value;
	}

	/**
	 * The model value is cast to TreeCellModel, and the box is computed in cell coordinates and
	 * then moved to table coordinates. A single click inside the box, or a double click anywhere
	 * in the cell, flips the expanded flag. Returning false means JTable never opens an editing
	 * session.
	 */
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent != null) {
			JTable table = (JTable) anEvent.getSource();
			if (anEvent instanceof MouseEvent) {
				Point p = ((MouseEvent) anEvent).getPoint();
				int row = table.rowAtPoint(p);
				int column = table.columnAtPoint(p);
				if (column != -1 && row != -1) {
					Rectangle r = table.getCellRect(row, column, false);
					Object obj = table.getModel().getValueAt(row, column);
					Rectangle rActive = getActiveRect(r.height, (TreeCellModel) obj);
					rActive.translate(r.x, r.y);
					if (rActive.contains(p) || ((MouseEvent) anEvent).getClickCount() == 2) {
						TreeCellModel cell = (TreeCellModel) obj;
						boolean fOpen = cell.getExpanded();
						cell.setExpanded(! fOpen);
						// hack -- if we're closing, make sure children get hidden
						if (fOpen && table.getParent() != null && table.getParent() instanceof JComponent) {
							((JComponent) table.getParent()).repaint();
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Because editing never starts, there is no selection change and no edit state to stop or
	 * cancel.
	 */
	public boolean shouldSelectCell(EventObject anEvent) { return false; }
	public boolean stopCellEditing() { return true; }
	public void cancelCellEditing() { }
	/**
	 * Listeners are stored without duplicates; nothing in this class notifies them.
	 */
	Vector _editorListeners = new Vector();
	public void addCellEditorListener(CellEditorListener l) {
		int index = _editorListeners.indexOf(l);
		if (index < 0 || index >= _editorListeners.size()) {
			_editorListeners.addElement(l);
		}
	}
	public void removeCellEditorListener(CellEditorListener l) {
		int index = _editorListeners.indexOf(l);
		if (index >= 0 && index < _editorListeners.size()) {
			_editorListeners.removeElementAt(index);
		}
	}

	/**
	 * Same bookkeeping as the renderer call, except that _focus keeps its earlier value.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
		_table = table;
		if (value instanceof TreeCellModel) {
			_value = (TreeCellModel) value;
		}
		_selected = selected;
		_row = row;
		_column = column;
		return this;
	}

	/**
	 * For a cell height of 18 at level 1 that expands, the box is 10x10 at (16, 4). A leaf gets a
	 * zero-size rectangle whose x is only the text start. A null cell gives an empty rectangle at
	 * the origin.
	 */
	protected Rectangle getActiveRect(int cellHeight, TreeCellModel cell) { 
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;

		if (cell != null) {
			int level = cell.getLevel();
			x = _indent0 + (level * _indent);
			y = (cellHeight - _boxSize) / 2;
			if (cell.getExpands()) {
				width = height = _boxSize;
			} else {
				if (level == 0) {
					x += _levelZeroExtra;
				}
			}
		}

		return new Rectangle(x, y, width, height);
	}

	public void paint(Graphics g) {
		if (_value == null) {
			return;
		}

		Dimension size = getSize();
		Font oldFont = g.getFont();
		Font newFont = null;
		// A bold copy of the current font is used for emphasized cells, and the old font is put
		// back at the end.
		if (_value.getEmphasized()) {
			newFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
			g.setFont(newFont);
		}
		Rectangle rActive = getActiveRect(size.height, _value);
		int textX = rActive.x;
		g.setColor(SystemColor.textText);

		// The box outline is drawn in the inactive colour. A horizontal stroke inset by 3 pixels
		// is always drawn, and a vertical stroke is added while the cell is collapsed, forming a
		// plus.
		if (rActive.width != 0) {
			final int SIZE = 3;
			g.setColor(SystemColor.textInactiveText);
			g.drawRect(rActive.x, rActive.y, rActive.width, rActive.height);
			g.setColor(SystemColor.textText);
			int y = rActive.y + (rActive.height / 2);
			g.drawLine(rActive.x + SIZE, y, rActive.x + rActive.width - SIZE, y);
			if (! _value.getExpanded()) {
				int x = rActive.x + (rActive.width / 2);
				g.drawLine(x, rActive.y + SIZE, x, rActive.y + rActive.height - SIZE);
			}

			textX += rActive.width + _textGap;
		}

		// The highlight covers only the text area to the right of the box.
		if (_selected) {
			g.setColor(SystemColor.textHighlight);
			g.fillRect(textX, 0, size.width - textX, size.height);
			g.setColor(SystemColor.textHighlightText);
		}
		if (_value.getDisabled()) {
			g.setColor(SystemColor.textInactiveText);
		}
		// The text baseline sits 3 pixels above the cell's bottom edge.
		g.drawString(_value.getLabel(), textX, size.height - 3);
		if (newFont != null) {
			g.setFont(oldFont);
		}
	}
}
