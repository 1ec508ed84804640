/*
 * Describes one method: its name, stored through FeatureProfile, its return type name, optional
 * parameter profiles, an environment string, and a reflected Method that is attached separately
 * through setMethod. The two-argument constructor leaves the parameter profiles null; only the
 * three-argument one fills them.
 */
package netscape.blizzard.beans;

import java.lang.reflect.Method;

import netscape.blizzard.util.CascadedException;

public class MethodProfile extends FeatureProfile
{
    public MethodProfile( String methodName, String returnTypeName )
    {
        setName(methodName);
        _typeName = returnTypeName;
    }
    
    
    public MethodProfile( 
        String methodName, 
        String returnTypeName, 
        ParameterProfile[] parameterProfiles )
    {
        this( methodName, returnTypeName );
        // Keeps the caller's array itself, so later changes to it show through
        // getParameterProfiles.
        _parameterProfiles = parameterProfiles;
    }
    
    
    public ParameterProfile[] getParameterProfiles()
        throws CascadedException
    {
        return _parameterProfiles;
    }
    
    
    public String getTypeName()
        throws CascadedException
    {
        return _typeName;
    }


    public Method getMethod()
        throws CascadedException
    {
        // Null until setMethod has been called.
        return _oMethod;
    }

    
    public void setMethod( Method oMethod )
        throws CascadedException
    {
        _oMethod = oMethod;
    }
    
	
    /**
     * Get the environment (client | server) 
     */
    public String getEnvironment()
    	throws CascadedException
    {
        return _environment;
    }
	

    /**
     * Set the environment
     */
    public void setEnvironment( String environment )
    {
        // Unlike BeanProfile.setEnvironment, null or empty values are stored too, and there is no
        // default value.
        _environment = environment;
    }

    
    private ParameterProfile[] _parameterProfiles;
    private String _typeName;
    private String _environment;
    private Method _oMethod;
}
