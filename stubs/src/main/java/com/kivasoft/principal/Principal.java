/*
 * Part of the stand-in for the application server's principal module: a user or group, known by
 * its name.
 */
package com.kivasoft.principal;

import com.kivasoft.IEnumObject;
import com.kivasoft.IObject;

import java.util.Iterator;
import java.util.List;

public class Principal implements IObject {
    private final String name;

    Principal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    static IEnumObject enumerate(List<? extends IObject> list) {
        Iterator<? extends IObject> it = list.iterator();
        return () -> it.hasNext() ? it.next() : null;
    }
}
