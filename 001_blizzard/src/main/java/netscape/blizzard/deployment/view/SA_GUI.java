/*
 * Sets up the stand-alone GUI for interactive use and returns the shared workspace. initWS must
 * run first: it initializes the registry, localization, help and diagnostics, then reads
 * command-line flags. It then installs the system look and feel and overrides the Swing font and
 * colour defaults through one of two platform methods. Both methods build their fonts from
 * GUI.getDefaultFont and write them into the global UIManager defaults, so components created
 * afterward use them.
 */
package netscape.blizzard.deployment.view;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import java.awt.Font;
import java.util.Enumeration;

import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.GUI;
import netscape.blizzard.util.HelpButton;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.Registry;
import netscape.naf.util.Localize;
import netscape.naf.ws.Workspace;

/**
 * Prepares the stand-alone version of NASDM for interactive use.
 */
public abstract class SA_GUI {
  /**
   * Name given to the workspace frame at the end of initWS; being protected and static, it can be
   * reassigned before initWS runs.
   */
  protected static String s_frameName = "StandAloneGUI";

  /**
   * The order matters: Registry.init comes before Registry.getCommand, and the big-font flag is
   * set before the look-and-feel step reads GUI.getDefaultFont. Any Throwable while setting the
   * look and feel ends the process with status 1, so a returned workspace always has the fonts
   * applied.
   */
  public static Workspace initWS(String[] args) {
    Registry.init();
    Localize.setDefaultStringPackage("netscape.blizzard.strings");
    HelpButton.thisIsNASDM();
    // The diagnostics level may be null when the registry has no such command, and it is passed to
    // Diagnostics.initEnabled in either case.
    String diagnosticLevel = Registry.getCommand("NAB Diagnostics");
    Diagnostics.initEnabled(diagnosticLevel);
    if (diagnosticLevel != null) {
      // Resolves the Class object for SA_GUI once through classForName, caches it in saGuiClass,
      // and reuses it on later calls. The message prints only if a level was given and diagnostics
      // are enabled for this class.
      if (Diagnostics.isEnabled(saGuiClass != null ? saGuiClass : (saGuiClass = classForName("netscape.blizzard.deployment.view.SA_GUI")))) {
        System.out.println("NAB diagnostics enabled");
      }
    }

    boolean predictable = true;
    boolean splash = true;
    // Arguments are compared exactly and case-sensitively; any argument not listed here is
    // ignored.
    for (int i = 0, imax = args.length; i < imax; i++) {
      if (args[i].equals("-predictable")) {
        predictable = true;
      } else if (args[i].equals("-bigfont")) {
        GUI.setUsesBigFont(true);
      } else if (args[i].equals("-nosplash")) {
        splash = false;
      }
    }

    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

      // Every platform other than Windows takes the Solaris branch.
      if (OS.isWindows()) {
        changeWindowsLookAndFeel();
      } else {
        changeSolarisLookAndFeel();
      }
    } catch (Throwable ex) {
      System.err.println("An exception occurs while setting the default look and feel:");
      ex.printStackTrace();
      System.exit(1);
    }

    // The workspace comes from a shared instance, so its frame is named only after the look and
    // feel is in place.
    Workspace ws = Workspace.getSharedInstance();
    ws.getFrame().setName(s_frameName);
    return ws;
  }
  

  /**
   * Makes the look and feel close to that of the appropriate platform.
   */
