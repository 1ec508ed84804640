/*
 * Session bean behind Cart. add appends the item count times to an in-memory list and returns the
 * new size, and items returns the list as an array. ejbCreate and the callbacks do nothing.
 */
package sample;

import java.util.ArrayList;
import java.util.List;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class CartBean implements SessionBean {
    private List<String> items = new ArrayList<>();
    public void ejbCreate(String owner) {}
    /**
     * A count of zero or less adds nothing and just returns the current size.
     */
    public int add(String item, int count) { for (int i = 0; i < count; i++) items.add(item); return items.size(); }
    public String[] items() { return items.toArray(new String[0]); }
    public void setSessionContext(SessionContext c) {}
    public void ejbRemove() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
}
