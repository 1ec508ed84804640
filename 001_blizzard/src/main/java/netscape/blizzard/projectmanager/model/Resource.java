/*
 * Models one project file: its type code, source and destination roots and relative paths, a key,
 * a property table and link data, all written by save as "Prefix=value" lines and read back one
 * line at a time by loadLine. An in-memory text buffer of the file is shared by the editing models
 * that getModel creates lazily, one slot per model type of the resource type. The first model to
 * change becomes the owner of unsaved changes and the other models are invalidated. saveToFile
 * pulls the owner's data into the buffer, writes the file, then has the other models re-read the
 * buffer. Timestamps of source, class, stub and linked files decide whether the file needs
 * compiling, and compileJavaB runs the compiler either in process or as an external command.
 */
package netscape.blizzard.projectmanager.model;

import javax.swing.ImageIcon;

import java.awt.MenuItem;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import netscape.blizzard.BlackBox;
import netscape.blizzard.IApplication;
import netscape.blizzard.IGUIableType;
import netscape.blizzard.IGraphable;
import netscape.blizzard.IModelType;
import netscape.blizzard.IProject;
import netscape.blizzard.IResource;
import netscape.blizzard.IResourceModel;
import netscape.blizzard.IResourceType;
import netscape.blizzard.IResourceView;
import netscape.blizzard.application.model.ApplicationException;
import netscape.blizzard.beanedit.BeanEngine;
import netscape.blizzard.beanedit.BeanPropEd;
import netscape.blizzard.prefs.model.Customize;
import netscape.blizzard.util.CascadedException;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.GUI;
import netscape.blizzard.util.KIVA;
import netscape.blizzard.util.RootPaths;
import netscape.naf.util.FastStringBuffer;
import netscape.naf.util.FastStringReader;
import netscape.naf.util.FastStringWriter;
import netscape.naf.util.IComparable;
import netscape.naf.util.Localize;
import netscape.naf.util.NotificationCenter;
import netscape.naf.util.PListCoder;
import netscape.naf.util.PListDecoder;
import netscape.naf.util.StringUtil;
import netscape.naf.ws.IView;
import netscape.naf.ws.Workspace;

