/*
 * Stores every argument of one ContentRenderer.render call so that the call can be replayed later
 * as a two-argument function of a Composer and an Integer. On invoke it recomputes the changed
 * bits from widthCode, with the lowest bit forced on, and passes heightCode through unchanged.
 */
package unnamed;

public final class ContentLambda2 implements Function2 {
    public final ComposeModifier modifier;
    public final IntPair padding;
    public final Content content;
    public final boolean enabled;
    public final Alignment alignment;
    public final Palette palette;
    public final Layout layout;
    public final boolean active;
    public final Accessibility accessibility;
    public final MapperFunction onClick;
    /**
     * Both codes are kept as the constructor's ints and passed on whole.
     */
    public final int widthCode;
    public final int heightCode;

    public ContentLambda2(ComposeModifier modifier, IntPair padding, Content content, boolean enabled, Alignment alignment, Palette palette, Layout layout, boolean active, Accessibility accessibility, MapperFunction onClick, int i, int i2) {
        this.modifier = modifier;
        this.padding = padding;
        this.content = content;
        this.enabled = enabled;
        this.alignment = alignment;
        this.palette = palette;
        this.layout = layout;
        this.active = active;
        this.accessibility = accessibility;
        this.onClick = onClick;
        this.widthCode = i;
        this.heightCode = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing 1 sets the lowest bit before conversion, so a widthCode of 6 is passed as 7.
        int iChangedBits = BlankLineWriter.changedBits(this.widthCode | 1);
        ContentRenderer.render(this.modifier, this.padding, this.content, this.enabled, this.alignment, this.palette, this.layout, this.active, this.accessibility, this.onClick, composer, iChangedBits, this.heightCode);
        return Unit.INSTANCE;
    }
}
