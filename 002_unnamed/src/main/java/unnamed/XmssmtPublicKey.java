/*
 * XMSSMT public key exposed as a PublicKey: keys are equal when their params match and their
 * public key bytes are equal, and the hash mixes both.
 */
package unnamed;

import java.io.IOException;
import java.security.PublicKey;
import java.util.Arrays;

public final class XmssmtPublicKey implements PublicKey {
    public transient KeyPoint params;
    public transient PublicKeyData publicKey;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof XmssmtPublicKey) {
            XmssmtPublicKey xmssmtPublicKey = (XmssmtPublicKey) obj;
            if (this.params.matches(xmssmtPublicKey.params) && Arrays.equals(this.publicKey.toBytes(), xmssmtPublicKey.publicKey.toBytes())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return "XMSSMT";
    }

    @Override
    public final byte[] getEncoded() {
        try {
            // An IOException from encoding yields null instead of propagating.
            return Montgomery.encodeKey(this.publicKey).getEncoded();
        } catch (IOException unused) {
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        int paramsHash = AnimationFactory.hashBytes(this.params.bytes);
        // Key-bytes hash times 37 plus the params hash: a key hash of 2 and a params hash of 5
        // give 79.
        return (AnimationFactory.hashBytes(this.publicKey.toBytes()) * 37) + paramsHash;
    }
}
