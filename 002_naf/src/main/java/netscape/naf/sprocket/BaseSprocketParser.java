package netscape.naf.sprocket;

import javax.swing.JComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import netscape.naf.util.FastStringBuffer;
import netscape.naf.util.FastVector;
import netscape.naf.util.Localize;
import netscape.naf.util.StringVector;

/* The Sprocket Tree Builder.  This parser is written to mimic the 
   JavaCC parser output.  This allows us to "cheat" and modify the
   basic implementation pretty easily.  This should be hand-implementable
   for additional languages beyond Java.  If this grows any more complex,
   though, that could be difficult if the language changes.
 */
public abstract class BaseSprocketParser {
    protected static boolean debug = false;
    protected static boolean useSerial;

    protected static String SPRING_CONSTANT = "spring".intern();
    protected static String STRUT_CONSTANT = "strut".intern();
    public static final String FLEX_CONSTANT = "flex".intern();
    public static final String FIX_CONSTANT = "fix".intern();
    public static final String PREF_CONSTANT = "pref".intern();
    public static final String MIN_CONSTANT = "min".intern();
    public static final String MAX_CONSTANT = "max".intern();
    public static final String SIZE_CONSTANT = "size".intern();
    public static final String CONST_CONSTANT = "const".intern();

    /** The platform dependent "end of line" (e.g. \r\n). */
    protected String eol = System.getProperty("line.separator", "\n");

    /** A path through the component tree. */
    private FastVector _components;

    /** Macros in the document.
      * _templates<String, TemplateRecord>
      */
    private Hashtable _templates;

    /** Package prefixes tried when resolving unqualified class names. */
    private StringVector _classPath;

    private Hashtable _objectNames;

    /** An internal way to reduce the number of Methods returned from 
        using java.lang.Class.getMethods(). */
    private static Hashtable _methodVectors = new Hashtable();

    /** A cache of class names and the class path entry they were found under. */
    private static Hashtable _oldClassPaths = new Hashtable();

    /** The SprocketTree to which we're adding stuff.  Note: Some may want to subclass the MarginBox 
        as a base for making their own controls, therefore we should keep track of what Container 
        they want.
     */
    private SprocketTree _sprocketTree;

    /** The Spring used for adding components to ISpringContainers. */
    private Spring _spring;


    /*
     * Reference cache
     */
    static Class integerClass;
    static Class booleanClass;
    static Class floatClass;
    static Class stringClass;
    static Class componentClass;
    static Class objectClass;
    static Class springClass;   // Cache of common classes

    public void initialize() {
        _templates = new Hashtable();
        _classPath = new StringVector();
        _objectNames = new Hashtable();
        _components = new FastVector();
        _spring = null;
    }

    /**
     * A template sub-parser shares its parent's tables and component path instead of copying them.
     * Instances and class names it resolves therefore stay visible to the parent.
     */
    public void initialize(BaseSprocketParser parser) {
        _sprocketTree = parser._sprocketTree;
        _templates = parser._templates;
        _classPath = parser._classPath;
        _objectNames = parser._objectNames;
        _components = parser._components;
        _spring = parser._spring;
    }

    public void addClassPath(String path) {
        // The prefix is made to end in a dot so it can be joined straight onto a bare class name.
        // For example, "javax.swing" becomes "javax.swing.", which resolves "JButton" as
        // "javax.swing.JButton".
        int index = path.lastIndexOf('.');
        if (index != path.length() - 1) {
            path += ".";
        }
        
        // Inserts the new prefix ahead of the last three entries, so user prefixes are tried
        // before the three defaults that load() appends. It assumes load() has already added those
        // defaults; called sooner, the index is negative and the insert fails.
        _classPath.insertElementAt(path.intern(), (_classPath.size() - 3));
        return;
    }

    public void setLocalization(String resource) throws ParseException {
        if ((_sprocketTree.getLocalization() != null) && 
            (!_sprocketTree.getLocalization().equals(resource))) {
            StringBuffer message = new StringBuffer("Localization already set to '");
            message.append(_sprocketTree.getLocalization());
            message.append(";");
            throw createException(message.toString());
        }

        _sprocketTree.setLocalization(resource);
        return;
    }

