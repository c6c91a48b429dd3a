/*
 * Converts s73 values to and from a five-element structure whose descriptor is built once in the
 * static block. Decoding loops over the element indices reported by the composite decoder until
 * -1, storing each value and setting one bit per element in a mask that goes into the s73
 * constructor. Encoding always writes provider and id, and writes the other three only when they
 * are non-null or when f(descriptor) asks for them. The order of the k calls, the array from b()
 * and the indices 0 to 4 used in a and c must stay aligned.
 */
package unnamed;

import java.util.List;

public final class LLModelSerializer implements s22 {
    public static final LLModelSerializer INSTANCE = new LLModelSerializer();
    private static final py5 descriptor;

    static {
        e15 desc = new e15("ai.koog.prompt.llm.LLModel", INSTANCE, 5);
        desc.k("provider", false);
        desc.k("id", false);
        // The three elements flagged true are the ones c writes conditionally.
        desc.k("capabilities", true);
        desc.k("contextLength", true);
        desc.k("maxOutputTokens", true);
        descriptor = desc;
    }

    @Override
    public final Object a(ux0 decoder) {
        py5 descriptor = LLModelSerializer.descriptor;
        dm0 composite = decoder.d(descriptor);
        pa3[] serializers = s73.f;
        int decoding = 1;
        // One bit per element: provider 1, id 2, capabilities 4, contextLength 8, maxOutputTokens
        // 16. Reading only provider, id and contextLength yields 11.
        int seen = 0;
        o73 provider = null;
        String id = null;
        List capabilities = null;
        Long contextLength = null;
        Long maxOutputTokens = null;
        while (decoding != 0) {
            int index = composite.l(descriptor);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index == 4) {
                                    maxOutputTokens = (Long) composite.k(descriptor, 4, hm3.a, maxOutputTokens);
                                    seen |= 0x10;
                                } else {
                                    // An index outside 0 to 4 goes to v81.c, and decoding returns
                                    // null without calling b on the composite.
                                    v81.c(index);
                                    return null;
                                }
                            } else {
                                contextLength = (Long) composite.k(descriptor, 3, hm3.a, contextLength);
                                seen |= 8;
                            }
                        } else {
                            capabilities = (List) composite.k(descriptor, 2, (d03) serializers[2].getValue(), capabilities);
                            seen |= 4;
                        }
                    } else {
                        id = composite.q(descriptor, 1);
                        seen |= 2;
                    }
                } else {
                    provider = (o73) composite.x(descriptor, 0, m73.a, provider);
                    seen |= 1;
                }
            } else {
                decoding = 0;
            }
        }
        composite.b(descriptor);
        return new s73(seen, provider, id, capabilities, contextLength, maxOutputTokens);
    }

    @Override
    public final d03[] b() {
        // Element serializers in index order. The three optional elements are wrapped by wv.Q,
        // while provider and id use m73.a and va6.a as they are.
        d03 capabilitiesSerializer = wv.Q((d03) s73.f[2].getValue());
        hm3 longSerializer = hm3.a;
        d03 contextLengthSerializer = wv.Q(longSerializer);
        d03 maxOutputTokensSerializer = wv.Q(longSerializer);
        return new d03[]{m73.a, va6.a, capabilitiesSerializer, contextLengthSerializer, maxOutputTokensSerializer};
    }

    @Override
    public final void c(dk1 encoder, Object value) {
        s73 model = (s73) value;
        model.getClass();
        py5 descriptor = LLModelSerializer.descriptor;
        em0 output = encoder.d(descriptor);
        pa3[] serializers = s73.f;
        m73 providerSerializer = m73.a;
        o73 provider = model.a;
        Long maxOutputTokens = model.e;
        Long contextLength = model.d;
        List capabilities = model.c;
        output.t(descriptor, 0, providerSerializer, provider);
        output.p(descriptor, 1, model.b);
        // A null optional element is skipped unless f(descriptor) returns true, in which case even
        // a null is written.
        if (output.f(descriptor) || capabilities != null) {
            output.x(descriptor, 2, (d03) serializers[2].getValue(), capabilities);
        }
        if (output.f(descriptor) || contextLength != null) {
            output.x(descriptor, 3, hm3.a, contextLength);
        }
        if (output.f(descriptor) || maxOutputTokens != null) {
            output.x(descriptor, 4, hm3.a, maxOutputTokens);
        }
        output.b(descriptor);
    }

    @Override
    public final py5 d() {
        return descriptor;
    }
}
