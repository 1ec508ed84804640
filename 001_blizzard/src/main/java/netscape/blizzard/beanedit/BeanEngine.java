/*
 * Loads an enterprise bean deployment descriptor from a serialized .ser file or a .properties
 * file, writes it back in one of three formats, and drives stub and skeleton generation and
 * compilation for it. load and save set the shared _dd field that invokeKidl reads; a caller in
 * the package may also assign _dd directly before invokeKidl. invokeKidl builds an argument list
 * and runs the parser's parse, semantic and generation phases. It then compiles the nine generated
 * sources with the in-process javac or a configured external command, and returns the expected
 * class file paths. Progress text and errors go back through the IBeanCallback given to the
 * constructor.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.IParser;
import com.kivasoft.eb.EBDeployException;
import com.kivasoft.eb.EBDeploymentDescriptor;
import com.kivasoft.eb.EBProperties;
import com.kivasoft.eb.EBPropertiesException;
import com.kivasoft.eb.EBPropertiesUtil;
import com.kivasoft.eb.EBSessionDescriptor;
import com.kivasoft.eb.JavaxUtil;
import com.kivasoft.ejbc.EJBc;
import com.kivasoft.ejbc.parser.Parser;
import com.kivasoft.types.EJBcStruct;
import com.kivasoft.types.GXE;
import com.kivasoft.types.generationPhaseIParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.ejb.deployment.DeploymentDescriptor;

import netscape.blizzard.prefs.model.Customize;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.KIVA;
import netscape.blizzard.util.ServerStuff;
import netscape.naf.util.Localize;
import netscape.naf.util.NotificationCenter;

import sun.tools.javac.Main;

/**
 * Model and control for EJB compilation.  
 */
public class BeanEngine
{
    /**
     * Turns on the extra console tracing below; when it is off, invokeKidl also deletes the
     * generated source files after a successful compile.
     */
    private boolean                 m_debug                 = Diagnostics.isEnabled(this);

    // pseudo-constants for file and descriptor types
    public static final String      DEPLOYMENT_DESCRIPTOR   = "DeploymentDescriptor";
    /**
     * These three tags name a descriptor format: load records the one it read in m_FileType, and
     * save takes one as outputType to choose how it writes.
     */
    public static final String      PROPERTIES_FILE         = "PropertiesFile";
    public static final String      EB_DEPLOYMENT_DESCRIPTOR= "EBDeploymentDescriptor";

    private IBeanCallback           _cb;
    /**
     * Descriptor that invokeKidl works on; it is set by load, by save, or directly by a caller in
     * the same package before invokeKidl runs.
     */
    protected EBDeploymentDescriptor        _dd;    // may be subclassed for session/entity

    /**
     * Converts between EBProperties and descriptors, built around the shared BeanClassLoader
     * instance.
     */
    private EBPropertiesUtil        _ebPropertiesUtil;

    /**
     * Format of the descriptor last read by load; it stays null until load reads a recognised
     * format.
     */
    private String                  m_FileType; 

    public BeanEngine(IBeanCallback callback )
    {
        // The callback receives all progress text and error dialogs, so it must be non-null before
        // load or invokeKidl reports anything.
        _cb = callback;
        _ebPropertiesUtil = new EBPropertiesUtil(BeanClassLoader.getSharedInstance());
    }

    String getFileType()
    {
        return m_FileType;
    }

    /**
     * Loads EJB corresponding to file name, false upon failure.
     */
    public boolean load( String file_name ) 
    {
        FileInputStream stream;
        // A missing file is reported through the callback and ends the load with false before the
        // extension is even looked at.
        try {
            stream = new FileInputStream(file_name);

        } catch (FileNotFoundException fnfe) {
            _cb.showErrorDialog(ResourceUtil.getString("Unknown File") + ": " + file_name,
                                ResourceUtil.getString("Alert Dialog Title") );
            return false;
        }

        // The extension alone selects the format: .ser is read as a serialized object, .properties
        // as key/value text, and anything else is rejected with false.
        if (file_name.endsWith(".ser")) {
            // serialized deployment descriptor
            Object object;
            try {
                // Any failure while deserializing, including an unknown class, is caught here as a
                // plain Exception and reported with a generic message.
                object = new ObjectInputStream(stream).readObject();
            } catch ( Exception e ) {
                e.printStackTrace(System.out);
                _cb.showErrorDialog(ResourceUtil.getString("Serialized Error"),
                                    ResourceUtil.getString("Alert Dialog Title"));
                return( false );
            }

            // The server's own descriptor type is kept as read; a standard javax descriptor is
            // converted and given a freshly generated GUID.
            if (object instanceof EBDeploymentDescriptor) {
                _dd = (EBDeploymentDescriptor)object;
                m_FileType = EB_DEPLOYMENT_DESCRIPTOR;
            } else {
                if (object instanceof DeploymentDescriptor) {
                    _dd = JavaxUtil.toEBDeploymentDescriptor( (DeploymentDescriptor)object, BeaneditMetaUtil.getSharedInstance().generateGUID() );
                    m_FileType = DEPLOYMENT_DESCRIPTOR;
                }
            }

        } else if (file_name.endsWith(".properties")) {
            EBProperties parser = new EBProperties();
            try {
                parser.load( stream );
                // Content errors in the properties raise EBPropertiesException, whose message is
                // shown as is, while read errors get the generic format message instead.
                _dd = _ebPropertiesUtil.propertiesToDescriptor( parser );
                m_FileType = PROPERTIES_FILE;

            } catch (EBPropertiesException pe) {
                pe.printStackTrace();
                _cb.showErrorDialog( pe.getMessage(), ResourceUtil.getString("Alert Dialog Title") );
                return false;

            } catch (IOException e2) {
                _cb.showErrorDialog(ResourceUtil.getString("Properties Format Error"), ResourceUtil.getString( "Alert Dialog Title" ));
                return false;
            }


        } else {
            _cb.showErrorDialog( ResourceUtil.getString("Acceptable File Types Message"), 
                                 ResourceUtil.getString("Alert Dialog Title") );
            return false;
        }

        return( true );
    }
    
