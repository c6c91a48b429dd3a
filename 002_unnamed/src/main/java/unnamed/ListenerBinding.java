/*
 * The constructor adds the listener to the registry, so creating a binding registers it at once.
 */
package unnamed;

public final class ListenerBinding {
    public final ObserverRegistry registry;
    public vj1 listener;

    public ListenerBinding(ObserverRegistry registry, vj1 listener) {
        this.registry = registry;
        this.listener = listener;
        registry.addObserver(listener);
    }
}
