/*
 * Builds a polymorphic serializer for AttachmentContent and its four subclasses: binary, plain
 * text, URL and base64 binary. Each call to serializer() creates a new SealedTypeSerializer.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class AttachmentContentSerializer {
    public final ChunkSink serializer() {
        ClassReferenceFactory factory = ReflectionHolder.factory;
        ArchiveSource baseClass = factory.classReference(AttachmentContent.class);
        ArchiveSource binaryClass = factory.classReference(BinaryAttachment.class);
        ArchiveSource plainTextClass = factory.classReference(PlainTextAttachment.class);
        ArchiveSource urlClass = factory.classReference(UrlAttachment.class);
        ArchiveSource base64Class = factory.classReference(Base64BinaryAttachment.class);

        // The subclass array and the serializer array must stay in the same order, because entry i
        // of one is paired with entry i of the other.
        ChunkSink serializer = new SealedTypeSerializer("ai.koog.prompt.message.AttachmentContent", baseClass, new ArchiveSource[]{binaryClass, plainTextClass, urlClass, base64Class}, new ChunkSink[]{BinaryAttachmentSerializer.INSTANCE, PlainTextAttachmentSerializer.INSTANCE, UrlAttachmentSerializer.INSTANCE, Base64BinaryAttachmentSerializer.INSTANCE}, new Annotation[0]);

        return serializer;
    }

    public static final AttachmentContentSerializer INSTANCE = new AttachmentContentSerializer();
}
