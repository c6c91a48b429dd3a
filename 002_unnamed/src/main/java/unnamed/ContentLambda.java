/*
 * Stores every argument of a SharedHelpers.render call so it can be replayed later as a
 * two-argument callback. invoke receives a b22 composer and an Integer, and passes the captured
 * values plus the composer to render. kind picks a switch branch, but all three branches do the
 * same work, so it never changes the outcome. The return value is always aw6.a.
 */
package unnamed;

public final class ContentLambda implements j02 {
    public final byte kind;
    public final boolean enabled;
    public final sk0 modifier;
    public final bx3 colors;
    public final s41 typography;
    public final h25 shape;
    public final boolean isActive;
    public final uz1 startIcon;
    public final uz1 endIcon;
    public final pb1 interactionSource;
    public final float elevation;
    public final sk0 contentPadding;
    /**
     * Flag bits from the caller; invoke sets their lowest bit before passing them through r43.Z as
     * render's last argument.
     */
    public final int changedFlags;

    public ContentLambda(boolean enabled, sk0 modifier, bx3 colors, s41 typography, h25 shape,
                         boolean isActive, uz1 startIcon, uz1 endIcon, pb1 interactionSource,
                         float elevation, sk0 contentPadding, int changedFlags, byte kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.modifier = modifier;
        this.colors = colors;
        this.typography = typography;
        this.shape = shape;
        this.isActive = isActive;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.interactionSource = interactionSource;
        this.elevation = elevation;
        this.contentPadding = contentPadding;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        byte k = this.kind;
        aw6 unit = aw6.a;
        int flags = this.changedFlags;
        switch (k) {
            case 0: {
                b22 composer = (b22) o;
                ((Integer) o1).getClass();
                // With flags = 4, flags | 1 is 5, so r43.Z always sees the lowest bit set.
                int i = r43.Z(flags | 1);
                SharedHelpers.render(enabled, modifier, colors, typography, shape, isActive, startIcon, endIcon, interactionSource, elevation, contentPadding, composer, i);
                return unit;
            }
            case 1: {
                b22 composer = (b22) o;
                ((Integer) o1).getClass();
                int i = r43.Z(flags | 1);
                SharedHelpers.render(enabled, modifier, colors, typography, shape, isActive, startIcon, endIcon, interactionSource, elevation, contentPadding, composer, i);
                return unit;
            }
            default: {
                b22 composer = (b22) o;
                ((Integer) o1).getClass();
                int i = r43.Z(flags | 1);
                SharedHelpers.render(enabled, modifier, colors, typography, shape, isActive, startIcon, endIcon, interactionSource, elevation, contentPadding, composer, i);
                return unit;
            }
        }
    }
}
