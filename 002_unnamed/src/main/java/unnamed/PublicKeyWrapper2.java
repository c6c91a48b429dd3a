/*
 * Wraps a KeyInfo as a public key. Equality and the hash code both use copies of its encoded
 * bytes, so equal keys hash alike. The algorithm name and the encoding also come from the same
 * KeyInfo.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class PublicKeyWrapper2 implements PublicKey, Key {
    /**
     * The field is transient, so default Java serialization skips it.
     */
    public transient KeyInfo keyInfo;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PublicKeyWrapper2)) {
            return false;
        }
        return Arrays.equals(ByteArrays.cloneBytes(this.keyInfo.encoded), ByteArrays.cloneBytes(((PublicKeyWrapper2) obj).keyInfo.encoded));
    }

    @Override
    public final String getAlgorithm() {
        return AlgorithmNames.nameOf(((KeyParameters) this.keyInfo.parameters).algorithm);
    }

    @Override
    public final byte[] getEncoded() {
        try {
            // The encoding is rebuilt on every call; an IOException gives null instead of an
            // exception.
            return Montgomery.encodeInfo(this.keyInfo).getEncoded();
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
        return ByteArrays.hashBytes(ByteArrays.cloneBytes(this.keyInfo.encoded));
    }
}