public class Resource extends FileNode
	implements IResource, IComparable, ILinkableResource
{

/**
 * Read once when the class loads; getAppLogicName and getALClassPath use it to shorten absolute
 * paths against class path entries.
 */
private static String CLASSPATH = System.getProperty("java.class.path");

/**
 * Renders the stack trace of e as text, prints its first line, skips the first frame, then prints
 * up to id further frames. Trace for id=2: print the header, read frame 1 without printing it,
 * then read and print frames 2 and 3.
 */
public static void printTopOfStack(int id,Exception e) {
	StringWriter out=new StringWriter();
	PrintWriter pw = new PrintWriter(out);
	try {
		throw e;
	} catch (Exception ex) {
		ex.printStackTrace(pw);
		pw.close();
		BufferedReader br = new BufferedReader(new StringReader(out.toString()));
		String line = "";
		try {
			System.out.println("PTOS ===== Start ========");
			line=br.readLine();
			if (line!=null) System.out.println("PTOS "+line);
			// the first stack frame line is read but not printed
			line = br.readLine();
			for (int i=0;i<id && line!=null;i++) {
				line=br.readLine();
				System.out.println("PTOS "+line);
			}
			System.out.println("PTOS ====== End =========");
		} catch(Exception x) { System.out.println("Exception in printTopOfStack: "+x); }
	}
}

/**
 * The Exception is built inside this overload, so frame 1 of its trace is this overload, which
 * printTopOfStack skips, and the printed frames begin at the caller.
 */
public static void printTopOfStack(int i) {
	printTopOfStack(i,new Exception("printTopOfStack"));
}

public static void printTopOfStack(int i,String caption) {
	printTopOfStack(i,new Exception(caption));
}


public Resource() {
}

/**
 * Source and destination both start from the same root code and relative path. Because _bDirty
 * already starts false, the setBufferDirty(false) call below changes nothing and posts no
 * notification.
 */
public Resource(java.lang.String sDisplayName, boolean bPublic, java.lang.String sFileName,
				String sRelPathDest, int iType, int iDest) {

	super(sDisplayName, bPublic, sFileName);
	_sDisplayName=sDisplayName;
	_iType=iType;
	setType(iType);

	relpathDest=sRelPathDest;
	relpathSrc=sRelPathDest;

	dest = iDest;
	src = iDest;

	setBufferDirty(false);
	setIsNewResource(false);
}


public Object clone_me() {
	Resource n = new Resource();
	clone_me(n);
	return n;
}

/**
 * Copies this resource's state into r. The text buffer object itself is shared, the property table
 * is a shallow Hashtable clone, and the link model and owning model are reset so that the copy
 * rebuilds its own. setType and setResourceType give r a fresh empty model array.
 */
public void clone_me(Resource r) {
	super.clone_me(r);
	r.setType(_iType);
	r.dest=dest;
	r.src=src;
	r.length=length;
	r.relpathDest=relpathDest;
	r.relpathSrc=relpathSrc;
	r.key=key;
	r._sFileName=_sFileName;
	r._sDisplayName=_sDisplayName;
	if (properties!=null)
		r.properties = (Hashtable)properties.clone();
	if (_aBuffer!=null)	
		r._aBuffer = _aBuffer;

	if (_oResourceType!=null)
		r.setResourceType(_oResourceType);
	// Leaving this null makes getLinkModel on the copy create a new link model and not reuse this
	// one's.
	r.m_lm=null;
	
	r._bNew=_bNew;

	r._bDirty=_bDirty;

	r._oModelWithChanges=null;
}

	/**
	 * Copies the file into the other root tree at the same relative destination path: the home dir
	 * for type 4, the HTML dir for type 5. It then swaps the type between 4 and 5, announces
	 * resourceTypeChanged and renames this resource to the new copy. The old file is left on disk.
	 */
	public void convertHTML() {
		String inPath = RootPaths.toLocalPath(getPath());
		File inf = new File(inPath);
		if (!inf.exists()) {
			System.err.println("ConvertHTML(): "+this+":file not found");
			return;
		}

		String outPath=null;
		// For example, type 4 with relative destination "a/b.html" gives the home dir, a
		// separator, then "a/b.html" in local form.
		switch (getType()) {
			case 4:
				outPath = RootPaths.getHomeDir()+File.separatorChar + 
						  RootPaths.toLocalPath(getRelPathDest());
				break;
			case 5:
				outPath = RootPaths.getHtmlDir()+File.separatorChar + 
						  RootPaths.toLocalPath(getRelPathDest());
				break;
			default:
				throw new RuntimeException("Hey bozo, don't call convertHTML on "+
										   "a non-HTML file!");
		}

		IProject p=BlackBox.getApplication().getProject();
		// Stops before writing anything if the project already holds a resource at the target
		// path.
		IResource takenResource = p.findResource(outPath);
		if (takenResource!=null) {
			Dialogs.dialogOK(Localize.getString("kds","dlgConvertHTML"),
							 Localize.formatString("kds","dlgFileAlreadyExists",outPath));
			System.err.println("ConvertHTML(): "+this+
					":converted resource already exists ("+
					outPath+")");
			return;
		}
		
		// sepInd+1 keeps the trailing separator, so only the parent directories are created, never
		// a directory named after the file.
		int sepInd = outPath.lastIndexOf(File.separatorChar);
		if (sepInd!=-1) {
			String path = outPath.substring(0,sepInd+1);	
			File dir = new File(path);
			if (!dir.exists()&&!dir.mkdirs()) {
				Dialogs.dialogOK(Localize.getString("kds","dlgNeedWriteFile"),
								 Localize.formatString("kds","msgIllegalDirSpec",path));
				return;
				
			}
		}

		FileInputStream is=null;
		FileOutputStream os=null;
		try {
			is=new FileInputStream(inPath);
			os=new FileOutputStream(outPath);
			int available = is.available();
			byte[] inbuf = new byte[available];
			if (is.read(inbuf)==available) {
				is.close();
				is=null;
				os.write(inbuf);
			}
			os.close();
			os=null;
		} catch(java.io.FileNotFoundException fnfe) { 
			try { 
				if (is!=null) is.close(); 
				if (os!=null) os.close(); 
			} 
			catch(IOException ioe) {fnfe.printStackTrace();}

			fnfe.printStackTrace();
			return;

		} catch(java.io.IOException ioe) {
			try { 
				if (is!=null) is.close(); 
				if (os!=null) os.close(); 
			} 
			catch(java.io.IOException ioe2) {ioe.printStackTrace();}
			ioe.printStackTrace();
			return;
		}

		// The swap happens only after a successful copy. setType also replaces the resource type
		// and empties the model slots.
		switch (getType()) {
			case 4:
				setType(5);
				break;
			case 5:
				setType(4);
				break;
			default: break;
		}
		NotificationCenter.getSharedInstance().postNotification(this, 
								"resourceTypeChanged", null, true);
		rename(outPath);
		// When the in-memory save time was not older than the old file, the resource was in step
		// with the disk. Adopting the new file's time stops synchronizeModel from reporting the
		// copy as an outside change.
		if (getLastSavedTime() >= (new File(inPath)).lastModified())
			_lLastSavedTime=(new File(outPath)).lastModified();
	}

	/**
	 * Points this resource at newPath and recomputes its relative destination: against the HTML
	 * root for types 4 and 8, against the home root for any other type. The relative source
	 * follows the destination. The display name and filename become the last '/' segment, so
	 * "app/forms/x.html" shows as "x.html".
	 */
	public void rename(String newPath) {
		setFilename(newPath);
		setPath(newPath);
		String relPathDest=null;
		switch (getType()) {
			case 4:
			case 8:
				relPathDest=RootPaths.truncateHtmlPath(newPath);
				break;
			default:
				relPathDest=RootPaths.truncateHomePath(newPath);
				break;
		}

		setRelPathDest(relPathDest);

		relpathSrc=relPathDest;
		int sepInd = relPathDest.lastIndexOf('/');
		String disp = relPathDest;
		if (sepInd!=-1) disp = disp.substring(sepInd+1);
		setDisplayName(disp);
		filename = disp;
		NotificationCenter.getSharedInstance().postNotification(this,"resourceRenamed",null,true);
	}


	/**
	 * Compares toString results ignoring case, so "abc" and "ABC" compare equal.
	 */
	public int compareTo(Object o) {
		String us = toString();
		String them = o.toString();
		return us.toUpperCase().compareTo(them.toUpperCase());
	}

public int getType() { return _iType; }

/**
 * A known code looks up the application's resource type for that code. -1 asks the application for
 * candidates matching the filename and takes the first one. If no candidate exists, the previous
 * resource type stays.
 */
public void setType(int type) {


	_iType = type;

	IApplication app = BlackBox.getApplication();

	// setResourceType calls getModelTypes on its argument, so the lookup here must return a
	// non-null type.
	if (type != -1){
		IResourceType theType = app.getWellKnownResourceType(type);
		setResourceType(theType);
	}
	else {
		String fileName = getFilename();
		Vector possibleResourceTypes = app.possibleResourceTypesForFilename(fileName);
	
		if ((possibleResourceTypes != null) && (possibleResourceTypes.size() > 0))
			setResourceType((IResourceType) possibleResourceTypes.elementAt(0));
	}
}

public void setRelPathDest(String relPathDest) {
	relpathDest = relPathDest;
}

/**
 * Never returns null, so callers such as findProjectDir can call string methods on the result
 * directly.
 */
public String getRelPathDest() {
	if (relpathDest == null)
		return "";
	else
		return relpathDest;
}

/**
 * Any code not in this list, such as -1, 0, 8 or 9, counts as non-text.
 */
public boolean isTextFile() {
	if ((_iType == 1) ||
		(_iType == 2) ||
		(_iType == 3) ||
		(_iType == 4) ||
		(_iType == 5) ||
		(_iType == 6) ||
		(_iType == 7) ||
		(_iType == 10) ||
		(_iType == 12) ||
		(_iType == 13) ||
		(_iType == 14) ||
		(_iType == 11)) {
		return true;
	} else {
		return false;
	}
}

public String getKey() { 
	return key;
}

public void setKey(String key) {

	this.key = key;
}

/**
 * Builds a name from the path: shortened against the class path, reduced to the bare file name if
 * still absolute, extension dropped, '/' turned into '.', then prefixed. A shortened path
 * "com/x/Foo.java" gives "AppLogic com.x.Foo".
 */
public String getAppLogicName() { 

	if (path == null) return "";

	String name = RootPaths.truncateDirMinimize(CLASSPATH,path);
	
	File file=new File(name);
	if (file.isAbsolute()) name = file.getName();
	int i = name.lastIndexOf(".");
	if (i != -1) {
		name = name.substring(0, i);
	}

	name = name.replace('/','.');
	name = "AppLogic " + name;

	return name;
}

/**
 * True only when at least nine existing support files start with "ejb_" and the newest of them is
 * newer than the newest of the bean, home and remote class files that exist. If none of those
 * three exist, classModStamp stays -1 and any stub wins. Failing to read the EBX data gives false.
 */
private boolean hasEJBStubs() {
	long stubModStamp=-1, classModStamp=-1;
	EBXFile ebxFile=null;
	try {
		ebxFile=new EBXFile(this);
	} catch (Exception e) {e.printStackTrace(); return false;}
	String[] support = ebxFile.getAbsoluteSupportFilenames();
	int count=0, count2=(support==null)?0:support.length;

	while (count2-->0) {
		String path = support[count2];
		File file = new File(path);
		String filename = file.getName();
		if (filename.startsWith("ejb_") && file.exists()) {
			count++;
			long modStamp = file.lastModified();
			if (modStamp > stubModStamp) stubModStamp = modStamp;
		}
	}
	if (count < 9) return false;

	count = 3;
	String[] javaFiles = new String[3];
	javaFiles[0]=ebxFile.getAbsoluteEnterpriseBeanClassFilename();
	javaFiles[1]=ebxFile.getAbsoluteHomeInterfaceClassFilename();
	javaFiles[2]=ebxFile.getAbsoluteRemoteInterfaceClassFilename();
	while (count-->0) {
		String path = javaFiles[count];
		File file = new File(path);
		if (file.exists()) {
			long modStamp = file.lastModified();
			if (modStamp > classModStamp) classModStamp = modStamp;
		}
	}
	if (m_debug)
		System.out.println("Resource.hasEJBStubs: "+stubModStamp+" "+classModStamp);

	return (stubModStamp > classModStamp);
}


/**
 * Derives the compiled file path from the relative destination, falling back to toString when it
 * is null or the text "null". The class type keeps the path unchanged; for any other type the
 * extension is replaced or added: "a/Foo.java" and "a/Foo" both give "a/Foo.class".
 */
public String getClassPath() {
	String pathToClass= relpathDest;

	if (pathToClass==null || pathToClass.equals("null")) pathToClass = toString();
	if (_iType==TYPE_CLASS) return pathToClass;

	int extIndex=pathToClass.lastIndexOf(".");
	if (extIndex==-1) return pathToClass+".class";
	else return pathToClass.substring(0,extIndex)+".class";
}

/**
 * Only applogic and class resources have one. The class path is made absolute under the home dir,
 * then shortened against CLASSPATH.
 */
protected String getALClassPath() {	
	if (_iType != TYPE_APPLOGIC && _iType != TYPE_CLASS) return null;

	String alP = RootPaths.getHomeDir()+File.separator+getClassPath();
	return RootPaths.truncateDirMinimize(CLASSPATH,alP);
}


/**
 * The reverse of getClassPath, working from the relative source path: applogic paths are returned
 * unchanged, a ".class" ending becomes ".java" ("a/Foo.class" gives "a/Foo.java"), and anything
 * else gets ".java" appended.
 */
public String getJavaPath() {
	String pathToSrc = relpathSrc;
	if (pathToSrc==null || pathToSrc.equals("null")) pathToSrc = toString();

	if (_iType==TYPE_APPLOGIC) return pathToSrc;

	if (pathToSrc.endsWith(".class")) {
		int lim=pathToSrc.length()-".class".length();
		return pathToSrc.substring(0,lim)+".java";
	}
	else {
		return pathToSrc+".java";
	}
}

/**
 * Timestamp that the source and linked files are compared against. Both isCompiled and
 * compileJavaB set it.
 */
private long _classDate=-1;

/**
 * Line prefixes written by save and recognised by loadLine.
 */
protected static final String MGRNODEKEY_TYPE = "FileType=";
private static final String MGRNODEKEY_DEST = "Destination=";
private static final String MGRNODEKEY_SRC = "Source=";
private static final String MGRNODEKEY_RELDEST = "RelToDestPath=";
private static final String MGRNODEKEY_RELSRC = "RelToSrcPath=";

protected static final String MGRNODEKEY_KEYSTR = "Key=";
private static final String MGRNODEKEY_LINKSLASTMODSTR = "LinksLastMod=";
private static final String MGRNODEKEY_LINKSTR = "Link=";

/**
 * EJB resources defer to hasEJBStubs. A class resource with no matching .java file counts as
 * compiled. An applogic resource whose class file is missing does not. Any other type returns
 * false. Otherwise the source must not be newer than the class time, and no class-reference child
 * may be newer. For example, class time 1000 and source time 1200 give false.
 */
public boolean isCompiled() {
	if (m_debug) System.out.println("Resource.isCompiled: "+toString());
	if (_iType == TYPE_EJB) {
		return hasEJBStubs();
	}
	long srcModStamp=-1;
	// Called for its side effect: it fills _lLastSavedTime and _bCanWrite from disk when still
	// unknown, because the branches below read the field directly.
	getLastSavedTime(); 
	if (_iType==TYPE_CLASS) {
		// For a class resource the roles flip: the .java file supplies the source time and this
		// resource's own saved time serves as the class date.
		File classFile = new File(RootPaths.getHomeDir(),getJavaPath());
		if (!classFile.exists()) return true;
		else {
			srcModStamp = classFile.lastModified();
			_classDate = _lLastSavedTime;
		}
	}
	else {
		if (_iType!=TYPE_APPLOGIC) {
			return false;
		}
		else {
			File classFile = new File(RootPaths.getHomeDir(),getClassPath());
			if (!classFile.exists()) return false;
			else {
				_classDate = classFile.lastModified();
				srcModStamp = _lLastSavedTime;
			}
		}
	}
	if (m_debug) System.out.println("\t"+srcModStamp+" "+_classDate);
	if (srcModStamp > _classDate) {
		return false;
	}
	// A resource with no child links is judged on its own timestamps alone.
	Vector children = getChildLinks(BlackBox.getApplication().getProject());
	if (children == null) return true;
	for (Enumeration ce = children.elements() ; ce.hasMoreElements() ;) {
		IGraphLinkData linkData = (IGraphLinkData)ce.nextElement();
		if (linkData.getType() == IGraphLinkData.LINK_CLASS_REFERENCE) {
			IGraphable childNode = linkData.getChildNode();
			long childModStamp = -1;
			// Resource children give their cached save time, other IResource children give their
			// file's time, and any other node is skipped.
			if (childNode instanceof Resource) {
				childModStamp = ((Resource)childNode).getLastSavedTime(); }
			else if (childNode instanceof IResource) {
				File f = new File(((IResource)childNode).getFilename());
				childModStamp = f.lastModified();
			}
			else continue;
			
			if (m_debug) System.out.println("\t  "+childModStamp+" "+_classDate);
			if (m_debug && childModStamp > _classDate)
				System.out.println("\t\t"+childNode);
			if (childModStamp > _classDate) return false;
		}
	}
	return true;
}

/**
 * Returns the cached time, reading it and writability from disk once while it is still -1. A
 * missing file yields 0 under File.lastModified, and that 0 is cached like any other value.
 */
private long getLastSavedTime() {
	if (_lLastSavedTime != -1) return _lLastSavedTime;
	File f = new File(getFilename());
	_bCanWrite = f.canWrite();
	_lLastSavedTime=f.lastModified();
	return _lLastSavedTime;
}
/**
 * Saves first when the buffer or any model has pending changes, so the compiler sees the current
 * text. Errors are printed, not thrown.
 */
public void compileJava() {
	try {
		if (willBeDirty()) saveToFile(true);
		compileJavaB();
	}
	catch(Exception e) { e.printStackTrace(); }
}

/**
 * Only applogic and class resources compile. The argument list comes from preferences, with debug
 * taking precedence over optimise. Debug and deprecation on give -g, -deprecation, -classpath, the
 * compile class path, then the absolute source path.
 */
boolean compileJavaB() {
	if (m_debug) System.out.println("Resource.compileJavaB");
	if (_iType!=TYPE_APPLOGIC && _iType!= TYPE_CLASS) return false; 
	
	NotificationCenter nc=NotificationCenter.getSharedInstance();
	String javaPath=getJavaPath();
	String totalPath = RootPaths.getHomeDir()+File.separator+RootPaths.toLocalPath(javaPath);

	Customize customize=Customize.sharedInstance();
	boolean result=true;

	String classPathValue=Customize.getJavaClassPathForCompile();
	Vector vc = new Vector();
	
	if (customize.compileDebug) vc.addElement("-g");
	else if(customize.compileOpt) vc.addElement("-O");

	if (customize.compileDeprecated) vc.addElement("-deprecation");
	vc.addElement("-classpath"); vc.addElement(classPathValue);
	vc.addElement(totalPath);

	// A blank or missing external command selects the in-process compiler, whose messages are
	// captured in memory and posted as notifications.
	if (customize.agentCompileCommand == null || customize.agentCompileCommand.trim().length() == 0) { 
		// The property object taken before the compile is put back with System.setProperties after
		// it.
		Properties saveprops = System.getProperties();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int vcCount = vc.size();
		String[] compileArgs = new String[vcCount];
		vc.copyInto(compileArgs);
		StringBuffer compileArgString = new StringBuffer(100);
		for (int i = 0; i < vcCount; i++) {
			compileArgString.append(compileArgs[i]);
			if (i < vcCount) { compileArgString.append(" "); }
		}
		String compileArgStr = new String(compileArgString);
		nc.postNotification(this,"Compiler says","javac "+compileArgStr+"\n",true);	
		sun.tools.javac.Main compiler = new sun.tools.javac.Main(baos, "javac");
		if (m_debug) System.out.println("  Resource.compileJavaB: calling compiler at "+(System.currentTimeMillis()%1000000));
		result = compiler.compile(compileArgs);
		if (m_debug) System.out.println("  Resource.compileJavaB: compiler returned "+result+" at "+(System.currentTimeMillis()%1000000));
		String compilerOutput = new String();
		try {
			baos.flush();
			compilerOutput = baos.toString();
		} catch (IOException e) {
			nc.postNotification(this,"Compiler says",Localize.getString("kds", "msgNoCanDispResults"),true);
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				nc.postNotification(this,"Compiler says",Localize.getString("kds", "msgNoCanCloseOutput"),true);
			}
		}
		System.setProperties(saveprops);
		nc.postNotification(this,"Compiler says",compilerOutput,true);
		// The closing message key depends on whether the compiler reported success.
		nc.postNotification(this,"Compiler says",Localize.getString("kds",(result)?"msgCompileSuccess":"msgCompileDone"),true);
	}
	else {
		// External command path: arguments are passed as a list to KIVA.commandLine, and the
		// joined string is only used for the posted echo line.
		String compileArgString = StringUtil.getComponentsUnionBy(vc,' ');

		String compileCmd = customize.agentCompileCommand+" "+compileArgString;

		nc.postNotification(this,"Compiler says",(compileCmd+"\n"),true);
		
		Process compilerProcess = null;
		String retStr=null;
		try {
			compilerProcess = Runtime.getRuntime().exec(KIVA.commandLine(customize.agentCompileCommand, vc));
			int retCode=-1;
			// Output is collected before waitFor. An interrupted wait records -2 as the return
			// code.
			String output = KIVA.execResult(compilerProcess);
			if (m_debug) System.out.println("Resource.compileJava: "+output);
			try {
				retCode = compilerProcess.waitFor();
			} catch (InterruptedException e) {
				retCode = -2;
			}
		
			if (m_debug) System.out.println("Resource.compileJava: "+retCode);
			if (output==null) output="";
				else output=output.trim();
					
			// In this branch the return value becomes false only when launching or reading throws;
			// a nonzero exit code is reported in the message.
			if (retCode==0) retStr=output+Localize.getString("kds","msgCompileDone");
			else retStr= output+Localize.formatString("kds","msgCompilerRetCode",String.valueOf(retCode));
			
		}
		catch(Exception e) {
		   System.err.println("Resource.compileJava: "+e);
		   retStr=e.getMessage();
		   result=false;
		}
		nc.postNotification(this,"Compiler says",retStr,true);
	}
	// Refreshes the class date after either path. A missing class file gives 0.
	_classDate=(new File(RootPaths.getHomeDir(),getClassPath())).lastModified();
	return result;
}

