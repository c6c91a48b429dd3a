/*
 * Builds a sealed serializer for OpenAIContentPart whose four subtypes (text, image, audio and
 * file parts) each map to their own serializer singleton. The subtype on the wire is chosen by a
 * "type" discriminator property.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class OpenAIContentPartSerializer {
    public static final OpenAIContentPartSerializer INSTANCE = new OpenAIContentPartSerializer();

    public final ChunkSink serializer() {
        ReflectionFactory reflectionFactory = Reflection.factory;
        // The class array and the serializer array are matched by position, so a new subtype must
        // be inserted into both at the same index. Each call builds a new SealedSerializer.
        return new SealedSerializer("ai.koog.prompt.executor.clients.openai.base.models.OpenAIContentPart", reflectionFactory.getOrCreateKotlinClass(OpenAIContentPart.class), new KClassRef[]{reflectionFactory.getOrCreateKotlinClass(TextPart.class), reflectionFactory.getOrCreateKotlinClass(ImagePart.class), reflectionFactory.getOrCreateKotlinClass(AudioPart.class), reflectionFactory.getOrCreateKotlinClass(FilePart.class)}, new ChunkSink[]{TextPartSerializer.INSTANCE, ImagePartSerializer.INSTANCE, AudioPartSerializer.INSTANCE, FilePartSerializer.INSTANCE}, new Annotation[]{new TypeDiscriminator("type")});
    }
}