    public void addClass(String className, String fullClassName) throws ParseException {
        Class c;
        try {
            c = Class.forName(fullClassName);
            _objectNames.put(className, c);
        }
        catch (Exception e) {
            String error = "Unknown class '" + fullClassName + "'";
            throw createException(error);
        }
    }

    public SprocketTree load(SprocketTree tree) throws ParseException {
        // These are the defaults tried last: an empty prefix (for the default package), then
        // java.lang, then java.awt. The entries are interned so the identity lookup in
        // getActualClassName works.
        _classPath.addElement("".intern());
        _classPath.addElement("java.lang.".intern());
        _classPath.addElement("java.awt.".intern());
        if (tree.getContainer() == null) {
            tree.setContainer(new MarginBox());
        }
        _sprocketTree = tree;
        // The root container is always the first element of the path. getCurrent() needs at least
        // one element, and pop() must never remove this root.
        _components.addElement(_sprocketTree.getContainer());
        // A root that is an ISpringContainer gets a fresh flexible Spring for its first child. Any
        // other root gets none, so setFlag reports an error there.
        if (tree.getContainer() instanceof ISpringContainer) {
            _spring = new Spring(Spring.SPRING_CONSTANT);
        }
        else {
            _spring = null;
        }
        Input();
        // The path, class path and templates are cleared once parsing ends, so the next load()
        // starts from scratch. Names resolved into _objectNames are kept.
        _components.removeAllElements();
        _classPath.removeAllElements();
        _templates.clear();
        return tree;
    }
    

    /* Define a template that can be used in UI.  The way this is literally implemented is
       a text substitution.  The text is used in place of an instance and the type (e.g.
       Button) is used instead of an actual class name.
     */
    public void addTemplate(FastVector templateType, 
                            String templateName, String templateBody) {
        _templates.put(templateName, new TemplateRecord(templateType, templateBody));
        return;
    }

    /** Hook directly into the symbol table to add instances */
    public void addInstance(String name, Object c) {
        _sprocketTree.addInstance(name, c);
    }

    /** Hook directly into the symbol table to get instances */
    public Object getInstance(String name) {
        return _sprocketTree.getInstance(name);
    }

    /** Push a component on the current path through the tree.  The component at the start of
        the list is the root of the tree.
     */

    protected void push(Object c) {
        /* If we push a Component that is an ISpringContainer, then we need to reset the
           Spring for that Component's children.
         */
        if (c instanceof ISpringContainer) {
            _spring = new Spring(Spring.SPRING_CONSTANT);
        }
        else if (c instanceof Spring) {
            _spring = (Spring)c;
        }
        else {
            _spring = null;
        }
        
        _components.addElement(c);
        return;
    }

    /** Pop a component off the tree. */
    protected void pop() {
        // Pop off the last component
        _components.removeElementAt(_components.size() - 1);

        Object current = getCurrent(); // Get the new "current"
        
        // After a pop, the Spring is rebuilt from the new current element rather than restored.
        // Flags set on the parent's pending Spring before the child was pushed are lost.
        if (current instanceof ISpringContainer) {
            // If the current Component is an ISpringContainer, then we need to reset
            // the Spring for whatever Component is coming next.
            _spring = new Spring(Spring.SPRING_CONSTANT);
        }
        else if (current instanceof Spring) {
            _spring = (Spring)current;
        }
        else {
            _spring = null;
        }
    }
    
    /** Get the component at the end of the current path through the tree.
     */
    protected Object getCurrent() {
        return _components.elementAt(_components.size() - 1);
    }


