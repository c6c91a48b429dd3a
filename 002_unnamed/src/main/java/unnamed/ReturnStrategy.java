/*
 * Three constants with no fields; the constructor does nothing.
 */
package unnamed;

public enum ReturnStrategy {
    RETURNS_CONSTANT,
    CALLS,
    RETURNS_NOT_NULL;

    ReturnStrategy() {
    }
}
