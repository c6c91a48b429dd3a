/*
 * Converts a PromptReference to and from a structured encoding of three elements: a required name
 * string, a nullable title string, and a type whose serializer is slot 2 of
 * PromptReference.childSerializers. The static block registers the element names in index order 0,
 * 1 and 2, and deserialize, serialize and childSerializers all rely on that order. INSTANCE is
 * declared above the static block, so it is already set when it is handed to the descriptor.
 */
package unnamed;

public final class PromptReferenceSerializer implements StructSerializer {
   public static final PromptReferenceSerializer INSTANCE = new PromptReferenceSerializer();
   private static final StructDescriptor descriptor;

   static {
      GeneratedStructDescriptor generated = new GeneratedStructDescriptor("io.modelcontextprotocol.kotlin.sdk.types.PromptReference", INSTANCE, 3);
      generated.addElement("name", false);
      generated.addElement("title", true);
      generated.addElement("type", true);
      descriptor = generated;
   }

   @Override
   public final Object deserialize(ValueDecoder decoder) {
      StructDescriptor descriptor = PromptReferenceSerializer.descriptor;
      StructDecoder composite = decoder.beginStructure(descriptor);
      // Only slot 2 of this shared array is read here; its lazy value supplies the serializer for
      // the type element.
      LazyValue[] serializers = PromptReference.childSerializers;
      String name = null;
      String title = null;
      ReferenceKind type = null;
      // Bit mask of the elements actually read: name sets 1, title sets 2 and type sets 4, so
      // input carrying only name and type yields 5 for the constructor.
      int index = 0;

      boolean reading = true;
      while (reading) {
         // Elements may come in any order; -1 marks the end of the structure and stops the loop.
         int element = composite.decodeElementIndex(descriptor);
         if (element != -1) {
            if (element != 0) {
               if (element != 1) {
                  if (element != 2) {
                     // Any index beyond 2 is reported and the method returns null without ending
                     // the structure.
                     ErrorReporter.reportUnknownIndex(element);
                     return null;
                  }

                  type = (ReferenceKind)composite.decodeSerializableElement(descriptor, 2, (ChunkSink)serializers[2].getValue(), type);
                  index |= 4;
               } else {
                  title = (String)composite.decodeNullableSerializableElement(descriptor, 1, Locale2.INSTANCE, title);
                  index |= 2;
               }
            } else {
               name = composite.decodeStringElement(descriptor, 0);
               index |= 1;
            }
         } else {
            reading = false;
         }
      }

      // Runs only after the loop has ended normally, before the object is built from whatever
      // fields were seen.
      composite.endStructure(descriptor);
      return new PromptReference(index, name, title, type);
   }

   @Override
   public final StructDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final ChunkSink[] childSerializers() {
      LazyValue[] serializers = PromptReference.childSerializers;
      Locale2 stringSerializer = Locale2.INSTANCE;
      return new ChunkSink[]{stringSerializer, StringColumn.nullable(stringSerializer), (ChunkSink)serializers[2].getValue()};
   }

   @Override
   public final void serialize(ValueEncoder encoder, Object value) {
      PromptReference reference = (PromptReference)value;
      reference.getClass();
      StructDescriptor serialDesc = descriptor;
      StructEncoder output = encoder.beginStructure(serialDesc);
      LazyValue[] serializers = PromptReference.childSerializers;
      String name = reference.name;
      String title = reference.title;
      output.encodeStringElement(serialDesc, 0, name);
      // Title is written when it is non-null or when the encoder asks for defaults, so a null
      // title is normally left out; name and type are always written.
      if (output.shouldEncodeElementDefault(serialDesc) || title != null) {
         output.encodeNullableSerializableElement(serialDesc, 1, Locale2.INSTANCE, title);
      }

      output.encodeSerializableElement(serialDesc, 2, (ChunkSink)serializers[2].getValue(), reference.type);
      output.endStructure(serialDesc);
   }
}