    /**
     * Writes dd to filename in the format named by outputType and makes it the engine's current
     * descriptor. PROPERTIES_FILE writes the converted properties, DEPLOYMENT_DESCRIPTOR
     * serializes a converted javax descriptor, and EB_DEPLOYMENT_DESCRIPTOR serializes dd itself.
     * The file is opened and truncated before the type is checked, so an unknown type leaves it
     * empty and only dumps a stack trace. Failing to open the file throws IOException.
     */
    public void save( EBDeploymentDescriptor dd, String filename, String outputType ) throws IOException
    {
        if (m_debug) System.out.println( "BeanEngine.save ("+filename+", "+outputType+")" );

        // Assigned before the file is opened, so the engine holds dd even when the open throws.
        _dd = dd;

        FileOutputStream ostream = new FileOutputStream( filename );

        if ( outputType.equals(PROPERTIES_FILE) ) {
            // save properties file
            try {
                EBProperties p = _ebPropertiesUtil.descriptorToProperties( dd );
                p.save( ostream, "" );

            } catch ( EBDeployException deploye ) {
                // A descriptor that cannot be expressed as properties is only logged; the method
                // returns normally and the file is left empty, since save was never reached.
                deploye.printStackTrace(System.out);
            }

        } else if (outputType.equals(DEPLOYMENT_DESCRIPTOR)) {
            DeploymentDescriptor javaxDD = JavaxUtil.toDeploymentDescriptor(dd);
            ObjectOutputStream oos = new ObjectOutputStream(ostream);
            oos.writeObject( javaxDD );
            oos.close();

        } else if ( outputType.equals(EB_DEPLOYMENT_DESCRIPTOR)) {
            ObjectOutputStream oos = new ObjectOutputStream(ostream);
            oos.writeObject( dd );
            oos.close();

        } else {
            System.err.println( "Unrecognised file choice.  Should not be possible" );
            System.err.println( "vvvvvvvvvvvvvvvvvvvvvvvv" );
            Thread.dumpStack();
            System.err.println( "^^^^^^^^^^^^^^^^^^^^^^^^" );
        }

    }

