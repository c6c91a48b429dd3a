/*
 * Axis choice with exactly two values: Vertical or Horizontal.
 */
package unnamed;

public enum Orientation {
    Vertical,
    Horizontal
}
