/* Stand-in for the application server's com.kivasoft.types.enumValuesIGDSKey: one step of IGDSKey.enumValues. */
package com.kivasoft.types;

public class enumValuesIGDSKey {
    public String pValName;
    public int pValType;

    public enumValuesIGDSKey(String name, int type) {
        pValName = name;
        pValType = type;
    }
}
