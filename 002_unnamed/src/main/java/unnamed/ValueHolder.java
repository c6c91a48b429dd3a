/*
 * Mutable single-slot box whose public value field callers read and overwrite directly.
 */
package unnamed;

public final class ValueHolder {
    public Object value;

    public ValueHolder(Object initialValue) {
        this.value = initialValue;
    }
}
