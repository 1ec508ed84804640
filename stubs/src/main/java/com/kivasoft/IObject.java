/* Stand-in for the application server's com.kivasoft.IObject: any object the server hands out. */
package com.kivasoft;

public interface IObject {
}
