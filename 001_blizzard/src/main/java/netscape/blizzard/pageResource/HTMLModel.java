/*
 * Declares the node type of the editable page tree. Each HTMLModel is a Tree node that also
 * carries the element codes. A node can create new nodes from an int type, open ranges between
 * nodes, import other models and parse HTML text into itself. It hands out separate structure,
 * property and connection editors. Most operations report failure by throwing CascadedException.
 */
package netscape.blizzard.pageResource;

import netscape.blizzard.IResource;
import netscape.blizzard.undo.IUndoableCommandHistory;
import netscape.blizzard.util.CascadedException;
import netscape.blizzard.util.ImageSupport;
import netscape.blizzard.util.PropertyChangeSource;
import netscape.blizzard.util.Tree;
import netscape.blizzard.util.TreeStructureSource;

public
interface HTMLModel extends Tree, ElementTypeCodes
  {
	HTMLModel createInstance(int tagType)
			throws CascadedException;
				
	/**
	 * A range is fixed by two element-and-offset pairs, so its start and end may lie in different
	 * nodes.
	 */
	HTMLModelRange createRange(
		HTMLModel startElement,
		int startOffset,
	  	HTMLModel endElement,
		int endOffset)
			throws CascadedException;
	
	int getTypeKludge();
	
	String getTagTypeKludge();
	
	PropertyChangeSource getPropertyChangeSource();
	
	TreeStructureSource getTreeStructureSource();

	String convertToTextString(); 
	
  	/**
  	 * Editing is split by concern into three editor objects, which callers fetch from the node.
  	 */
  	HTMLModelStructureEditor getStructureEditor();
  	HTMLModelPropertyEditor getPropertyEditor();
  	HTMLModelConnectionEditor getConnectionEditor();  

	IResource getResource()
	;
	
	HTMLModel importModel(HTMLModel model)
		throws CascadedException;
	
	void insertHTMLFromString(String s)
		throws CascadedException;
	
	 ImageSupport getIconImage()
		throws CascadedException;
		

	boolean hasVisual()
		throws CascadedException;
		
	String getVisualName()
		throws CascadedException;

	Object createUserClass(String className)
		throws CascadedException;
		
	/**
	 * Interface methods are implicitly public and abstract, so these members behave like the
	 * unmarked ones.
	 */
	public abstract void inspect();

	String relativeToAbsoluteURL (String s)
		throws CascadedException;
		
	public abstract String getDisplayNameKludge();
	public abstract String getShortDescriptionKludge();
	public abstract String getComponentID();
	
	public abstract void convertChild(HTMLModel child, String tagName)
		throws CascadedException;
		
	public abstract String getTagSource();
	
	boolean templateOnly();
	
	boolean isResourceTemplate();

	String[] getEditorBeanStyles()
		throws CascadedException;

	IUndoableCommandHistory getCommandHistory();	
}