/**
 * Uses the properties file named in the EBX data, or the deployment descriptor when none is named.
 * It loads that file into a BeanEngine, generates files under the home dir, merges their names
 * into the support list and saves the EBX data. It returns quietly when loading fails or nothing
 * is generated.
 */
protected void buildEJBStubs() throws Exception {
	EBXFile ebxFile=new EBXFile(this);
	String deployFileName = ebxFile.getAbsolutePropertiesFilename();
	if (deployFileName == null || deployFileName.length()==0)
		deployFileName = ebxFile.getAbsoluteDeploymentDescriptorFilename();

	deployFileName = RootPaths.toLocalPath(deployFileName);
	BeanPropEd bpe = new BeanPropEd();
	bpe.initMsgTab();
	BeanEngine be = new BeanEngine(bpe);
	if (!be.load(deployFileName)) return;
	String fullPathHome = RootPaths.getHomeDir() + File.separator;
	String[] files=null;
	try {
		files = be.invokeKidl(fullPathHome);
	} catch (IOException e) { e.printStackTrace(); }
	if (files==null) return;
	
	String[] support = ebxFile.getAbsoluteSupportFilenames();
	int count2=(support==null)?0:support.length, count3=files.length;
	Vector vc = new Vector(count3+count2);
	// Existing support entries go in, walking from the end of the array, then each generated name
	// not already present, so repeats are stored once.
	while (count2-->0) { vc.addElement(support[count2]); }
	count2=(files==null)?0:files.length;
	while (count2-->0) { if (!vc.contains(files[count2])) vc.addElement(files[count2]); }

	ebxFile.setSupportFilenames(vc);
	ebxFile.save();
}


