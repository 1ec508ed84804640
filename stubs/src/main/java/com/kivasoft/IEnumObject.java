/* Stand-in for the application server's com.kivasoft.IEnumObject: an enumeration of IObjects. */
package com.kivasoft;

public interface IEnumObject {
    /** The next object, or null past the end. */
    IObject enumNext();
}
