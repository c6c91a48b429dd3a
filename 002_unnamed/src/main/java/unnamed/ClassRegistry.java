/*
 * Looks up a ClassBinding by Class, or tests whether one exists.
 */
package unnamed;

public interface ClassRegistry {
    ClassBinding findBinding(Class type);
    boolean hasBinding(Class type);
}
