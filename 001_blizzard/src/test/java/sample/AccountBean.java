/*
 * Entity bean behind Account. The finder returns the given key unchanged, balance starts at zero,
 * and every lifecycle callback does nothing.
 */
package sample;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

public class AccountBean implements EntityBean {
    private double balance;
    public String ejbFindByPrimaryKey(String id) { return id; }
    public double balance() { return balance; }
    public void setEntityContext(EntityContext c) {}
    public void unsetEntityContext() {}
    public void ejbRemove() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbLoad() {}
    public void ejbStore() {}
}
