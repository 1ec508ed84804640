/*
 * Lets the IDE's library code run without the IDE: resources and their models, compiling, .ebx
 * files, project-file records with links, and servlet registration through kreg. play() installs a
 * proxy IApplication built by play(Class, Map), which answers only the method names it is given.
 * That application gives every resource the one TYPE, with a text model and an NTV model, and maps
 * model-type names to LINKS. main calls play() before anything else, then runs run() on the event
 * thread, which goes through five printed scenes in order. ResourceTest calls play(), write(),
 * resource(), record() and load() the same way.
 */
package netscape.blizzard;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import netscape.blizzard.application.model.ApplicationException;
import netscape.blizzard.ntvEditor.NtvModel;
import netscape.blizzard.ntvEditor.NtvReg;
import netscape.blizzard.projectmanager.model.EBXFile;
import netscape.blizzard.projectmanager.model.IGraphLinkData;
import netscape.blizzard.projectmanager.model.LinkModel;
import netscape.blizzard.projectmanager.model.Resource;
import netscape.blizzard.projectmanager.model.TextLinkData;
import netscape.blizzard.util.RootPaths;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;

/**
 * Plays the part of the IDE that is not in the tree, and no more, for the IDE's library parts:
 * resources and their models, compiling, .ebx files, the project-file record with a link, and
 * servlet registration through kreg. Run it as the README says; it works on files it makes under
 * the registry's application folder (APPS/ideexample).
 */
public class IdeExample {
    /** The model types the calls ask for: the resource's text, an NTV tree, and its links. */
    public static final IModelType TEXT = modelType(TextModel::new), NTV = modelType(NtvModel::new),
            LINKS = modelType(LinkModel::new);
    /** One resource type for every file: its models are the text and the NTV tree. */
    static final IResourceType TYPE = play(IResourceType.class, Map.of(
            "getModelTypes", a -> new IModelType[] { TEXT, NTV }));

    /** The IDE's plain text model of a resource. */
    public static class TextModel extends ResourceModelImpl {
        /**
         * Filled from the file by readBufferCallback and written back by writeBufferCallback;
         * run() and the tests change it directly, then mark the model dirty before saving.
         */
        public String text;

        /**
         * Reads the whole buffer into text. The invalid flag is cleared only after the read, so a
         * read that throws never reaches it.
         */
        public void readBufferCallback(Reader r) throws IOException {
            StringWriter w = new StringWriter();
            r.transferTo(w);
            text = w.toString();
            setInvalid(false);
        }

        public void writeBufferCallback(Writer w) throws IOException {
            // Writes text unchanged; Writer.write throws NullPointerException on a null text, so
            // text must have been read or set before a save.
            w.write(text);
        }
    }

    /** Hands the library its application, as the IDE does at start-up. */
    public static void play() {
        // Every answer ignores its arguments: each resource gets TYPE, each model-type name
        // resolves to LINKS, and there is no project. Any other IApplication call throws
        // UnsupportedOperationException.
        BlackBox.setApplication_only_application_dot_model_dot_Blizzard_should_call_this_method(play(
                IApplication.class, Map.of(
                        "getWellKnownResourceType", a -> TYPE,
                        "modelTypeForName", a -> LINKS,
                        "getProject", a -> null)));
    }

