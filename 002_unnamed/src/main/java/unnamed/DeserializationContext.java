/*
 * Holds everything needed to turn serialized declaration metadata into descriptors for one
 * containing declaration: the name resolver, type table, version requirement table and metadata
 * version, plus a TypeDeserializer and a MemberDeserializer built around this context. Contexts
 * for nested declarations come from childContext. It passes the shared components and container
 * source down and hands this context's TypeDeserializer to the new one as its parent, so each
 * nested context builds on the one that created it.
 */
package unnamed;

import java.util.List;

public final class DeserializationContext {
    public final DeserializationComponents components;
    public final NameResolver nameResolver;
    public final DeclarationDescriptor containingDeclaration;
    public final TypeTable typeTable;
    public final VersionRequirementTable versionRequirementTable;
    public final BinaryVersion metadataVersion;
    public final ContainerSource containerSource;
    public final TypeDeserializer typeDeserializer;
    public final MemberDeserializer memberDeserializer;

    public DeserializationContext(DeserializationComponents components, NameResolver nameResolver, DeclarationDescriptor containingDeclaration, TypeTable typeTable, VersionRequirementTable versionRequirementTable, BinaryVersion metadataVersion, ContainerSource containerSource, TypeDeserializer parentTypeDeserializer, List typeParameterProtos) {
        this.components = components;
        this.nameResolver = nameResolver;
        this.containingDeclaration = containingDeclaration;
        this.typeTable = typeTable;
        this.versionRequirementTable = versionRequirementTable;
        this.metadataVersion = metadataVersion;
        this.containerSource = containerSource;
        // Built after the other fields are assigned because it receives this context; the
        // container label falls back to a fixed text when containerSource is null.
        this.typeDeserializer = new TypeDeserializer(this, parentTypeDeserializer, typeParameterProtos, "Deserializer for \"" + containingDeclaration.getName() + "\"", containerSource != null ? containerSource.getPresentableString() : "[container not found]");
        this.memberDeserializer = new MemberDeserializer(this);
    }

    /**
     * Derives a context for a nested declaration that reuses this context's resolver, type table,
     * version requirement table and metadata version unchanged.
     */
    public static DeserializationContext forDescriptor(DeserializationContext context, NestedDeclaration descriptor, List typeParameterProtos) {
        return context.childContext(descriptor, typeParameterProtos, context.nameResolver, context.typeTable, context.versionRequirementTable, context.metadataVersion);
    }

    public final DeserializationContext childContext(DeclarationDescriptor descriptor, List typeParameterProtos, NameResolver nameResolver, TypeTable typeTable, VersionRequirementTable versionRequirementTable, BinaryVersion metadataVersion) {
        int major = metadataVersion.major;
        // Metadata older than 1.4 keeps the version requirement table of this context
        VersionRequirementTable versionRequirementTable2 = ((major != 1 || metadataVersion.minor < 4) && major <= 1) ? this.versionRequirementTable : versionRequirementTable;
        return new DeserializationContext(this.components, nameResolver, descriptor, typeTable, versionRequirementTable2, metadataVersion, this.containerSource, this.typeDeserializer, typeParameterProtos);
    }
}
