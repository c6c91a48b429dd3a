/*
 * Serializes and deserializes UntitledMultiSelectEnumSchema against a seven-element descriptor
 * that the static block builds once. Decoding reads elements in whatever order the decoder reports
 * them, records each index it sees in a bit mask, and passes the mask with the values to the
 * schema constructor. Encoding writes the values back by index. The element order in the
 * descriptor, the serializer array from b() and the indices used in a and c must stay aligned.
 */
package unnamed;

import java.util.List;

public final class UntitledMultiSelectEnumSchemaSerializer implements s22 {
  public static final UntitledMultiSelectEnumSchemaSerializer INSTANCE = new UntitledMultiSelectEnumSchemaSerializer();
  private static final py5 descriptor;

  static {
    DescriptorImpl descriptorImpl = new DescriptorImpl("io.modelcontextprotocol.kotlin.sdk.types.UntitledMultiSelectEnumSchema", INSTANCE, 7);
    // Only items is added with false, and it is the one element the decoder reads through x rather
    // than k or q.
    descriptorImpl.addElement("title", true);
    descriptorImpl.addElement("description", true);
    descriptorImpl.addElement("minItems", true);
    descriptorImpl.addElement("maxItems", true);
    descriptorImpl.addElement("items", false);
    descriptorImpl.addElement("default", true);
    descriptorImpl.addElement("type", true);
    descriptor = descriptorImpl;
  }

  @Override
  public Object a(ux0 decoder) {
    py5 serialDescriptor = descriptor;
    dm0 composite = decoder.d(serialDescriptor);
    pa3[] lazySerializers = UntitledMultiSelectEnumSchema.h;
    boolean decoding = true;
    // Bit n is set once element n has been read.
    int seenMask = 0;
    String title = null;
    String description = null;
    Integer minItems = null;
    Integer maxItems = null;
    kx6 items = null;
    List defaultValue = null;
    String type = null;
    while (decoding) {
      // -1 ends the loop. An index outside 0 to 6 goes to ErrorReporter.c, and the method then
      // returns null. Example: input holding only items and type leaves seenMask at 16 | 64 = 80
      // and the other fields null.
      int index = composite.l(serialDescriptor);
      switch (index) {
        case -1:
          decoding = false;
          break;
        case 0:
          title = (String) composite.k(serialDescriptor, 0, Locale2.a, title);
          seenMask |= 1;
          break;
        case 1:
          description = (String) composite.k(serialDescriptor, 1, Locale2.a, description);
          seenMask |= 2;
          break;
        case 2:
          minItems = (Integer) composite.k(serialDescriptor, 2, pj2.a, minItems);
          seenMask |= 4;
          break;
        case 3:
          maxItems = (Integer) composite.k(serialDescriptor, 3, pj2.a, maxItems);
          seenMask |= 8;
          break;
        case 4:
          items = (kx6) composite.x(serialDescriptor, 4, ix6.a, items);
          seenMask |= 16;
          break;
        case 5:
          // Element 5 takes its serializer from slot 5 of UntitledMultiSelectEnumSchema.h via
          // getValue().
          defaultValue = (List) composite.k(serialDescriptor, 5, (ChunkSink) lazySerializers[5].getValue(), defaultValue);
          seenMask |= 32;
          break;
        case 6:
          type = composite.q(serialDescriptor, 6);
          seenMask |= 64;
          break;
        default:
          ErrorReporter.c(index);
          return null;
      }
    }
    // Ends the composite opened by decoder.d before the schema is built.
    composite.b(serialDescriptor);
    return new UntitledMultiSelectEnumSchema(seenMask, title, description, minItems, maxItems, items, defaultValue, type);
  }

  @Override
  public ChunkSink[] b() {
    // Serializers listed in descriptor order, index for index; every element except items (4) and
    // type (6) is wrapped with CharHelper.Q.
    pa3[] lazySerializers = UntitledMultiSelectEnumSchema.h;
    Locale2 locale = Locale2.a;
    return new ChunkSink[] {CharHelper.Q(locale), CharHelper.Q(locale), CharHelper.Q(pj2.a), CharHelper.Q(pj2.a), ix6.a, CharHelper.Q((ChunkSink) lazySerializers[5].getValue()), locale};
  }

  @Override
  public void c(dk1 encoder, Object obj) {
    UntitledMultiSelectEnumSchema schema = (UntitledMultiSelectEnumSchema) obj;
    schema.getClass();
    Integer maxItems = schema.d;
    Integer minItems = schema.c;
    String description = schema.b;
    String title = schema.a;
    py5 serialDescriptor = descriptor;
    em0 composite = encoder.d(serialDescriptor);
    pa3[] lazySerializers = UntitledMultiSelectEnumSchema.h;
    // Title, description, minItems, maxItems and default are written only when non-null or when
    // composite.f returns true for the descriptor, so null fields are left out unless f returns
    // true.
    if (composite.f(serialDescriptor) || title != null) {
      composite.x(serialDescriptor, 0, Locale2.a, title);
    }
    if (composite.f(serialDescriptor) || description != null) {
      composite.x(serialDescriptor, 1, Locale2.a, description);
    }
    if (composite.f(serialDescriptor) || minItems != null) {
      composite.x(serialDescriptor, 2, pj2.a, minItems);
    }
    if (composite.f(serialDescriptor) || maxItems != null) {
      composite.x(serialDescriptor, 3, pj2.a, maxItems);
    }
    kx6 items = schema.e;
    List defaultValue = schema.f;
    // items and type are written every time, with no null check and no f check.
    composite.t(serialDescriptor, 4, ix6.a, items);
    if (composite.f(serialDescriptor) || defaultValue != null) {
      composite.x(serialDescriptor, 5, (ChunkSink) lazySerializers[5].getValue(), defaultValue);
    }
    composite.p(serialDescriptor, 6, schema.g);
    composite.b(serialDescriptor);
  }

  @Override
  public py5 d() {
    return descriptor;
  }
}
