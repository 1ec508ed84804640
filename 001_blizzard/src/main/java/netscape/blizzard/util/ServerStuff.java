/*
 * Keeps the server context and engine in static fields so that code with no other way to reach
 * them can use them, and performs a one-time load of a fixed list of server components. The
 * setters must run before the getters are useful: the getters only return the stored fields, which
 * start as null. initServerDLMs passes the stored context to every component load and to the
 * engine's hard initialisation, then clears a flag so later calls return at once. getIModuleData
 * reads an entry from that same stored context.
 */
package netscape.blizzard.util;

import com.kivasoft.IContext;
import com.kivasoft.IModuleData;
import com.kivasoft.engine.Engine;
import com.kivasoft.engine.EngineInit;
import com.kivasoft.types.GUID;
import com.kivasoft.util.Dictionary;
import com.kivasoft.util.Util;

/**
This class is used to hold various statics about the server. 

Context and engine hold server information.
This is used by those generated classes which cannot get at the engine object or context object 
like modules and queries.
*/

public class ServerStuff
{

    /**
     * True until initServerDLMs has finished every load. It is cleared only at the very end, so a
     * call that throws partway through leaves it true, and the next call starts again from the
     * first component.
     */
    private static boolean needInitQ  = true ;
    /**
     * Shared by every Util.loadComponent call, by EngineInit.main_INITHARD and by getIModuleData.
     * It is null until setServerIContext runs.
     */
    private static IContext m_context     = null ;
    private static Engine   m_engine   = null ;
    
    /** Get the server's context.
        If the context has not been set via setServerIContext then NullPointerExceptions
        may jump out of the shadows.
    */
    public static IContext getServerIContext() {
        return m_context ;
    }

    /** Set the server's context. */
    public static void setServerIContext(IContext context) {
        m_context = context ;
    }

    /** Get the server's engine.
        If the engine has not been set via setServerEngine then NullPointerExceptions
        may jump out of the shadows.
    */
    public static Engine getServerEngine() {
        return m_engine ;
    }

    /** Set the server's engine. */
    public static void setServerEngine(Engine engine) {
        m_engine = engine ;
    }
    
    
    /**
     * Loads the components one by one, in the order written, through m_context. setServerIContext
     * must be called first, because each load receives whatever context is stored at that moment.
     * When diagnostics are on for this class, the flag and each GUID are printed as they are
     * reached, so the last GUID printed marks how far a failed run got.
     */
    public static void initServerDLMs()
    {
        boolean printMsg = Diagnostics.isEnabled( ServerStuff.class );

        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: " + needInitQ);
        if ( ! needInitQ )
            return;
    
        new Dictionary() ;
        Util.loadComponent(m_context,new GUID("{7EE76A00-A999-11D1-A16F-006097594151}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {7EE76A00-A999-11D1-A16F-006097594151}");
        Util.loadComponent(m_context,new GUID("{91F29740-16E1-11CF-96C8-0020AFED9A65}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {91F29740-16E1-11CF-96C8-0020AFED9A65}");
        Util.loadComponent(m_context,new GUID("{91F29620-16E1-11CF-96C8-0020AFED9A65}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {91F29620-16E1-11CF-96C8-0020AFED9A65}");
        Util.loadComponent(m_context,new GUID("{ED049D80-B936-1548-E481-080020721767}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {ED049D80-B936-1548-E481-080020721767}");
        Util.loadComponent(m_context,new GUID("{A84F0507-A912-11cf-AA6C-524153480000}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {A84F0507-A912-11cf-AA6C-524153480000}");
        Util.loadComponent(m_context,new GUID("{C70F2C00-ABEB-11d0-B4E5-00A024E006BE}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {C70F2C00-ABEB-11d0-B4E5-00A024E006BE}");
        Util.loadComponent(m_context,new GUID("{C70F2D00-ABEB-11d0-B4E5-00A024E006BE}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {C70F2D00-ABEB-11d0-B4E5-00A024E006BE}");
        Util.loadComponent(m_context,new GUID("{C70F1A00-ABEB-11d0-B4E5-00A024E006BE}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {C70F1A00-ABEB-11d0-B4E5-00A024E006BE}");
        Util.loadComponent(m_context,new GUID("{35069F7A-0A09-1406-8F1A-0800208055C0}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {35069F7A-0A09-1406-8F1A-0800208055C0}");
        Util.loadComponent(m_context,new GUID("{E7D37500-23BF-11d1-B6C2-0060082BEECF}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {E7D37500-23BF-11d1-B6C2-0060082BEECF}");
    
        Util.loadComponent(m_context,new GUID("{E7D37540-23BF-11d1-B6C2-0060082BEECF}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {E7D37540-23BF-11d1-B6C2-0060082BEECF}");
        Util.loadComponent(m_context,new GUID("{BE5CFDE0-CD9E-11D1-94AA-0060083A5082}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {BE5CFDE0-CD9E-11D1-94AA-0060083A5082}");
        Util.loadComponent(m_context,new GUID("{C6783B32-8996-11cf-AA51-524153480000}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {C6783B32-8996-11cf-AA51-524153480000}");
    
        Util.loadComponent(m_context,new GUID("{02E58780-6BC3-11cf-AA3F-524153480000}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {02E58780-6BC3-11cf-AA3F-524153480000}");
    
        // The engine's hard initialisation runs after the first fourteen component loads and
        // before the last four, using the same context. The loads keep their written order on each
        // side of this call.
        EngineInit.main_INITHARD(m_context);
    
        Util.loadComponent(m_context,new GUID("{6d2251d0-fa3f-11d1-b9a9-cedee459aa77}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {6d2251d0-fa3f-11d1-b9a9-cedee459aa77}");
    
        Util.loadComponent(m_context,new GUID("{F4877330-20B5-11d1-BC42-0060082DACD5}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {F4877330-20B5-11d1-BC42-0060082DACD5}");
        Util.loadComponent(m_context,new GUID("{61B52340-0C99-11d2-BCA9-0060082DACD5}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {61B52340-0C99-11d2-BCA9-0060082DACD5}");
        Util.loadComponent(m_context,new GUID("{43B75D87-DF92-161B-A198-0800208055C0}"));
        if (printMsg)
            System.out.println("ServerStuff.initServerDLMs: {43B75D87-DF92-161B-A198-0800208055C0}");
   
        // Cleared only after every load and the engine initialisation have returned, so later
        // calls skip all of the work.
        needInitQ = false ;
    }
    

    
     /**
      * Goes through getServerIContext, so the context must already be set. The method returns
      * whatever the context's dictionary holds under the "com.kivasoft.IModuleData" key, cast to
      * IModuleData. A stored object of any other type makes the cast throw ClassCastException.
      */
     public static IModuleData getIModuleData()
     {
         return (IModuleData)Util.dictionaryGet(getServerIContext(), "com.kivasoft.IModuleData") ;
     }
    
    
}