    /** Attempt to set a data field on the Spring.  The spring is local to the current parent.
        If the parent is not a ISpringContainer then we have a mistake.  We might need to check
        for legal fields.
     */
    protected void setFlag(Token flag, Token value) throws ParseException {
        // The flag name is interned so that == can compare it with the interned constants below.
        String type = flag.image.intern();
        
        if (_spring != null) {
            if (type == FLEX_CONSTANT) {
                _spring.setSpringConstant(Spring.SPRING_CONSTANT);
            }
            else if (type == FIX_CONSTANT) {
                _spring.setSpringConstant(Spring.STRUT_CONSTANT);
            }
            else if (type == PREF_CONSTANT) {
                // A value that is not an integer throws NumberFormatException, which is not turned
                // into a ParseException here.
                _spring.setPreferredSize(Integer.parseInt(value.image));
            }
            else if (type == MIN_CONSTANT) {
                _spring.setMinimumSize(Integer.parseInt(value.image));
            }
            else if (type == MAX_CONSTANT) {
                _spring.setMaximumSize(Integer.parseInt(value.image));
            }
            else if (type == SIZE_CONSTANT) {
                // "size" fixes the minimum, preferred and maximum sizes all at once. For example,
                // size 20 gives 20/20/20.
                int size = Integer.parseInt(value.image);
                _spring.setMaximumSize(size);
                _spring.setMinimumSize(size);
                _spring.setPreferredSize(size);
            }
            else if (type == CONST_CONSTANT) {
                _spring.setSpringConstant(Double.valueOf(value.toString()).doubleValue());
            }
            else {
                String error = "Unknown flag: " + type;
                throw createException(error);
            }
        }
        else {
            String error = "The flag '" + type + 
                "' can only be set on Components implementing ISpringContainer or on spring/strut";
            throw createException(error);
        }
    }

    /** Given a Class instance, return a MethodVector for it. */
    protected MethodVector getMethodVector(Class classObj) throws ParseException {
        MethodVector info = (MethodVector)_methodVectors.get(classObj);
        if (info != null) {
            return info;
        }
        Method[] methods = classObj.getMethods();
        // The null check is defensive. An empty result gives an empty MethodVector, so every
        // lookup returns null.
        int total = (methods == null) ? 0 : methods.length;
        info = new MethodVector(total);
        for (int i = 0; i < total; i++) {
            Method method = methods[i];
            String name = method.getName();
            
            // Only accessor-style methods are kept, which shortens the linear searches in
            // getReadMethod and getWriteMethod.
            if (name.startsWith("get") ||
                name.startsWith("set") ||
                name.startsWith("is")) {
                info.addElement(method);
            }
        }
        _methodVectors.put(classObj, info);

        return info;
    }

    /** Set a property using a variable list describing
        the property name, root component, and whether
        or not the property is indirectly referenced.  Example:

        root.panel.myName.setThis(something);
        
        This method will use introspection to determine
        the correct method to call, then invoke the method
        with the specified value.  
    */
    protected void setProperty(FastVector name, Object value) throws ParseException {
        try {
            Object current = getCurrent();
            MethodVector info = getMethodVector(current.getClass());
            int size = name.size();
            Object[] array = name.getArray();

            // Every name except the last is resolved as a getter, walking from the current
            // component. The last name is then set on the object reached. For "panel.label.text",
            // getPanel() is called, then getLabel(), then setText(value).
            for (int i = 0; i < size; i++) {
                Token t = (Token)array[i];
                if (i < size - 1) {
                    Object pv = getPropertyValue(info, t.image, current);
                    info = getMethodVector(pv.getClass());
                    current = pv;
                }
                else {
                    setProperty(info, t.image, current, value);
                }
            }
        }
        catch (ParseException e) {
            throw e;
        }
        catch (Exception e) {
            e.printStackTrace();
            StringBuffer message = new StringBuffer("Could not set property '");
            message.append(getScopedName(name));
            message.append("' on '");
            message.append(getCurrent().getClass().getName());
            message.append("' because: ");
            message.append(eol);
            message.append(e.getMessage());
            throw createException(message.toString());
        }
    }
    
    /** Get a value specified in a name of the form 'root.panel.component'.
     */
    protected Object getValueOf(FastVector values) throws ParseException {

        try {
            Object current = getCurrent();
            MethodVector info = getMethodVector(current.getClass());
            int size = values.size();
            Object[] array = values.getArray();

            for (int i = 0; i < size; i++) {
                Object o = array[i];
                // A non-Token element is a value the grammar has already built, and it ends the
                // walk right away.
                if (! (o instanceof Token)) {
                    return o; // Values that are not tokens are returned as they are.
                }
                Token t = (Token)o;
                // Any kind other than an identifier is read as a literal and returned at once,
                // even partway through a dotted name.
                if (t.kind != SprocketParser.IDENTIFIER) {
                    return getValueOfType(t);
                }
                t.image = t.image.intern();
                // "spring" and "strut" always produce a new Spring, wherever they appear in the
                // name.
                if (t.image == SPRING_CONSTANT) {
                    return new Spring();
                }
                else if (t.image == STRUT_CONSTANT) {
                    return new Spring(Spring.STRUT_CONSTANT);
                }
                String name = t.image;
                Object pv = getPropertyValue(info, name, current);
                if (i < size - 1) {
                    info = getMethodVector(pv.getClass());
                    current = pv;
                } else {
                    // When the last element resolves to a Class, a new instance is made with its
                    // no-argument constructor rather than returning the Class itself.
                    if (pv instanceof Class) {
                        return ((Class)pv).newInstance();
                    }   
                    return pv;
                }
            }
            return null;
        }
        catch (ParseException e) {
            throw e;
        }
        catch (Exception e) {
            StringBuffer message = new StringBuffer("Could not determine the value of '");
            message.append(getScopedName(values));
            message.append("' because: ");
            message.append(eol);
            message.append(e.getMessage());
            throw createException(message.toString());
        }
        
    }
    
