/*
 * Stand-in for the application server's com.kivasoft.principal.PrincipalModule: the users and
 * groups kept in the registry. Principal database db is the key
 * SOFTWARE\Netscape\Application Server\4.0\Principal\<db>; each sub key is a principal with an int
 * Type (1 user, 2 group); a group lists its members in the string value Members, separated by ';'.
 */
package com.kivasoft.principal;

import com.kivasoft.IEnumObject;
import com.kivasoft.IGDSKey;
import com.kivasoft.IModulePrincipal;
import com.kivasoft.types.enumSubKeysIGDSKey;
import com.kivasoft.util.GX;

import java.util.ArrayList;
import java.util.List;

public class PrincipalModule implements IModulePrincipal {
    private static final int GROUP = 2;
    private final IGDSKey root;

    /** root: the registry's local root. */
    public PrincipalModule(IGDSKey root) {
        this.root = root;
    }

    public IEnumObject enumPrincipalGroups(String db, int flags, int reserved) {
        List<PrincipalGroup> groups = new ArrayList<>();
        IGDSKey dbKey = root.getSubKey("SOFTWARE\\Netscape\\Application Server\\4.0\\Principal\\" + db);
        enumSubKeysIGDSKey sub;
        for (int i = 0; dbKey != null && (sub = dbKey.enumSubKeys(i)) != null; i++) {
            IGDSKey key = dbKey.getSubKey(sub.pName);
            if (GX.GDSGetValueDefaultLong(key, "Type", 0) != GROUP)
                continue;
            List<String> members = new ArrayList<>();
            for (String m : GX.GDSGetValueDefaultString(key, "Members", "").split(";"))
                if (!m.isBlank())
                    members.add(m.trim());
            groups.add(new PrincipalGroup(sub.pName, members));
        }
        return Principal.enumerate(groups);
    }
}
