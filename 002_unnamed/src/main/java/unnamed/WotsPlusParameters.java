/*
 * Registry of WOTS+ one-time signature parameter sets, built once when the class loads and exposed
 * as a read-only map.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class WotsPlusParameters extends WotsParamsBase {
    public static final Map PARAMETERS;

    static {
        // Keys come from WotsParamsBase.create with a size, a digest name and a count; values
        // carry an identifier and a readable name.
        HashMap parameters = new HashMap<>();

        parameters.put(WotsParamsBase.create(32, "SHA-256", 67),
                new WotsPlusParameters(16777217, "WOTSP_SHA2-256_W16"));
        parameters.put(WotsParamsBase.create(64, "SHA-512", 131),
                new WotsPlusParameters(33554434, "WOTSP_SHA2-512_W16"));
        parameters.put(WotsParamsBase.create(32, "SHAKE128", 67),
                new WotsPlusParameters(50331651, "WOTSP_SHAKE128_W16"));
        parameters.put(WotsParamsBase.create(64, "SHAKE256", 131),
                new WotsPlusParameters(67108868, "WOTSP_SHAKE256_W16"));
        // SHA-256 appears twice, with size 32 and count 67 or with size 24 and count 51, so the
        // keys differ even when the digest names match.
        parameters.put(WotsParamsBase.create(24, "SHA-256", 51),
                new WotsPlusParameters(83886085, "WOTSP_SHA2-192_W16"));
        parameters.put(WotsParamsBase.create(32, "SHAKE256-LEN", 67),
                new WotsPlusParameters(100663302, "WOTSP_SHAKE256_256_W16"));
        parameters.put(WotsParamsBase.create(24, "SHAKE256-LEN", 51),
                new WotsPlusParameters(117440519, "WOTSP_SHAKE256_192_W16"));

        // Wrapped as unmodifiable, so calling put on PARAMETERS throws
        // UnsupportedOperationException.
        PARAMETERS = Collections.unmodifiableMap(parameters);
    }

    public WotsPlusParameters(int oid, String asString) {
        super(oid, asString);
    }
}
