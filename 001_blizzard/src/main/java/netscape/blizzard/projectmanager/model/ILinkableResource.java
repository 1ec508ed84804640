package netscape.blizzard.projectmanager.model;

import java.util.Vector;

import netscape.blizzard.IProject;

/**
 * Implemented by resources whose links are post-processed after parsing.
 */
interface ILinkableResource {
    
    /**
     * Strip/prune prefixes from links, as it makes sense in various contexts.
     */
    public void mangleChildPaths(Vector links, IProject project);
    
    /**
     * Search for the appropriate child node(s) among the resources
     *   in the project and update the graph link instance(s).
     */
    public void resolveLinks(Vector links, IProject project);
}