    protected Object getValueOfType(Token type) throws ParseException {
        
        if (type.kind == SprocketParser.QUOTED_STRING) {
            // Every double quote is replaced by a space and the result is trimmed. This strips the
            // outer quotes, but it also turns any inner quotes into spaces.
            String s = type.image.replace('"', ' ').trim();
            String localization = _sprocketTree.getLocalization();
            // When a localization resource is set, the quoted text is used as a lookup key instead
            // of being shown literally.
            if (localization != null) {
                return Localize.getString(localization, s);
            }
            else {
                return s;
            }
        } else if (type.kind == SprocketParser.ESCAPED_STRING) {
            String s = type.image;
            // Keeps the text from index 1 up to two characters before the first colon. The image
            // must contain a colon at index 2 or later, or substring throws.
            s = s.substring(1, s.indexOf(':')-1);
            return s;
        } else if (type.kind == SprocketParser.INTEGER) {
            return Integer.valueOf(type.image);
        } else if (type.kind == SprocketParser.BOOLEAN) {
            return Boolean.valueOf(type.image);
        } else if (type.kind == SprocketParser.FLOAT) {
            return Float.valueOf(type.image);
        }

        String error = "Unknown type '" + type.image + "'";
        throw createException(error);
    }

    protected void setProperty(MethodVector info, String propName, 
                               Object instance, Token value) throws ParseException {
        try {
            // Only string, integer and boolean tokens are handled. A token of any other kind is
            // silently ignored, and no property is set.
            if (value.kind == SprocketParser.QUOTED_STRING) {
                setProperty(info, propName, instance, value.toString().replace('"', ' ').trim());
            } else if (value.kind == SprocketParser.INTEGER) {
                setProperty(info, propName, instance, Integer.valueOf(value.toString()));
            } else if (value.kind == SprocketParser.BOOLEAN) {
                setProperty(info, propName, instance, Boolean.valueOf(value.toString()));
            }
        } catch (IllegalArgumentException e) {
            StringBuffer message = new StringBuffer("Wrong type '");
            message.append(value.image);
            message.append("' :: ");
            message.append(e.getMessage());
            throw createException(message.toString());
        }
    }

    private Object getPropertyValue(MethodVector info, String propName, Object instance) throws ParseException {
        Method m = info.getReadMethod(propName);
        // When there is no getter, the name is tried first as a public field and then as a class
        // name. A field lookup that fails for any reason falls through quietly to the class
        // lookup.
        if (m == null) {
            // This could be indicative of a referenced instance or a referenced class.
            Class cls = null;
            // When walking from a class, a field on it is read with that Class object as the
            // instance. This succeeds for static fields.
            if (instance instanceof Class) {
                cls = (Class)instance;
            } else {
                cls = instance.getClass();
            }
            try {
                Field f = cls.getField(propName);
                return f.get(instance);
            } catch (Exception e) {}
            // NOT a field, so check to see if it might be a class.
            Class c = getActualClassName(propName);
            if (c != null) {
                return c;
            }
            else {
                StringBuffer message = new StringBuffer("No gettable property on '");
                message.append(instance.getClass().getName());
                message.append("' or class named '");
                message.append(propName);
                message.append("'");
                throw createException(message.toString());
            }
        }
        else {
            try {
                // A null argument array is accepted for a getter that takes no arguments.
                return m.invoke(instance, null);
            } catch (Exception e) {
                StringBuffer message = new StringBuffer("Could not get property '");
                message.append(m.getName());
                message.append("' on '");
                message.append(instance.getClass().getName());
                message.append("' because:");
                message.append(eol);
                message.append(e.getMessage());
                throw createException(message.toString());
            }
        }
    }

