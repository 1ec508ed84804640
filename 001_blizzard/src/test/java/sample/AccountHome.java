package sample;

import java.rmi.RemoteException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/** Sample entity bean (with Account and AccountBean) for BeanEdit's tests and README. */
public interface AccountHome extends EJBHome {
    /**
     * Finds the Account whose primary key is id.
     */
    Account findByPrimaryKey(String id) throws FinderException, RemoteException;
}
