/*
 * Wraps one AnnotationData as a value object whose equality and hash code come from the wrapped
 * value, so two boxes holding equal data are equal and hash alike.
 */
package unnamed;

public final class AnnotationValueBox extends AnnotationValueBase {

    public final AnnotationData value;

    public AnnotationValueBox(AnnotationData annotationData) {
        this.value = annotationData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof AnnotationValueBox && this.value.equals(((AnnotationValueBox) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "AnnotationValue(" + this.value + ')';
    }
}
