/*
 * Remote interface of the sample entity bean, exposing its balance.
 */
package sample;

import java.rmi.RemoteException;
import javax.ejb.EJBObject;

public interface Account extends EJBObject {
    double balance() throws RemoteException;
}
