package netscape.blizzard.beanedit;

import com.kivasoft.types.GUID;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.RootPaths;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Sort;
import netscape.naf.ws.Workspace;

/**
 * This class allows the user to choose a new ejbdd whose remote
 * home and implementation classes are given by the user.
 *
 * <P>This dialog is modal but controlled by the user not the program
 * See getters for classes and GUID after dialog dismisal.
 */
public class NewDeploymentDescriptorDialog
	extends AmphiDialog {
	private static boolean	s_debug	= Diagnostics.isEnabled(NewDeploymentDescriptorDialog.class);
	private boolean			m_debug	= Diagnostics.isEnabled(this);
	// The action listener shared by the class name fields.
	private OKAction okAction = new OKAction(this);

	//////////////////////////////////
	/**
	 * Construct a NewDDD dialog that is initialized to create a new
	 * deployment descriptor for an EJB with the given GUID.
	 *
	 * @param owner is the parent Frame
	 * @param GUID is the identifier of the new EJB.
	 */
	public NewDeploymentDescriptorDialog(JFrame owner, String GUID) {
		// This path builds the text-field form, whose fields OKaction reads where initLayout has set
		// up no selections.
		super(owner, ResourceUtil.getString("New DDD Title"), true);
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		container.add("Center", makeInputsPane());
		container.add("South", makeButtonPane());
		m_GUIDField.setText(GUID);
		UIFactory.setFontSize(this, UIFactory.FONT_SIZE);
		pack();
	} // ctor

	/**
	 * Construct an empty dialog; the layout is built by initLayout.
	 *
	 * @param owner is the parent Frame
	 */
	private NewDeploymentDescriptorDialog(JFrame owner) {
		super(owner, ResourceUtil.getString("New DDD Title"), true);
	} // ctor

	/**
	 * Builds the dialog from lists of class file paths and returns null when any of the remote,
	 * home or implementation lists has no class of the required kind.
	 */
	public static NewDeploymentDescriptorDialog makeNDDD(JFrame owner, String GUID, Vector remoteList, Vector homeList, Vector implList){
	    NewDeploymentDescriptorDialog newDDD = new NewDeploymentDescriptorDialog(owner);
		if (newDDD.initLayout(GUID, remoteList, homeList, implList)){
			return newDDD;
		} else {
			return null;
		}
	} // makeNDDD

	/**
	 * Returns false as soon as any of the three lists yields no matching class; makeNDDD then
	 * returns null and no dialog is shown. When a list has one match it is shown as a fixed label,
	 * and when it has several, as a combo box with the first sorted name preselected.
	 */
	private boolean initLayout(String GUID, Vector remoteList, Vector homeList, Vector implList) {

		initRootClasses();

        // Use SprocketTree to build container pane.
        // Check return to ensure some actual classes were found in *List vectors.
        SprocketTree tree = new SprocketTree();


		JComponent jlabel;
		Vector classNames;

        // Pick of the remoteList classes that are EJBObject and create a component for them.
		classNames = classesUnder(remoteList, s_remoteRoot);
		// At least one EJBObject subclass is required, otherwise there is nothing to choose.
		if ( classNames.isEmpty() ) return false;

		if (classNames.size() > 1){
            jlabel = new JComboBox(classNames);
            ((JComboBox)jlabel).setSelectedIndex(0);
		} else {
            jlabel = new JLabel((String) classNames.firstElement());
        }

        tree.addInstance("cbRemote", jlabel);
        _cbRemote = jlabel;

    	// Pick of the homeList classes that are EJBHome and create a component for them.
		classNames = classesUnder(homeList, s_homeRoot);
		if ( classNames.isEmpty() ) return false;

		if (classNames.size() > 1){
            jlabel = new JComboBox(classNames);
            ((JComboBox)jlabel).setSelectedIndex(0);
		} else {
            jlabel = new JLabel((String) classNames.firstElement());
        }

        tree.addInstance("cbHome", jlabel);
        _cbHome = jlabel;

    	// Pick of the implList classes that are EnterpriseBean and create a component for them.
		classNames = classesUnder(implList, s_implRoot);
		if ( classNames.isEmpty() ) return false;

		if (classNames.size() > 1){
            jlabel = new JComboBox(classNames);
            ((JComboBox)jlabel).setSelectedIndex(0);
		} else {
            jlabel = new JLabel((String) classNames.firstElement());
        }

        tree.addInstance("cbImpl", jlabel);
        _cbImpl = jlabel;



        //
        // Now make the layout
        //
        try {
	        // A failure here is only printed; the lookups of "guid" and the container below still
	        // run against the tree and may fail if the layout was not built.
	        Workspace.getSharedInstance().getSprocketNamed("netscape.blizzard.beanedit", "newBean", tree);
	    } catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("^^^^^^^^^^^^^^^^^^^^^^");
        }

        // This replaces the label made in the public constructor's path; only this one is read by
        // OKaction.
        m_GUIDField = (JLabel)tree.getInstance("guid");
        m_GUIDField.setText(GUID);


	    Container container = getContentPane();
		container.add((JComponent)tree.getContainer());

		pack();

		return true;
	}

	private void initRootClasses(){
		// The three roots are loaded together, so s_implRoot being set is taken to mean all three
		// are. If loading fails partway the rest stay null and classesUnder then stops filtering.
		if (s_implRoot == null){
			try {
				s_implRoot = Class.forName("javax.ejb.EnterpriseBean");
				s_homeRoot = Class.forName("javax.ejb.EJBHome");
				s_remoteRoot = Class.forName("javax.ejb.EJBObject");

			} catch (ClassNotFoundException ex){
			ex.printStackTrace();
			System.out.println("^^^^^^^^^^^^^^^^^^^^^^");
			}

		}
	}

	/**
	 * Return a Vector of Strings consisting of the classes
	 * from "files" that are subclasses of root.
	 */
	private static Vector classesUnder(Vector files, Class root) {
		if (s_debug) {
			System.out.println("NewDeploymentDescriptorDialog.classesUnder: " + files.size() + " " + root);
		}

		// Fun with paths ...
		Vector classNames = new Vector();
		int size = files.size();
		// Walks the list from the end, so matches are gathered in reverse order; the sort below
		// makes the final order independent of that.
		while ( size-- > 0) {
			String filePath = (String)files.elementAt(size);

			// Get rid of the classpath so you get the package/class that you
			// might need to load. Then get rid of the class file morph and
			// then change slashes to dots.
			String className =
		 RootPaths.truncateDir(BeanClassLoader.getClassDirs(), filePath);
			// Strips the extension after the last dot, e.g. "pkg/Foo.class" becomes "pkg/Foo",
			// then "pkg.Foo" once slashes become dots.
			int ndx = className.lastIndexOf('.');
			if (ndx != -1) {
				className = className.substring(0, ndx);
			}
			className = className.replace('/', '.');

            // Skip generate class names.
            int dotIndx = className.lastIndexOf('.');
			// The folowing had better evaluate to false ...
            if( className.regionMatches(dotIndx + 1, "ejb_", 0, 4))
				continue;

			// And, load a class and see.
			Class cls;
			try {
				cls = _loader.loadFile(filePath, className);

				// A null root means the roots could not be loaded; then every loaded class is
				// accepted unfiltered. Here cls is not checked for null before getName.
				if (root != null) {
					if (cls != null && root.isAssignableFrom(cls)) {
						classNames.addElement(cls.getName());
					}
				} else {
					classNames.addElement(cls.getName());
				}
			} catch (ClassNotFoundException ex) {
				// A class that cannot be found is reported and skipped, so the scan goes on with
				// the remaining files.
				AmphiDialog.showInfoDialog(ex.toString(), "NDD", JOptionPane.ERROR_MESSAGE);

			System.out.println("vvvvvvvvvvvvvvvvvvvvvv");
			ex.printStackTrace();
			System.out.println("^^^^^^^^^^^^^^^^^^^^^^");
			} catch (ClassFormatError er) {
				// Rethrow naming the class that failed to load.
			System.out.println("vvvvvvvvvvvvvvvvvvvvvv");
			er.printStackTrace();
			System.out.println("^^^^^^^^^^^^^^^^^^^^^^");
				// A malformed class file aborts the whole scan; the new error carries only the
				// derived class name.
				throw new ClassFormatError(className);
			}
		}

		if (s_debug) {
			System.out.println("\t" + classNames);
		}

		// Sorted so the first entry, which is preselected, is the same for the same set of
		// classes.
		Sort.sortVector(classNames);

		return classNames;
	} // classesUnder


	/** This getter is normally called after the OK button is pressed
	 * to retrieve the class for the given implementation.
	 */
	public Class getImplementationClass() {
		return m_ImplClass;
	}

	/** This getter is normally called after the OK button is pressed
	 * to retrieve the remote interface class for the given implementation.
	 */
	public Class getRemoteClass() {
		return m_RemoteClass;
	}

	/** This getter is normally called after the OK button is pressed
	 * to retrieve the home interface class for the given implementation.
	 */
	public Class getHomeClass() {
		return m_HomeClass;
	}

	/** After of the OK button is pressed
	 * the EJBDD's GUID is returned.
	 */
	public GUID getGUID() {
		return m_GUID;
	}
	//////////////////////////////////
	// Private instance variables
	//////////////////////////////////
	private JTextField		m_RemoteClassName;
	private Class			m_RemoteClass;
	private ClassPathField	m_ImplClassName;
	private Class			m_ImplClass;
	private JTextField		m_HomeClassName;
	private Class			m_HomeClass;
	private JLabel			m_GUIDField;
	private GUID			m_GUID;

	private static Class	s_implRoot	= null;
	private static Class	s_homeRoot	= null;
	private static Class	s_remoteRoot	= null;

    private static BeanClassLoader _loader = BeanClassLoader.getSharedInstance();

    // Either a JComboBox or a JLabel
    private JComponent _cbRemote;
    private JComponent _cbHome;
    private JComponent _cbImpl;

	private JButton m_okButton;
    //////////////////////////////////
    /**
     * This action listener listens for the click of the OK button and calls
     * the OKaction method. It is constructed with a reference
     * to the NewDeploymentDescriptorDialog that it is listening too.
     */
    private static class OKAction extends AbstractAction {
		private NewDeploymentDescriptorDialog owner;

        public void actionPerformed(ActionEvent e) {
            // Delegates to the dialog; the boolean result is dropped, so a failed check just
            // leaves the dialog open.
            owner.OKaction();
        } // actionPerformed

    	OKAction(NewDeploymentDescriptorDialog owner) {
    		super();
    		this.owner = owner;
    	}

    } // OKAction
    
	private JPanel makeInputsPane() {

		JPanel jpanel = new JPanel();
		jpanel.setLayout(new GridLayout(4, 1));
		jpanel.setBorder(
			BorderFactory.createEmptyBorder(5, 5, 5, 5));


		// New remote class name and scaled JTextField.
		m_RemoteClassName = new ClassPathField(30);
			m_RemoteClassName.addActionListener(okAction);
		// New implementation class and scaled JTextField.
		m_ImplClassName = new ClassPathField(30);
			m_ImplClassName.addActionListener(okAction);
		// New home class name and scaled JTextField.
		m_HomeClassName = new ClassPathField(30);
			m_HomeClassName.addActionListener(okAction);
		// New GUID Label field
		m_GUIDField = UIFactory.makeLabel("", SwingConstants.LEFT);

		// Add Prompt and input controls
		jpanel.add(
			UIFactory.makeLabeledVerticalComponent(ResourceUtil.getString("Implementation Class Name Label"), m_ImplClassName));
		jpanel.add(
			UIFactory.makeLabeledVerticalComponent(ResourceUtil.getString("Remote Interface Class Name Label"), m_RemoteClassName));
		jpanel.add(
			UIFactory.makeLabeledVerticalComponent(ResourceUtil.getString("Home Interface Class Name Label"), m_HomeClassName));
		jpanel.add(
			UIFactory.makeLabeledVerticalComponent(ResourceUtil.getString("GUID Label"), m_GUIDField));

		return jpanel;
	}

	private JPanel makeButtonPane() {

		m_okButton = UIFactory.makeButton(
			ResourceUtil.getKdsString("btnOK"));
		m_okButton.addActionListener(new OKAction(this));
		getRootPane().setDefaultButton(m_okButton);

		JButton cancelButton = UIFactory.makeButton(
			ResourceUtil.getKdsString("btnCancel"));
		cancelButton.addActionListener(new CancelAction(this));

		JButton helpButton = UIFactory.makeButton(
			ResourceUtil.getKdsString("btnHelp"));
		helpButton.addActionListener(new HelpAction(this));

		JPanel jpanel = new JPanel();
		jpanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jpanel.add(m_okButton);
		jpanel.add(cancelButton);
		jpanel.add(helpButton);

		return jpanel;
	}

	//////////////////////////////////
	private static class HelpAction
        extends AbstractAction {
		private NewDeploymentDescriptorDialog owner;

		HelpAction(NewDeploymentDescriptorDialog owner) {
			super();
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent ev) {
			try {
				// The help page is opened by running the browser binary in a separate process;
				// failures are only logged.
				Runtime.getRuntime().exec(
					new String[] { BeanEdit.BROWSERBINNM,
						ResourceUtil.getString("NewDeploymentDescriptorDialog Help Page") });
			} catch (Exception ex) {
				System.err.println("Failed to exec Netscape, reason: " + ex.getMessage());
			}
		}
	}

	/** Action called when the OK button is clicked.
	 * This action causes the owner dialog to look up the
	 * classes for the requested names which can then
	 * be retrieved using getImplementationClass() and
	 * getRemoteClass().
	 *
	 * <P>Return true if a valid set of classes were located
	 * from the selected implementation class.
	 */
	public boolean OKaction() {
	    // The three selections are read the same way: a combo box gives its selected item and a
	    // label gives its fixed text. After the public constructor alone they are null, and the
	    // text fields are read.
	    String remoteClassName = (_cbRemote == null ? m_RemoteClassName.getText() : _cbRemote instanceof JComboBox
                ? (String)((JComboBox)_cbRemote).getSelectedItem()
                : ((JLabel)_cbRemote).getText() );
		String homeClassName = (_cbHome == null ? m_HomeClassName.getText() : _cbHome instanceof JComboBox
                ? (String)((JComboBox)_cbHome).getSelectedItem()
                : ((JLabel)_cbHome).getText() );
		String implClassName = (_cbImpl == null ? m_ImplClassName.getText() : _cbImpl instanceof JComboBox
                ? (String)((JComboBox)_cbImpl).getSelectedItem()
                : ((JLabel)_cbImpl).getText() );
		BeanClassLoader loader = BeanClassLoader.getSharedInstance();

		// Load the classes; they are retrieved later through the getters.
		if ("".equals(implClassName) || "".equals(remoteClassName) || "".equals(homeClassName)) {
			AmphiDialog.showAlertDialog(ResourceUtil.getString("All Clases Must Be Present Error"));
			return false;
		}

		// The implementation, remote and home classes are checked in that order and the first
		// failure stops with its own alert, leaving any later fields with their earlier values.
		try {
			m_ImplClass = loader.loadClass(implClassName, true);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("^^^^^^^^^^^^^^^^^^^^^^");
			AmphiDialog.showAlertDialog(ResourceUtil.getString("Impl Class Error"));
			return false;
		}

		// Test to ensure that it implements EnterpriseBean.
		if ( ! doesImplement(m_ImplClass, "javax.ejb.EnterpriseBean") ){
			AmphiDialog.showAlertDialog(ResourceUtil.getString("Not Enterprise Bean"));
			return false;
		}

		try {
			m_RemoteClass = loader.loadClass(remoteClassName, true);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("^^^^^^^^^^^^^^^^^^^^^^");
			AmphiDialog.showAlertDialog(ResourceUtil.getString("Remote Class Error"));
			return false;
		}

		// Test to ensure Remote implements EJBObject.
		if ( ! doesImplement(m_RemoteClass, "javax.ejb.EJBObject") ){
			AmphiDialog.showAlertDialog(ResourceUtil.getString("Not EJBObject"));
			return false;
		}

		try {
			m_HomeClass = loader.loadClass(homeClassName, true);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("^^^^^^^^^^^^^^^^^^^^^^");
			AmphiDialog.showAlertDialog(ResourceUtil.getString("Home Class Error"));
			return false;
		}

		// Test to ensure home implements EJBHome.
		if ( ! doesImplement(m_HomeClass, "javax.ejb.EJBHome") ){
			AmphiDialog.showAlertDialog(ResourceUtil.getString("Not EJBHome"));
			return false;
		}

		// The label text is trimmed before parsing; a GUID that reports isNull keeps the dialog
		// open.
		m_GUID = new GUID((m_GUIDField.getText()).trim());
		if (m_GUID.isNull()) {
			AmphiDialog.showAlertDialog(ResourceUtil.getString("GUID Error"));
			return false;
		}

		// The dialog is only hidden, not disposed, so the caller can still read the getters
		// afterwards.
		setVisible(false);

		return true;
	} // OKaction

	// Checks whether class2Check is assignable to the named class.
	private boolean doesImplement(Class class2Check, String supposedAbstraction) {
		Class checker;
		try {
			checker = Class.forName(supposedAbstraction);
			return checker.isAssignableFrom(class2Check);
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			return false;
		}
	} // doesImplement

	/////////////////////////////////
	private static class CancelAction
		extends AbstractAction {
		private NewDeploymentDescriptorDialog owner;

		CancelAction(NewDeploymentDescriptorDialog owner) {
			super();
			this.owner = owner;
		}

		public void actionPerformed(ActionEvent ev) {
			// Cancel clears all results so the getters return null, telling a cancelled dialog
			// apart from a confirmed one.
			owner.m_RemoteClass = owner.m_ImplClass = owner.m_HomeClass = null;
			owner.m_GUID = null;
			owner.dispose();
		}
	}

}
