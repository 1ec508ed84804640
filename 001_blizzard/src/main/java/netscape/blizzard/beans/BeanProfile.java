package netscape.blizzard.beans;

import netscape.blizzard.util.CascadedException;

/**
 * Bean profile data that relates to the bean as a whole.
 */
public class BeanProfile extends FeatureProfile
{
    /**
     * Event-model names; JS is the default for a new profile.
     */
    public static final String S_JS_EVENTMODEL     = "JS";
    public static final String S_HTML_EVENTMODEL   = "HTML";
    public static final String S_AWT11_EVENTMODEL  = "AWT11";

    public static final String S_USES_CHILD_TAG_EVENTS =    
                                           "usesChildTagEvents";
    public static final String S_VISUAL    = "visual";
    public static final String S_NEEDS_FORM    = "needsForm";
    public static final String S_TEMPLATE_ONLY    = "templateOnly";

    
    /**
     * Constructor
     * 
     * @param className
     */
    public BeanProfile (String className)
    { 
        // A bean made with this constructor has no customizer class.
        this(className, null);
    } 

        
    /**
     * Constructor
     * 
     * @param className
     * @param customizerClassName
     */
    public BeanProfile(
        String className, 
        String customizerClassName)
    { 
        // The class name is kept as the feature name, so getClassName and getName return the same
        // value.
        setName(className);
        _customizerClass = customizerClassName;
    } 


    /**
     * Get the name of the class of the bean
     */
    public String getClassName()
    {
        return getName();
    }
    

    /**
     * Get the name of the customizer class
     */
    public String getCustomizerClassName()
        throws CascadedException
    {
        return _customizerClass;
    }
 

    /**
     * Return true if this is a JavaBean, false if its a NetscapeBean
     */
    public boolean isJava()
    {
        return _isJava;
    }

    /**
     * Flag that this is a Java Bean
     */
    public void setIsJava(boolean isJava)
    {
        _isJava = isJava;
    }


    /**
     * Get the preferred event model.
     */
    public String getEventModel()
    {
        return _sEventModel;
    }


    /**
     * Set the preferred event model.
     * 
     * @param javaEventModel
     */
    public void setEventModel(String javaEventModel)
    {
        _sEventModel = javaEventModel;
    }


    /**
     * Get whether this bean needs a form.
     */
    public boolean needsForm()
    {
        return _needsForm;
    }

    /**
     * Set needsForm.
     * 
     * @param needsForm flag to indicate if this bean needs a form.
     */
    public void setNeedsForm(boolean needsForm)
    {
        _needsForm = needsForm;
    }


    /**
     * Get the templateOnly setting
     */
    public boolean templateOnly()
    {
        return _templateOnly;
    }

    /**
     * Set templateOnly
     * 
     * @param templateOnly whether this bean can only appear in a template
     */
    public void setTemplateOnly(boolean templateOnly)
    {
        _templateOnly = templateOnly;
    }


    /**
     * Get the environment setting (client | server) 
     */
    public String getEnvironment()
    {
        return _environment;
    }

    /**
     * Set environment; null or empty values are ignored
     * 
     * @param environment ("client" | "server")
     */
    public void setEnvironment(String environment)
    {
        // Null or empty values leave the current environment unchanged, so a new profile reports
        // "client" until a non-empty value is set.
        if ((environment != null) && (environment.length() > 0))
            _environment = environment;
    }


    /**
     * Get whether this bean responds to child tag events
     */
    public boolean usesChildTagEvents()
    {
        return _usesChildTagEvents;
    }

    /**
     * Set usesChildTagEvents
     * 
     * @param usesChildTagEvents true if this bean responds to child tag events
     */
    public void setUsesChildTagEvents(boolean usesChildTagEvents)
    {
        _usesChildTagEvents = usesChildTagEvents;
    }

    private boolean       _isJava;
    private boolean       _templateOnly = false;

    private String        _environment = "client";
    private String        _customizerClass;
    /**
     * The event model starts as JS; setEventModel stores any string given, including null.
     */
    private String        _sEventModel = S_JS_EVENTMODEL;

    private boolean _needsForm; 
    
    private boolean _usesChildTagEvents = false;
}
