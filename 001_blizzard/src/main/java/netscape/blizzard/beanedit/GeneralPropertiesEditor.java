/*
 * Builds a property panel for an enterprise bean deployment descriptor and converts between its
 * fields and EBSessionDescriptor or EBEntityDescriptor objects. The constructor creates both the
 * session and entity panes up front. It then lays out a files panel, a holder panel that shows one
 * of the two panes, and a GUID label. load fills the widgets from a descriptor and swaps the
 * matching pane into the holder, while save reads them back into a new descriptor whose type
 * follows the bean type label's text. Subclasses supply the editable components and their getters
 * and setters through the abstract methods, and typing in the timeout field marks the panel dirty
 * until load or save(true) clears the flag.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBDeploymentDescriptor;
import com.kivasoft.eb.EBEntityDescriptor;
import com.kivasoft.eb.EBSessionDescriptor;
import com.kivasoft.types.GUID;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.naming.CompositeName;
import javax.naming.InvalidNameException;

import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.ws.Workspace;

public abstract class GeneralPropertiesEditor extends JPanel
{
	/**
	 * Holder panel created on the first call of makeTypeSpecificAttributesPanel; load swaps its
	 * child, m_currentPane, between m_sessionPane and m_entityPane.
	 */
	private JPanel m_TSAP;

	//locale the string
	public final String
		SESSION_BEAN = getString("Session Bean"),
		ENTITY_BEAN = getString("Entity Bean"),
		STATELESS_SESSION = getString("Stateless Session"),
		STATEFUL_SESSION = getString("Stateful Session");

	/**
	 * The localized string fields above are instance initializers, so they are already set when
	 * the constructor body calls the pane builders that use them.
	 */
	protected JFrame m_frame;
	protected JLabel m_ImplClassName,m_HomeInterfaceClassName, m_RemoteInterfaceClassName;
	protected Class  m_RemoteClass, m_HomeClass, m_ImplClass;
	protected JComponent m_HomeName;
	protected WholeNumberField m_TimeOut;
	protected JComponent m_PrimaryKeyClassName;
	protected JComponent m_StateType;
	/**
	 * Reassigned by each pane builder. The constructor builds the session pane last, so this ends
	 * up as the session pane's label, and its text alone decides which descriptor type save
	 * creates.
	 */
	protected JLabel m_BeanType;
	protected JComponent m_IsReentrant;
	protected JLabel m_GUID;
	/**
	 * Prefix text of m_GUID; load writes this prefix followed by the GUID, and save strips exactly
	 * this many characters to recover the GUID.
	 */
	protected String m_guidLabel = "";

	public GeneralPropertiesEditor(JFrame frame)
	{
		m_frame = frame;
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		// The session pane is built after the entity pane, so m_BeanType reads SESSION_BEAN when
		// layoutWindow asks makeTypeSpecificAttributesPanel which pane to show first.
		m_entityPane = makeEntityPane();
		m_sessionPane = makeSessionPane();
		layoutWindow();
	}

	/**
	 * Set by DirtyAction when the timeout field gets a key; cleared by a load that completes and
	 * by save(true).
	 */
	protected boolean m_isDirty = false;

	public boolean isDirty()
	{
		return m_isDirty;
	}

	/**
	 * Stacks the three sections vertically inside m_wrapper: REMAINDER ends each row after one
	 * component and WEST aligns them left. Must run after both panes exist, because the
	 * type-specific panel embeds one of them.
	 */
	protected void layoutWindow()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT));
		m_wrapper = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		m_wrapper.setLayout(gbl);

		GridBagConstraints gbc =new GridBagConstraints();

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;

		JComponent c = makeFilesPanel();
		gbl.setConstraints(c, gbc);
		m_wrapper.add(c);
		c = m_TSAP = makeTypeSpecificAttributesPanel();
		gbl.setConstraints(c, gbc);
		m_wrapper.add(c);
		c = makeGUIDPanel();
		gbl.setConstraints(c, gbc);
		m_wrapper.add(c);
		add(m_wrapper);
	}

	protected JPanel m_entityPane, m_sessionPane,m_wrapper,m_currentPane;

	protected JComponent makeGUIDPanel()
	{
		// m_guidLabel is captured here so that save and load use the same prefix length as the
		// label shown.
		m_guidLabel = getString("GUID Label");
		m_GUID = UIFactory.makeLabel(m_guidLabel);
		JComponent ret = UIFactory.makeLabeledComponent(null, m_GUID, false,
														getString("Tooltip GUID"));
		ret.setBorder(BorderFactory.createEmptyBorder(7, 3, 0, 0));
		return ret;
	}

	/**
	 * Two-column grid where ALABEL places a caption and ALIGNLEFT takes the rest of the row with
	 * weightx 1.0 so the value stretches. The three class names are read-only labels filled by
	 * load; only the home name component comes from the subclass.
	 */
	protected JComponent makeFilesPanel()
	{
		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GridBagLayout gbl = new GridBagLayout();
		pane.setLayout(gbl);

		GridBagConstraints ALABEL =new GridBagConstraints();
		ALABEL.anchor = GridBagConstraints.WEST;
		ALABEL.insets = new Insets(8, 5, 8, 20);

		GridBagConstraints ALIGNLEFT =new GridBagConstraints();

		ALIGNLEFT.anchor = GridBagConstraints.WEST ;
		ALIGNLEFT.weightx = 1.0 ;
		ALIGNLEFT.insets = new Insets(8, 5, 8, 5) ;
		ALIGNLEFT.gridwidth = GridBagConstraints.REMAINDER;

		JLabel l = null;
		l = new JLabel(getString("Bean Class Name Label")); //$NON-NLS-1$
		gbl.setConstraints(l, ALABEL);
		pane.add(l);
		m_ImplClassName = UIFactory.makeLabel("");//$NON-NLS-1$
		gbl.setConstraints(m_ImplClassName, ALIGNLEFT);
		pane.add(m_ImplClassName);
		m_ImplClassName.setToolTipText(getString("Tooltip Impl Class"));

		l = new JLabel(getString("Remote Interface Class Label")); //$NON-NLS-1$
		gbl.setConstraints(l, ALABEL);
		pane.add(l);
		m_RemoteInterfaceClassName = UIFactory.makeLabel("");//$NON-NLS-1$
		gbl.setConstraints(m_RemoteInterfaceClassName, ALIGNLEFT);
		pane.add(m_RemoteInterfaceClassName);
		m_RemoteInterfaceClassName.setToolTipText(getString("Tooltip Remote Class"));

		l = new JLabel(getString("Home Interface Class Label")); //$NON-NLS-1$
		gbl.setConstraints(l, ALABEL);
		pane.add(l);
		m_HomeInterfaceClassName = UIFactory.makeLabel(""); //$NON-NLS-1$
		gbl.setConstraints(m_HomeInterfaceClassName, ALIGNLEFT);
		pane.add(m_HomeInterfaceClassName);
		m_HomeInterfaceClassName.setToolTipText(getString("Tooltip Home Class"));

		l = new JLabel(getString("Bean Home Name Label")); //$NON-NLS-1$
		gbl.setConstraints(l, ALABEL);
		pane.add(l);
		m_HomeName = makeHomeNameComponent();
		gbl.setConstraints(m_HomeName, ALIGNLEFT);
		pane.add(m_HomeName);
		m_HomeName.setToolTipText(getString("Tooltip Home Name"));

		return pane;
	}

	/**
	 * Picks the session pane when m_BeanType is unset or reads SESSION_BEAN, otherwise the entity
	 * pane. The holder is created and the pane added only on the first call; later calls remove
	 * the old pane from the holder and update m_currentPane.
	 */
	protected JPanel makeTypeSpecificAttributesPanel()
	{
		if (m_TSAP != null)
			if (m_currentPane != null)
				m_TSAP.remove(m_currentPane);
		if (m_BeanType == null || m_BeanType.getText().equals(SESSION_BEAN))
		{
			m_currentPane = m_sessionPane;
		}
		else
		{
			m_currentPane = m_entityPane;
		}
		if (m_TSAP == null)
		{
			m_TSAP = new JPanel();
			m_TSAP.add(m_currentPane);
		}
		return m_TSAP;
	}

	protected JPanel makeSessionPane()
	{
		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Three rows: bean type, state management type and timeout.
		pane.setLayout(new GridLayout(3, 1));
		m_BeanType = UIFactory.makeLabel(SESSION_BEAN);
		pane.add(UIFactory.makeLabeledComponent(getString("Bean Type Label"),//$NON-NLS-1$
			m_BeanType, true, getString("Tooltip Bean Type")));
		m_StateType = makeStateTypeComponent();
		pane.add(UIFactory.makeLabeledComponent(	getString("State Management Type Label"),//$NON-NLS-1$
			m_StateType, true, getString("Tooltip State Type")));
		m_TimeOut = new WholeNumberField(10, 6);
		// The key listener makes any typing in the timeout field set m_isDirty.
		m_TimeOut.addKeyListener(new DirtyAction(this));
		pane.add(UIFactory.makeLabeledComponent(	getString("Timeout Label"),//$NON-NLS-1$
			m_TimeOut, true, getString("Tooltip Session Timeout")));
		return pane;
	}

	protected JPanel makeEntityPane()
	{
		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Three rows: bean type, primary key class and the reentrant component, which has no
		// caption.
		pane.setLayout(new GridLayout(3, 1));
		m_BeanType = UIFactory.makeLabel(ENTITY_BEAN);
		pane.add(UIFactory.makeLabeledComponent(getString("Bean Type Label"),//$NON-NLS-1$
			m_BeanType, true, getString("Tooltip Bean Type")));
		m_PrimaryKeyClassName = makePrimaryKeyClassNameComponent();
		pane.add(UIFactory.makeLabeledComponent(	getString("Primary Key Class Label"),//$NON-NLS-1$
			m_PrimaryKeyClassName, true, getString("Tooltip Primary Key Class")));
		m_IsReentrant = makeReentrantComponent();
		pane.add(UIFactory.makeLabeledComponent(null, m_IsReentrant, true, getString("Tooltip Reentrant")));
		return pane;
	}

	/**
	 * Builds a new descriptor from the widgets instead of updating a stored one. reset controls
	 * only whether the dirty flag is cleared. Returns null when the user does not confirm the
	 * state-type prompt or picks no usable value.
	 */
	public EBDeploymentDescriptor save(boolean reset)
	{
		EBDeploymentDescriptor desc = null;

		if (m_BeanType.getText().equals(SESSION_BEAN))
		{
			desc = new EBSessionDescriptor();
			try
			{
				// A value that fails to parse falls back to a timeout of 10.
				int attr = m_TimeOut.getValue();
				((EBSessionDescriptor)desc).setSessionTimeout(attr);
			}
			catch (NumberFormatException nfe)
			{
				((EBSessionDescriptor)desc).setSessionTimeout(10);
			}
			// state management type: 0 = stateless, 1 = stateful
			if (getStateType().equals(STATELESS_SESSION))
				((EBSessionDescriptor)desc).setStateManagementType(0);
			else if (getStateType().equals(STATEFUL_SESSION))
				((EBSessionDescriptor)desc).setStateManagementType(1);
			else	// not known yet
			{
				// Reached when the state type component shows neither known string. The list is
				// registered as sessionType in a SprocketTree, the workspace's saveSessionBean
				// sprocket is requested with that tree, and the tree's container is then shown in
				// a confirm dialog.
				JList stateTypes = makeStateTypeListBox();

				SprocketTree st = new SprocketTree();
				st.addInstance("sessionType", stateTypes);

				try
				{
					Workspace  ws = Workspace.getSharedInstance();
					ws.getSprocketNamed ("netscape.blizzard.beanedit",
										"saveSessionBean",
										st);
				}
				catch (Exception excep)
				{
					// A failure to get the sprocket is only logged; the confirm dialog is still
					// shown.
					excep.printStackTrace();
					System.out.println("^^^^^^^^^^^^^^^^^^^^^^");
				}

				int choice = AmphiDialog.showConfirmDialog(	st.getContainer(),
							Localize.getString("beanedit","Save_File_Dialog_Title"),
							JOptionPane.OK_CANCEL_OPTION);

				// Any choice other than OK counts as declining, and nothing is saved.
				if (choice != JOptionPane.OK_OPTION)
					return null;

				// A null or one-character selection ends the save with null; any other value that
				// is not STATELESS_SESSION is stored as stateful (1).
				String name = (String) stateTypes.getSelectedValue();

				if (name == null || name.length() < 2)
					return null;

				((EBSessionDescriptor)desc).setStateManagementType(name.equals(STATELESS_SESSION) ?
					0 : 1);

			}

		}
		else
		{
			// Entity descriptors take the primary key class name and reentrant flag from the
			// subclass's components.
			desc = new EBEntityDescriptor();
			((EBEntityDescriptor)desc).setPrimaryKeyClassName(getPrimaryKeyClassName());
			desc.setReentrant(isReentrant());
		}

		try
		{
			// An InvalidNameException leaves the home name unset on the descriptor, and the save
			// continues.
			desc.setBeanHomeName(new CompositeName(getHomeName()));
		}
		catch (InvalidNameException excptin) {}
		desc.setEnterpriseBeanClassName(m_ImplClassName.getText());
		desc.setRemoteInterfaceClassName(m_RemoteInterfaceClassName.getText());
		desc.setHomeInterfaceClassName(m_HomeInterfaceClassName.getText());
		/* add GUID field */
		String guidSubStr = m_GUID.getText().substring(m_guidLabel.length());
		// The GUID is whatever follows m_guidLabel in the label: for a label made of prefix P
		// followed by text T, substring(P.length()) yields T.
		desc.setGUID(new GUID(guidSubStr)); // saving GUID
		// Only save(true) marks the edits as committed.
		if (reset)
			m_isDirty = false;
		return desc;
	}

	/**
	 * Swaps the holder's pane to match the descriptor's class; a descriptor of neither subclass
	 * re-adds the pane that was already shown. The state type is set only for the values 0 and 1,
	 * so any other value leaves the component as it was.
	 */
	public void load(EBDeploymentDescriptor desc)
	{
		m_TSAP.remove(m_currentPane);
		if (desc instanceof EBSessionDescriptor)
		{
			EBSessionDescriptor sd = (EBSessionDescriptor)desc;
			m_TimeOut.setValue(sd.getSessionTimeout());
			if (sd.getStateManagementType() == 0)
			{
				setStateType(STATELESS_SESSION);
			}
			else if (sd.getStateManagementType() == 1)
			{
				setStateType(STATEFUL_SESSION);
			}
			// This is the label save checks, so setting it here makes the next save create the
			// same descriptor type.
			m_BeanType.setText(SESSION_BEAN);
			m_currentPane = m_sessionPane;
		}
		else if (desc instanceof EBEntityDescriptor)
		{
			EBEntityDescriptor ed = (EBEntityDescriptor)desc;
			m_BeanType.setText(ENTITY_BEAN);
				setPrimaryKeyClassName(ed.getPrimaryKeyClassName());
			setReentrant(desc.getReentrant());
			m_currentPane = m_entityPane;
		}
		m_TSAP.add(m_currentPane);

		setHomeName(desc.getBeanHomeName().toString());
		/* add GUID field retrieval */
		if (desc.getGUID() == null)
		{
			// A missing GUID leaves m_GUID with whatever text it already had.
			System.err.println("GUID is not set - ERROR");
		}
		else
		{
			m_GUID.setText(new StringBuffer(m_guidLabel).append(desc.getGUID().toString()).toString());
		}
		try
		{
			m_ImplClassName.setText(desc.getEnterpriseBeanClassName().toString());
			m_RemoteInterfaceClassName.setText(desc.getRemoteInterfaceClassName());
			m_HomeInterfaceClassName.setText(desc.getHomeInterfaceClassName());

			// If the remote class cannot be loaded, the method returns early. The tree is then not
			// enabled, and the dirty flag is not cleared.
			m_RemoteClass = BeanClassLoader.getSharedInstance().loadClass(m_RemoteInterfaceClassName.getText());

			// note: RemoteInterfaceClassName should be the full path here
		} catch (ClassNotFoundException cnfe) { cnfe.printStackTrace(); return; }
		UIFactory.setEnabledTree(this, true);
		m_isDirty = false;
	}

	/**
	 * Subclasses supply the editable home name, primary key, state type and reentrant components,
	 * plus the getters and setters that save and load use to read and write them.
	 */
	protected abstract String getHomeName();

	protected abstract void setHomeName(String name);

	protected abstract JComponent makeHomeNameComponent();

	protected abstract String getPrimaryKeyClassName();

	protected abstract void setPrimaryKeyClassName(String name);

	protected abstract JComponent makePrimaryKeyClassNameComponent();

	protected abstract String getStateType();

	protected abstract void setStateType(String type);

	protected abstract JComponent makeStateTypeComponent();

	/**
	 * Supplies the list whose selected value save reads when the state type is not yet known; its
	 * entries are compared against STATELESS_SESSION.
	 */
	protected abstract JList makeStateTypeListBox();

	protected abstract boolean isReentrant();

	protected abstract void setReentrant(boolean isReentrant);

	protected abstract JComponent makeReentrantComponent();

	/**
	 * Looks up a localized string by key through ResourceUtil.
	 */
	protected static String getString(String key)
	{
		return ResourceUtil.getString(key);
	}

	/**
	 * Marks its owner dirty by writing the owner's m_isDirty field directly.
	 */
	protected static class DirtyAction extends ActionAndFocusListener implements KeyListener
	{
		protected DirtyAction(GeneralPropertiesEditor owner)
		{
			this.owner = owner;
		}

		void myAction()
		{
			owner.m_isDirty = true;
		}

		/**
		 * Action events reach the superclass only while DeploymentDescriptorEditor reports that it
		 * is not loading, so changes made during a load are not passed on.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			if (!DeploymentDescriptorEditor.isLoading())
				super.actionPerformed(evt);
		}

		/**
		 * Every typed key sets the flag, without checking the field's value.
		 */
		public void keyTyped(KeyEvent ke)
		{
			owner.m_isDirty = true;
		}

		public void keyPressed(KeyEvent ke){}
		public void keyReleased(KeyEvent ke){}

		private GeneralPropertiesEditor owner;
	}
}
