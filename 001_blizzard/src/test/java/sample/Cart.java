/*
 * Remote interface of the sample session bean: add items and list them.
 */
package sample;

import java.rmi.RemoteException;
import javax.ejb.EJBObject;

public interface Cart extends EJBObject {
    int add(String item, int count) throws RemoteException;
    String[] items() throws RemoteException;
}