public static void changeSolarisLookAndFeel() {
  // Each entry in the array is a key followed by its value. putDefaults replaces those entries in
  // the global defaults, so the change affects all components created afterward.
  UIDefaults defaults = UIManager.getDefaults();
  // Copies the "control" colour into the tree background keys, so trees blend with the panel
  // background.
  ColorUIResource bg = new ColorUIResource(UIManager.getColor("control"));
  Font basefont = GUI.getDefaultFont();
  int size = basefont.getSize();
  // FontUIResource marks these fonts as look-and-feel resources rather than fonts the application
  // set on a component. Every font here shares the base font's point size.
  FontUIResource controlFont = new FontUIResource(basefont.getName(), Font.PLAIN, size);
  FontUIResource paneFont = controlFont;
  FontUIResource fieldFont = controlFont;
  // Password fields and text areas use a monospaced face at the same size as the base font.
  FontUIResource passwdFont = new FontUIResource("Monospaced", Font.PLAIN, size);
  FontUIResource titleFont = new FontUIResource(basefont.getName(), Font.BOLD, size);
  defaults.putDefaults(new Object[] {
                                     "Tree.background", bg, "Tree.backgroundNonSelectionColor", bg, "Tree.backgroundNonSelectionColor", bg, "Panel.font",
                                     controlFont, "Button.font", controlFont, "ToggleButton.font", controlFont, "RadioButton.font", controlFont,
                                     "MenuBar.font", controlFont, "Menu.font", controlFont, "MenuItem.font", controlFont, "MenuItem.acceleratorFont",
                                     controlFont, "PopupMenu.font", controlFont, "Label.font", controlFont, "List.font", controlFont, "ComboBox.font",
                                     controlFont, "TextField.font", fieldFont, "PasswordField.font", passwdFont, "TextArea.font", passwdFont,
                                     "TextPane.font", paneFont, "EditorPane.font", paneFont, "ScrollPane.font", controlFont, "TabbedPane.font",
                                     controlFont, "Table.font", controlFont, "TableHeader.font", controlFont, "TitledBorder.font", controlFont,
                                     "ToolBar.font", controlFont, "ToolTip.font", fieldFont, "Tree.font", controlFont, "ProgressBar.font",
                                     controlFont, "OptionPane.font", controlFont, "ColorChooser.font", controlFont, "InternalFrame.titleFont",
                                     titleFont });
}

/**
 * Makes the look and feel close to that of the appropriate platform.
 */
public static void changeWindowsLookAndFeel() {
  UIDefaults defaults = UIManager.getDefaults();

  for (Enumeration e = defaults.keys(); e.hasMoreElements();) {
    Object key = e.nextElement();
  }
  Font basefont = GUI.getDefaultFont();

  FontUIResource controlFont = new FontUIResource(basefont.getName(), Font.PLAIN, basefont.getSize());
  FontUIResource paneFont = controlFont;
  FontUIResource fieldFont = controlFont;
  // Unlike the Solaris branch, the monospaced font here is fixed at 12 points whatever the base
  // font size is.
  FontUIResource passwdFont = new FontUIResource("Monospaced", Font.PLAIN, 12);
  FontUIResource titleFont = new FontUIResource(basefont.getName(), Font.BOLD, basefont.getSize());

  defaults.putDefaults(new Object[] { "Panel.font", controlFont, "Button.font", controlFont, "ToggleButton.font", controlFont,
                                     "RadioButton.font", controlFont, "MenuBar.font", controlFont, "Menu.font", controlFont, "MenuItem.font",
                                     controlFont, "MenuItem.acceleratorFont", controlFont, "PopupMenu.font", controlFont, "Label.font", controlFont,
                                     "List.font", controlFont, "ComboBox.font", controlFont, "TextField.font", fieldFont, "PasswordField.font",
                                     passwdFont, "TextArea.font", passwdFont, "TextPane.font", paneFont, "EditorPane.font", paneFont, "ScrollPane.font",
                                     controlFont, "TabbedPane.font", controlFont, "Table.font", controlFont, "TableHeader.font", controlFont,
                                     "TitledBorder.font", controlFont, "ToolBar.font", controlFont, "ToolTip.font", fieldFont, "Tree.font", controlFont,
                                     "ProgressBar.font", controlFont, "OptionPane.font", controlFont, "ColorChooser.font", controlFont,
                                     "InternalFrame.titleFont", titleFont });
}

    /**
     * Cache for the SA_GUI Class object; it stays null until initWS first needs it.
     */
    static Class saGuiClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup can be
     * used inside an expression without a try block.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }
}
