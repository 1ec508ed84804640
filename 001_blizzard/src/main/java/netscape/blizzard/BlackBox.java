package netscape.blizzard;

/**
 * Utility class allowing the GUI of Blizzard to be
 * searched and affected from any object.
 *
 * @see IApplication
 * @see IProject
 *
 */
public class BlackBox {
    /**
     * Lazily creates the single shared instance; the check is not synchronized, so two threads
     * arriving first could each create one.
     */
    public static BlackBox sharedInstance() {
        if (_self == null) _self = new BlackBox();
        return _self;
    }
    private static BlackBox _self = null;

    /**
     * The application is held statically, so it is shared by every caller whether or not
     * sharedInstance was used.
     */
    public static void setApplication_only_application_dot_model_dot_Blizzard_should_call_this_method(IApplication iapp) {
        _IApplication = iapp;
    }

    public static IApplication getApplication() {
        return _IApplication;
    }
    private static IApplication _IApplication = null;

    /**
     * Unlike the application, the project is stored per instance and is reached through
     * sharedInstance.
     */
    public void setProject_only_application_dot_model_dot_Blizzard_should_call_this_method(IProject iproj) {
        _IProject = iproj;
    }

    public IProject getProject() {
        return _IProject;
    }
    private IProject _IProject;
}
