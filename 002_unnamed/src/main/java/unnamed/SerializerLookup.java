package unnamed;

import io.ktor.util.reflect.TypeInfo;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.SerializersModule;

/**
 * ktor's serializer lookup for a body's TypeInfo (other files call getSerializer JsonUtils).
 */
public final class SerializerLookup {
    private SerializerLookup() {
    }

    // The TypeInfo of a type's first argument: Sequence<T> gives T.
    public static TypeInfo lookup(TypeInfo typeInfo) {
        KType element = typeInfo.getKotlinType().getArguments().get(0).getType();
        return new TypeInfo((KClass) element.getClassifier(), element);
    }

    // The serializer for the full type when it is known, else a contextual one, else the class's own.
    public static KSerializer<?> getSerializer(SerializersModule module, TypeInfo typeInfo) {
        KType type = typeInfo.getKotlinType();
        if (type != null) {
            return SerializersKt.serializer(module, type);
        }
        KSerializer<?> contextual = module.getContextual(typeInfo.getType(), CollectionsKt.emptyList());
        return contextual != null ? contextual : SerializersKt.serializer(typeInfo.getType());
    }
}
