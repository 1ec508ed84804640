/* Stand-in for the application server's com.kivasoft.util.GXnative: the native side of GX (its codec). */
package com.kivasoft.util;

public class GXnative extends GX {
}
