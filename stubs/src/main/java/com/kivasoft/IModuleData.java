/* Stand-in for the application server's com.kivasoft.IModuleData (only a cast target here). */
package com.kivasoft;

public interface IModuleData {
}
