/*
 * Declares structural edits positioned relative to a node: inserting, deleting, moving and styling
 * content, splitting and merging blocks, and extracting, cutting, copying and pasting ranges.
 * Positions are given as an offset type, an element and an offset.
 */
package netscape.blizzard.pageResource;

import netscape.blizzard.util.CascadedException;

public
interface HTMLModelStructureEditor
{
	/**
	 * The three placement codes are the distinct values 0, -1 and -2. They are passed in the
	 * offsetType and beginOffsetType parameters.
	 */
	static final int INSERT_BEFORE = 0;
	static final int INSERT_AFTER = -1;
	static final int INSERT_INTO = -2;
	
	void deleteRange(
		int offsetType,
		HTMLModel element,
		int offset)
			throws CascadedException;
	
	void styleRange(int offsetType,
		HTMLModel element,
		int offset,
		String tagType)
			throws CascadedException;

	void clearAllStyles(
		int offsetType,
		HTMLModel element,
		int offset)
			throws CascadedException;
			
	void changeBlockType(String tagType)
		throws CascadedException;
	
	HTMLModelRange insertAt(
		int offsetType,
		HTMLModel element)
			throws CascadedException;

	boolean moveRange(
		int offsetType,
		HTMLModel element,
		int offset,
		HTMLModel destElement,
		int destOffset)
			throws CascadedException;

	HTMLModel splitBlock(int splitOffset)
		throws CascadedException;

	boolean mergeBlockWithPreviousBlock()
		throws CascadedException;

	
	/**
	 * These methods take a begin offset type and a begin element but only an end offset, with no
	 * end element.
	 */
	HTMLModel extractRange(
		int beginOffsetType,
		HTMLModel beginElement,
		int endOffset)
			throws CascadedException;

	HTMLModel cutRange(
		int beginOffsetType,
		HTMLModel beginElement,
		int endOffset)
			throws CascadedException;
			
	HTMLModel copyRange(
		int beginOffsetType,
		HTMLModel beginElement,
		int endOffset)
			throws CascadedException;

	HTMLModelRange pasteAt(int beginOffsetType)
		throws CascadedException;


	boolean hasSubstance();
	
	boolean doesBlockNeedNBSP();
}
