package unnamed;

/**
 * A one-argument listener handed out as a value of its own: ActionRunner's case 20 wraps the
 * listener that its state holds in a new one on every call. No file reads it further.
 */
public final class ListenerWrapper {
    public final OutputListener listener;

    public ListenerWrapper(OutputListener listener) {
        this.listener = listener;
    }
}
