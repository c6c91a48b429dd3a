/*
 * Puts an Annotations value around a TypeDelegate, shows that value in toString, forwards type
 * operations to the delegate and wraps each result again. Refining and replacing annotations keep
 * the same Annotations, while making the type nullable also passes them through makeNullableAs.
 * Both annotation-replacing overrides lead to replaceAnnotations, which builds a new instance and
 * leaves this one unchanged.
 */
package unnamed;

import java.util.Objects;

public final class EnhancedTypeWithWarnings extends DelegatingType implements WarningTypeMarker {

    public final TypeDelegate delegate;
    public final Annotations annotations;

    public EnhancedTypeWithWarnings(TypeDelegate typeDelegate, Annotations annotations) {
        // A null Annotations is rejected here, but a null delegate is stored as given.
        Objects.requireNonNull(annotations);
        this.delegate = typeDelegate;
        this.annotations = annotations;
    }

    @Override
    public final TypeBase getDelegateAsType() {
        return this.delegate;
    }

    @Override
    public final TypeBase replaceAnnotationsAny(AnnotationSet annotationSet) {
        return replaceAnnotations(annotationSet);
    }

    @Override
    public final TypeBase refineAsType(TypeRefiner typeRefiner) {
        return refine(typeRefiner);
    }

    @Override
    public final Annotations getAnnotations() {
        return this.annotations;
    }

    @Override
    public final TypeDelegate makeNullable(boolean currentlyUnsafe) {
        // The delegate and the unwrapped annotations are adjusted with the same flag before
        // TypeUtils.wrap joins them. A null result fails requireNonNull with the message shown,
        // and a result that is not a TypeDelegate fails the cast.
        TypeBase type = TypeUtils.wrap(this.delegate.makeNullable(currentlyUnsafe), this.annotations.unwrap().makeNullableAs(currentlyUnsafe));
        Objects.requireNonNull(type, "null cannot be cast to non-null type TypeDelegate");
        return (TypeDelegate) type;
    }

    @Override
    public final TypeDelegate refine(TypeRefiner kotlinTypeRefiner) {
        Objects.requireNonNull(kotlinTypeRefiner);
        // Only the delegate is refined; this wrapper's Annotations go into the result unchanged.
        TypeBase type = TypeUtils.wrap(this.delegate.refine(kotlinTypeRefiner), this.annotations);
        Objects.requireNonNull(type, "null cannot be cast to non-null type TypeDelegate");
        return (TypeDelegate) type;
    }

    @Override
    public final TypeDelegate getDelegate() {
        return this.delegate;
    }

    @Override
    public final TypeDelegate replaceAnnotationsTyped(AnnotationSet annotationSet) {
        return replaceAnnotations(annotationSet);
    }

    @Override
    public final DelegatingType replaceDelegate(TypeDelegate typeDelegate) {
        // Puts these same annotations around a different delegate.
        return new EnhancedTypeWithWarnings(typeDelegate, this.annotations);
    }

    @Override
    public final String toString() {
        return "[@EnhancedForWarnings(" + this.annotations + ")] " + this.delegate;
    }

    @Override
    public final EnhancedTypeWithWarnings replaceAnnotations(AnnotationSet annotationSet) {
        // The new annotation set goes to the delegate, not to this wrapper's own Annotations,
        // which are carried over unchanged.
        return new EnhancedTypeWithWarnings(this.delegate.replaceAnnotationsTyped(annotationSet), this.annotations);
    }
}
