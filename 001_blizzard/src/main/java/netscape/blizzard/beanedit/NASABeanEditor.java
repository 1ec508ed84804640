/*
 * Modal dialog that hosts a DeploymentDescriptorEditor in runtime mode above a row of OK, Cancel,
 * Reset and Help buttons. A caller passes the descriptor in with setDeploymentDescriptor, which
 * loads it into the editor and clears the result, then shows the dialog and reads
 * getDeploymentDescriptor afterwards. OK stores a freshly saved descriptor, Cancel returns the
 * original object, and Reset reloads the original while leaving the result null. Each button
 * action is a static nested class that holds the dialog and reaches its private fields.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBDeploymentDescriptor;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 *  Class which brings up the dialog for editing the "runtime" information
 *  for an EJB module.
 */
public class NASABeanEditor extends JDialog
{
	private DeploymentDescriptorEditor dde;
	static final String
			BROWSERBINNM = "netscape"; //$NON-NLS-1$
	/**
	 * Descriptor given by the caller; Cancel and Reset both go back to it.
	 */
	private EBDeploymentDescriptor m_oldState;
	/**
	 * Result read by the caller; null until OK or Cancel sets it.
	 */
	private EBDeploymentDescriptor m_newState;

	public NASABeanEditor(JFrame owner, Vector groupList)
	{
		super(owner, ResourceUtil.getString("Runtime Editor Title"), true); //$NON-NLS-1$
		dde = new DeploymentDescriptorEditor(owner, groupList, DeploymentDescriptorEditor.RUNTIME_EDITOR);

		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add("Center", dde); //$NON-NLS-1$
		pane.add("South", makeButtonPane()); //$NON-NLS-1$
		UIFactory.setFontSize(pane);
		setSize(770, 470);
	}

	public void setDeploymentDescriptor(EBDeploymentDescriptor oldState)
	{
		m_oldState = oldState;
		m_newState = null;
		dde.load(m_oldState);
	}

	public EBDeploymentDescriptor getDeploymentDescriptor()
	{
		return m_newState;
	}

	public void setGroupsList(Vector groupList)
	{
		dde.setGroupsList(groupList);
	}

	public void setToolTips(boolean on)
	{
		if (on)
			dde.turnOnToolTips();
		else
			dde.turnOffToolTips();
	}

	private JPanel makeButtonPane()
	{
		JButton ok = UIFactory.makeButton(ResourceUtil.getKdsString("btnOK")); //$NON-NLS-1$
		ok.addActionListener(new OKAction(this));
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(ok);

		AbstractButton cancel = UIFactory.makeButton(ResourceUtil.getKdsString("btnCancel")); //$NON-NLS-1$
		cancel.addActionListener(new CancelAction(this));

		AbstractButton help = UIFactory.makeButton(ResourceUtil.getKdsString("btnHelp")); //$NON-NLS-1$
		help.addActionListener(new HelpAction(this));
		
		AbstractButton reset = UIFactory.makeButton(ResourceUtil.getKdsString("btnReset"));//$NON-NLS-1$
		reset.addActionListener(new RevertAction(this));
		
		JPanel jp = new JPanel();
		jp.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jp.add(ok);
		jp.add(cancel);
		jp.add(reset);
		jp.add(help);
		return jp;
	}

	private static class HelpAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// Launches an external program named by BeanEdit.BROWSERBINNM with the localized
				// help page as its argument; any failure is logged and its message shown in an
				// info dialog.
				Runtime.getRuntime().exec(new String[]{BeanEdit.BROWSERBINNM,
					ResourceUtil.getString("NASABeanEditor Help Page")});//$NON-NLS-1$
			}
			catch (Exception excep) 
			{
				excep.printStackTrace();
				AmphiDialog.showInfoDialog(excep.getMessage(), "Zatar");
			}	}

		HelpAction(NASABeanEditor dialog)
		{
			this.dialog = dialog;
		}
		private NASABeanEditor dialog;
	}

	private static class OKAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			// save(true) builds the descriptor and clears the editor's dirty flag. It can return
			// null when the user does not confirm the state-type prompt, and the dialog still
			// closes.
			dialog.m_newState = dialog.dde.save(true);
			dialog.setVisible(false);
		}

		OKAction(NASABeanEditor dialog)
		{
			this.dialog = dialog;
		}
		private NASABeanEditor dialog;
	}

	private static class CancelAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			// Returns the very object that was passed in, so a cancel can be told apart from OK by
			// identity.
			dialog.m_newState = dialog.m_oldState;
			dialog.setVisible(false);
		}

		CancelAction(NASABeanEditor dialog)
		{
			this.dialog = dialog;
		}
		private NASABeanEditor dialog;
	}

	private static class RevertAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			// The dialog stays open, and the result is cleared, so closing without OK or Cancel
			// yields null.
			dialog.m_newState = null;
			dialog.dde.load(dialog.m_oldState);
		}

		RevertAction(NASABeanEditor dialog)
		{
			this.dialog = dialog;
		}
		private NASABeanEditor dialog;
	}
}
