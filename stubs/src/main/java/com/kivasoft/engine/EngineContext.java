/*
 * Part of the stand-in for the application server's engine: the context of a class space. It
 * holds the server's modules by name: the registry module, the principal factory and the bean
 * tools' helper.
 */
package com.kivasoft.engine;

import com.kivasoft.IContext;
import com.kivasoft.eb.EBMetaToolHelp;
import com.kivasoft.gds.GDSFile;
import com.kivasoft.gds.GDSModule;
import com.kivasoft.principal.PrincipalModule;
import com.kivasoft.types.COM;
import com.kivasoft.util.Dictionary;

class EngineContext extends COM implements IContext {
    private final Dictionary modules = new Dictionary();

    EngineContext() {
        GDSModule gds = new GDSModule();
        gds.COMSet(GDSFile.open());
        modules.put("IID_IGXModuleGDS", gds);
        modules.put("com.kivasoft.IPrincipalFactory", new PrincipalModule(gds.getLocalRoot()));
        modules.put("com.kivasoft.IEBMetaToolHelp", new EBMetaToolHelp());
    }

    public Object getObject(String name, int flags1, int flags2, int flags3, Object outer) {
        return modules.get(name);
    }
}
