/*
 * Presents a KeyContainer as an X.509 PublicKey whose encoding is built on first request and
 * cached; equality and hashing both go through that encoding.
 */
package unnamed;

import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class PublicKeyWrapper implements PublicKey, Key {
    public transient String algorithm;
    public transient byte[] encoded;
    public transient KeyContainer source;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PublicKeyWrapper) {
            // Keys are equal when their encodings match byte for byte.
            return Arrays.equals(getEncoded(), ((PublicKeyWrapper) obj).getEncoded());
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public final byte[] getEncoded() {
        if (this.encoded == null) {
            // A private source is reported and yields null instead of an encoding.
            if (this.source.isPrivate) {
                ErrorLog.reportError("private key found");
                return null;
            }
            try {
                // A failed encoding is swallowed, leaving the cache null so the next call tries
                // again.
                this.encoded = Montgomery.encodeKey(this.source).getEncodedBytes();
            } catch (Exception unused) {
            }
        }
        return AnimationFactory.copyBytes(this.encoded);
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        return AnimationFactory.hashBytes(getEncoded());
    }
}