/**
 * Writes the type name from IResource.gasTypeNames. -1 is written as the name at index 0, which
 * loadLine maps back to -1. A code past the table's end writes an empty value and logs it.
 */
protected void saveType(PrintWriter p) throws Exception {

	p.print(MGRNODEKEY_TYPE);
	if (_iType == -1) {
		p.println(IResource.gasTypeNames[0]);
	} else {
		try {
			p.println(IResource.gasTypeNames[_iType]);
		} catch(ArrayIndexOutOfBoundsException e) { p.println(); System.out.println("Resource.saveType: Unknown type "+_iType); }
	}
}

/**
 * Root codes -1, 0 and 1 are written as undefined, apps and http. Any other code writes an empty
 * value, which loadLine rejects. Null relative paths are written empty, and loadLine turns empty
 * back into null.
 */
protected void saveSrcDest(PrintWriter p) throws Exception {
	p.print(MGRNODEKEY_SRC);
	switch (src) {
		case -1:
			p.println("undefined");
			break;
		case 0:
			p.println("apps");
			break;
		case 1:
			p.println("http");
			break;
		default: p.println(); break;
	}

	p.println(MGRNODEKEY_RELSRC+((relpathSrc!=null)?relpathSrc:""));

	p.print(MGRNODEKEY_DEST);
	switch (dest) {
		case -1:
			p.println("undefined");
			break;
		case 0:
			p.println("apps");
			break;
		case 1:
			p.println("http");
			break;
		default: p.println(); break;
	}
	p.println(MGRNODEKEY_RELDEST+((relpathDest!=null)?relpathDest:""));
}



/**
 * Created lazily through getModel for the link model type matching this resource's type, then
 * cached. Returns null for type -1, for types without a link model type, or when creation throws,
 * since those errors are only logged.
 */
public LinkModel getLinkModel() {
	if (m_lm != null) return m_lm;

	if (_iType == -1) return null;

	IModelType useType = LinkModel.linkModelTypeForResourceType(_iType);
	if (useType == null) return null;
	
	try { 
		try {
			m_lm = (LinkModel)getModel(useType); 
		} catch(Exception e2) { System.err.println(e2.toString()); e2.printStackTrace(); System.err.println("--------------------------------");}
	} catch(Throwable ex) { }

	return m_lm;
}

/**
 * Writes nothing without a loaded link model. Otherwise it writes the file's modification time,
 * then one Link= line per child link, starting from the last element of the vector.
 */
private void saveChildLinks(PrintWriter pw) {
	if (m_lm == null) return;

	Vector vc = m_lm.m_child_links;
	if (vc==null) return;

	long t = -1;
	String path = RootPaths.toLocalPath(getPath());
	try {t = (new File(path)).lastModified();} 
	catch(Exception e) { System.err.println(e.toString()); e.printStackTrace(); System.err.println("--------------------------------");}
	pw.println(MGRNODEKEY_LINKSLASTMODSTR+String.valueOf(t));
	int total = vc.size();
	while (total-->0) {
		try { 	pw.println(MGRNODEKEY_LINKSTR+vc.elementAt(total).toString()); }
		catch(Exception e) { 
			System.out.println(e); 
		}
	}
}


/**
 * Handles one saved line and returns true when this class or FileNode recognises it. Known
 * prefixes with bad values return false, and unknown prefixes go to FileNode.loadLine.
 */
