/*
 * Stand-in for the application server's com.kivasoft.eb.jndi.GDSNameParser (not available from
 * any registry): parses a bean home name of the server's registry ("GDS") name space.
 * A valid name is one or more '/'-separated components, each non-empty and free of white space,
 * control characters and '\' (the registry's own key separator).
 */
package com.kivasoft.eb.jndi;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

public class GDSNameParser implements NameParser {
    private static final Properties SYNTAX = new Properties();
    static {
        SYNTAX.put("jndi.syntax.direction", "left_to_right");
        SYNTAX.put("jndi.syntax.separator", "/");
    }

    public Name parse(String name) throws NamingException {
        if (name == null || !name.matches("[^/\\\\\\s\\p{Cntrl}]+(/[^/\\\\\\s\\p{Cntrl}]+)*"))
            throw new InvalidNameException("Not a valid bean home name: \"" + name + "\"");
        return new CompoundName(name, SYNTAX);
    }
}
