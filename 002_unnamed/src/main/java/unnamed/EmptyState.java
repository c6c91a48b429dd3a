/*
 * Stateless StateBase subclass with a shared INSTANCE singleton for callers to reuse.
 */
package unnamed;

public final class EmptyState extends StateBase {

    public static final EmptyState INSTANCE = new EmptyState();
}
