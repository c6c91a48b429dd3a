/*
 * Public key wrapping parsed key data; it reports X.509 format and rebuilds its encoding on
 * demand.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class X509PublicKey implements PublicKey, Key
{
    public transient PublicKeyData publicKeyInfo;

    @Override
    public final boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof X509PublicKey)) {
            return false;
        }
        X509PublicKey x509PublicKey = (X509PublicKey) that;
        // Equality compares copies of both keyData arrays byte for byte with Arrays.equals.
        return Arrays.equals(ArrayUtils.cloneBytes(publicKeyInfo.keyData), ArrayUtils.cloneBytes(x509PublicKey.publicKeyInfo.keyData));
    }

    @Override
    public final String getAlgorithm() {
        // The algorithm name comes from the identifier in the key's parameters, cast to
        // AlgorithmParams.
        return AlgorithmNames.nameOf(((AlgorithmParams) publicKeyInfo.parameters).identifier);
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return KeyEncoders.createPublicKeyInfo(publicKeyInfo).getEncoded();
        } catch (IOException ex) {
            // An IOException while encoding yields null.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        // The hash comes from the key bytes, so keys that are equal under equals hash alike.
        return ArrayUtils.hashBytes(ArrayUtils.cloneBytes(publicKeyInfo.keyData));
    }

}
