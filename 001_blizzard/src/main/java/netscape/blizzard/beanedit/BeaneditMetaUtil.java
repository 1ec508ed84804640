/*
 * Gives bean-editing code one shared handle on the server engine context and reads principal
 * groups from it. The private constructor runs bootstrap, which loads a fixed set of components
 * into the shared context once. The private lookups then fetch the principal module and meta-tool
 * helper from that context's dictionary. getAllGroups lists group names and caches each group
 * object by name, and getGroupMembers and isGroup read only that cache, so they see groups only
 * after getAllGroups has run.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.IContext;
import com.kivasoft.IEBMetaToolHelp;
import com.kivasoft.IEnumObject;
import com.kivasoft.IModulePrincipal;
import com.kivasoft.IObject;
import com.kivasoft.IPrincipalGroup;
import com.kivasoft.eb.EBMetaToolHelp;
import com.kivasoft.engine.Engine;
import com.kivasoft.principal.PrincipalGroup;
import com.kivasoft.principal.PrincipalModule;
import com.kivasoft.types.COM;
import com.kivasoft.types.GUID;
import com.kivasoft.util.Util;

import java.util.Hashtable;
import java.util.Vector;

import netscape.blizzard.dde.KSUuidGen;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.ServerStuff;

public class BeaneditMetaUtil {

	public static final int PRINCIPAL_USER  = 1;
	public static final int PRINCIPAL_GROUP = 2;

	/**
	 * Lazily created single instance; the first getSharedInstance call makes it, which also runs
	 * bootstrap.
	 */
	private static BeaneditMetaUtil	_moi = null;
	/**
	 * Set on the first bootstrap call and non-null from then on, so it doubles as the run-once
	 * flag.
	 */
	private static Engine _engine = null;
	private static IContext	m_ctx = null;

	/**
	 * Assigned by getAllGroups and read by getGroupMembers, which therefore depends on
	 * getAllGroups having run first.
	 */
	private static EBMetaToolHelp	_metaToolHelp = null;
	/**
	 * Maps group name to group object; filled by getAllGroups and never cleared, so groups from
	 * earlier calls stay, and a repeated name keeps the last object put.
	 */
	private static Hashtable _groupsByName = new Hashtable();

	private BeaneditMetaUtil() {
        bootstrap();
	}

	public static BeaneditMetaUtil getSharedInstance() {
		if(_moi == null) {
			_moi = new BeaneditMetaUtil();
		}
		return _moi;
	}

	/**
	 * Returns the generated id wrapped in braces; an id without a leading brace is trimmed and
	 * wrapped, so "1234-ABCD" becomes "{1234-ABCD}", and a null id is returned as null.
	 */
	public String generateGUID() {
		String guid = new KSUuidGen().createUuid();

		// just to be sure, check for the braces
		if(guid != null && !guid.startsWith("{")) {
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append(guid.trim());
			sb.append("}");
			guid = sb.toString();
		}
		return guid;
	}

	/**
	 * Returns group names in enumeration order, or an empty vector when either module is absent
	 * from the context; as side effects it stores the helper in _metaToolHelp and each group in
	 * _groupsByName.
	 */
	protected Vector getAllGroups() {
		PrincipalModule pmodu = (PrincipalModule) getPrincipalModule();
		_metaToolHelp = (EBMetaToolHelp) getEBMetaToolsHelpModule();
		if(pmodu == null || _metaToolHelp == null) {
			return new Vector();
		}

		Vector grpList = new Vector();

		IEnumObject groups = pmodu.enumPrincipalGroups("DB0", 4, 0);
		PrincipalGroup group = null;

		if(groups != null) {
			IObject obj;
			while((obj = groups.enumNext()) != null) {
				group = (PrincipalGroup) obj;
				String grpName = _metaToolHelp.getPrincipalName(obj);
				grpList.addElement(grpName);
				_groupsByName.put(grpName, obj);

				// the members are enumerated but not used
				IEnumObject enu = ((IPrincipalGroup) obj).enumPrincipals(null, 8, 0);
				if(enu != null) {
					while(enu.enumNext() != null) {
					}
				}
			}
		}

		return grpList;
	}

	/**
	 * Returns member names for a group cached by getAllGroups, so the name must already be in that
	 * cache; an empty vector comes back when the group yields no enumeration.
	 */
	static Vector getGroupMembers(String str) {
		PrincipalGroup grp = (PrincipalGroup) _groupsByName.get(str);
		IEnumObject groups = grp.enumPrincipals(null, 8, 0);
		if(groups == null) {
			return new Vector();
		}

		Vector membersList = new Vector();

		IObject obj;
		while((obj = groups.enumNext()) != null) {
			membersList.addElement(_metaToolHelp.getPrincipalName(obj));
		}

		return membersList;
	}

	/**
	 * True only for names cached by an earlier getAllGroups call.
	 */
	static boolean isGroup(String str) {

		if(_groupsByName.containsKey(str)) {
			return true;
		}
		return false;
	}

	/**
	 * Fetches the service registered in the context dictionary under this interface name; m_ctx is
	 * already set because the constructor runs bootstrap before any instance method can be called.
	 */
	private IModulePrincipal getPrincipalModule() {
		return (IModulePrincipal) Util.dictionaryGet((COM) m_ctx, "com.kivasoft.IPrincipalFactory");
	}

	private IEBMetaToolHelp getEBMetaToolsHelpModule() {
		return (IEBMetaToolHelp) Util.dictionaryGet((COM) m_ctx, "com.kivasoft.IEBMetaToolHelp");
	}

	/**
	 * Loads the server components into the engine context in this fixed order. The early return
	 * keys on _engine, which the first call sets to the shared server engine (made here if there
	 * is none), so the sequence runs once.
	 */
	public static void bootstrap() {
		// When diagnostics are on for this class, each component load is echoed after it returns,
		// so the last GUID printed names the last load that completed.
		boolean debug = Diagnostics.isEnabled(BeaneditMetaUtil.class);

        if (debug)
            System.out.println("BeaneditMetaUtil.bootstrap");

        // just ensure that we do this only once
        if (_engine != null)
            return;

        // Without a server engine a new one is made, and its class-space context becomes the
        // shared server context; m_ctx is the shared context either way.
        if ((_engine = ServerStuff.getServerEngine()) == null) {
            ServerStuff.setServerEngine(_engine = new Engine(null));
            ServerStuff.setServerIContext(m_ctx = _engine.createEngineClassSpace().getContext());
		}
		m_ctx = ServerStuff.getServerIContext();

		Util.loadComponent(m_ctx, new GUID("{7EE76A00-A999-11D1-A16F-006097594151}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {7EE76A00-A999-11D1-A16F-006097594151}");
		Util.loadComponent(m_ctx, new GUID("{91F29740-16E1-11CF-96C8-0020AFED9A65}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {91F29740-16E1-11CF-96C8-0020AFED9A65}");
		Util.loadComponent(m_ctx, new GUID("{91F29620-16E1-11CF-96C8-0020AFED9A65}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {91F29620-16E1-11CF-96C8-0020AFED9A65}");
		Util.loadComponent(m_ctx, new GUID("{ED049D80-B936-1548-E481-080020721767}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {ED049D80-B936-1548-E481-080020721767}");
		Util.loadComponent(m_ctx, new GUID("{A84F0507-A912-11cf-AA6C-524153480000}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {A84F0507-A912-11cf-AA6C-524153480000}");
		Util.loadComponent(m_ctx, new GUID("{C70F2C00-ABEB-11d0-B4E5-00A024E006BE}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {C70F2C00-ABEB-11d0-B4E5-00A024E006BE}");
		Util.loadComponent(m_ctx, new GUID("{C70F2D00-ABEB-11d0-B4E5-00A024E006BE}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {C70F2D00-ABEB-11d0-B4E5-00A024E006BE}");
		Util.loadComponent(m_ctx, new GUID("{C70F1A00-ABEB-11d0-B4E5-00A024E006BE}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {C70F1A00-ABEB-11d0-B4E5-00A024E006BE}");
		Util.loadComponent(m_ctx, new GUID("{35069F7A-0A09-1406-8F1A-0800208055C0}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {35069F7A-0A09-1406-8F1A-0800208055C0}");
		Util.loadComponent(m_ctx, new GUID("{E7D37500-23BF-11d1-B6C2-0060082BEECF}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {E7D37500-23BF-11d1-B6C2-0060082BEECF}");
		Util.loadComponent(m_ctx, new GUID("{E7D37540-23BF-11d1-B6C2-0060082BEECF}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {E7D37540-23BF-11d1-B6C2-0060082BEECF}");
		Util.loadComponent(m_ctx, new GUID("{BE5CFDE0-CD9E-11D1-94AA-0060083A5082}"));
		if (debug) System.out.println("BeaneditMetaUtil.bootstrap {BE5CFDE0-CD9E-11D1-94AA-0060083A5082}");
    }

}
