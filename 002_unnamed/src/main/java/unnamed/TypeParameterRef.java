/*
 * Read-only view of a type parameter: reification, nullability, outer parameter, index, upper
 * bounds, variance, constructor and container.
 */
package unnamed;

import java.util.List;

public interface TypeParameterRef extends ClassifierRef, TypeParamMarker {
    boolean isReified();
    boolean isNullable();
    TypeParameterRef getOuter();
    int getIndex();
    List getUpperBounds();
    @Override
    TypeConstructorRef getConstructor();
    VarianceKind getVariance();
    ContainerRef getContainer();
}
