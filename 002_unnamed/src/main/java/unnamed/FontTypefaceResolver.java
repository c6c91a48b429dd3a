/*
 * Resolves a projection for a type in three steps. fontCache maps the type, fontFamily substitutes
 * the mapped type with invariant variance, and fontCache wraps that substitution into the returned
 * result.
 */
package unnamed;

public final class FontTypefaceResolver extends SubstitutionBase {
    public final TypeMapper fontCache;
    public final ProjectionSubstitutor fontFamily;

    public FontTypefaceResolver(TypeMapper fontCache, ProjectionSubstitutor fontFamily) {
        this.fontCache = fontCache;
        this.fontFamily = fontFamily;
    }

    @Override
    public final ProjectionResult resolveTypeface(TypeKey key, KotlinTypeRef type) {
        TypeMapper fontCache = this.fontCache;
        MappedType mapped = (MappedType) fontCache.map(type);
        VarianceKind variance = VarianceKind.INVARIANT;
        WrappedProjection result = fontCache.wrap(this.fontFamily.substitute(mapped, variance));
        return result;
    }
}
