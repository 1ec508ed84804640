/* Stand-in for the application server's com.kivasoft.eb.EBMetaToolHelp: names the principals the principal module hands out. */
package com.kivasoft.eb;

import com.kivasoft.IEBMetaToolHelp;
import com.kivasoft.IObject;
import com.kivasoft.principal.Principal;

public class EBMetaToolHelp implements IEBMetaToolHelp {

    /** The principal's name; null for an object that is no principal. */
    public String getPrincipalName(IObject principal) {
        return principal instanceof Principal ? ((Principal) principal).getName() : null;
    }
}