    /** An implementation of the interface that answers the named methods and refuses the rest. */
    static <T> T play(Class<T> type, Map<String, Function<Object[], Object>> answers) {
        // The handler looks only at the method name, so overloads share one answer and argument
        // types are never checked.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            switch (m.getName()) {
            // Object's methods are answered before the map is consulted, so proxies work as map
            // keys and print readably: equality and hash go by identity, and toString gives the
            // interface's simple name.
            case "equals": return p == a[0];
            case "hashCode": return System.identityHashCode(p);
            case "toString": return type.getSimpleName();
            }
            // A name missing from the map throws with Type.method in the message, which shows
            // which call this proxy does not answer.
            if (!answers.containsKey(m.getName()))
                throw new UnsupportedOperationException(type.getSimpleName() + "." + m.getName());
            return answers.get(m.getName()).apply(a);
        }));
    }

    static IModelType modelType(java.util.concurrent.Callable<IResourceModel> create) {
        // Each createModel call builds a new model through the constructor reference. A checked
        // exception is wrapped in IllegalStateException because the map's Function cannot throw
        // checked exceptions.
        return play(IModelType.class, Map.of("createModel", a -> {
            try {
                return create.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /** A resource of the well-known type for a file under the application folder. */
    public static Resource resource(File f, int type) {
        // The resource's name is the file name, and its second path is the full path with the home
        // prefix cut off. For example, in ResourceTest a file written by write("A.java", ...)
        // shows up in the record as ideexample/A.java.
        return new Resource(f.getName(), false, f.getPath(), RootPaths.truncateHomePath(f.getPath()), type,
                IResource.HOME_APPS);
    }

    public static File write(String name, String text) throws IOException {
        // Files go in an ideexample folder under RootPaths.getHomeDir(). The result of mkdirs is
        // ignored because it is false when the folder already exists. Files.writeString creates
        // the file or replaces its content.
        File f = new File(new File(RootPaths.getHomeDir(), "ideexample"), name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
        return f;
    }

    /**
     * Reached by name: run() registers "print" as the observer method. A newline is added unless
     * the data is empty or already ends with one, so "Compiling" prints as "Compiling\n".
     */
    public void print(Notification n) {
        String s = n.getData().toString();
        System.out.print(s.isEmpty() || s.endsWith("\n") ? s : s + "\n");
    }

    public static void main(String[] args) throws Exception {
        // Runs play() before any library call, so resources find their type and models.
        // invokeAndWait blocks until run() ends on the event thread; a failure comes back wrapped
        // and main throws it. System.exit ends the JVM even if non-daemon threads remain.
        play();
        EventQueue.invokeAndWait(() -> {
            try {
                run();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        System.exit(0);
    }

    static void run() throws Exception {
        System.out.println("== A Java resource, opened through a model, changed, saved and compiled");
        File hello = write("Hello.java", "package ideexample;\n\npublic class Hello {\n"
                + "    public String toString() { return \"Hello\"; }\n}\n");
        Resource java = resource(hello, IResource.TYPE_APPLOGIC);
        TextModel text = (TextModel) java.getModel(TEXT);
        // getModel has already filled text from the file. Changing the field does not mark the
        // model, so setDirty must come before saveToFile for the edit to be written.
        text.text = text.text.replace("\"Hello\"", "\"Hello, world\"");
        text.setDirty(true);
        java.saveToFile(true);
        System.out.print(Files.readString(hello.toPath()));
        // The observer must be registered for this resource's COMPILE_MSG notifications before
        // compileJava runs, or its messages are not printed.
        NotificationCenter.getSharedInstance().addObserver(new IdeExample(), "print", java, IResource.COMPILE_MSG, null);
        java.compileJava();
        // Prints whether a Hello.class file now lies beside the source, and what the resource
        // reports.
        System.out.println("class file: " + new File(hello.getParent(), "Hello.class").exists()
                + ", compiled: " + java.isCompiled());

        System.out.println("== The file changed on disk");
        Files.writeString(hello.toPath(), text.text.replace("world", "disk"));
        // The timestamp is pushed two seconds ahead so the change shows even where timestamps are
        // coarse. synchronize then throws an ApplicationException, and reload(true) reads the file
        // again into the same model, so text shows "disk".
        hello.setLastModified(hello.lastModified() + 2000);
        try {
            text.synchronize();
        } catch (ApplicationException e) {
            System.out.println(e.getMessage());
            java.reload(true);
        }
        System.out.print(text.text);

        System.out.println("== An .ebx file written and read back");
        EBXFile ebx = new EBXFile("ideexample.Cart");
        // Clears the descriptor before the setters, so only the values set here are saved.
        ebx.clear();
        ebx.setEnterpriseBeanClassName("ideexample.CartBean");
        ebx.setHomeInterfaceClassName("ideexample.CartHome");
        ebx.setRemoteInterfaceClassName("ideexample.Cart");
        ebx.setPropertiesFilename(RootPaths.getEJBClassDir() + "/ideexample/Cart.properties");
        ebx.save();
        File saved = new File(ebx.getAbsoluteSaveFilename());
        // Reads the saved file back through an EJB-type resource, so the printed names are the
        // ones save wrote.
        EBXFile back = new EBXFile(resource(saved, IResource.TYPE_EJB));
        System.out.println(saved.getName() + ": bean " + back.getEnterpriseBeanClassName() + ", home "
                + back.getHomeInterfaceClassName() + ", remote " + back.getRemoteInterfaceClassName()
                + ", properties " + back.getAbsolutePropertiesFilename());

        System.out.println("== The project-file record of the Java resource, with a link");
        LinkModel links = java.getLinkModel();
        // Adds a class-reference link from this resource to a Greeting.class beside it, with the
        // two numbers 4 and 12. ResourceTest shows such numbers at the end of the record's Link
        // line.
        links.addChildLink(new TextLinkData(IGraphLinkData.LINK_CLASS_REFERENCE, links, 4, 12,
                new File(hello.getParent(), "Greeting.class").getPath()));
        String record = record(java);
        System.out.print(record);
        Resource loaded = load(record);
        // The record survives a round trip only if load followed by a second save reproduces it
        // exactly, links included.
        System.out.println("loaded and saved again, the same record: " + record.equals(record(loaded)));

        System.out.println("== A servlet registered through kreg");
        // Makes a new GUID in braces and upper case on each run, so each registration is new and
        // its key can be found in the registry file.
        String guid = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
        NtvModel appInfo = (NtvModel) resource(write("appInfo.ntv", "\"AppName\" String \"ideexample\"\n"
                + "\"SessionInfo\" hash {\n\"sessionManagement\" Integer 1\n}\n"), IResource.TYPE_NTV).getModel(NTV);
        NtvModel servlet = (NtvModel) resource(write("Hello.ntv", "\"Hello\" hash {\n"
                + "\"ServletRegistryInfo\" hash {\n\"enable\" String \"y\"\n\"guid\" String \"" + guid + "\"\n"
                + "\"group\" vector [\nString \"ideexample\"\n]\n\"serverInfo\" vector [\nString \"server1=1\"\n]\n}\n}\n"),
                IResource.TYPE_NTV).getModel(NTV);
        // registerServlet reads the registry info under the servlet's "Hello" entry, with the
        // group and server list written above, and returns kreg's exit code.
        System.out.println("kreg exit code: " + new NtvReg(appInfo).registerServlet(servlet, "Hello"));
        String registry = Files.readString(new File(System.getProperty("gds.file")).toPath());
        // Finds the section whose header ends in \ClassImp\{guid}], reading the registry file
        // named by the gds.file property. It prints from the start of that header line up to the
        // next line beginning with [. If at is -1, the key is absent; if end is -1, the section
        // runs to the end of the file.
        int at = registry.indexOf("\\ClassImp\\" + guid + "]"), end = registry.indexOf("\n[", at);
        System.out.print(at < 0 ? "not in the registry\n"
                : registry.substring(registry.lastIndexOf('\n', at) + 1, end < 0 ? registry.length() : end + 1));
    }

    /** The resource's lines of a project file. */
    public static String record(Resource r) throws Exception {
        StringWriter w = new StringWriter();
        // save writes the resource's project-file lines to the writer; the StringWriter collects
        // them as one string.
        r.save(new PrintWriter(w));
        return w.toString();
    }

    /** A resource loaded from its project-file lines, as the IDE's project loader does. */
    public static Resource load(String record) {
        Resource r = new Resource();
        // Feeds each line to loadLine in order, as in a project file.
        record.lines().forEach(r::loadLine);
        return r;
    }
}
