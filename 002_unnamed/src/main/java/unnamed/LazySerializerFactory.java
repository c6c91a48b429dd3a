/*
 * Supplies one fixed object per kind through createSerializer, mostly serializers wrapped in
 * SerializerWrapper. The kind byte chosen at construction decides the result. Most kinds build a
 * new object on every call. Kinds 11 and 14 yield null, and kinds 12, 13 and 16 throw
 * IllegalStateException with a message about a missing composition local or an access outside its
 * allowed place.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class LazySerializerFactory implements ActionLabelProvider {

    public final byte kind;

    public LazySerializerFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object createSerializer() {
        // Kinds 3 and 4 return the same wrapped Locale2 serializer, and kinds 22, 25 and 27 return
        // the same MessageRole serializer. Any kind not listed, including negative values, reaches
        // the default class serializer.
        switch (kind) {
            case 0: return new SerializerWrapper(SerialLabel.Companion.serializer(), (byte)0);
            case 1: return new CountDescriptor(3);
            case 2: return new IntPair(0, 0);
            case 3: return new SerializerWrapper(Locale2.INSTANCE, (byte)0);
            case 4: return new SerializerWrapper(Locale2.INSTANCE, (byte)0);
            case 5: return new SerializerWrapper(EntrySerializer.INSTANCE, (byte)0);
            case 6: return new SerializerWrapper(ItemSerializer.INSTANCE, (byte)0);
            case 7: return new SerializerWrapper(RecordSerializer.INSTANCE, (byte)0);
            case 8: return new SerializerWrapper(ElementSerializer.INSTANCE, (byte)0);
            case 9: return new SerializerWrapper(MemberSerializer.INSTANCE, (byte)0);
            case 10: return new SerializerWrapper(ValueSerializer.INSTANCE, (byte)0);
            case 11: return null;
            case 12: throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 13: throw new IllegalStateException("Unexpected access to LocalNavTransitionScope. Access it only inside a NavDisplay entry.");
            case 14: return null;
            case 15: {
                    EnvironmentConfig config = EnvironmentDefaults.config;
                    return AdbEnvironment.KEY;
                }
            case 16: throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 17: return Boolean.TRUE;
            // The eight serial names are matched to LoggingLevel.values() by position, so the
            // order of the enum constants decides which name each one encodes as. Every constant
            // gets a null annotation array.
            case 18: return ContextsKt.createEnumDescriptor("io.modelcontextprotocol.kotlin.sdk.types.LoggingLevel", LoggingLevel.values(), new String[]{"debug", "info", "notice", "warning", "error", "critical", "alert", "emergency"}, new Annotation[][]{null, null, null, null, null, null, null, null});
            case 19: return LoggingLevel.Companion.serializer();
            case 20: return MessageStatus.DEFAULT;
            case 21: return new SerializerWrapper(ToolResult.Companion.serializer(), (byte)0);
            case 22: return MessageRole.Companion.serializer();
            case 23: {
                    MessageRole[] tss = MessageRole.values();
                    tss.getClass();
                    // The serial name is paired with the constants array from
                    // MessageRole.values(). The getClass call on that array only fails fast if it
                    // were null.
                    return new EnumSerializer("ai.koog.prompt.message.Message.Role", tss);
                }
            case 24: return new SerializerWrapper(ContentSerializer.INSTANCE, (byte)0);
            case 25: return MessageRole.Companion.serializer();
            case 26: return new SerializerWrapper(Defaults.Companion.serializer(), (byte)0);
            case 27: return MessageRole.Companion.serializer();
            case 28: return CompletionOptions.Companion.serializer();
            // The default builds a ClassSerializer for PolymorphicBase with an empty annotation
            // array.
            default: return new ClassSerializer(Reflection.factory.getOrCreateKotlinClass(PolymorphicBase.class), new Annotation[0]);
        }
    }
}
