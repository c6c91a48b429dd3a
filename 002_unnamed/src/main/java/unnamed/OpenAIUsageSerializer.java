/*
 * Converts OpenAIUsage objects to and from an encoded form through a descriptor with five
 * elements: three token counts and two detail objects, each registered as optional. Decoding in
 * a() reads element indexes until -1 and records which elements arrived in a bitmask that goes to
 * the OpenAIUsage constructor. Encoding in c() writes the elements in index order and skips null
 * ones unless the output's f check reports true. Element indexes 0 to 4 must mean the same thing
 * in the descriptor, b(), a() and c().
 */
package unnamed;

public final class OpenAIUsageSerializer implements s22 {
    /**
     * Single shared instance, created at the start of the static block so the descriptor built
     * right after it can be handed it.
     */
    public static final OpenAIUsageSerializer INSTANCE;
    private static final py5 descriptor;

    static {
        OpenAIUsageSerializer openAIUsageSerializer = new OpenAIUsageSerializer();
        INSTANCE = openAIUsageSerializer;
        // The 5 here matches the five k registrations below and the five element slots that a(),
        // b() and c() handle.
        e15 generatedDescriptor = new e15("ai.koog.prompt.executor.clients.openai.base.models.OpenAIUsage", openAIUsageSerializer, 5);
        generatedDescriptor.k("promptTokens", true);
        generatedDescriptor.k("completionTokens", true);
        generatedDescriptor.k("totalTokens", true);
        generatedDescriptor.k("completionTokensDetails", true);
        generatedDescriptor.k("promptTokensDetails", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public Object a(ux0 decoder) {
        Integer promptTokens;
        Integer completionTokens;
        Integer totalTokens;
        vj0 completionTokensDetails;
        s65 promptTokensDetails;
        int reading;
        py5 desc = OpenAIUsageSerializer.descriptor;
        dm0 input = decoder.d(desc);
        // Bitmask of decoded elements, from bit 0 for index 0 up to bit 4 (value 16) for index 4.
        // If only promptTokens and totalTokens arrive it ends as 1 | 4 = 5.
        int i = 0;
        promptTokens = null;
        completionTokens = null;
        totalTokens = null;
        completionTokensDetails = null;
        promptTokensDetails = null;
        reading = 1;
        while (reading != 0) {
            // Index -1 ends the loop, and each other index decodes one element. The value held so
            // far is passed to k, so a repeated index replaces the earlier result.
            int index = input.l(desc);
            if (index != -1) {
                if (index == 0) {
                    pj2 intSerializer = pj2.a;
                    promptTokens = (Integer) input.k(desc, 0, intSerializer, promptTokens);
                    i |= 1;
                } else if (index == 1) {
                    pj2 intSerializer = pj2.a;
                    completionTokens = (Integer) input.k(desc, 1, intSerializer, completionTokens);
                    i |= 2;
                } else if (index == 2) {
                    pj2 intSerializer = pj2.a;
                    totalTokens = (Integer) input.k(desc, 2, intSerializer, totalTokens);
                    i |= 4;
                } else if (index == 3) {
                    tj0 completionDetailsSerializer = tj0.a;
                    completionTokensDetails = (vj0) input.k(desc, 3, completionDetailsSerializer, completionTokensDetails);
                    i |= 8;
                } else if (index == 4) {
                    q65 promptDetailsSerializer = q65.a;
                    promptTokensDetails = (s65) input.k(desc, 4, promptDetailsSerializer, promptTokensDetails);
                    i |= 16;
                } else {
                    // An index outside 0 to 4 is handed to v81.c, and decoding stops with null
                    // instead of an OpenAIUsage.
                    v81.c(index);
                    return null;
                }
            } else {
                reading = 0;
            }
        }
        // Ends decoding on the descriptor before the object is built. Elements that were never
        // seen stay null.
        input.b(desc);
        return new OpenAIUsage(i, promptTokens, completionTokens, totalTokens, completionTokensDetails, promptTokensDetails);
    }

    @Override
    public d03[] b() {
        pj2 intSerializer = pj2.a;
        tj0 completionDetailsSerializer = tj0.a;
        q65 promptDetailsSerializer = q65.a;
        // Serializers are listed in element-index order: three int serializers, then the
        // completion-details and prompt-details serializers.
        return new d03[]{wv.Q(intSerializer), wv.Q(intSerializer), wv.Q(intSerializer), wv.Q(completionDetailsSerializer), wv.Q(promptDetailsSerializer)};
    }

    @Override
    public void c(dk1 encoder, Object value) {
        OpenAIUsage usage = (OpenAIUsage) value;
        s65 promptTokensDetails = usage.promptTokensDetails;
        vj0 completionTokensDetails = usage.completionTokensDetails;
        Integer totalTokens = usage.totalTokens;
        Integer completionTokens = usage.completionTokens;
        Integer promptTokens = usage.promptTokens;
        py5 desc = OpenAIUsageSerializer.descriptor;
        // All five writes go through this output, and output.b must run only after the last of
        // them.
        em0 output = encoder.d(desc);
        if (output.f(desc) || promptTokens != null) {
            pj2 intSerializer = pj2.a;
            output.x(desc, 0, intSerializer, promptTokens);
        }
        if (output.f(desc) || completionTokens != null) {
            pj2 intSerializer = pj2.a;
            output.x(desc, 1, intSerializer, completionTokens);
        }
        if (output.f(desc) || totalTokens != null) {
            pj2 intSerializer = pj2.a;
            output.x(desc, 2, intSerializer, totalTokens);
        }
        if (output.f(desc) || completionTokensDetails != null) {
            tj0 completionDetailsSerializer = tj0.a;
            output.x(desc, 3, completionDetailsSerializer, completionTokensDetails);
        }
        if (output.f(desc) || promptTokensDetails != null) {
            q65 promptDetailsSerializer = q65.a;
            output.x(desc, 4, promptDetailsSerializer, promptTokensDetails);
        }
        output.b(desc);
    }

    @Override
    public py5 d() {
        return descriptor;
    }
}
