/*
 * Supplies the top and bottom margins of a segment as ints.
 */
package unnamed;

public interface SegmentMarginProvider {
    int getSegmentMarginBottom();

    int getSegmentMarginTop();
}
