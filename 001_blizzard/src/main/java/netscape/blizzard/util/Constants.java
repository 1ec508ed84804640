/*
 * Central table of shared names and numbers: default ports and port ranges, tool labels with their
 * index codes, database driver bit flags, binding type names and launch behaviour codes. Several
 * groups are parallel arrays matched by position. An entry's meaning in one array depends on it
 * sitting at the same index in its partners, so adding, removing or reordering an element in one
 * means doing the same in the others. The binding arrays take part of their values from BaseUtils,
 * which ties this interface to that class.
 */
package netscape.blizzard.util;

import com.netscape.server.servlet.extension.BaseUtils;

/**
 * Fields of an interface are implicitly public, static and final, and any class that implements it
 * can use these names without qualification.
 */
public interface Constants {
    /**
     * A starting port paired with a count of ports, so code reading one should read the other; if
     * the block is contiguous, a start of 10901 with 10 ports ends at 10910.
     */
    public static final int EXCHANGE_MIN_PORT = 10901;
    public static final int EXCHANGE_NUM_PORTS = 10;



    public static final String PROJECT_TOOLNAME = "Proj";
    public static final int PROJECT_NUMPROJS = 5;

    public static final String HEADERSTYLE_DIR  = "HeaderStyle";
    public static final String TABLESTYLE_DIR   = "TableStyle";
    public static final String TEXTSTYLE_DIR    = "TextStyle";
    public static final String HTMLSTYLE        = "HTMLStyle";
 
    public static final String BASE_SESSION     = "Session";
    public static final String BASE_HTTP_SESSION= "HttpSession";
    public static final String BASE_APPLOGICS   = "BaseApplogic";
    public static final String BASE_SERVLETS    = "BaseServlet";
    public static final String DEFAULT_BASESERVLET = "DefaultBaseServlet";
    public static final String DEFAULT_BASELOGIC = "DefaultBaseLogic";
    public static final String APPLOGIC         = "AppLogic";
    public static final String SERVLET          = "Servlet";
    
    public static final String MISCELLANEOUS    = "<Unknown>";

    public static final String HTML_ROOT        = "HtmlRoot";



    /** Tools **/
    public static final String[] toolNames = { "AppAssist",
                                                "AppAssist -html",
                                               "ProjMgr",
                                               "QueryAssist" };


    /**
     * Index codes into toolNames: each value from 0 to 3 selects the entry at that position, e.g.
     * TOOL_HTMLASSIST = 1 gives "AppAssist -html". TOOL_UNKNOWN is -1 and is not a valid index, so
     * it must be checked for before any array access.
     */
    public static final int TOOL_APPASSIST      = 0;
    public static final int TOOL_HTMLASSIST     = 1;
    public static final int TOOL_PROJMGR        = 2;
    public static final int TOOL_QUERYASSIST    = 3;
    public static final int TOOL_UNKNOWN        = -1;

    public static final String UNIX_TMP_DIR     = "/tmp";

    /** Networking **/
    public static final int MIN_USER_PORT           = 1024;
    /**
     * 65535 is the largest value a 16-bit TCP or UDP port number can hold; with MIN_USER_PORT it
     * bounds the ports above the privileged range.
     */
    public static final int MAX_PORT                = 65535;
    public static final int HTTP_DEFAULT_PORT       = 80;
    /**
     * KES_DEFAULT_PORT and KES_DEFAULT_PORT_STR hold the same number in two forms; changing one
     * without the other lets them disagree.
     */
    public static final int KES_DEFAULT_PORT        = 10817;
    public static final String KES_DEFAULT_PORT_STR = "10817";
    public static final String LOCALHOST_IP_ADDR    = "127.0.0.1";
    /**
     * Starts with a space so it reads as a suffix after a name, as in name + INACCESSIBLE.
     */
    public static final String INACCESSIBLE         = " is not registered.";


    /**
     * Slash-separated rather than dotted, which is the form a package takes as a path inside a
     * class path or archive, not as a Java package name.
     */
    public static final String NAS21_RUNTIME_PATH    = "com/netscape/server/nas";



    /* Form Errors */
    public static final String FORMS_ERRORS_DIR = "FormsErrors";

    /* Charsets */
    public static final String DEFAULT_NAS_CHARSET      = "DefaultNAS";
    public static final String DEFAULT_PLATFORM_CHARSET = "DefaultPlatform";

