/*
 * Hands out the shared ProvidedTypeSerializer instance, the same object on every call.
 */
package unnamed;

public final class SerializerProvider {
	public final d03 serializer() {
		return ProvidedTypeSerializer.INSTANCE;
	}
}