    private void setProperty(MethodVector info, String propName, 
                             Object instance, Object arg)  
        throws ParseException, IllegalArgumentException {

        // The setter is matched by name only. A value of the wrong type surfaces as an
        // IllegalArgumentException from invoke, which the caller taking a Token turns into a
        // "Wrong type" error.
        Method m = info.getWriteMethod(propName);
        if (m == null) {
            StringBuffer message = new StringBuffer("No settable property on '");
            message.append(instance.getClass().getName());
            message.append("' or class named '");
            message.append(propName);
            message.append("'");
            throw createException(message.toString());
        }
        try {
            Object[] params = new Object[1];
            params[0] = arg;
            m.invoke(instance, params);
            return;
        } catch (IllegalAccessException e) {
            StringBuffer message = new StringBuffer("Couldn't call method '");
            message.append(m.getName());
            message.append("' with '");
            message.append(arg.getClass().getName());
            message.append("' on '");
            message.append(instance.getClass().getName());
            message.append("' because:");
            message.append(eol);
            message.append(e.getMessage());
            throw createException(message.toString());
        } catch (InvocationTargetException e2) {
            StringBuffer message = new StringBuffer("Couldn't call method '");
            message.append(m.getName());
            message.append("' with '");
            message.append(arg.getClass().getName());
            message.append("' on '");
            message.append(instance.getClass().getName());
            message.append("' because:");
            message.append(eol);
            message.append(e2.getMessage());
            throw createException(message.toString());
        }
    }       

    protected String getScopedName(FastVector name) {
        int size = name.size();
        Object[] array = name.getArray();
        // The buffer is shared and reused between calls, so this method is not reentrant across
        // threads. The returned String is a separate copy.
        if (scopedName == null) {
            scopedName = new FastStringBuffer(size * 10);
        }
        else {
            scopedName.setLength(0);
        }

        for (int i = 0; i < size;  i++) {
            Token t = (Token)array[i];
            scopedName.append(t.image);
            if (i < size - 1) {
                scopedName.append(".");
            }
        }
        return scopedName.toString();
    }

    FastStringBuffer scopedName; // a StringBuffer for efficiency

    /** Resolve a symbol to a class using fully qualified and implied classPaths.
     */
    protected Class getActualClassName(String classname) {

        // See if we already know the class for this name.

        Class c = (Class)_objectNames.get(classname);
        if (c != null) {
            return c;
        }

        // Try using the default name

        OldClassPaths tryDefault = (OldClassPaths)_oldClassPaths.get(classname);
        // A cached hit is used only if its prefix is still on this parser's class path. The cache
        // is static and shared by all parsers, and another document may have imported a package
        // that this one did not. The check uses indexOfIdentical, so it relies on every class path
        // entry being interned.
        if ((tryDefault != null) && (_classPath.indexOfIdentical(tryDefault.path) != -1)) {
            c = tryDefault.theClass;
            _objectNames.put(classname, c);
            return c;
        }

        // See if the class was fully qualified
        if (classname.indexOf('.') == -1) {
            // Must try looking at classPath
            String[] classPaths = (String[])_classPath.getArray();
            for (int i = 0; i < _classPath.size(); i++) {
                String path = classPaths[i];
                try {
                    c = Class.forName(path.concat(classname));
                    _objectNames.put(classname, c);
                    _oldClassPaths.put(classname, new OldClassPaths(path, c));
                    return c;
                }
                catch (Exception e) {}
                catch (Error e) {
                }
            }
            return null;       // Couldn't determine Class -- NOT FOUND IN CLASSPATH.
        }
        else {
            // It was fully qualified
            try {
                c = Class.forName(classname);
                _objectNames.put(classname, c);
                // A fully qualified name is cached under the empty prefix. It is reused only while
                // "" is on the class path, which load() always adds.
                _oldClassPaths.put(classname, new OldClassPaths("", c));
                return c;
            }
            catch (Exception e) {}
            catch (Error e) {}
            return null;       // Couldn't determine Class
        }
    }

