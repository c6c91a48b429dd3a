/*
 * Reports item check changes and answers whether an item may be selected.
 */
package unnamed;

public interface SelectionCallback {
    void onItemChecked(SelectableItem item, boolean checked);

    boolean canSelect(SelectableItem item);
}
