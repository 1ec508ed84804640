package netscape.naf.ws;

/**
 * A part that keeps the state of check-box menu items; id is the item's checkBox entry in the
 * menu property list.
 */
public interface ICheckBoxMenuItemSource {
    public boolean getCheckBoxMenuItemState(String id);
    /**
     * When the item is chosen, this gets the item's new state before the action is performed.
     */
    public void setCheckBoxMenuItemState(String id, boolean state);
}
