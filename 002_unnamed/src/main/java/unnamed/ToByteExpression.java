/*
 * Numeric literal expression for a byte value, whose type always resolves to the byte primitive of
 * the context's type system.
 */
package unnamed;

public final class ToByteExpression extends NumericExpression {
    public ToByteExpression(byte value) {
        super(value);
    }

    @Override
    public final ResolvedType resolveType(ResolutionContext context) {
        context.getClass();
        TypeSystem typeSystem = context.typeSystem();
        typeSystem.getClass();
        return typeSystem.primitive(PrimitiveKind.BYTE);
    }

    @Override
    public final String toString() {
        // Renders the literal as Kotlin source, so a value of 7 prints as 7.toByte().
        return ((Number) value).intValue() + ".toByte()";
    }
}
