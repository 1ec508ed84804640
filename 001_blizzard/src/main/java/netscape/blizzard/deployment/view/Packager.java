/*
 * Starts the packager application. Command-line arguments other than three display switches are
 * recorded as file names, and the first of them, if any, is handed to a new PkgrWindow. Setup runs
 * in a fixed order: workspace initialization, bean metadata bootstrap, argument processing and
 * window creation, and then the workspace runs.
 */
package netscape.blizzard.deployment.view;

import netscape.blizzard.beanedit.BeaneditMetaUtil;
import netscape.blizzard.util.Diagnostics;
import netscape.naf.util.FastVector;
import netscape.naf.ws.Workspace;

public class Packager extends SA_GUI {
    private boolean m_debug = Diagnostics.isEnabled(this);
    protected String s_frameName = "packager";
    private FastVector _files = new FastVector();

    public static void main(String s_args[])
    {
        Workspace ws = SA_GUI.initWS(s_args);
        BeaneditMetaUtil.bootstrap();
        (new Packager()).startUp(s_args, ws);
        // The workspace runs only after the window exists; once run returns, the process exits
        // with status 0.
        ws.run();
        System.exit(0);
    }

    private void startUp(String[] args, Workspace w)
    {
        if (m_debug) System.out.println("Packager.startUp");

        int size = args.length;
        for (int i = 0; i < size; i++) {
            // skip known switches
            if (!args[i].equals("-predictable") &&
                !args[i].equals("-bigfont") && !args[i].equals("-nosplash")) {
                // Every argument other than the three switches is recorded as a file, even one
                // that starts with a dash.
                processArgument(args[i], i);
            }
        }

        makeWindow(w);
    }

    /**
    * Records a file argument.
    */
    protected void processArgument(String arg, int i)
    {
        // Files are kept in command-line order.
        _files.addElement(arg);
        if (m_debug) System.out.println(
                "Packager.processArgument: " + _files.lastElement().toString());
    }

    protected void makeWindow(Workspace w)
    {
        if (m_debug) System.out.println("Packager.makeWindow");
        PkgrWindow pw = new PkgrWindow(w);
        // Only the first recorded file reaches the window; any later ones stay in _files.
        if (!_files.isEmpty()) {
            String first = (String)_files.firstElement();
            if (m_debug) System.out.println("Packager.makeWindow: " + first);
            pw.setFirstFile(first);
        }
    }
}
