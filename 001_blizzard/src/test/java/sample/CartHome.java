package sample;

import java.rmi.RemoteException;
import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Sample session bean (with Cart and CartBean) for BeanEdit's tests and README. */
public interface CartHome extends EJBHome {
    /**
     * Creates a cart for owner through CartBean.ejbCreate(String).
     */
    Cart create(String owner) throws CreateException, RemoteException;
}
