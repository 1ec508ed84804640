/* Stand-in for the application server's com.kivasoft.principal.PrincipalGroup: a group and its members. */
package com.kivasoft.principal;

import com.kivasoft.IEnumObject;
import com.kivasoft.IPrincipalGroup;

import java.util.ArrayList;
import java.util.List;

public class PrincipalGroup extends Principal implements IPrincipalGroup {
    private final List<Principal> members = new ArrayList<>();

    PrincipalGroup(String name, List<String> memberNames) {
        super(name);
        for (String member : memberNames)
            members.add(new Principal(member));
    }

    public IEnumObject enumPrincipals(String filter, int flags, int reserved) {
        return enumerate(members);
    }
}
