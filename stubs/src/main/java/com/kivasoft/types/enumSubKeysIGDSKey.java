/* Stand-in for the application server's com.kivasoft.types.enumSubKeysIGDSKey: one step of IGDSKey.enumSubKeys. */
package com.kivasoft.types;

public class enumSubKeysIGDSKey {
    public String pName;

    public enumSubKeysIGDSKey(String name) {
        pName = name;
    }
}
