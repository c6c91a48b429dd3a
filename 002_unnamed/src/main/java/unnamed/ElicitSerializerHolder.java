/*
 * Returns the shared ElicitSerializer singleton, typed as d03, on every call.
 */
package unnamed;

public final class ElicitSerializerHolder {
    public final d03 serializer() {
        return ElicitSerializer.INSTANCE;
    }
}
