/*
 * Progress window for a deployment run: a report area with Stop and Clear buttons, shown as a tab
 * in the shared TabbedMessageBox and paired with a workspace progress indicator. init must run
 * before update, finished or addReport, because the first init builds the layout and each init
 * pushes an indicator if none is active. finished pops that indicator, so the next init pushes a
 * fresh one.
 */
package netscape.blizzard.deployment.view;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import netscape.blizzard.deployment.model.DeployEngine;
import netscape.blizzard.util.GUI;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.TabbedMessageBox;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.ws.IProgressState;
import netscape.naf.ws.Workspace;

/**
 * A progress bar used to show deployment progress on a web app.
 *
 */
public class DeploymentProgressBar implements ActionListener {
    private static final int Width = 500;
    private static final int Height = 280;
    /**
     * Engine halted by Stop; DeployJars compares it to reuse a window for the same engine.
     */
    DeployEngine engine;
    private String _caption;
    private JButton bStop;
    private JButton bClear;
    private int filesToSend;
    /**
     * Null except between init and finished.
     */
    IProgressState bar;
    Workspace m_ws = Workspace.getSharedInstance();
    JTextArea reportText;
    JScrollPane reportPane;
    /**
     * Set once the report area stops taking a full append; after that addReport trims old text
     * instead of growing it.
     */
    private boolean textOverflow = false;

    /**
     * Construct (but don't yet display) a progress window.
     */
    public DeploymentProgressBar(DeployEngine eng, String caption,
                                 int filesToSend) {
        _caption = caption;
        engine = eng;
        this.filesToSend = filesToSend;
    }

    /**
     * Runs once, from the first init. The report wraps lines and scrolls only vertically,
     * non-Windows buttons get a raised bevel, and the tab is added on the event thread.
     */
    private void initLayout() {
        reportText = new JTextArea();
        reportText.setEditable(false);
        reportText.setFont(GUI.getDefaultFont());
        reportText.setLineWrap(true);
        reportPane =
         new JScrollPane(reportText,
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        EmptyBorder insets2 = new EmptyBorder(1, 1, 1, 1);
        reportText.setBorder(insets2);
        SprocketTree sprocketTree = new SprocketTree();
        sprocketTree.addInstance("reportPane", reportPane);
        String basePkg = "netscape.blizzard.deployment.view";
        try {
            m_ws.getSprocketNamed(basePkg, "progress", sprocketTree);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bStop = (JButton) sprocketTree.getInstance("bStop");
        bClear = (JButton) sprocketTree.getInstance("bClear");
        bStop.addActionListener(this);
        bClear.addActionListener(this);
        if (!(OS.isWindows())) {
            CompoundBorder border =
             new CompoundBorder
                (new BevelBorder(BevelBorder.RAISED,
                 Color.lightGray, Color.white, Color.black,
                 Color.gray), new EmptyBorder(0, 3, 0, 2));
            bStop.setBorder(border);
            bClear.setBorder(border);
        }

        final JComponent comp = (JComponent) sprocketTree.getContainer();

        Runnable doit = new Runnable() {
            public void run() {
                TabbedMessageBox tabs = TabbedMessageBox
                 .openTabbedMsgWindow();
                tabs.addMessageBox(_caption, comp, reportText);
            }
        };
        SwingUtilities.invokeLater(doit);
    }

    // ActionListener interface
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (o.equals(bStop) && (engine != null)) {
            engine.haltDeployment();
        }
        if (o.equals(bClear)) {
            reportText.setText("");
        }
    }

    /**
     * A maximum below 1 is raised to 1, so DeployJars's init(0, 0) gives a 0..1 bar; trimming is
     * reset and Stop is re-enabled.
     */
    public void init(long maxval, int filesToSend) {
        if (bar == null)
            bar = m_ws.pushProgress();
        if (reportText == null)
            initLayout();
        bStop.setEnabled(true);
        bar.setMinimumValue(0);
        if (maxval < 1)
            maxval = 1;
        bar.setMaximumValue((int) maxval);
        bar.setValue(0);
        textOverflow = false;
        this.filesToSend = filesToSend;
        final String numFiles = String.valueOf(this.filesToSend);
        Runnable doit = new Runnable() {
            public void run() {
                m_ws.updateStatus
                 (Localize.formatString("deploy", "msgFileStat", numFiles));
            }
        };
        SwingUtilities.invokeLater(doit);
    }

    /**
     * Update the progress display.
     */
    public void update(long bytesSent, int filesSent) {
        if (bar != null) {
            bar.setValue((int) bytesSent);
        }
        m_ws.updateStatus(Localize.formatString
         ("deploy", "msgFileStat2", String.valueOf(filesSent),
          String.valueOf(filesToSend)));
    }

    /**
     * Signal that all work has been done, but don't close the
     * window (yet).
     */
    public void finished() {
        // Guarded by bar, so a second finished call does not pop another workspace indicator.
        bStop.setEnabled(false);
        if (bar != null) {
            m_ws.popProgress();
            bar = null;
        }
    }

    /**
     * Add a report of a problem or progress.
     */
    public void addReport(final String msg) {
     // Overflow means the text after appending is shorter than old text plus new line; from then
     // on each message drops that many leading characters, so 1000 kept characters plus 'done\n'
     // leave characters 5 to 999 plus the line, still 1000.
     String working = msg + "\n";
     synchronized (reportText) {
          String tstring;
            tstring = reportText.getText();
            if (!(textOverflow)) {
                reportText.append(working);
                textOverflow =
                 (((reportText.getText().length()) <
                  (tstring.length() + working.length())));
            }
            if (textOverflow) { // Flush the beginning!
                tstring =
                 tstring.substring(working.length());
                reportText.setText(tstring + working);
            }
        }
    }
}
