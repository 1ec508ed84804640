package netscape.blizzard;

import java.util.Vector;

/**
 * IGraphable interface
 *
 * It's what you ask a Blizzard Object about a Link associated with it!
 *
 */
public interface IGraphable extends IGUIable {
	
	/**
	 * Links are resolved within the given project, so the same object may report different links
	 * in different projects.
	 */
	public Vector getChildLinks( IProject project );

	/**
	 * Counterpart of getChildLinks, pointing toward parents within the given project.
	 */
	public Vector getParentLinks( IProject project );

}
