/*
 * Supplies serializers for LLM capability values and tool-choice parameters. Each instance is tied
 * to one fixed byte, and create() turns that byte into one serializer. For singleton values the
 * serializer is an object serializer. For the Vision, Schema and OpenAIEndpoint families and for
 * ToolChoice it is a sealed-class serializer that wraps the members' own serializers. Some bytes
 * instead return the serializer from a companion. The only state is the final byte, so instances
 * can be shared, but every call to create() builds new serializer objects.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class LlmCapabilityProvider implements ActionLabelProvider {
    /**
     * Chosen once in the constructor and read on every create() call. Values 0 through 28 have
     * their own case, and every other byte, including negative ones, gets the default branch.
     */
    public final byte variant;

    public LlmCapabilityProvider(byte b) {
        this.variant = b;
    }

    // Builds the serializer selected by variant.
    @Override
    public final Object create() {
        // Serial-name strings repeat across cases: the names built in cases 6 and 7 are built
        // again inside case 5, and those of 11 and 12 inside 9 and 10. Renaming one must be done
        // in every copy, or a value written through one serializer will not read back through the
        // other.
        switch (variant) {
            case 0: {
                // Every object serializer here is given an empty annotation array, so its
                // descriptor carries no class annotations.
                Completion completion = Completion.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Completion", completion, annotations);
            }
            case 1: {
                Document document = Document.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Document", document, annotations);
            }
            case 2: {
                Embed embed = Embed.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Embed", embed, annotations);
            }
            case 3: {
                Moderation moderation = Moderation.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Moderation", moderation, annotations);
            }
            case 4: {
                MultipleChoices multipleChoices = MultipleChoices.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.MultipleChoices", multipleChoices, annotations);
            }
            case 5: {
                ReflectionFactory factory = Reflection.factory;
                // The subclass array and the serializer array are matched by position:
                // CompletionsEndpoint goes with the ".Completions" serializer and
                // ResponsesEndpoint with ".Responses". Adding or reordering a subclass means
                // changing both arrays the same way.
                SealedClassSerializer kSerializer = new SealedClassSerializer("ai.koog.prompt.llm.LLMCapability.OpenAIEndpoint", factory.getOrCreateKotlinClass(OpenAIEndpoint.class), new KDeclarationContainer[]{factory.getOrCreateKotlinClass(CompletionsEndpoint.class), factory.getOrCreateKotlinClass(ResponsesEndpoint.class)}, new KSerializer[]{new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.OpenAIEndpoint.Completions", CompletionsEndpoint.INSTANCE, new Annotation[0]), new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.OpenAIEndpoint.Responses", ResponsesEndpoint.INSTANCE, new Annotation[0])}, new Annotation[0]);
                return kSerializer;
            }
            case 6: {
                CompletionsEndpoint completionsEndpoint = CompletionsEndpoint.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.OpenAIEndpoint.Completions", completionsEndpoint, annotations);
            }
            case 7: {
                ResponsesEndpoint responsesEndpoint = ResponsesEndpoint.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.OpenAIEndpoint.Responses", responsesEndpoint, annotations);
            }
            case 8: {
                PromptCaching promptCaching = PromptCaching.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.PromptCaching", promptCaching, annotations);
            }
            case 9: {
                ReflectionFactory factory = Reflection.factory;
                // Serializes the Schema hierarchy under the name "...LLMCapability.Schema". Its
                // only registered subclasses are BasicJsonSchema and StandardJsonSchema, each with
                // an object serializer whose name sits under "Schema.JSON".
                SealedClassSerializer kSerializer = new SealedClassSerializer("ai.koog.prompt.llm.LLMCapability.Schema", factory.getOrCreateKotlinClass(Schema.class), new KDeclarationContainer[]{factory.getOrCreateKotlinClass(BasicJsonSchema.class), factory.getOrCreateKotlinClass(StandardJsonSchema.class)}, new KSerializer[]{new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Schema.JSON.Basic", BasicJsonSchema.INSTANCE, new Annotation[0]), new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Schema.JSON.Standard", StandardJsonSchema.INSTANCE, new Annotation[0])}, new Annotation[0]);
                return kSerializer;
            }
            case 10: {
                ReflectionFactory factory = Reflection.factory;
                // Same two subclasses and serializers as case 9, but rooted at JsonSchema and
                // named "...Schema.JSON", so this serializer works where a value is declared as
                // JsonSchema, not Schema.
                SealedClassSerializer kSerializer = new SealedClassSerializer("ai.koog.prompt.llm.LLMCapability.Schema.JSON", factory.getOrCreateKotlinClass(JsonSchema.class), new KDeclarationContainer[]{factory.getOrCreateKotlinClass(BasicJsonSchema.class), factory.getOrCreateKotlinClass(StandardJsonSchema.class)}, new KSerializer[]{new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Schema.JSON.Basic", BasicJsonSchema.INSTANCE, new Annotation[0]), new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Schema.JSON.Standard", StandardJsonSchema.INSTANCE, new Annotation[0])}, new Annotation[0]);
                return kSerializer;
            }
            case 11: {
                BasicJsonSchema basicJsonSchema = BasicJsonSchema.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Schema.JSON.Basic", basicJsonSchema, annotations);
            }
            case 12: {
                StandardJsonSchema standardJsonSchema = StandardJsonSchema.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Schema.JSON.Standard", standardJsonSchema, annotations);
            }
            case 13: {
                Speculation speculation = Speculation.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Speculation", speculation, annotations);
            }
            case 14: {
                Temperature temperature = Temperature.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Temperature", temperature, annotations);
            }
            case 15: {
                Thinking thinking = Thinking.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Thinking", thinking, annotations);
            }
            case 16: {
                ToolChoiceCapability toolChoiceCapability = ToolChoiceCapability.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.ToolChoice", toolChoiceCapability, annotations);
            }
            case 17: {
                Tools tools = Tools.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Tools", tools, annotations);
            }
            case 18: {
                ReflectionFactory factory = Reflection.factory;
                SealedClassSerializer kSerializer = new SealedClassSerializer("ai.koog.prompt.llm.LLMCapability.Vision", factory.getOrCreateKotlinClass(Vision.class), new KDeclarationContainer[]{factory.getOrCreateKotlinClass(ImageVision.class), factory.getOrCreateKotlinClass(VideoVision.class)}, new KSerializer[]{new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Vision.Image", ImageVision.INSTANCE, new Annotation[0]), new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Vision.Video", VideoVision.INSTANCE, new Annotation[0])}, new Annotation[0]);
                return kSerializer;
            }
            case 19: {
                ImageVision imageVision = ImageVision.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Vision.Image", imageVision, annotations);
            }
            case 20: {
                VideoVision videoVision = VideoVision.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.llm.LLMCapability.Vision.Video", videoVision, annotations);
            }
            case 21:
                // Unlike the cases above, this one delegates to the companion's serializer() and
                // builds nothing itself.
                return ParamsSchema.Companion.serializer();
            case 22:
                return ToolChoice.Companion.serializer();
            case 23: {
                Locale2 keySerializer = Locale2.INSTANCE;
                // Pairs Locale2.INSTANCE as the key serializer with JsonElementSerializer.INSTANCE
                // as the value serializer, and passes the byte flag 1 unchanged.
                return new KeyValueSerializer(keySerializer, JsonElementSerializer.INSTANCE, (byte) 1);
            }
            case 24:
                // Cases 24 and 25 both return Schema.Companion.serializer(), so either byte gives
                // the same result.
                return Schema.Companion.serializer();
            case 25:
                return Schema.Companion.serializer();
            case 26: {
                ReflectionFactory factory = Reflection.factory;
                // This is the only sealed serializer whose subclass list has four entries.
                // NamedToolChoice is the one member served by its own NamedToolChoiceSerializer
                // rather than an object serializer over a singleton. The serializer array follows
                // the subclass order Auto, Named, None, Required.
                SealedClassSerializer kSerializer = new SealedClassSerializer("ai.koog.prompt.params.LLMParams.ToolChoice", factory.getOrCreateKotlinClass(ToolChoice.class), new KDeclarationContainer[]{factory.getOrCreateKotlinClass(AutoToolChoice.class), factory.getOrCreateKotlinClass(NamedToolChoice.class), factory.getOrCreateKotlinClass(NoneToolChoice.class), factory.getOrCreateKotlinClass(RequiredToolChoice.class)}, new KSerializer[]{new ObjectSerializer("ai.koog.prompt.params.LLMParams.ToolChoice.Auto", AutoToolChoice.INSTANCE, new Annotation[0]), NamedToolChoiceSerializer.INSTANCE, new ObjectSerializer("ai.koog.prompt.params.LLMParams.ToolChoice.None", NoneToolChoice.INSTANCE, new Annotation[0]), new ObjectSerializer("ai.koog.prompt.params.LLMParams.ToolChoice.Required", RequiredToolChoice.INSTANCE, new Annotation[0])}, new Annotation[0]);
                return kSerializer;
            }
            case 27: {
                AutoToolChoice autoToolChoice = AutoToolChoice.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.params.LLMParams.ToolChoice.Auto", autoToolChoice, annotations);
            }
            case 28: {
                NoneToolChoice noneToolChoice = NoneToolChoice.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.params.LLMParams.ToolChoice.None", noneToolChoice, annotations);
            }
            // Reached for byte 29 and for every value with no case of its own, so an out-of-range
            // variant silently yields the Required tool-choice serializer instead of failing.
            default: {
                RequiredToolChoice requiredToolChoice = RequiredToolChoice.INSTANCE;
                Annotation[] annotations = new Annotation[0];
                return new ObjectSerializer("ai.koog.prompt.params.LLMParams.ToolChoice.Required", requiredToolChoice, annotations);
            }
        }
    }
}
