package unnamed;

/**
 * An entry of a list kept once per node: entries are told apart by their node's identity.
 */
public final class ListEntry {
    public final Object node;

    public ListEntry(Object node) {
        this.node = node;
    }
}
