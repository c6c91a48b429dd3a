package unnamed;

/**
 * The failure of a CompositionLocal that nothing provides, as Compose reports it.
 */
public final class CoroutineGlobals {
    private CoroutineGlobals() {
    }

    public static void reportMissing(String name) {
        throw new IllegalStateException("CompositionLocal " + name + " not present");
    }
}
