/*
 * Gives equality, hashing and text to a value made of a kz6 variance from a(), an n43 from b() and
 * a flag from c(). The defaults are OUT_VARIANCE, true, and d returning this. Equality needs all
 * three to match. Text is "*" when c() is true, b alone when invariant, and otherwise variance, a
 * space and b. hashCode adds 19 when tt6.m(b()) holds, else 17 when flagged.
 */
package unnamed;

public abstract class kt6 implements ds6 {
    public kz6 a() {
        return kz6.OUT_VARIANCE;
    }

    public abstract n43 b();

    public boolean c() {
        return true;
    }

    public kt6 d(v43 v) {
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof kt6) {
                kt6 other = (kt6) obj;
                if (c() == other.c() && a() == other.a() && b().equals(other.b())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = a().hashCode();
        if (tt6.m(b())) {
            return (hashCode * 31) + 19;
        }
        return (hashCode * 31) + (c() ? 17 : b().hashCode());
    }

    @Override
    public final String toString() {
        if (c()) {
            return "*";
        }
        if (a() == kz6.INVARIANT) {
            return b().toString();
        }
        return String.valueOf(a()) + " " + b();
    }
}
