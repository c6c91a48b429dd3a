/*
 * Returns the shared TaskSerializer singleton, typed as d03, on every call.
 */
package unnamed;

public final class TaskSerializerHolder {
    public final d03 serializer() {
        return TaskSerializer.INSTANCE;
    }
}
