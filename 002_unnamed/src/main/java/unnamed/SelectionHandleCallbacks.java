/*
 * Gesture callbacks a selection handle receives from start, through drag, to end.
 */
package unnamed;

public interface SelectionHandleCallbacks {
    void onCancel();

    void onDrag(long delta);

    void onEnd();

    void onRelease();

    void onScroll(long amount);

    void onStart();
}
