/*
 * Stand-in for the application server's com.kivasoft.types.generationPhaseIParser (not available
 * from any registry): the names of the nine Java sources the EJB compiler wrote into the current
 * folder, each for a class of the bean's package.
 */
package com.kivasoft.types;

public class generationPhaseIParser {
    public String str1, str2, str3, str4, str5, str6, str7, str8, str9;
}