    /**
     * It might be a component or might be a known instance.  Figure it out.
     * "assignment" indicates if the component is being used in an assignment 
     * statement.
     */
    protected Object buildComponent(FastVector type, Token name, 
                                    FastVector parameters, boolean assignment) throws ParseException {
        String sname = getScopedName(type);
        Object obj;
        // An integer, String, etc. literal
        if (assignment &&
            (isLiteral(type) ||
             (_templates.get(sname) == null && getActualClassName(sname) == null))) {
            obj = getValueOf(type);
        }
        else {
            obj = createComponent(type, name, parameters);
        }
        // A Spring that was just built becomes the one used for the next added child.
        if (obj instanceof Spring) {
            _spring = (Spring)obj;
        }
        return obj;
    }

    private boolean isLiteral(FastVector type) {
        if (type.size() != 1) {
            return false;
        }
        Object o = type.elementAt(0);
        if (! (o instanceof Token)) {
            return false;
        }
        Token t = (Token)o;
        // Any token that is not an identifier counts as a literal, as do the words spring and
        // strut.
        if (t.kind != SprocketParser.IDENTIFIER) {
            return true;
        }
        
        String name = t.image.intern();
        if (name == SPRING_CONSTANT ||
            name == STRUT_CONSTANT) {
            return true;
        }
        return false;
    }

    protected Object instantiateTemplate(String type, String name) throws ParseException {
        TemplateRecord r = (TemplateRecord)_templates.get(type);
        Object o;
        if (r != null) {
            o = null;
            // The template body is parsed by a fresh parser in its own symbol scope, named after
            // the instance. The scope is popped only on success: a ParseException leaves it
            // pushed.
            _sprocketTree.pushSymbolTable(name);
            SprocketParser parser = new SprocketParser(new FastParseReader(r._body));
            parser.initialize(this);
            o = parser.TemplateDeclaration(r._type);
            _sprocketTree.popSymbolTable();
            return o;
        }
        return null;
    }

    protected Object createComponent(FastVector type, Token name, FastVector parameters) throws ParseException {
        String t = getScopedName(type);
        Class c;
        Object o = null; // The object to add

        /* In case the name is a Spring or a Strut */
        if (t.equals("spring")) {
            return new Spring();
        }
        else if (t.equals("strut")) {
            return new Spring(Spring.STRUT_CONSTANT);
        }
        
        /* Does type have a macro defined?  Otherwise, is it a known class? */
        c = (_templates.get(t) ==  null) ? getActualClassName(t) :  null;
        
        if (c == null) {
            // OK.  It wasn't a class, so see if it is a macro?
            String n = "";
            if (name != null) {
                n = name.image;
            }
            o  = instantiateTemplate(t, n);
        }
        else {
            o = newInstance(c, parameters);
        }
            
        if (o == null) {
            StringBuffer message = new StringBuffer("Unknown class or template: ");
            message.append(type);
            throw createException(message.toString());
        }
        if (name != null) {
            addInstance(name.image, o);
        }
        return o;
    }           

    private Constructor getConstructor(Class c, FastVector parameters) throws ParseException {
        try {
            // The parameters are a FastVector of Objects, but to get the
            // constructor I'll need an array of Class's that each represents
            // the class that the constructor is expecting.
            parameters.trimToSize();
            Object[] params = parameters.getArray();
            Class[] paramClasses = new Class[params.length];
            for (int i = 0; i < params.length; i++) {
                Object o = params[i];
                // A null parameter would throw here. getConstructor catches that and returns null,
                // so newInstance reports "No constructor".
                Class paramClass = o.getClass();

                // Java Reflection uses a special class for primitive
                // types.  The declaration in a class:
                //
                // public foo(int i) {}
                //
                // gets a class of "class int".
                // Check for Integer -> int.class etc...
                if (paramClass == ((integerClass != null) ?
                                   integerClass : (integerClass = loadClass("java.lang.Integer")))) {
                    paramClass = int.class;
                } else if (paramClass == ((booleanClass != null) ?
                                          booleanClass : (booleanClass = loadClass("java.lang.Boolean")))) {
                    paramClass = boolean.class;
                } else if (paramClass == ((floatClass != null) ?
                                          floatClass : (floatClass = loadClass("java.lang.Float")))) {
                    paramClass = float.class;
                }
                paramClasses[i] = paramClass;
            }
            
            // Then return the result of describing the constructor associated with the array of classes
            Constructor cons  = null;
            try {
                cons = c.getConstructor(paramClasses);
            } catch (NoSuchMethodException nsme) {
                // No exact match, so take the first public constructor whose parameters accept
                // these classes.
                Constructor[] all = c.getConstructors();
                for (int k = 0; (k < all.length) && (cons == null); k++) {
                    Class[] types = all[k].getParameterTypes();
                    boolean matches = (types.length == paramClasses.length);
                    for (int j = 0; matches && (j < types.length); j++) {
                        matches = types[j].isAssignableFrom(paramClasses[j]);
                    }
                    if (matches) {
                        cons = all[k];
                    }
                }
            }
            
            return cons;

        } catch (Exception e) {
            System.out.println(e);
        }
        return null;
    }
        