public boolean loadLine(String line) {
	boolean rv = false;
	if (line.startsWith(MGRNODEKEY_TYPE)) {
			String sub = line.substring(MGRNODEKEY_TYPE.length());
			// Matches legacy names (indexes 0 to 10) and IResource.gasTypeNames (indexes 0 to 16),
			// reading gasTypeNames only when the legacy name did not match. There is no break, so
			// the last match wins, and index 0 maps to -1.
			for (int type = 0 ; type < 17 ; type++) {
				if ((type < gxmTypeNames.length && sub.equalsIgnoreCase(gxmTypeNames[type])) || sub.equalsIgnoreCase(IResource.gasTypeNames[type])) {
					setType((type==0)?-1:type);
					// A legacy "form" entry for a file ending in ".js" is retyped to 10, so
					// "FileType=form" with filename "x.js" ends as type 10.
					if (type==4 && sub.equalsIgnoreCase(gxmTypeNames[type]) && filename!=null && filename.toLowerCase().endsWith(".js")) {
						setType(10);
					}
					rv = true;
				}
			}
			if (!rv) return false;
	}
	else if (line.startsWith(MGRNODEKEY_SRC)) {
		String sub = line.substring(MGRNODEKEY_SRC.length());
		if (sub.equals("undefined")) { src = -1; rv=true; }
		else if (sub.equals("apps")) { src = 0; rv = true; }
		else if (sub.equals("http")) { src = 1; rv=true; }
		else return false;
	}
	else if (line.startsWith(MGRNODEKEY_RELSRC)) {
		// A value that is empty after trimming becomes null. Otherwise the text after the prefix
		// is kept untrimmed.
		if (line.trim().length()==MGRNODEKEY_RELSRC.length()) relpathSrc=null;
		else relpathSrc=line.substring(MGRNODEKEY_RELSRC.length());
		rv =true;
	}
	else if (line.startsWith(MGRNODEKEY_DEST)) {
		String sub = line.substring(MGRNODEKEY_DEST.length());
		if (sub.equals("undefined")) { dest = -1; rv=true; }
		else if (sub.equals("apps")) { dest = 0; rv = true; }
		else if (sub.equals("http")) { dest = 1; rv=true; }
		else return false;
	}
	else if (line.startsWith(MGRNODEKEY_RELDEST)) {
		if (line.trim().length()==MGRNODEKEY_RELDEST.length()) relpathDest=null;
		else relpathDest=line.substring(MGRNODEKEY_RELDEST.length());
		rv =true;
	}
	else if (line.startsWith(MGRNODEKEY_KEYSTR)) {
		if (line.trim().length()==MGRNODEKEY_KEYSTR.length()) key=null;
		else key=line.substring(MGRNODEKEY_KEYSTR.length());
		rv = true;
	}
	else if (line.startsWith(MGRNODEKEY_LINKSLASTMODSTR)) {
		String sub = line.substring(MGRNODEKEY_LINKSLASTMODSTR.length());
		try {
			long whenLinksLastModStamp = Long.parseLong(sub);
			getLinkModel();
			if (m_lm != null) {
				m_lm.setLastModified(whenLinksLastModStamp);
			}
			rv = true;
		} catch(NumberFormatException e) { return false; }
	}
	else if (line.startsWith(MGRNODEKEY_LINKSTR)) {
		// Each link is parsed against this resource's link model. A parse error zeroes that
		// model's last-modified time and logs the text, yet the link is still added. Blank link
		// lines are accepted and ignored.
		String sub = line.substring(MGRNODEKEY_LINKSTR.length());
		if (sub.trim().length()>0) {
			getLinkModel();
			BaseLinkData bld = new TextLinkData(m_lm);
			try {
				bld.loadLine(sub);
			} catch(Exception e) {
				if (m_lm != null)
					m_lm.setLastModified(0);
				System.err.println(e); 
				System.err.println(Localize.getString("kds","errBadGXMLine"));
				System.err.println("\n");
				System.err.println(sub);
				System.err.println("\n");
			}
			if (m_lm != null)
				m_lm.addChildLink(bld);
		}
		rv = true;
	} else if (line.startsWith(RESOURCEKEY_PROPERTIES)) {
		// Any decoded value that is not a Hashtable is dropped, but the line still counts as
		// recognised.
		Object o = PListDecoder.readObjectFromString(line.substring(RESOURCEKEY_PROPERTIES.length()));
        if (o!=null && o instanceof Hashtable) properties = (Hashtable)o;
			rv = true;
	} else 
		rv = super.loadLine(line );

	return rv;
}

static final String RESOURCEKEY_PROPERTIES = "Properties=";

/**
 * The whole table is written on one line as a property-list string. Nothing is written when the
 * table is null or encoding gives null.
 */
void saveProperties(PrintWriter pw) {
	if (properties!=null) {
        String str=PListCoder.writeObjectToString(properties);
        if (str!=null) {
            pw.println(RESOURCEKEY_PROPERTIES+str);
        }
    }
}

/**
 * Lets subclasses write only the FileNode part without this class's lines.
 */
protected void supersave(PrintWriter p) throws Exception {
	super.save(p);
}

/**
 * Order of lines: FileNode data, key when set, type, roots and paths, links, properties. loadLine
 * matches each line by its prefix, so reading does not depend on this order.
 */
public void save(PrintWriter p) throws Exception {
	super.save(p);

	if (getKey()!=null) p.println(MGRNODEKEY_KEYSTR+getKey());

	saveType(p);
	saveSrcDest(p);

	saveChildLinks(p);

	saveProperties(p);

}


/**
 * The table is made on first use. Hashtable rejects a null name or value.
 */
public void setProperty(String name, Object val) {
	if (properties == null) 
    	properties = new Hashtable(3);

    properties.put(name, val);
}

public Object getProperty(String name) {
	if (properties==null) return null;
    return properties.get(name);
}

public void deleteProperty(String name) {
	if (properties!=null) properties.remove(name);
}



/**
 * Null when there is no link model or the lookup throws.
 */
public Vector getParentLinks(IProject project) {
	if (getLinkModel() == null) return null;
	try { 
		return m_lm.getParentLinks(project);
	} catch(Exception e2) { System.err.println(e2.toString()); e2.printStackTrace(); System.err.println("-----------------------"); return null;}
}

/**
 * Records the file's time on the link model, then registers this resource as parent of its child
 * links.
 */
protected void initChildLinks(IProject p) {
	if (getLinkModel() == null) return;

	if (path!= null)
		try { m_lm.fileLastModified((new File(path)).lastModified()); } catch(Exception e) { e.printStackTrace(); }

	Vector children = m_lm.m_child_links;
	if (children != null)
		LinkModel.addParentage(children);
}

/**
 * Transient resources, resources without a resource type and those without a link model report
 * null.
 */
public Vector getChildLinks(IProject p) {
	if (_bTransient == true) return null;
	if (getResourceType() == null) return null;


	if (getLinkModel() == null) return null;

	return m_lm.getChildLinks(p);
}

/**
 * Walks backwards so removeElementAt does not skip elements. Class-reference links whose child
 * node cannot be found are removed, and the rest are bound to this link model. A null project
 * leaves the vector untouched.
 */
