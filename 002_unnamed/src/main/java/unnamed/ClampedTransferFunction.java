/*
 * Variant 0 computes p92.i(owner.k.b(value), owner.e, owner.f), and any other variant computes
 * owner.n.b(p92.i(value, owner.e, owner.f)), so p92.i with e and f comes last in variant 0 and
 * first otherwise.
 */
package unnamed;

public final class ClampedTransferFunction implements xi0 {
    public final int variant;
    public final mi2 owner;

    public ClampedTransferFunction(mi2 owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final double b(double value) {
        switch (this.variant) {
            case 0:
                mi2 space = this.owner;
                return p92.i(space.k.b(value), space.e, space.f);
            default:
                mi2 space2 = this.owner;
                return space2.n.b(p92.i(value, space2.e, space2.f));
        }
    }
}