    protected Object newInstance(Class c, FastVector parameters) throws ParseException {
        try {
            // Any failure during construction, including one thrown by the constructor itself, is
            // reported as "No constructor" and names only the parameter types.
            if (parameters.size() == 0) {
                return c.newInstance();
            } else {
                Constructor cons = getConstructor(c, parameters);
                if (cons != null) {
                    Object[] objects = parameters.getArray();
                    return cons.newInstance(objects);
                }
            }
        }
        catch (ParseException e) {
            throw e;
        }
        catch (Exception e) {
        }
        catch (Error e) {
        }
        StringBuffer message = new StringBuffer("No constructor ");
        message.append(c.getName());
        message.append("(");
        message.append(getStrings(parameters));
        message.append(")");
        throw createException(message.toString());
    }               

    protected String getStrings(FastVector elements) {
        int size = elements.size();
        Object[] array = elements.getArray();
        FastStringBuffer b = new FastStringBuffer(size * 30);
        for (int i = 0; i < size; i++) {
            // The type names are appended with no separator between them.
            b.append(array[i].getClass().getName());
        }
        return b.toString();
    }    

    protected void addComponent(Object c) throws ParseException {
        Object current = getCurrent();
        
        // A Spring is added as a placeholder component.
        if (c instanceof Spring) {
            c = new JComponent() {
                public Dimension getPreferredSize() {
                    return new Dimension(1, 1);
                }
            };
        }
        if (! (current instanceof Container)) {
            StringBuffer message = new StringBuffer("'");
            message.append(current.getClass().getName());
            message.append("' can't have children");
            throw createException(message.toString());
        }
        if (! (c instanceof Component)) {
            StringBuffer message = new StringBuffer("'");
            message.append(c.getClass().getName());
            message.append("' can't be child of a 'Container'");
            throw createException(message.toString());
        }
        Container container  = (Container)current;
        Component component = (Component)c;

        if (container instanceof ISpringContainer) {
            ((ISpringContainer)container).add(component, _spring);
        }
        else {
            container.add(component);
        }
        // Each child uses its Spring once. The next child gets a fresh flexible Spring unless a
        // flag or a spring/strut changes it first.
        if (_spring != null) {
            _spring = new Spring(Spring.SPRING_CONSTANT);
        }
    }

    /*
      All elements in the array must be of the same type.
    */
    protected Object createArray(FastVector type, FastVector elements) throws ParseException {
        String name = getScopedName(type);
        Class c = getActualClassName(name);

        Object[] array = null;
        int length = elements.size();
        // Only these element types are supported. Both the element class and the supported classes
        // are loaded lazily. copyInto throws if any element does not match the array type.
        if (c == ((stringClass != null) ?
                  stringClass : (stringClass = loadClass("java.lang.String")))) {
            array = new String[length];
        } else if (c == ((componentClass != null) ?
                         componentClass : (componentClass = loadClass("java.awt.Component")))) {
            array = new Component[length];
        } else if (c == ((objectClass != null) ?
                         objectClass : (objectClass = loadClass("java.lang.Object")))) {
            array = new Object[length];
        } else if (c == ((integerClass != null) ?
                         integerClass : (integerClass = loadClass("java.lang.Integer")))) {
            array = new Integer[length];
        } else if (c == ((floatClass != null) ?
                         floatClass : (floatClass = loadClass("java.lang.Float")))) {
            array = new Float[length];
        } else if (c == ((springClass != null) ?
                         springClass : (springClass = loadClass("netscape.naf.sprocket.Spring")))) {
            array = new Spring[length];
        }
        if (array != null) {
            elements.copyInto(array);
            return array;
        } else {
            StringBuffer message = new StringBuffer("Arrays of type '");
            message.append(getScopedName(type));
            message.append(" are not currently supported.");
            throw createException(message.toString());
        }
    }

