/*
 * Type parameter descriptor rebuilt from a serialized TypeParameterProto inside a
 * DeserializationContext. The constructor resolves its name through the context's name resolver
 * and maps the proto variance. Annotations come from a DeserializedAnnotations built on the
 * context's storage manager. Upper bounds are turned into types by the context's TypeDeserializer
 * when computeUpperBounds runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeserializedTypeParameter extends TypeParameterBase {
    public final DeserializationContext context;
    public final TypeParameterProto proto;
    public final DeserializedAnnotations annotations;

    public DeserializedTypeParameter(DeserializationContext context, TypeParameterProto proto, int id) {
        super(id, AdbEnvironment.EMPTY_ITEM, context.containingDeclaration, context.components.storageManager, typeNameOf(context, proto), varianceOf(proto), proto.reified);
        this.context = context;
        this.proto = proto;
        StorageManager superDeclaration = context.components.storageManager;
        IndexedLambda initializer = new IndexedLambda(this, (byte) 19);
        this.annotations = new DeserializedAnnotations(superDeclaration, initializer);
    }

    private static Name typeNameOf(DeserializationContext context, TypeParameterProto proto) {
        NameResolver nameResolver = context.nameResolver;
        // The proto carries the name as an int key, which is looked up through the context's
        // resolver.
        int name = proto.name;
        return NameResolverUtils.getName(nameResolver, name);
    }

    private static Variance varianceOf(TypeParameterProto proto) {
        ProtoVariance variance = proto.variance;
        variance.getClass();
        // Ordinal 0 maps to IN_VARIANCE, 1 to OUT_VARIANCE and 2 to INVARIANT; any other ordinal
        // reports an unmatched branch.
        int ordinal = variance.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    ErrorReporter.noWhenBranchMatched();
                    throw null;
                }
                return Variance.INVARIANT;
            }
            return Variance.OUT_VARIANCE;
        }
        return Variance.IN_VARIANCE;
    }

    @Override
    public final List computeUpperBounds() {
        DeserializationContext context = this.context;
        TypeParameterProto proto = this.proto;
        TypeTable typeTable = context.typeTable;
        List postfix = ProtoHelpers.upperBounds(proto, typeTable);
        // With no declared bounds the parameter gets exactly one bound, the built-ins default
        // bound type.
        if (postfix.isEmpty()) {
            return ArchiveStreamUtils.listOf(DescriptorUtils.getBuiltIns(this).getDefaultBoundType());
        }
        TypeDeserializer finalDeserializer = context.typeDeserializer;
        ArrayList result = new ArrayList(CollectionSizes.collectionSizeOrDefault(postfix, 10));
        Iterator iterator = postfix.iterator();
        while (iterator.hasNext()) {
            TypeProto finalTransformer = (TypeProto) iterator.next();
            // Bounds keep the order of the proto list, each resolved by the context's type
            // deserializer.
            result.add(finalDeserializer.type(finalTransformer));
        }
        return result;
    }

    @Override
    public final Job2 getAnnotations() {
        return this.annotations;
    }
}
