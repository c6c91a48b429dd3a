/*
 * Annotation descriptor whose map of value arguments is built once, on first access. The
 * constructor stores a LazyValue tied to the context's storage and a ValueComputation over this
 * descriptor. getAllValueArguments reads that LazyValue through the property reference in
 * PROPERTIES.
 */
package unnamed;

import java.util.Map;

public final class LazyAnnotationDescriptor extends TypeSupplier {
    public final LazyValue allValueArguments;
    /**
     * Property reference for allValueArguments, passed with the LazyValue when it is read.
     */
    public static final PropertyRef[] PROPERTIES = {ReflectionHolder.factory.property(new PropertyRefImpl(LazyAnnotationDescriptor.class, "allValueArguments", "getAllValueArguments()Ljava/util/Map;", 0))};

    public LazyAnnotationDescriptor(ContainerContext c, LazyContext javaAnnotation) {
        super(javaAnnotation, c, AnnotationOrigin.DEFAULT);
        this.allValueArguments = new LazyValue(((ContextImpl) javaAnnotation.component).storage, new ValueComputation(this, (byte) 23));
    }

    @Override
    public final Map getAllValueArguments() {
        return (Map) DelegateUtils.getValue(this.allValueArguments, PROPERTIES[0]);
    }
}