    /* Given a Token, the corresponding Component will be found. */
    protected Object lookupComponent(Token t) {
        Object c = getInstance(t.toString());
        if (c != null) {
            if (debug) System.out.println(t.image + " is in symbol table.");
        }
        else {
            if (debug) System.out.println(t.image + " is NOT in symbol table.");
        }
        return c;
    }

    /* Build a parse ParseException for a specific line and offset.
       Such an exception _SHOULD_ assume that the context is the
       current token, which is why I don't know about the code that
       was parsed.
     */
    protected ParseException createException(String message) {
        // The position comes from the current token, so it points wherever the parser is now,
        // which is not always where the bad construct began.
        return new ParseException(eol + message + " at line " + getCurrentToken().beginLine + ", column " + getCurrentToken().beginColumn + "." + eol);
    }

    /* The current token for this particular parser. */
    abstract protected Token getCurrentToken();
    abstract protected void Input() throws ParseException;
    abstract public Object TemplateDeclaration(FastVector type) throws ParseException;

    static class OldClassPaths {
        public String path;
        public Class theClass;
        public OldClassPaths(String path, Class theClass) {
            this.path = path;
            this.theClass = theClass;
        }
    }

    class TemplateRecord {
        FastVector _type;
        String _body;
        public TemplateRecord(FastVector type, String body) {
            _type = type;
            _body = body;
        } 
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // An unchecked error is thrown so these lazy loads need no throws clause. This is only
            // reached if a core class is missing.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static class MethodVector extends FastVector {

        /*
          Contains the "get" (or is) methods, by name.
          This does NOT contain "fooget" methods, only
          "get". and "is"
        */
        Hashtable readMethods;

        Hashtable writeMethods;
        
        public MethodVector(int size) {
            super(size);
        }
        
        /** Return an array buffer of the specified size */
        public Object[] allocArray(int size) {
            return new Method[size];
        }

        public Method getReadMethod(String name) {
            if (readMethods != null) {
                Method findMethod = (Method)readMethods.get(name);
                if (findMethod != null) {
                    return findMethod;
                }
            }
            else {
                // Misses are not cached, so an unknown name scans the whole list each time.
                readMethods = new Hashtable(5);
            }
            
            int total = _count;
            Method[] methods = (Method[])_children;
            int nameLength = name.length();
            
            for (int i = 0; i < total; i++) {
                Method method = methods[i];
                String methodName = method.getName();

                // The name must match exactly after "get" or "is", ignoring case. For "text", a
                // method such as getText qualifies, but getTextSize is rejected by the length
                // check. Only getters taking no arguments qualify, and the first match in
                // getMethods() order is cached.
                if (((methodName.length() == nameLength + 3) &&
                     methodName.startsWith("get")) &&
                    (method.getParameterTypes().length == 0) &&
                    methodName.regionMatches(true, 3, name, 0, nameLength)) {
                    readMethods.put(name, method);                    
                    return method;
                }
                if (((methodName.length() == nameLength + 2)  &&
                     methodName.startsWith("is")) &&
                    methodName.regionMatches(true, 2, name, 0, nameLength)) {
                    readMethods.put(name, method);
                    return method;
                }
            }
            return null;
        }

        public Method getWriteMethod(String name) {
            if (writeMethods != null) {
                Method findMethod = (Method)writeMethods.get(name);
                if (findMethod != null) {
                    return findMethod;
                }
            }
            else {
                writeMethods = new Hashtable(5);
            }
            
            int total = _count;
            Method[] methods = (Method[])_children;
            int nameLength = name.length();
            
            for (int i = 0; i < total; i++) {
                Method method = methods[i];
                String methodName = method.getName();

                // Like the read lookup, this is matched ignoring case. The first overload taking
                // exactly one argument wins.
                if (((methodName.length() == nameLength + 3) &&
                     methodName.startsWith("set")) &&
                    (method.getParameterTypes().length == 1) &&
                    methodName.regionMatches(true, 3, name, 0, nameLength)) {
                    writeMethods.put(name, method);                    
                    return method;
                }
            }
            return null;
        }
    }
}
