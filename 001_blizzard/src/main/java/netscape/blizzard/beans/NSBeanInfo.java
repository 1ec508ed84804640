/*
 * Declares what a bean description must provide: the bean-wide profile, arrays of event set,
 * property and method profiles, default indexes for events and properties, names of implemented
 * interfaces, icons, default HTML, visual details, a help URL, and a way to create a class by
 * name. Every method except getHelpURL is declared to throw CascadedException.
 */
package netscape.blizzard.beans;

import netscape.blizzard.util.CascadedException;
import netscape.blizzard.util.ImageSupport;

public interface NSBeanInfo
{
    /**
     * These five values choose which image getIcon returns: color or mono at 16x16 or 32x32, plus
     * a 16x16 select icon.
     */
    public static final int ICON_COLOR_16x16    = 1;
    public static final int ICON_COLOR_32x32    = 2;
    public static final int ICON_MONO_16x16     = 3;
    public static final int ICON_MONO_32x32     = 4;
    public static final int ICON_SELECT_16x16   = 5;


	public BeanProfile getBeanProfile()
		throws CascadedException;


    public EventSetProfile[] getEventSetProfiles()
        throws CascadedException;


    public int getDefaultEventIndex()
        throws CascadedException;


    /**
     * The methods ending in x are separate from the overloads that take a boolean, so implementers
     * must supply both.
     */
    public PropertyProfile[] getPropertyProfilesx()
        throws CascadedException;


    public PropertyProfile[] getPropertyProfiles( boolean beValid )
        throws CascadedException;


    public int getDefaultPropertyIndex()
        throws CascadedException;

    public MethodProfile[] getMethodProfilesx()
        throws CascadedException;

	public MethodProfile[] getMethodProfiles( boolean beValid )
		throws CascadedException;


    public String[] getInterfaces()
        throws CascadedException;
        

    public ImageSupport getIcon(int whichIcon)
        throws CascadedException;
	
	
	public String getDefaultHTML()
		throws CascadedException;
	
	
	public boolean hasVisual()
		throws CascadedException;

	public String getVisualName()
		throws CascadedException;

	public Object createUserClass( String className )
	    throws CascadedException;

	public String getHelpURL();
}
