/*
 * Two distinct Marker instances, Empty and Pending, are created once at class load and shared.
 */
package unnamed;

public final class Marker extends BlankLineWriter {
    public static final Marker Empty;
    public static final Marker Pending;

    static {
        Marker marker = new Marker();
        Empty = marker;

        Marker marker2 = new Marker();
        Pending = marker2;
    }

    public Marker() {
    }
}
