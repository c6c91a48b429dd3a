/*
 * Converts a static-content value, a required content part plus a type string, to and from
 * kotlinx.serialization formats through one shared descriptor. deserialize and serialize both use
 * the descriptor's indices 0 and 1, so reordering the addElement calls would send fields to the
 * wrong place. Decoding collects a presence mask for the value's constructor. Encoding always
 * writes content and writes type only when it differs from its default.
 */
package unnamed;

public final class OpenAIStaticContentSerializer implements GeneratedSerializer {
   public static final OpenAIStaticContentSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      OpenAIStaticContentSerializer serializer = new OpenAIStaticContentSerializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("ai.koog.prompt.executor.clients.openai.base.models.OpenAIStaticContent", serializer, 2);
      // content is marked required with false, while type is optional.
      desc.addElement("content", false);
      desc.addElement("type", true);
      descriptor = desc;
   }

   @Override
   public final KSerializer[] childSerializers() {
      // The order must match the descriptor indices: the content part serializer first, then the
      // string serializer.
      return new KSerializer[]{ContentPartSerializer.INSTANCE, StringSerializer.INSTANCE};
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      int running = 1;
      SerialDescriptor desc = descriptor;
      CompositeDecoder composite = decoder.beginStructure(desc);
      ContentPart content = null;
      // Bit mask of the elements that were present in the input.
      int presentMask = 0;
      String type = null;

      while (running != 0) {
         int index = composite.decodeElementIndex(desc);
         if (index != -1) {
            if (index != 0) {
               if (index == 1) {
                  type = composite.decodeStringElement(desc, 1);
                  // The bit values are 1 for content and 2 for type, so input that holds both
                  // yields a mask of 3.
                  presentMask |= 2;
                  continue;
               }

               Unreachable.fail(index);
               return null;
            }

            content = (ContentPart)composite.decodeSerializableElement(desc, 0, ContentPartSerializer.INSTANCE, content);
            presentMask |= 1;
         } else {
            running = 0;
         }
      }

      composite.endStructure(desc);
      // If the input lacked content, it stays null here, and the mask tells the constructor which
      // fields arrived.
      return new OpenAIStaticContent(presentMask, content, type);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      OpenAIStaticContent staticContent = (OpenAIStaticContent)value;
      staticContent.getClass();
      SerialDescriptor desc = descriptor;
      CompositeEncoder composite = encoder.beginStructure(desc);
      ContentPart content = staticContent.content;
      String type = staticContent.type;
      composite.encodeSerializableElement(desc, 0, ContentPartSerializer.INSTANCE, content);
      // type is skipped when it equals "content", unless the encoder requests defaults.
      if (composite.shouldEncodeElementDefault(desc) || !AppUtils.objectEquals(type, "content")) {
         composite.encodeStringElement(desc, 1, type);
      }

      composite.endStructure(desc);
   }
}
