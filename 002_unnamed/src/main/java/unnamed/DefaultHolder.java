/*
 * Exposes the DefaultHolderCompanion singleton as an interface constant.
 */
package unnamed;

public interface DefaultHolder {
    public static final DefaultHolderCompanion INSTANCE = DefaultHolderCompanion.INSTANCE;
}
