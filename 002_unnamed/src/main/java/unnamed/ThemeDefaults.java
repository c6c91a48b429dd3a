/*
 * Exposes wp0.a as the shared constant defaultValue.
 */
package unnamed;

public interface ThemeDefaults {
    wp0 defaultValue = wp0.a;
}
