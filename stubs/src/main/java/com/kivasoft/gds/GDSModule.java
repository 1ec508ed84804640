/*
 * Stand-in for the application server's com.kivasoft.gds.GDSModule: the registry (GDS) module.
 * The engine context hands it out with the registry file it wraps (see GDSFile).
 */
package com.kivasoft.gds;

import com.kivasoft.IGDSKey;
import com.kivasoft.types.COM;

public class GDSModule extends COM {

    /** The root of this machine's registry, or null while the module wraps no registry. */
    public IGDSKey getLocalRoot() {
        Object ref = COMGet();
        return ref instanceof GDSFile ? ((GDSFile) ref).root : null;
    }
}
