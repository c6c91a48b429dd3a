/*
 * Two-valued flag telling whether order is kept: UNORDERED or ORDERED.
 */
package unnamed;

public enum Ordering {
    UNORDERED,
    ORDERED;

    Ordering() {}
}
