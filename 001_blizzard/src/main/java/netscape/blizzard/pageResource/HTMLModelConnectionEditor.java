/*
 * Declares how a page node links to another node, either directly or through a URL, and reports
 * whether it can take part in such links.
 */
package netscape.blizzard.pageResource;

import netscape.blizzard.util.CascadedException;

public
interface HTMLModelConnectionEditor
  {
	String S_CONNECTIONS = "Connections";
	
	void connectTo(HTMLModel object)
		throws CascadedException;
		
	boolean isConnectable();
	
	void connectURLTo(HTMLModel object)
		throws CascadedException;
	
	boolean isPossibleURLConnectionSource();
	
	boolean isConnectionSource()
		throws CascadedException;
  }
