/*
 * Encodes and decodes web search options that have two optional fields: searchContextSize as a
 * string and userLocation through uq4.a. deserialize loops over element indices until -1 and
 * records the fields it saw as bits 1 and 2 for the cr4 constructor. serialize leaves a field out
 * when it is null, unless the encoder asks for defaults.
 */
package unnamed;

public final class WebSearchOptionsSerializer implements s22 {
    public static final WebSearchOptionsSerializer INSTANCE = new WebSearchOptionsSerializer();

    private static final py5 descriptor;

    static {
        DescriptorImpl serialDescriptor = new DescriptorImpl("ai.koog.prompt.executor.clients.openai.base.models.OpenAIWebSearchOptions", INSTANCE, 2);
        serialDescriptor.addElement("searchContextSize", true);
        serialDescriptor.addElement("userLocation", true);
        descriptor = serialDescriptor;
    }

    @Override
    public final Object deserialize(ux0 decoder) {
        py5 current;
        dm0 dec;
        String searchContextSize;
        zq4 userLocation;
        int seen;
        current = WebSearchOptionsSerializer.descriptor;
        dec = decoder.d(current);
        int i = 1;
        seen = 0;
        searchContextSize = null;
        userLocation = null;
        while (i != 0) {
            int index = dec.l(current);
            if (index == -1) {
                i = 0;
            } else if (index == 0) {
                // The current value is passed in as the previous one, so if the same element
                // appears twice, the later value replaces the earlier one.
                searchContextSize = (String) dec.k(current, 0, Locale2.a, searchContextSize);
                seen |= 1;
            } else if (index == 1) {
                userLocation = (zq4) dec.k(current, 1, uq4.a, userLocation);
                seen |= 2;
            } else {
                ErrorReporter.c(index);
                return null;
            }
        }
        dec.b(current);
        // For example, input with only userLocation gives seen = 2 and a null searchContextSize.
        return new cr4(seen, searchContextSize, userLocation);
    }

    @Override
    public final ChunkSink[] childSerializers() {
        // Both child serializers are passed through CharHelper.Q, in element order 0 then 1,
        // matching the indices used in deserialize.
        return new ChunkSink[]{CharHelper.Q(Locale2.a), CharHelper.Q(uq4.a)};
    }

    @Override
    public final void serialize(dk1 encoder, Object value) {
        py5 current;
        em0 enc;
        cr4 options;
        zq4 userLocation;
        String searchContextSize;
        options = (cr4) value;
        options.getClass();
        userLocation = options.b;
        searchContextSize = options.a;
        current = WebSearchOptionsSerializer.descriptor;
        enc = encoder.d(current);
        // A null field counts as the default. It is skipped unless f reports that defaults are
        // encoded, in which case the null is written explicitly.
        if (enc.f(current) || searchContextSize != null) {
            enc.x(current, 0, Locale2.a, searchContextSize);
        }
        if (enc.f(current) || userLocation != null) {
            enc.x(current, 1, uq4.a, userLocation);
        }
        enc.b(current);
    }

    @Override
    public final py5 getDescriptor() {
        return descriptor;
    }
}
