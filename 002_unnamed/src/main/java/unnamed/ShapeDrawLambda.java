/*
 * Holds the arguments of a drawShape call and replays that call when invoked with a
 * ComposerHandle, returning UnitValue.INSTANCE.
 */
package unnamed;

import java.util.ArrayList;

public final class ShapeDrawLambda implements TwoArgFunction {

    /**
     * Arguments are stored by position under different names: texture becomes brush, endCap
     * becomes miterLimit and strokeJoin becomes flags. property is narrowed to a byte, so values
     * outside -128..127 wrap around.
     */
    public ShapeDrawLambda(ArrayList points, int instanceCount, MapperFunction texture,
                           ComposeModifier stroke, float width, float endCap, int strokeJoin, int property) {
        this.points = points;
        this.count = instanceCount;
        this.brush = texture;
        this.stroke = stroke;
        this.strokeWidth = width;
        this.miterLimit = endCap;
        this.flags = strokeJoin;
        this.cap = (byte)property;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerHandle composerHandle = (ComposerHandle)composer;
        ((Integer)changed).intValue();
        // Bit 0x1 is set on the stored flags before the helper adjusts them. The second invoke
        // argument is unboxed but not used otherwise.
        int updatedFlags = BlankLineWriter.updateChangedFlags(flags | 0x00000001);
        ContextsKt.drawShape(points, count, brush, stroke, strokeWidth, miterLimit, composerHandle, updatedFlags, cap);
        return UnitValue.INSTANCE;
    }

    public final ArrayList points;

    public final int count;

    public final MapperFunction brush;

    public final ComposeModifier stroke;

    public final float strokeWidth;

    public final float miterLimit;

    public final int flags;

    public final byte cap;
}
