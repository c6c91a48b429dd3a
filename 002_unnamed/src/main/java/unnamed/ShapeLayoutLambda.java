/*
 * Holds the arguments of a ShapeLayoutKt.layoutShape call and replays that call when invoked with
 * a ComposerHandle, returning UnitValue.INSTANCE. invoke never uses the last two fields as
 * indices. Both pass through BlankLineWriter.updateChangedFlags and become the two trailing int
 * arguments of layoutShape.
 */
package unnamed;

import java.util.List;

public final class ShapeLayoutLambda implements TwoArgFunction {
    public final List points;

    public final ComposeModifier brush;

    public final boolean closed;

    public final PathEffectSpec pathEffect;

    public final boolean smooth;

    public final boolean reversed;

    public final long offset;

    public final float startScale;

    public final float endScale;

    public final float strokeScale;

    public final CornerRadii cornerRadii;

    public final int startIndex;

    public final int endIndex;

    /**
     * Some arguments are stored under different names: showResult becomes smooth, flag becomes
     * reversed and progress becomes offset. All the others keep their parameter names.
     */
    public ShapeLayoutLambda(final List points, final ComposeModifier brush, final boolean closed,
                             final PathEffectSpec pathEffect, final boolean showResult, final boolean flag,
                             final long progress, final float startScale, final float endScale,
                             final float strokeScale, final CornerRadii cornerRadii, final int startIndex,
                             final int endIndex) {
        this.points = points;
        this.brush = brush;
        this.closed = closed;
        this.pathEffect = pathEffect;
        this.smooth = showResult;
        this.reversed = flag;
        this.offset = progress;
        this.startScale = startScale;
        this.endScale = endScale;
        this.strokeScale = strokeScale;
        this.cornerRadii = cornerRadii;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposerHandle composer = (ComposerHandle)p1;
        ((Integer)p2).intValue();
        // startIndex has bit 0x1 set before the adjustment, while endIndex is adjusted unchanged.
        // The second invoke argument is unboxed but not used otherwise.
        int changedFlags = BlankLineWriter.updateChangedFlags(startIndex | 0x00000001);
        int defaultFlags = BlankLineWriter.updateChangedFlags(endIndex);
        ShapeLayoutKt.layoutShape(points, brush, closed, pathEffect, smooth, reversed, offset, startScale,
                endScale, strokeScale, cornerRadii, composer, changedFlags, defaultFlags);
        return UnitValue.INSTANCE;
    }
}
