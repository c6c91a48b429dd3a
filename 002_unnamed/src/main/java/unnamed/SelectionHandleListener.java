/*
 * Drives a tj6 selection state from a handle's drag gesture, and isStartHandle picks which end
 * moves. onStart stores the handle's converted position in state.o. onDrag folds each delta into
 * state.q and hands the result to state.v. onEnd and onRelease pass null to q and p and true to u.
 * Scroll and cancel do nothing.
 */
package unnamed;

public final class SelectionHandleListener implements SelectionHandleCallbacks {
    public final boolean isStartHandle;
    public final tj6 state;

    public SelectionHandleListener(tj6 state, boolean isStartHandle) {
        this.state = state;
        this.isStartHandle = isStartHandle;
    }

    @Override
    public final void onRelease() {
        tj6 state = this.state;
        state.q(null);
        state.p(null);
        state.u(true);
    }

    @Override
    public final void onEnd() {
        tj6 state = this.state;
        state.q(null);
        state.p(null);
        state.u(true);
    }

    @Override
    public final void onScroll(long scrollAmount) {
    }

    public final void onScroll(long scrollAmount, yc5 adjustment) {
    }

    @Override
    public final void onStart() {
        boolean b = this.isStartHandle;
        r52 r = b ? r52.SelectionStart : r52.SelectionEnd;
        tj6 state = this.state;
        state.q(r);
        long start = cx5.a(state.j(b));
        ze3 d = state.d;
        // Nothing more happens unless both state.d and its d() are non-null; otherwise onStart
        // only calls q with the handle kind.
        if (d != null) {
            nk6 nk = d.d();
            if (nk != null) {
                long l = state.o = nk.e(start);
                state.p(new y84(l));
                // Setting state.q to 0 here means the first onDrag combines state.o with that
                // delta alone.
                state.q = 0L;
                state.t = -1;
                ze3 d1 = state.d;
                if (d1 != null) {
                    d1.q.setValue(Boolean.TRUE);
                }
                state.u(false);
            }
        }
    }

    @Override
    public final void onDrag(long position) {
        tj6 state = this.state;
        // The handle position is rebuilt from state.o and the running state.q by y84.e, not from
        // the previous position.
        long l1 = state.q = y84.e(state.q, position);
        long e = y84.e(state.o, l1);
        state.p(new y84(e));
        bk6 bk = state.l();
        y84 y = state.g();
        y.getClass();
        long a1 = y.a;
        yc5 i0 = pw3.i0;
        c62 c1 = new c62(9);
        state.v(bk, a1, false, this.isStartHandle, i0, true, c1);
        state.u(false);
    }

    @Override
    public final void onCancel() {
    }
}
