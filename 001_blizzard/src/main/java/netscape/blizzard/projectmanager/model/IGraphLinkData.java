/*
 * Declares the link-type codes for edges between project resources, with tables that give each
 * type's display name and the resource types of its source and target, plus the accessors a link
 * offers for its owning model, parent resource and child. The name, target and source tables are
 * indexed by link type, so entry i describes the type whose constant equals i.
 */
package netscape.blizzard.projectmanager.model;

import java.util.Vector;

import netscape.blizzard.IGUIable;
import netscape.blizzard.IGraphable;
import netscape.blizzard.IResource;
import netscape.blizzard.IResourceModel;

public interface IGraphLinkData extends IGUIable {

    // Link types
    public static final int LINK_HREF = 0;
    public static final int LINK_CGI = 1;
    /**
     * Shares the value 1 with LINK_CGI, so both names select the same table entries and compare
     * equal in any test.
     */
    public static final int LINK_CGI_FROM_FORM = 1;
    public static final int LINK_NEWREQUEST = 2;
    public static final int LINK_EVALTMPL = 3;
    public static final int LINK_EXTERNAL_URL = 4;
    public static final int LINK_QUERY = 5;
    public static final int LINK_IMG = 6;
    public static final int LINK_KDM = 7;
    public static final int LINK_FRAMED = 8;
    public static final int LINK_CGI_FROM_HREF = 9;
    public static final int LINK_TEMPLATE_INCLUDE_TEMPLATE = 10;
    public static final int LINK_TEMPLATE_INCLUDE_FORM = 11;
    public static final int LINK_FORM_TO_JAVASCRIPT = 12;
    public static final int LINK_TEMPLATE_TO_JAVASCRIPT = 13;
    public static final int LINK_SERVLET_TO_JSP = 14;
    /**
     * Type 16 lies past this marker, so every link-type table keeps a placeholder at index 15: an
     * empty name and -1 for both resource types.
     */
    public static final int LINK_MAX = 15; // "LINK_MAX" is not a link type per se.
    public static final int LINK_CLASS_REFERENCE = 16;

    public static final String[] LINK_TYPE_NAMES = {
        "Hyperlink to Page",
        "Hyperlink to AppLogic in Form",
        "New Request",
        "evalTemplate",
        "Hyperlink to external URL",
        "loadQuery",
        "Hyperlink to image",
        "Use of data model",
        "Page used in frame",
        "Hyperlink to AppLogic outside Form",
        "Inclusion of a Template by another Template",
        "Inclusion of a Form by a Template",
        "Use of JavaScript file by Form",
        "Use of JavaScript file by Template",
        "Reference by a servlet to a JSP",
        "",
        "Reference by an AppLogic to a class"
    };

    // Resource type of the target, indexed by link type
    public static final int[] LinkTargetTypes = {
        4,
        3,
        3,
        5,
        -1,
        6,
        8,
        7,
        4,
        3,
        5,
        4,
        10,
        10,
        5,
        -1,
        3
    };

    // Resource type of the source, indexed by link type
    public static final int[] LinkSourceTypes = {
        4,
        4,
        3,
        3,
        4,
        3,
        4,
        6,
        4,
        4,
        5,
        5,
        4,
        5,
        3,
        -1,
        3
    };

    /**
     * Unlike the tables above, this one is indexed by resource type, as
     * LinkModel.linkModelTypeForResourceType reads it. Type 10, the code
     * FileNode.getTypeFromFilename gives ".js", yields "JSLinks", and an empty entry stands for
     * the "NoLinks" model. With 16 entries, resource types 16 and above get no model type.
     */
    public static final String[] LinkModelNames = {
        "",
        "",
        "",
        "JavaLinks",
        "HTMLLinks",
        "HTMLLinks",
        "QueryLinks",
        "",
        "",
        "",
        "JSLinks",
        "",
        "",
        "",
        "",
        "HTMLLinks"
    };

    public static final String LINK_PARSER_MSG = "Link Parser Warning";

    public int getType();
    public void setParentModel(IResourceModel m);
    public IResourceModel getParentModel();

    public IResource getParentNode();

    public void setChildPath(String p);
    public String getChildPath();

    /**
     * LinkModel.getParentLinks keeps a link only when the node returned here is the queried
     * resource object itself, compared by identity.
     */
    public void setChildNode(IGraphable n);
    public IGraphable getChildNode();

    // the project-file record of a link (Link= lines), written and read by BaseLinkData
    public void saveFields(Vector v);
    public boolean loadLine(String str);
    public boolean loadFields(Vector v);
}
