/*
 * A continuation with two fixed roles chosen by kind. COMPLETED (0) rejects every use with an
 * IllegalStateException. NO_OP (1) ignores results and returns oj1.T as its context.
 */
package unnamed;

public final class CompletedContinuation implements uq0 {
    public static final CompletedContinuation COMPLETED = new CompletedContinuation((byte) 0);
    public static final CompletedContinuation NO_OP = new CompletedContinuation((byte) 1);
    public final byte kind;

    public CompletedContinuation(byte kind) {
        this.kind = kind;
    }

    private final void consume(Object obj) {
    }

    private final void discard(Object obj) {
    }

    @Override
    public final xr0 getContext() {
        byte k = this.kind;
        oj1 empty = oj1.T;
        switch (k) {
            case 0:
                // getContext and resumeWith throw the same message for kind 0, so any attempt to
                // resume or inspect that continuation fails at once.
                throw new IllegalStateException("This continuation is already complete");
            default:
                return empty;
        }
    }

    @Override
    public final void resumeWith(Object obj) {
        byte k = this.kind;
        switch (k) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return;
        }
    }

    @Override
    public String toString() {
        byte k = this.kind;
        switch (k) {
            case 0:
                return "This continuation is already complete";
            default:
                // Only kind 0 overrides the text; other kinds use Object's default class-and-hash
                // form.
                return super.toString();
        }
    }
}
