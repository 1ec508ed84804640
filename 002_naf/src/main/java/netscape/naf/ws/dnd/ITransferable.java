/*
 * Data being dragged, offered in flavors named by plain strings.
 */
package netscape.naf.ws.dnd;

public interface ITransferable {
    public String[] getDataFlavors();
    public Object getTransferData(String flavor);
}
