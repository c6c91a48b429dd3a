/*
 * Wraps another zz3 segment, narrows it with its own start and end bounds, and forwards nearly
 * every other call to it. The constructor merges the given observers with the parent's y() and i()
 * values. When the parent is absent or reports null it uses defaults from y36.j, the same object
 * resolveDelegate falls back to. C and u merge new bounds into the stored ones: a bounded segment
 * lets its delegate apply them, while an unbounded one wraps the delegate's result instead.
 */
package unnamed;

public final class ForwardingSegment extends zz3 {
    public final zz3 delegate;
    public final boolean isBounded;
    public final boolean propagatesClose;
    public f02 startBound;
    public f02 endBound;
    public final long createdAt;

    public ForwardingSegment(zz3 parent, f02 startObserver, f02 endObserver, boolean isBounded, boolean propagatesClose) {
        super(0L, x36.X, y36.i(startObserver, parent == null || parent.y() == null ? y36.j.e : parent.y(), isBounded), y36.j(endObserver, parent == null || parent.i() == null ? y36.j.f : parent.i()));
        this.delegate = parent;
        this.isBounded = isBounded;
        this.propagatesClose = propagatesClose;
        // startBound and endBound are copied from the inherited e and f fields, and e() and i()
        // return these copies.
        this.startBound = this.e;
        this.endBound = this.f;
        this.createdAt = mm6.g();
    }

    @Override
    public void B(final vz3 byteBuffer) {
        zs6.k0();
        throw null;
    }

    @Override // unnamed.zz3
    public zz3 C(f02 startBound, f02 endBound) {
        f02 mergedStart = y36.i(startBound, this.startBound, true);
        f02 mergedEnd = y36.j(endBound, this.endBound);
        // A bounded segment passes both merged bounds straight down. Otherwise the delegate gets
        // only the end bound, and the merged start stays with a new unbounded wrapper that closes
        // its delegate when it is closed.
        if (this.isBounded) {
            return resolveDelegate().C(mergedStart, mergedEnd);
        }
        return new ForwardingSegment(resolveDelegate().C(null, mergedEnd), mergedStart, mergedEnd, false, true);
    }

    @Override
    public void c() {
        c = true;
        // Only a segment built with propagatesClose closes its parent, and the wrappers made by C
        // are always built that way.
        if (this.propagatesClose) {
            zz3 parent = this.delegate;
            if (parent != null) {
                parent.c();
            }
        }
    }

    @Override // unnamed.zz3
    public x36 d() {
        return resolveDelegate().d();
    }

    @Override // unnamed.zz3
    public f02 e() {
        return this.startBound;
    }

    @Override // unnamed.zz3
    public boolean f() {
        return resolveDelegate().f();
    }

    @Override // unnamed.zz3
    public long g() {
        return resolveDelegate().g();
    }

    @Override // unnamed.zz3
    public int h() {
        return resolveDelegate().h();
    }

    @Override // unnamed.zz3
    public f02 i() {
        return this.endBound;
    }

    @Override
    public void k() {
        zs6.k0();
        throw null;
    }

    @Override // unnamed.zz3
    public void l() {
        zs6.k0();
        throw null;
    }

    @Override
    public void m() {
        resolveDelegate().m();
    }

    @Override // unnamed.zz3
    public void n(x76 value) {
        resolveDelegate().n(value);
    }

    @Override // unnamed.zz3
    public final void r(x36 initialState) {
        zs6.k0();
        throw null;
    }

    @Override // unnamed.zz3
    public void s(long j) {
        zs6.k0();
        throw null;
    }

    @Override // unnamed.zz3
    public void t(int i) {
        resolveDelegate().t(i);
    }

    @Override // unnamed.zz3
    public t36 u(f02 startBound) {
        f02 mergedStart = y36.i(startBound, this.startBound, true);
        if (this.isBounded) {
            return resolveDelegate().u(mergedStart);
        }
        return y36.e(resolveDelegate().u(null), mergedStart, true);
    }

    @Override
    public k53 w() {
        return resolveDelegate().w();
    }

    @Override
    public vz3 x() {
        return resolveDelegate().x();
    }

    @Override // unnamed.zz3
    public final f02 y() {
        return this.startBound;
    }

    /**
     * A null delegate falls back to y36.j, so the forwarding methods never call through a null
     * parent.
     */
    public final zz3 resolveDelegate() {
        zz3 parent = this.delegate;
        return parent == null ? y36.j : parent;
    }
}
