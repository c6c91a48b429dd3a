/*
 * Converts a result that carries only an optional, nullable JSON metadata object to and from
 * kotlinx.serialization formats. The descriptor defines one element, at index 0 under the name
 * _meta, and both deserialize and serialize use it. Decoding loops until the format reports no
 * more elements, then passes a presence flag to the constructor. Encoding writes the metadata only
 * when it is non-null or the encoder asks for defaults.
 */
package unnamed;

public final class EmptyResultSerializer implements GeneratedSerializer {
   public static final EmptyResultSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      EmptyResultSerializer serializer = new EmptyResultSerializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("io.modelcontextprotocol.kotlin.sdk.types.EmptyResult", serializer, 1);
      desc.addElement("_meta", true);
      descriptor = desc;
   }

   @Override
   public final KSerializer[] childSerializers() {
      return new KSerializer[]{BuiltinSerializersKt.getNullable(JsonObjectSerializer.INSTANCE)};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      int running = 1;
      SerialDescriptor desc = descriptor;
      CompositeDecoder composite = decoder.beginStructure(desc);
      // Bit mask of the elements that were present in the input.
      int presentMask = 0;
      JsonObject meta = null;

      while (running != 0) {
         int index = composite.decodeElementIndex(desc);
         if (index != -1) {
            if (index == 0) {
               meta = (JsonObject)composite.decodeNullableSerializableElement(desc, 0, JsonObjectSerializer.INSTANCE, meta);
               // With a single element the mask is set straight to 1 rather than OR-ed. If _meta
               // repeats, the last decoded value is the one kept.
               presentMask = 1;
               continue;
            }

            Unreachable.fail(index);
            return null;
         } else {
            running = 0;
         }
      }

      composite.endStructure(desc);
      return new EmptyResult(presentMask, meta);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      EmptyResult result = (EmptyResult)value;
      result.getClass();
      JsonObject meta = result.meta;
      SerialDescriptor desc = descriptor;
      CompositeEncoder composite = encoder.beginStructure(desc);
      // With null metadata and no request for defaults, nothing is written inside the structure,
      // which in JSON gives an empty object.
      if (composite.shouldEncodeElementDefault(desc) || meta != null) {
         composite.encodeNullableSerializableElement(desc, 0, JsonObjectSerializer.INSTANCE, meta);
      }

      composite.endStructure(desc);
   }
}