    /* Database Drivers */
    public static final int GX_DA_DRIVER_ODBC           =  0x1;
    /**
     * Each driver flag is a distinct power of two (1, 16, 32, 64, 128, 256), so flags can be OR-ed
     * into one mask and tested singly with &. For example, ORACLE_OCI | DB2_CLI is 0x110, and
     * 0x110 & GX_DA_DRIVER_SYBASE_CTLIB is 0.
     */
    public static final int GX_DA_DRIVER_ORACLE_OCI     =  0x10;
    public static final int GX_DA_DRIVER_SYBASE_CTLIB   =  0x20;
    public static final int GX_DA_DRIVER_MICROSOFT_SQL  =  0x40;
    public static final int GX_DA_DRIVER_INFORMIX_CLI   =  0x80;
    public static final int GX_DA_DRIVER_DB2_CLI        =  0x100;

    /**
     * Flag values in the same order as DB_DRIVER_NAMES and DB_DRIVER_REG_TAGS, so index 1 ties
     * GX_DA_DRIVER_ORACLE_OCI to "ORACLE_OCI" and "gxorcl"; finding a flag's position here gives
     * the index for reading the other two.
     */
    public static final int[] DB_DRIVER_INDEX =         { GX_DA_DRIVER_ODBC,
                                                          GX_DA_DRIVER_ORACLE_OCI,
                                                          GX_DA_DRIVER_SYBASE_CTLIB ,
                                                          GX_DA_DRIVER_MICROSOFT_SQL ,
                                                          GX_DA_DRIVER_INFORMIX_CLI ,
                                                          GX_DA_DRIVER_DB2_CLI };
    public static final String[] DB_DRIVER_NAMES =      { "ODBC",
                                                          "ORACLE_OCI",
                                                          "SYBASE_CTLIB",
                                                          "MICROSOFT_SQL",
                                                          "INFORMIX_CLI",
                                                          "DB2_CLI" };
    /**
     * Six entries to match its partners; the last three are empty strings.
     */
    public static final String[] DB_DRIVER_REG_TAGS =   { "gxodbc",
                                                          "gxorcl",
                                                          "gxsyb",
                                                          "",
                                                          "",
                                                          "" };
    public static final String DB_MODULE                = "Module Data Source";

    /* servlet/module properties */
    
    public static final String[] INPUT_BINDING_TYPES    = { "VALIN_BINDING",
                                                            "VALOUT_BINDING",
                                                            "SESSION_BINDING",
                                                            "QUOTED_VALIN_BINDING",
                                                            "QUOTED_VALOUT_BINDING",
                                                            "QUOTED_SESSION_BINDING",
                                                            "CONSTANT_BINDING" };
    /**
     * Same order as INPUT_BINDING_TYPES: the name at index i there matches the BaseUtils field at
     * index i here, e.g. "SESSION_BINDING" at 2 pairs with BaseUtils.SESSION_BINDING.
     */
    public static final String[] INPUT_BINDING_EXTERNAL = { BaseUtils.VALIN_BINDING,
                                                            BaseUtils.VALOUT_BINDING,
                                                            BaseUtils.SESSION_BINDING,
                                                            BaseUtils.QUOTED_VALIN_BINDING,
                                                            BaseUtils.QUOTED_VALOUT_BINDING,
                                                            BaseUtils.QUOTED_SESSION_BINDING,
                                                            BaseUtils.CONSTANT_BINDING };
    /**
     * Nine destination type names, each paired with the entry of INPUT_BINDING_DEST_FUNCTIONS at
     * the same index.
     */
    public static final String[] INPUT_BINDING_DEST_TYPES= { "String",
                                                            "Int",
                                                            "Double",
                                                            "Float",
                                                            "BigDecimal",
                                                            "Date",
                                                            "Boolean",
                                                            "Time",
                                                            "TimeStamp" };
    /**
     * Each name matches a java.sql.PreparedStatement setter. "TimeStamp" in the type list pairs
     * with "setTimestamp" here, so a setter name cannot be built by simply prefixing "set" to the
     * type name.
     */
    public static final String[] INPUT_BINDING_DEST_FUNCTIONS= { "setString",
                                                            "setInt",
                                                            "setDouble",
                                                            "setFloat",
                                                            "setBigDecimal",
                                                            "setDate",
                                                            "setBoolean",
                                                            "setTime",
                                                            "setTimestamp" };

    // MainAppController and family
    public static final String PROJECT_SELECTION_CHANGED_NOTIFICATION = "app/ProjectManager/SelectionChanged";
    public static final String MAINAPPCONTROLLER = "MainAppController";
   
    /**
     * Three mutually exclusive launch choices with the values 0, 1 and 2.
     */
    public static final int SHOW_WELCOME_DIALOG_ON_LAUNCH = 0;
    public static final int OPEN_RECENTLY_USED_PROJECT_ON_LAUNCH = 1;
    public static final int DO_NOTHING_ON_LAUNCH = 2;
    
    public static final String APPINFO_DOT_NTV    = "appInfo.ntv";
}
