/*
 * Supplies a type that is computed lazily in the environment's storage. It also carries the owner,
 * the annotations from an optional type reference, and that reference's first argument.
 */
package unnamed;

import java.util.Map;

public class TypeSupplier implements SuspendLambdaHolder {
    /**
     * Property reference for type, used as the key when reading lazyType.
     */
    public static final PropertyKey[] properties;
    public final Owner owner;
    public final Clock annotations;
    public final LazyValue lazyType;
    public final AffinityHolder outerType;

    static {
        PropertyReference1Impl propertyReference = new PropertyReference1Impl(TypeSupplier.class, "type", "getType()Lorg/jetbrains/kotlin/types/SimpleType;", 0);
        properties = new PropertyKey[]{Reflection.factory.property1(propertyReference)};
    }

    public TypeSupplier(TypeContext typeContext, TypeReference typeReference, Owner owner) {
        Environment environment = (Environment) typeContext.context;
        this.owner = owner;
        // Without a type reference there are no annotations, and outerType is null.
        this.annotations = typeReference != null ? AnnotationUtils.fromTypeReference(typeReference) : Clock.EMPTY;
        this.lazyType = new LazyValue(environment.storage, new LazyTypeInit((byte) 11, typeContext, this, false));
        this.outerType = typeReference != null ? (AffinityHolder) ListOps.first(typeReference.getArguments()) : null;
    }

    @Override
    public final Clock getAnnotations() {
        return this.annotations;
    }

    @Override
    public Map getAttributes() {
        // Always returns an empty map.
        return MapConstants.EMPTY;
    }

    @Override
    public final Type getType() {
        PropertyKey property = properties[0];
        // The lazy value is computed on first read and cast to SimpleType.
        return (SimpleType) MathUtils.getValue(this.lazyType, property);
    }

    @Override
    public final Owner getOwner() {
        return this.owner;
    }
}