public void resolveLinks(Vector vc, IProject p) {
	if (vc == null) return;
	int index = vc.size();
	if (p != null) {
		while (index-- > 0) {
			IGraphLinkData ld = (IGraphLinkData)vc.elementAt(index);
			if (ld == null) continue;

			if (m_debug) System.out.println("\t"+this+ld);
			if (ld instanceof BaseLinkData) {
				BaseLinkData bld = (BaseLinkData)ld;
				if (bld.getType() == IGraphLinkData.LINK_CLASS_REFERENCE) {
					if (bld.getChildNode() == null) {
						vc.removeElementAt(index);
						continue;
					}
				}
			}
			ld.setParentModel(m_lm);
			if (m_debug) System.out.println("Resource.resolveLinks: "+ld.getParentNode()+ld.getChildPath());
		}
	}
}




/**
 * Rewrites each text link's child path to an absolute local path, chosen by the link's target
 * type. Relative page links resolve against the HTML dir for type 5 resources, or against the
 * file's own directory otherwise.
 */
public void mangleChildPaths(Vector vc, IProject p) {
	if (m_debug) System.out.println("\nResource.mangleChildPaths "+toString());
	if (vc==null) return;


	String fullSelfPath = RootPaths.toLocalPath(getPath());
	String parentDir = null;
	if (getType() == 5) parentDir = RootPaths.getHtmlDir();
	else parentDir = (new File(fullSelfPath)).getParent();

	int count=vc.size();

	while (count-->0) {
		IGraphLinkData ld = (IGraphLinkData)vc.elementAt(count);
		if (m_debug) System.out.println("  "+ld);
		if (ld == null) continue;

		if (!(ld instanceof TextLinkData)) continue;
		if (ld.getType() == -1) continue;

		String path = ld.getChildPath();

		String prefix = RootPaths.getHomeDir();
		// Runs before the switch because it can retype the link to 11, which changes the target
		// type looked up below.
		if (ld.getType() == IGraphLinkData.LINK_TEMPLATE_INCLUDE_TEMPLATE) {
			adjustTemplateChild(ld, p);
		}

		switch(IGraphLinkData.LinkTargetTypes[ld.getType()]) {
			case -1:
				prefix=null;
				break;
			case 3:
				// Paths starting with "{" are left as written. A bare name missing from the home
				// dir is looked up in the project's directory.
				if (path.startsWith("{")) {
					prefix=null;
					break;
				}
				if (path.indexOf('/')==-1 && !((new File(prefix,path)).exists())) {
					prefix=findProjectDir(p,prefix,path);
				}
				break;
			case 4:
			case 8:
			case 10:
				{
					String dir = parentDir;
					// charAt(0) assumes a non-empty path. A leading '/' means relative to the HTML
					// dir, so "img/a.gif" resolves under parentDir and "/img/a.gif" under the HTML
					// dir.
					if (path.charAt(0)=='/') {
						dir = RootPaths.getHtmlDir();
						path = path.substring(1);
					}
					ld.setChildPath(new File(dir,RootPaths.toLocalPath(path)).getPath());
					continue;
				}
			case 5:
				if (path.charAt(0)=='/') {
					path = path.substring(1);
				}
				prefix = RootPaths.getHomeDir();
				break;
			case 6:
			case 7:
				prefix = RootPaths.getHomeDir();
				break;
			default:
				prefix = RootPaths.getHomeDir();
				break;
		}

		if (m_debug)
			System.out.println("\t"+prefix+" "+path);
		// Joins prefix and path with exactly one separator: "x/y" gives prefix/x/y, while a path
		// already starting with a separator is appended as it is.
		if (prefix!=null) {
			path = RootPaths.toLocalPath(path);
			if (path.startsWith(File.separator)) {
				ld.setChildPath(prefix+path);
			}
			else ld.setChildPath(prefix+File.separator+path);
		}
	}
	if (m_debug)
		System.out.println("Resource.mangleChildPaths end "+toString()+"\n");
}

/**
 * Looks for a project resource at the child path under the home dir. When there is none, a
 * BaseLinkData link is retyped to 11.
 */
private void adjustTemplateChild(IGraphLinkData ld, IProject p) {
	String checkPath = ld.getChildPath();


	checkPath = RootPaths.toStandardPath(RootPaths.getHomeDir())+checkPath;
	IResource rightResource = p.findResource(checkPath);
	if (rightResource == null) {
		 if (ld instanceof BaseLinkData)
			((BaseLinkData)ld).m_type = 11;
	}
}


/**
 * Uses the directory part of the project resource's relative destination ("a/b/file" gives "a/b")
 * and returns the prefix extended with it only when path exists there.
 */
private String findProjectDir(IProject p, String prefix, String path) {
	String rrpd=p.getResource().getRelPathDest();

	int finalSlash = rrpd.lastIndexOf('/');
	if (finalSlash!=-1) rrpd=rrpd.substring(0,finalSlash);

	String prefixTemp = prefix+File.separator+rrpd;
	if ((new File(prefixTemp,path)).exists()) prefix=prefixTemp;
	return prefix;
}


/**
 * Replaces the model array with empty slots sized to the new type's model types, dropping models
 * created before. A null rtp throws, since getModelTypes is called on it.
 */
public void setResourceType(IResourceType rtp) {
	_oResourceType = rtp;
	IModelType[] models = rtp.getModelTypes();
	_oResourceModels = new IResourceModel[models!=null?models.length:0];
}

public IResourceType getResourceType() { return _oResourceType; }

public void destroyed() {
}

/**
 * Matches by identity, not equals, and returns -1 when the type is not listed.
 */
private int getModelTypeIndex(IResourceType rt, IModelType type) {
	IModelType[] tmp = rt.getModelTypes();
	for (int i=0; i<tmp.length; i++) {
		if (type == tmp[i])
			return i;
	}
	return -1;
}

/**
 * Drops the buffer, invalidates every model and clears the owner. With pushdata each model
 * re-reads, reloading the buffer from disk; without it the resource is marked clean and the active
 * resource view is asked to resynchronise.
 */
public void reload(boolean pushdata) throws Exception {
	_aBuffer=null;
	setModelsInvalid(null);

	_oModelWithChanges=null;
	if (pushdata) 
		pushToModels(null); 
	else {

		setBufferDirty(false);
		IView view = Workspace.getSharedInstance().getActiveView();
		if (view instanceof IResourceView) ((IResourceView)view).synchronizeModel();
	}
	
}


/**
 * Loads the buffer on first use. A new resource gets the type's default contents, marked dirty, or
 * an empty text. An existing one is read from disk, with its save time and writability refreshed.
 * Each call returns a new reader over the shared buffer, or null when reading fails.
 */
