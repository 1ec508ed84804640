/*
 * Row state for TreeCellControl: label, level, expand flags, emphasis and disabled styling.
 */
package netscape.blizzard.widget;

/**
 *  cell renderer model for netscape.blizzard.widget.TreeCellControl
 */

public interface TreeCellModel {
	String getLabel();
	boolean getExpands();
	boolean getExpanded();
	void setExpanded(boolean f);
	int getLevel();
	boolean getEmphasized();
	boolean getDisabled();
}
