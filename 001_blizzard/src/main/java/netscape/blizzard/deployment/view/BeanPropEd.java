/*
 * Bean property editor for the deployment view that loads the bean class directory when
 * constructed and, after each save, posts a PropertiesFile notification carrying the edited file
 * and the files remembered for the bean.
 */
package netscape.blizzard.deployment.view;

import netscape.blizzard.beanedit.BeanClassLoader;
import netscape.naf.util.NotificationCenter;

class BeanPropEd extends netscape.blizzard.beanedit.BeanPropEd {

    private Object[] _filesForBean;

    public void rememberFiles(Object[] files) {
        _filesForBean = files;
    }


    public void save() {
        System.out.println("deployment.view.BeanPropEd.save");
        super.save();
        NotificationCenter.getSharedInstance().postNotification(
            getFile(), "PropertiesFile", _filesForBean, true);
    }

    public BeanPropEd () {
        BeanClassLoader.loadClassDir();
    }
}