public Reader getBuffer() {

	if (_aBuffer==null) {

		if (isNewResource()) {
			String defaultContents = getResourceType().getDefaultContents();
			if (defaultContents != null) {
				_aBuffer = new FastStringBuffer(defaultContents);
				setBufferDirty(true);
			} else
				_aBuffer = new FastStringBuffer("");

		} else {

			try {
				File file = new File(getFilename());

				BufferedReader inputReader = new BufferedReader(new FileReader(file));

				FastStringBuffer writer = new FastStringBuffer((int)file.length());				
	
				char newBuf[] = new char[4096];
				int idx;
				int newIdx;
				int nread;

				// carriage returns are dropped while reading
				while ((nread = inputReader.read(newBuf, 0, newBuf.length)) != -1) {
					// newIdx marks the last '\r' seen in this chunk. The text between carriage
					// returns is appended piece by piece and the tail after the last one below, so
					// the chunk "ab\rc" appends "ab", then "c".
					newIdx = -1;
					for (idx=0; idx < nread; idx++) {
						if (newBuf[idx] == '\r') {
							writer.append(newBuf,newIdx+1, idx - (newIdx+1));
							newIdx = idx;
						}
					}

					if (newIdx + 1 < nread)
						writer.append(newBuf, newIdx+1, nread-(newIdx+1));
				}

				inputReader.close();
				inputReader = null;
				_aBuffer=writer;

				_lLastSavedTime = file.lastModified();
				_bCanWrite = file.canWrite();
				_bAlreadyAskedToSynchronize = false;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			setBufferDirty(false);
		}
	}

	return new FastStringReader(_aBuffer);
}

/**
 * The model writes into a new buffer that replaces the old one, and every other model is told the
 * buffer changed. Synchronised with readFromBuffer, so a read never overlaps a replacement.
 */
public synchronized void writeToBuffer(IResourceModel model) throws Exception {
	FastStringWriter stringWriter = new FastStringWriter(4000);

	model.writeBufferCallback(stringWriter);

	_aBuffer = stringWriter.getBuffer();

	modelDirtiedBuffer(model);

}

/**
 * Valid models are skipped. A buffer that cannot be loaded surfaces as FileNotFoundException.
 */
public synchronized void readFromBuffer(IResourceModel model) throws Exception {
	if (!model.isInvalid()) return;

	Reader reader = getBuffer();
	if (reader == null) throw new FileNotFoundException(getFilename());

	model.readBufferCallback(reader);
}

public void setIsNewResource(boolean isNew) {
	_bNew = isNew;
}

public boolean isNewResource() {
	return _bNew;
}

/**
 * Order of steps: announce, clear the new flag, pull the owner's data into the buffer, refuse a
 * read-only file, write, record the save time, mark clean, announce, then refresh the other
 * models.
 */
public void saveToFile(boolean postFileSavedNotes) throws Exception {

	NotificationCenter nc = NotificationCenter.getSharedInstance();
	nc.postNotification(this, "aboutToSaveResource", null, true);

	setIsNewResource(false);

	IResourceModel modelWithChanges = pullInData();

	String	filename = getFilename();	

	if ((_aBuffer != null) && (filename != null)) {
		File fileObj = new File(filename);

		// An existing read-only file raises an ApplicationException carrying the file name before
		// anything is written. A file not yet on disk passes this check.
		if (fileObj.exists() && !fileObj.canWrite()) {
			CascadedException ce = new ApplicationException(ApplicationException.FILE_IS_READ_ONLY);
			ce.addToken("file", RootPaths.toLocalPath(getFilename()));
			throw ce;
		}

		BufferedWriter fw=null;
		BufferedReader fr=null;

		try {
			fw = new BufferedWriter(new FileWriter(fileObj));
			fr  = new BufferedReader(new FastStringReader(_aBuffer));

			String lineBuf;

			// Rewrites the buffer line by line with the platform line separator, adding one after
			// the last line too: "a\nb" is written as "a", separator, "b", separator.
			while ((lineBuf = fr.readLine()) != null) {
				fw.write(lineBuf);

				fw.newLine();
			}

			fw.flush();
			fw.close();

			_lLastSavedTime=fileObj.lastModified();
			_bCanWrite=fileObj.canWrite();
			_bAlreadyAskedToSynchronize=false;

			setBufferDirty(false);
		}
		finally{
			try {
				if (fw!=null)
					fw.close();
				if (fr!=null)
					fr.close();
			}
			catch (Exception e) { System.out.println(" ack!!"+e.toString()); }
		}

	}

	if (postFileSavedNotes != false)
		nc.postNotification(this, "resourceSaved", null, true);

	// The model whose changes were just written is skipped because its data already matches the
	// buffer.
	pushToModels(modelWithChanges);
}

/**
 * Only one model may own unsaved changes. A change from a second model is ignored until it
 * resynchronises. The first changer becomes the owner, the buffer turns dirty and all other models
 * are invalidated.
 */
public void modelChanged(IResourceModel model) {
	if (_oModelWithChanges != null && _oModelWithChanges != model) {
		if (m_debug) System.out.println("Resource.modelChanged... must synchronize before submitting chaanges!!!");
		return;
	}

	_oModelWithChanges = model;
	setBufferDirty(true);
	setModelsInvalid(model);
}

/**
 * A null argument invalidates every open model.
 */
public void setModelsInvalid(IResourceModel notInvalid) {
	
	if (_oResourceModels != null) {
		for (int i=0; i<_oResourceModels.length; i++) {
			IResourceModel oResourceModel = _oResourceModels[i];

			if (oResourceModel != null && oResourceModel != notInvalid)
				oResourceModel.setInvalid(true);
	
		}
	}

}

/**
 * Has the owner write its data into the buffer, which runs writeToBuffer and notifies the other
 * models, then clears ownership. Returns the old owner, or null.
 */
private IResourceModel pullInData() throws Exception {
	IResourceModel modelWithChanges = _oModelWithChanges;
	if (_oModelWithChanges != null) {
		_oModelWithChanges.writeToBuffer();
		_oModelWithChanges=null;
	}
	return modelWithChanges;
}

private void pushOutData(IResourceModel modelWithChanges) throws Exception {

	readFromBuffer(modelWithChanges);

}

/**
 * readFromBuffer ignores valid models, so only the invalid ones actually re-read.
 */
private void pushToModels(IResourceModel modelWithChanges) throws Exception {
	if (_oResourceModels != null) {

		int i;
	
		for (i=0; i<_oResourceModels.length; i++) {
			IResourceModel oResourceModel = _oResourceModels[i];

			if ((oResourceModel != null) && (oResourceModel != modelWithChanges))
				pushOutData(oResourceModel);
		}
	}
}


/**
 * For a file already on disk, throws an ApplicationException when the disk time is newer than the
 * last save time, once per disk version: with save time 100 and disk 150 the first call throws and
 * later calls pass, until the disk time changes to, say, 200. The exception kind depends on
 * whether the buffer is dirty.
 */
public void synchronizeModel(IResourceModel modelWithChanges) throws Exception {

	if (isNewResource() == false) {
		String	filename = getFilename();
	
		File	fileObj = new File(filename);
	
		long lastModifiedTime = fileObj.lastModified();
		_bCanWrite=fileObj.canWrite();
	
		if (lastModifiedTime > _lLastSavedTime && 
		   ( !_bAlreadyAskedToSynchronize || _lAskedForVersion != lastModifiedTime) ) {
			_bAlreadyAskedToSynchronize=true;
			_lAskedForVersion=lastModifiedTime;
			
			int concernKind = isBufferDirty()?105:104;

			CascadedException ce = new ApplicationException(concernKind);
			ce.addToken("file", RootPaths.toLocalPath(filename));
			throw ce;

		}

	}

	if (isBufferDirty()) {
		// When another model owns the changes, they are pulled into the buffer first and then read
		// into this model. The owner itself needs nothing.
		if (modelWithChanges != _oModelWithChanges) {
			pullInData();
			pushOutData(modelWithChanges);
		}
	} else
		if (modelWithChanges.isInvalid()) 
			pushOutData(modelWithChanges);

}

/**
 * Returns the cached model for mt, synchronising it first when invalid. Otherwise it creates,
 * wires and initialises one, caching it only when the resource type lists mt, so an unlisted type
 * gets a new model on each call. A null mt with no slot gives null.
 */
public IResourceModel getModel(IModelType mt) throws Exception {

	IResourceModel model=null; 
	int modelTypeIndex = getModelTypeIndex(getResourceType(), mt);

	if (modelTypeIndex != -1) {
		model=_oResourceModels[modelTypeIndex];
	
		if (model != null) {
			if (model.isInvalid()) synchronizeModel(model);
			return model;
		}
	}
			
	if (mt != null) {
		model = mt.createModel();
		model.setModelType(mt);
		model.setResource(this);
		model.initializeTheModel();
	
		if (modelTypeIndex != -1)
			_oResourceModels[modelTypeIndex] = model;
	}

	return model;
}

private void modelDirtiedBuffer(IResourceModel modelWithChanges) throws Exception {
	setBufferDirty(true);

	if (_oResourceModels != null) {
		int i;
	
		for (i=0; i<_oResourceModels.length; i++) {
			IResourceModel oResourceModel = _oResourceModels[i];

			if ((oResourceModel != null) && (oResourceModel != modelWithChanges))
				oResourceModel.bufferChanged();

		}
	}
}

/**
 * Posts only on a change of state. The first dirtying of a non-writable file also posts
 * readOnlyResourceChanged, once, since nothing here resets that flag.
 */
public void setBufferDirty(boolean bDirty) {

	if (_bDirty != bDirty) {
		_bDirty = bDirty;
	
		if (_bDirty) {
			if (_bCanWrite == false && _bAlreadyWarnedFileIsReadOnly == false) {
				NotificationCenter.getSharedInstance().postNotification(this,  "readOnlyResourceChanged", this, true);
				_bAlreadyWarnedFileIsReadOnly = true;
			}

				NotificationCenter.getSharedInstance().postNotification(this,  "resourceDirtied", null, true);
		} else
				NotificationCenter.getSharedInstance().postNotification(this,  "resourceCleaned", null, true);
	}
}

public boolean isBufferDirty() { return _bDirty; }

public boolean canWrite() { return _bCanWrite; }

/**
 * True when the buffer is dirty or any open model reports changes still pending.
 */
public boolean willBeDirty() {
	if (isBufferDirty())
		return true;

	if (_oResourceModels != null) {
		IResourceModel oResourceModel;
	
		for (int i=0; i<_oResourceModels.length; i++) {
			oResourceModel = _oResourceModels[i];
	
			if (oResourceModel != null && oResourceModel.willBeDirty())
				return true;
		}
	}

	return false;
}



/**
 * Falls back to the filename field when no display name is set.
 */
public String getDisplayName() {
	if (_sDisplayName != null)
		return _sDisplayName;
	else
		return filename;
}



public void setDisplayName(String displayName) {

	_sDisplayName = displayName;
}

public String getLongName() { return path; }


public IGUIableType getGUIableType() {
	return getResourceType();
}

public MenuItem[] getRightClickMenuItems() {
	return getGUIableType().getRightClickMenuItems();
}

public MenuItem getDefaultMenuItem() {
	return getGUIableType().getDefaultMenuItem();
}



/**
 * Picks the icon by type. The "ext" variants are used when a project is open and does not contain
 * this file; with no project open the file counts as in the project. Types 1 and 2 have in-project
 * icons only.
 */
public ImageIcon getImageIcon() {
	String iconName = "file.gif";
	IProject oProject = BlackBox.sharedInstance().getProject();
	boolean foundInProject = true;
	if (oProject != null) {
		IResource oProjectResource = oProject.findResource(this.getFilename());
		if (oProjectResource == null) {
			foundInProject = false;
		}
	}
	if (foundInProject == false) {
		switch (_iType) {
			case 3:	iconName = "agntfileext.gif"; break;
			case 4:	iconName = "formfileext.gif"; break;
			case 5:	iconName = "tmplfileext.gif"; break;
			case 6:	iconName = "qryfileext.gif"; break;
			case 7:	iconName = "kdmfileext.gif"; break;
			case 8:	iconName = "imagefileext.gif"; break;
			case 9:	iconName = "classfileext.gif"; break;
			case 10:	iconName = "jsfileext.gif"; break;
			case 12:	iconName = "ntvfileext.gif"; break;
			case 14: iconName = "propsfileext.gif"; break;
			case 11:
			case 13:	iconName = "ejb16.gif"; break;
			case 15:	iconName = "jsp16.gif"; break;
			default: iconName = "fileext.gif"; break;
		}
	} else {
		switch (_iType) {
			case 1:	iconName = "projfile.gif"; break;
			case 2:	iconName = "gxrfile.gif"; break;
			case 3:	iconName = "agntfile.gif"; break;
			case 4:	iconName = "formfile.gif"; break;
			case 5:	iconName = "tmplfile.gif"; break;
			case 6:	iconName = "qryfile.gif"; break;
			case 7:	iconName = "kdmfile.gif"; break;
			case 8:	iconName = "imagefile.gif"; break;
			case 9:	iconName = "classfile.gif"; break;
			case 10:	iconName = "jsfile.gif"; break;
			case 12:	iconName = "ntvfile.gif"; break;
			case 14: iconName = "propsfile.gif"; break;
			case 11:
			case 13:	iconName = "ejb16.gif"; break;
			case 15:	iconName = "jsp16.gif"; break;
			default: iconName = "file.gif"; break;
		}
	}
	return GUI.getImageIcon(iconName);
}


public int getWellKnownType() { return _iType; }
 
/**
 * A transient resource reports no child links.
 */
private boolean _bTransient = false;
public void setTransient(boolean isTransient) { _bTransient = isTransient; }
public boolean isTransient() { return _bTransient; }

public void setParent(IResource parent) { _oParent = parent; }
public IResource getParent() { return _oParent; }

/**
 * True when any model slot holds a model.
 */
public boolean hasOpenModels() {
	if (_oResourceModels != null && _oResourceModels.length > 0) {
		int total = _oResourceModels.length;
		for (int i=0; i<total; i++) {
			if (_oResourceModels[i] != null)
				return true;
		}
		return false;
	}
	return false;
}

private boolean _bNew = false;

private boolean _bDirty = false;

/**
 * -1 means the type is unknown and is resolved from the filename in setType.
 */
private int _iType = -1;
/**
 * Root codes -1, 0 and 1 are the only ones saveSrcDest and loadLine round-trip.
 */
public int dest = -1;
public int src = -1;
public long length=-1;

public String relpathDest, relpathSrc;
private String key;

/**
 * Legacy type names accepted by loadLine for indexes 0 to 10. save never writes them.
 */
private static final String[] gxmTypeNames = {"other", "project", "registry", "applogic", "form", "template",
		"query", "datamodel", "image", "class", "javascript"};

private static boolean s_debug = Diagnostics.isEnabled("netscape.blizzard.projectmanager.model.Resource");
private Hashtable properties;

/**
 * Starts true and is refreshed from disk whenever the file is read, saved or synchronised.
 */
private boolean _bCanWrite=true;
private IResourceType _oResourceType;

	private String _sFileName;
	private String _sDisplayName;

	/**
	 * One slot per model type of the resource type, filled lazily by getModel and emptied by
	 * setResourceType.
	 */
	private IResourceModel[] _oResourceModels;
	private LinkModel m_lm;

	/**
	 * -1 until the file's time is first read. Compared with the disk time to detect outside edits.
	 */
	private long _lLastSavedTime = -1;
	/**
	 * Together with _lAskedForVersion, limits synchronizeModel to one report per disk version.
	 */
	private boolean _bAlreadyAskedToSynchronize=false;
	private long _lAskedForVersion;
	private boolean _bAlreadyWarnedFileIsReadOnly=false;

	/**
	 * Shared text of the file, replaced by writeToBuffer and cleared by reload.
	 */
	private FastStringBuffer _aBuffer;
	/**
	 * The one model allowed to hold unsaved changes, or null.
	 */
	private IResourceModel _oModelWithChanges;

	private IResource _oParent;



	private boolean m_debug = Diagnostics.isEnabled(this);
}
