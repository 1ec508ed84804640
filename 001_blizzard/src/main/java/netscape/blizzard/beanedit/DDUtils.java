/*
 * Builds EJB deployment descriptors preset with placeholder defaults. The class-based entry point
 * picks a session or entity descriptor by testing the bean class against javax.ejb.SessionBean. It
 * fills the shared fields through makeDefaultEBDeploymentDescriptor(dd), then overwrites the class
 * names, GUID and home name with real values and registers methods through EBMetaUtil. The
 * SessionBean class object is looked up lazily and kept in a static field.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBControlDescriptor;
import com.kivasoft.eb.EBDeploymentDescriptor;
import com.kivasoft.eb.EBEntityDescriptor;
import com.kivasoft.eb.EBMetaUtil;
import com.kivasoft.eb.EBSessionDescriptor;
import com.kivasoft.types.GUID;

import java.util.Properties;

import javax.naming.CompositeName;
import javax.naming.InvalidNameException;

public class DDUtils
{
	public static final int TRANSACTION_ATTRIBUTE_DEFAULT = 2;
	public static final int RUNASMODE_DEFAULT = 0;
	public static final int ISOLATION_DEFAULT = 2;
	public static final int SESSION_TIMEOUT_DEFAULT = 0;
	public static final String PRIMARY_KEY_CLASSNAME_DEFAULT = "None";
	public static final boolean IS_REENTRANT_DEFAULT = false;
	public static final String BEAN_HOME_NAME_DEFAULT = "None";
	public static final String REMOTE_INTERFACE_CLASS_NAME_DEFAULT = "None";
	public static final String HOME_INTERFACE_CLASS_NAME_DEFAULT = "None";
	public static final String ENTERPRISE_BEAN_CLASS_NAME_DEFAULT = "None";

	/**
	 * Stays null until implementsSessionBean loads it; a failed lookup leaves it null, so the next
	 * call tries again.
	 */
	private static Class SESSION_BEAN = null;
	private static Class SESSION_SYNCH = null;

	private static EBDeploymentDescriptor makeDefaultEBSessionDescriptor()
	{
		EBSessionDescriptor dd = new EBSessionDescriptor();
		dd.setSessionTimeout(SESSION_TIMEOUT_DEFAULT);
		dd.setStateManagementType(666);
		return makeDefaultEBDeploymentDescriptor(dd);
	}

	public static EBDeploymentDescriptor makeDefaultEBEntityDescriptor()
	{
		EBEntityDescriptor dd = new EBEntityDescriptor();
		dd.setPrimaryKeyClassName(PRIMARY_KEY_CLASSNAME_DEFAULT);
		dd.setReentrant( IS_REENTRANT_DEFAULT );
		return makeDefaultEBDeploymentDescriptor(dd);
	}

	/**
	 * Fills the shared fields in place and returns the same object. Every class name becomes
	 * "None", the environment is an empty Properties, the GUID is new, and there is exactly one
	 * control descriptor built from the defaults above.
	 */
	public static EBDeploymentDescriptor makeDefaultEBDeploymentDescriptor(EBDeploymentDescriptor dd)
	{
		dd.setEnterpriseBeanClassName(ENTERPRISE_BEAN_CLASS_NAME_DEFAULT);
		dd.setEnvironmentProperties(new Properties());
		dd.setHomeInterfaceClassName(HOME_INTERFACE_CLASS_NAME_DEFAULT);
		dd.setRemoteInterfaceClassName(REMOTE_INTERFACE_CLASS_NAME_DEFAULT);
		dd.setGUID(new GUID());
		try
		 {
			// A parse failure is swallowed here, so the other defaults are still applied.
			dd.setBeanHomeName(new CompositeName(BEAN_HOME_NAME_DEFAULT));
		 }
		catch(InvalidNameException ine)
		 {
			 //shouldn't ever get here
		 }

		EBControlDescriptor[] ctrls = new EBControlDescriptor[1];
		ctrls[0] = makeDefaultEBControlDescriptor();
		dd.setControlDescriptors(ctrls);

		return dd;
	}

	/**
	 * The three classes must be non-null, since getName and isAssignableFrom are called on them.
	 * The GUID and "None" names set by the defaults are replaced by the arguments.
	 */
	public static EBDeploymentDescriptor makeDefaultEBDeploymentDescriptor(Class remoteInterface, Class homeInterface, Class enterpriseBeanClass, GUID guid)
	{
		EBDeploymentDescriptor dd = null;

		if(implementsSessionBean(enterpriseBeanClass))
		 dd = makeDefaultEBSessionDescriptor();
		else
		 dd = makeDefaultEBEntityDescriptor();

		dd.setRemoteInterfaceClassName(remoteInterface.getName());
		dd.setHomeInterfaceClassName(homeInterface.getName());
		dd.setEnterpriseBeanClassName(enterpriseBeanClass.getName());

		dd.setGUID(guid);

		try
		 {
			// Must follow setEnterpriseBeanClassName, since the name is built from it. For
			// example, com.acme.CartBean becomes com/acme/CartBean, a three-component composite
			// name.
			dd.setBeanHomeName(new CompositeName(makeBeanName(dd)));
		 }
		catch(InvalidNameException ine)
		 {
			 //shouldn't get here
		 }

		try
		 {
			// Any exception from method registration is printed and swallowed, so the descriptor
			// is still returned even if its method entries are incomplete.
			EBMetaUtil.addMethods(dd, homeInterface, remoteInterface);
		 }
		catch(Exception e)
		 {
			 //shouldn't get here
			 e.printStackTrace(System.out);
		 }

		return dd;
	}

	private static String makeBeanName(EBDeploymentDescriptor dd)
	{
		return dd.getEnterpriseBeanClassName().replace('.', '/');
	}

	public static EBControlDescriptor makeDefaultEBControlDescriptor()
	{
		EBControlDescriptor ctrl = new EBControlDescriptor();
		ctrl.setRunAsMode(RUNASMODE_DEFAULT);
		ctrl.setTransactionAttribute(TRANSACTION_ATTRIBUTE_DEFAULT);
		ctrl.setIsolationLevel(ISOLATION_DEFAULT);
		return ctrl;
	}

	/**
	 * Returns true when the class implements or extends javax.ejb.SessionBean. If that interface
	 * cannot be loaded, it returns false, so the caller builds an entity descriptor.
	 */
	private static boolean implementsSessionBean(Class enterpriseBeanClass)
	{
		if(SESSION_BEAN == null)
		 {
			try
			 {
				SESSION_BEAN = Class.forName("javax.ejb.SessionBean");
			 }
			catch(ClassNotFoundException cnfe)
			 {
				 //shouldn't get here
				 System.out.println("vvvvvvvvvvvvvvvvvvvvvv");
				 cnfe.printStackTrace();
				 System.out.println("^^^^^^^^^^^^^^^^^^^^^^");
				 return false;
			 }
		 }
		return SESSION_BEAN.isAssignableFrom(enterpriseBeanClass);
	}
}