    /**
     * Generates and compiles the stubs and skeletons for _dd and returns the nine class file
     * paths, or null on failure, in most cases after a dialog or report text. _dd must be set and
     * have a bean class name. outputDirectory is replaced by the root the home interface class was
     * loaded from whenever the class loader knows it.
     */
    public String[] invokeKidl( String outputDirectory ) throws IOException 
    {
        if (m_debug) System.out.println("BeanEngine.invokeKidl "+outputDirectory);

        Vector v = new Vector();
        // The first two entries, -classpath and its value, survive when the list is later cut back
        // to size two and reused as the javac arguments.
        v.addElement("-classpath");
        v.addElement( BeanClassLoader.getEJBClassPath() );

        // A state management type of 0 selects the stateless flag -sl; any other value gives -sf.
        if ( _dd instanceof EBSessionDescriptor ) {
            // add the stateless or stateful flag
            v.addElement(((EBSessionDescriptor)_dd).getStateManagementType() == 0
                        ? "-sl" : "-sf");
        }

        v.addElement(_dd.getHomeInterfaceClassName());
        v.addElement(_dd.getRemoteInterfaceClassName());
        v.addElement(_dd.getEnterpriseBeanClassName());

        String beanClassName = _dd.getEnterpriseBeanClassName();
        // packageDir is the package prefix as a relative path with a trailing separator, e.g.
        // a.b.CartBean gives a/b/ on Unix; a class in the default package has lastIndexOf -1, so
        // substring(0, 0) yields an empty prefix.
        int i = beanClassName.lastIndexOf('.');
        String packageDir = beanClassName.substring( 0, i+1 ).replace('.',File.separatorChar);

        String msg = ResourceUtil.getString("Starting EJBc");
        // Echoes the exact argument list to the report before parsing, so the user sees what the
        // compiler front end received.
        _cb.appendText( msg );
        for (i=0; i<v.size(); i++) {
            _cb.appendText( " " );
            _cb.appendText( (String)v.elementAt(i) );
        }
        _cb.appendText( "\n\n" );

        // call preparser
        String[] args = new String[v.size()];
        v.copyInto( args );

        // parseCommand returns null when the arguments are rejected; each dialog in this method
        // uses the starting message as its title.
        EJBcStruct option_struct = EJBc.parseCommand(args,BeanClassLoader.getSharedInstance());
        if (null == option_struct) {
            _cb.showErrorDialog( ResourceUtil.getString("errEJBcArgsInvalid"), msg );
            return null;
        }

        // The parser comes from the server context; null means it could not be bootstrapped.
        IParser parser = EJBc.bootstrap( ServerStuff.getServerIContext() );
        if (null == parser) {
            _cb.showErrorDialog( ResourceUtil.getString("errEJBcNoParser"), msg );
            return null;
        }
        if (m_debug) System.out.println( "BeanEngine.invokeKidl: bootstrapped parser"+time() );

        _cb.appendText( Localize.getString( "beanedit", "msgParsingEJB" ) );
        _cb.appendText( "\n" );
        int status = GXE.ERROR;

        try {
            status = Parser.parse( parser, 
                                   option_struct.getInterfaces(), 
                                   option_struct.getEJB() );
        } catch (Throwable e) {
            // Any Throwable from parsing, errors included, is only printed and ends the run with
            // null without a dialog.
            e.printStackTrace();
            return null;
        }
        
        // Each phase reports success as status 0, and they must run in this order, parse,
        // semantic, generation, each one gating the next.
        if (status != 0) {
            _cb.showErrorDialog( ResourceUtil.getString("errEJBcParseFailed"), msg );
            return null;
        }
        if (m_debug) System.out.println( "BeanEngine.invokeKidl: parsed bean classes"+time() );

        status = parser.semanticPhase();
        if (status != 0) {
            _cb.showErrorDialog( ResourceUtil.getString("errEJBcSemantic"), msg );
            return null;
        }

        // The generation result carries the nine generated source file names in its fields str1 to
        // str9.
        generationPhaseIParser generatedSkeleton = parser.generationPhase();
        if (null == generatedSkeleton) {
            _cb.showErrorDialog( ResourceUtil.getString("errEJBcGeneration"), msg );
            return null;
        }

        // When the class loader knows where the home interface came from, output goes to that root
        // so the compiled stubs land beside the interface classes.
        String modifiedRoot = BeanClassLoader.whenceClass(_dd.getHomeInterfaceClassName());
        if (null != modifiedRoot) {
            // compile straight into the classdir
            outputDirectory = modifiedRoot;
        }
        if (m_debug) System.out.println( "compiling to "+outputDirectory );
        if (outputDirectory.endsWith("properties")) {
            Thread.dumpStack();
            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^");
        }

        // Announces the chosen output directory under the same topic text that BeanPropEd later
        // uses to post the generated file list.
        NotificationCenter.getSharedInstance().postNotification(
            this, 
            "EJB stubs and skeletons",
            outputDirectory, 
            true);
        
        // Drops everything after -classpath and its value, then adds -d, the output directory and
        // the nine source files, giving the javac argument list.
        v.setSize(2);
        v.addElement("-d"); 
        v.addElement(outputDirectory);
        
        // The generator yields exactly nine files, one per strN field, so both arrays are sized to
        // match.
        int fileCount = 9;
        String[]  files      = new String[fileCount];
        String[]  classFiles = new String[fileCount];
        int j = 0;
        v.addElement(files[0] = generatedSkeleton.str1);
        v.addElement(files[1] = generatedSkeleton.str2);
        v.addElement(files[2] = generatedSkeleton.str3);
        v.addElement(files[3] = generatedSkeleton.str4);
        v.addElement(files[4] = generatedSkeleton.str5);
        v.addElement(files[5] = generatedSkeleton.str6);
        v.addElement(files[6] = generatedSkeleton.str7);
        v.addElement(files[7] = generatedSkeleton.str8);
        v.addElement(files[8] = generatedSkeleton.str9);

        for (j=files.length; j-- > 0; ) {
            String file = files[j];
            _cb.appendText(file);
            _cb.appendText("\n");
            // Maps each source name to its class file by cutting the last four characters and
            // appending class, e.g. FooStub.java with packageDir a/b/ becomes
            // outputDirectory/a/b/FooStub.class; names are thus expected to end in .java.
            classFiles[j] = new File(outputDirectory, packageDir + file.substring(0, file.length()-4) + "class").getPath();
        }
        _cb.appendText("\n");

        _cb.appendText( Localize.getString("beanedit", "msgCompilingStubs") );
        _cb.appendText("\n");

        if (m_debug) System.out.println( "compile "+v );

        boolean       success = false;    
        String        stderr  = null;

        // A null or empty agentCompileCommand selects the in-process compiler; otherwise the
        // configured command runs as a separate process.
        String        cmd         = Customize.getSharedInstance().agentCompileCommand;

        // read error messages
        stderr = new String();
        if (null == cmd || 0 == cmd.length()) {

            Vector vcmd  = v;
            // System properties are captured here and put back after a normal compile, so the
            // compile leaves them as they were.
            Properties p = System.getProperties();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            i = vcmd.size();
            String[] args1 = new String[i];
            vcmd.copyInto(args1);
            // convert to one long string for display
            StringBuffer sb = new StringBuffer(100);
            for (int k = 0; k<i; k++) {
                sb.append(args1[k]);
                if (k < i) {
                    sb.append(" ");
                }
            }
            String cmdString = new String(sb);
         
            // Compiler diagnostics go to baos rather than the console and are then read into
            // stderr.
            Main main = new Main(baos, "javac");

            if (m_debug) {
                System.out.println( "  BeanEngine.invokeKidl: calling compiler at "+(System.currentTimeMillis() % 1000000) );
            }

            try {
                success = main.compile(args1);
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
                // An exception from the compiler abandons the run with null and no report text.
                return null;
            }

            try {
                baos.flush();
                stderr = baos.toString();
            } catch (IOException ioe2) {
                ioe2.printStackTrace();
            } finally {
                try {
                    baos.close();
                } catch (IOException ioe3) {
                    ioe3.printStackTrace();
                }
            }
            // The message is chosen by the compile result; the diagnostics themselves are appended
            // near the end, and only when compiling succeeded.
            _cb.appendText( Localize.getString( "beanedit", success ? "msgCompileSuccess" : "msgCompileDone") );
            System.setProperties(p);

        } else {
            /**
            * Run the configured compile command.
            */
            try {
                // commandLine combines the configured command with the argument vector, and the
                // text from execResult becomes stderr.
                Process p = Runtime.getRuntime().exec( KIVA.commandLine( cmd, v ) );
                int exitValue = -1;
                stderr = KIVA.execResult(p);

                if (m_debug) System.out.println("BeanEngine.invokeKidl: "+stderr);

                try {
                    exitValue = p.waitFor();
                } catch (InterruptedException e) {
                    // An interrupted wait is recorded as -2, which counts as a failure below.
                    exitValue = -2;
                }

                if (m_debug) System.out.println("BeanEngine.invokeKidl: "+exitValue);
                stderr = (stderr == null) ? "" : stderr.trim();

                // Exit code 0 sets success and appends the done message; any other code appends
                // the return-code message, shows the whole text and returns null.
                if (0 == exitValue) {
                    success = true;
                    // javac returned with code zero => compiled
                    stderr += Localize.getString( "beanedit", "msgCompileDone" );
                } else { 
                    stderr += Localize.formatString( "beanedit", "msgCompilerRetCode", String.valueOf(exitValue));
                }

                if (exitValue != 0) {
                    _cb.appendText(stderr);
                    _cb.appendText("\n");
                    return null;
                }

            } catch (Exception e) {
                // An exception from starting the process is only printed; success stays false, so
                // the method returns null below.
                e.printStackTrace();
            }
        }

        if (m_debug) System.out.println(stderr+" "+time());

        if (!success) {
            // return null to indicate that no files were created
            return null;
        }

        j = files.length;
        while (j-- > 0) {
            // Sources are deleted only when debugging is off; the names are used as given, so
            // relative names resolve against the working directory.
            if (!m_debug) {
                new File(files[j]).delete();
            }

            String outfile = classFiles[j];
            _cb.appendText(outfile);
            _cb.appendText("\n");
        }
        
        _cb.appendText("\n");
        _cb.appendText(stderr);
        _cb.appendText("\n");

        return classFiles;

        } // invokeKidl

    /**
     * Seconds since the epoch modulo 1000, a short rolling stamp for debug traces, e.g.
     * 1700000123456 ms gives 123.
     */
    private String time()
    {
        return( String.valueOf(System.currentTimeMillis()/1000 % 1000) );
    }

}
