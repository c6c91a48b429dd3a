/*
 * Answers j0 with false for mode 0 and true for any other mode, and t0 builds a new node for the
 * given coordinator that keeps that answer.
 */
package unnamed;

public final class SwitchableNode extends a21 {
    public final byte mode;

    public SwitchableNode(c26 coordinator, byte mode) {
        super(coordinator);
        this.mode = mode;
    }

    @Override
    public final boolean j0() {
        switch (mode) {
            case 0: {
                return false;
            }
            default: {
                return true;
            }
        }
    }

    @Override
    public final z11 t0(c26 coordinator) {
        // Any nonzero mode, such as 5, is copied as 1.
        switch (mode) {
            case 0: {
                return new SwitchableNode(coordinator, (byte) 0);
            }
            default: {
                return new SwitchableNode(coordinator, (byte) 1);
            }
        }
    }
}
