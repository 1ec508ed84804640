/* Stand-in for the application server's com.kivasoft.types.getValueIGDSKey: the result of IGDSKey.getValue. */
package com.kivasoft.types;

public class getValueIGDSKey {
    public int pValType;
    public byte[] pValue;

    public getValueIGDSKey(int type, byte[] value) {
        pValType = type;
        pValue = value;
    }
}
