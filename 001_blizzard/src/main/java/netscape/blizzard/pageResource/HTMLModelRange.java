/*
 * Declares a selection between two element-and-offset endpoints and the edits that act on it:
 * deleting, styling, linking, block changes, and cut, copy and paste. Edits that produce content
 * return it as an HTMLModel, and the paste methods return an HTMLModelRange.
 */
package netscape.blizzard.pageResource;

import netscape.blizzard.undo.IUndoableCommandHistory;
import netscape.blizzard.util.CascadedException;

public
interface HTMLModelRange
{
	HTMLModel getStartElement();
	
	int getStartOffset();
		
	HTMLModel getEndElement();

	int getEndOffset();

	void deleteRange()
		throws CascadedException;
	
	/**
	 * The style methods take a tag name string rather than an int element code.
	 */
	void styleRange(String tagType)
		throws CascadedException;
		
	void clearParticularStyle(String tagType)
		throws CascadedException;
		
	void clearAllStyles()
		throws CascadedException;
		
	void createLink()
		throws CascadedException;

	String convertToText()
		throws CascadedException;
		
	void styleBlocks(String tagType)
		throws CascadedException;
		
	void unindentBlocks()
		throws CascadedException;
		
	HTMLModel extractHTMLModel()
		throws CascadedException;
	
	HTMLModel cutHTMLModel()
		throws CascadedException;
	
	HTMLModel copyHTMLModel()
		throws CascadedException;
	
	HTMLModelRange pasteHTMLModel(HTMLModel element)
		throws CascadedException;

	HTMLModelRange paste()
		throws CascadedException;
	
	void convertRangeToLeafNodes()
		throws CascadedException;

	void changeBlockType(String tagType)
		throws CascadedException;
	
	IUndoableCommandHistory getCommandHistory();
}
