/*
 * Collects s91 values per type bit in a ten-slot array and pushes them into the subclass setters.
 * setInsetsForTypes files one value under each bit of a mask. applyInsetTypes does nothing until a
 * value is stored; otherwise it combines slots 0 and 1 through s91.a, falling back to
 * insets.a.g(1) and insets.a.g(2) for empty slots, and passes the result to setSystemInsets. It
 * then forwards the slots for bits 16, 32 and 64, when set, to the visible, mandatory and consumed
 * setters.
 */
package unnamed;

public abstract class InsetsConsumerBase {
    public s91[] bordersByType;
    public final si3 insets;

    public final void applyInsetTypes() {
        s91[] byType = this.bordersByType;
        if (byType != null) {
            s91 firstInsets = byType[0];
            s91 secondInsets = byType[1];
            si3 insets = this.insets;
            s91 secondOrDefault = secondInsets == null ? insets.a.g(2) : secondInsets;
            setSystemInsets(s91.a(firstInsets == null ? insets.a.g(1) : firstInsets, secondOrDefault));
            s91 insets16 = this.bordersByType[i92.C(16)];
            if (insets16 != null) {
                setVisibleInsets(insets16);
            }
            s91 insets32 = this.bordersByType[i92.C(32)];
            if (insets32 != null) {
                setMandatoryInsets(insets32);
            }
            s91 insets64 = this.bordersByType[i92.C(64)];
            if (insets64 != null) {
                setConsumedInsets(insets64);
            }
        }
    }

    // Stores the value under every type bit set in the mask.
    public void setInsetsForTypes(int typeMask, s91 value) {
        if (this.bordersByType == null) {
            this.bordersByType = new s91[10];
        }
        // Walks the ten bits 1 through 512, matching the ten slots: mask 6 stores the value under
        // i92.C(2) and i92.C(4).
        for (int bit = 1; bit <= 512; bit <<= 1) {
            if ((typeMask & bit) != 0) {
                this.bordersByType[i92.C(bit)] = value;
            }
        }
    }

    public InsetsConsumerBase() {
        this(new si3((si3) null));
    }

    public void setMandatoryInsets(s91 value) {
    }

    public void setVisibleInsets(s91 value) {
    }

    public void setConsumedInsets(s91 value) {
    }

    public InsetsConsumerBase(si3 insets) {
        this.insets = insets;
    }

    public abstract si3 build();

    public abstract void setStableInsets(s91 value);

    public abstract void setSystemInsets(s91 value);
}
