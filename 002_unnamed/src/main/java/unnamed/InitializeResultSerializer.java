/*
 * Reads and writes a five-element structure of protocol version, capabilities, server info,
 * instructions and metadata, using the descriptor built once in the static block. Decoding loops
 * over the element indices the decoder reports, records each field it reads as a bit in a mask,
 * and passes the mask and values to the InitializeResult constructor. Encoding always writes
 * capabilities and server info, and writes the other three only when the checks in c allow.
 */
package unnamed;

import java.util.Objects;

public final class InitializeResultSerializer implements s22 {
    public static final InitializeResultSerializer INSTANCE = new InitializeResultSerializer();
    private static final py5 descriptor;

    static {
        e15 descriptor2 = new e15("io.modelcontextprotocol.kotlin.sdk.types.InitializeResult", INSTANCE, 5);
        descriptor2.k("protocolVersion", true);
        descriptor2.k("capabilities", false);
        descriptor2.k("serverInfo", false);
        descriptor2.k("instructions", true);
        descriptor2.k("_meta", true);
        descriptor = descriptor2;
    }

    @Override
    public Object a(ux0 decoder) {
        boolean running = true;
        dm0 beginStructure = decoder.d(descriptor);
        String protocolVersion = null;
        lz5 capabilities = null;
        ye2 serverInfo = null;
        String instructions = null;
        cv2 meta = null;
        // Bit n is set once element n is read. Input holding only capabilities and serverInfo ends
        // with mask 2|4 = 6, which goes to the constructor alongside the values.
        int mask = 0;
        while (running) {
            // -1 ends the loop, and indices 0 to 4 follow the order in which names are registered
            // in the static block.
            int decodeElementIndex = beginStructure.l(descriptor);
            switch (decodeElementIndex) {
                case -1:
                    running = false;
                    break;
                case 0:
                    protocolVersion = beginStructure.q(descriptor, 0);
                    mask |= 1;
                    break;
                case 1:
                    capabilities = (lz5) beginStructure.x(descriptor, 1, az5.a, capabilities);
                    mask |= 2;
                    break;
                case 2:
                    serverInfo = (ye2) beginStructure.x(descriptor, 2, we2.a, serverInfo);
                    mask |= 4;
                    break;
                case 3:
                    instructions = (String) beginStructure.k(descriptor, 3, va6.a, instructions);
                    mask |= 8;
                    break;
                case 4:
                    meta = (cv2) beginStructure.k(descriptor, 4, fv2.a, meta);
                    mask |= 16;
                    break;
                default:
                    // An index outside 0 to 4 is reported, and decoding stops with null without
                    // calling b on the structure.
                    ErrorReporter.unknownIndex(decodeElementIndex);
                    return null;
            }
        }
        beginStructure.b(descriptor);
        return new InitializeResult(mask, protocolVersion, capabilities, serverInfo, instructions, meta);
    }

    @Override
    public d03[] b() {
        va6 stringSerializer = va6.a;
        fv2 metaSerializer = fv2.a;
        // Serializers are listed in element index order. The two trailing entries go through wv.Q,
        // matching the k calls used to decode those fields.
        return new d03[]{stringSerializer, az5.a, we2.a, wv.Q(stringSerializer), wv.Q(metaSerializer)};
    }

    @Override
    public py5 d() {
        return descriptor;
    }

    @Override
    public void c(dk1 encoder, Object value) {
        InitializeResult result = (InitializeResult) value;
        Objects.requireNonNull(result);
        py5 serialDescriptor = descriptor;
        em0 beginStructure = encoder.d(serialDescriptor);
        // protocolVersion is written only when f returns true or the value differs from the fixed
        // version string, so the common value is left out of the output.
        if (beginStructure.f(serialDescriptor) || !uk2.J(result.a, "2025-11-25")) {
            String protocolVersion = result.a;
            beginStructure.p(serialDescriptor, 0, protocolVersion);
        }
        az5 capabilitiesSerializer = az5.a;
        lz5 capabilities = result.b;
        cv2 meta = result.e;
        ye2 serverInfo = result.c;
        String instructions = result.d;
        beginStructure.t(serialDescriptor, 1, capabilitiesSerializer, capabilities);
        beginStructure.t(serialDescriptor, 2, we2.a, serverInfo);
        // Null instructions and metadata are skipped unless f returns true.
        if (beginStructure.f(serialDescriptor) || instructions != null) {
            beginStructure.x(serialDescriptor, 3, va6.a, instructions);
        }
        if (beginStructure.f(serialDescriptor) || meta != null) {
            beginStructure.x(serialDescriptor, 4, fv2.a, meta);
        }
        beginStructure.b(serialDescriptor);
    }
}
