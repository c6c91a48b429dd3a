/*
 * Converts a user location, four optional nullable strings (city, country, region, timezone) plus
 * a type string, to and from any kotlinx.serialization format. The static block builds one shared
 * descriptor that lists the five elements in a fixed index order. deserialize and serialize both
 * address elements by those indices, so the addElement order, the child serializer array and the
 * index constants must stay aligned. Decoding records which elements arrived in a bit mask that it
 * hands to the value's constructor. Encoding leaves out elements that still hold their defaults
 * unless the format asks for defaults.
 */
package unnamed;

public final class UserLocationSerializer implements GeneratedSerializer {
   public static final UserLocationSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      UserLocationSerializer serializer = new UserLocationSerializer();
      INSTANCE = serializer;
      // The last argument, 5, is the element count and must match the number of addElement calls
      // below. Every element is marked optional with true, so the input may leave out any of them.
      PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("ai.koog.prompt.executor.clients.openai.models.OpenAIResponsesTool.WebSearchPreview.UserLocation", serializer, 5);
      desc.addElement("city", true);
      desc.addElement("country", true);
      desc.addElement("region", true);
      desc.addElement("timezone", true);
      desc.addElement("type", true);
      descriptor = desc;
   }

   @Override
   public final KSerializer[] childSerializers() {
      StringSerializer stringSerializer = StringSerializer.INSTANCE;
      return new KSerializer[]{
         BuiltinSerializersKt.getNullable(stringSerializer),
         BuiltinSerializersKt.getNullable(stringSerializer),
         BuiltinSerializersKt.getNullable(stringSerializer),
         BuiltinSerializersKt.getNullable(stringSerializer),
         stringSerializer
      };
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      int running = 1;
      SerialDescriptor desc = descriptor;
      CompositeDecoder composite = decoder.beginStructure(desc);
      // Bit mask of the elements that were present in the input.
      int presentMask = 0;
      String city = null;
      String timezone = null;
      String country = null;
      String region = null;
      String type = null;

      while (running != 0) {
         // The format returns -1 when no elements remain, which ends the loop; any index outside
         // 0..4 goes to Unreachable.fail.
         int index = composite.decodeElementIndex(desc);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  if (index != 2) {
                     if (index != 3) {
                        if (index == 4) {
                           type = composite.decodeStringElement(desc, 4);
                           // Each element sets its own bit, 1 << index. For input that holds only
                           // city and type, the mask ends as 1 | 16 = 17.
                           presentMask |= 16;
                           continue;
                        }

                        Unreachable.fail(index);
                        return null;
                     }

                     // The value decoded so far is passed in as the previous value, so a repeated
                     // key is decoded with the earlier result available.
                     timezone = (String)composite.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, timezone);
                     presentMask |= 8;
                     continue;
                  }

                  region = (String)composite.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, region);
                  presentMask |= 4;
                  continue;
               }

               country = (String)composite.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, country);
               presentMask |= 2;
               continue;
            }

            city = (String)composite.decodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, city);
            presentMask |= 1;
         } else {
            running = 0;
         }
      }

      composite.endStructure(desc);
      // The constructor takes city, country, region, timezone, type in that order, which differs
      // from the order of the local declarations above.
      return new OpenAIResponsesToolUserLocation(presentMask, city, country, region, timezone, type);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      OpenAIResponsesToolUserLocation location = (OpenAIResponsesToolUserLocation)value;
      location.getClass();
      SerialDescriptor desc = descriptor;
      CompositeEncoder composite = encoder.beginStructure(desc);
      String type = location.type;
      String timezone = location.timezone;
      String region = location.region;
      String country = location.country;
      String city = location.city;
      // A null field is skipped unless the encoder requests defaults. A location with only city
      // set writes just city, plus type when type is not the default.
      if (composite.shouldEncodeElementDefault(desc) || city != null) {
         composite.encodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, city);
      }

      if (composite.shouldEncodeElementDefault(desc) || country != null) {
         composite.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, country);
      }

      if (composite.shouldEncodeElementDefault(desc) || region != null) {
         composite.encodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, region);
      }

      if (composite.shouldEncodeElementDefault(desc) || timezone != null) {
         composite.encodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, timezone);
      }

      // type is omitted when it equals "approximate", the value treated as its default here. Any
      // other string is always written at index 4.
      if (composite.shouldEncodeElementDefault(desc) || !AppUtils.objectEquals(type, "approximate")) {
         composite.encodeStringElement(desc, 4, type);
      }

      composite.endStructure(desc);
   }
}
