/*
 * Marker type whose serialization is delegated to SerializableValueSerializer through its
 * annotation.
 */
package unnamed;

@SerialType(with = SerializableValueSerializer.class)
public interface SerializableValue {
    SerializerCompanion22 Companion = SerializerCompanion22.INSTANCE;
}
