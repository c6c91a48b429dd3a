/*
 * Private key wrapping parsed key data and algorithm attributes; it reports PKCS#8 format and
 * rebuilds its encoding on demand.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

public final class Pkcs8PrivateKey implements PrivateKey, Key
{
    public transient KeyAttributes algorithmParams;

    public transient PrivateKeyData privateKeyInfo;

    @Override
    public final boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof Pkcs8PrivateKey)) {
            return false;
        }
        Pkcs8PrivateKey pkcs8PrivateKey = (Pkcs8PrivateKey) that;
        // Compares the algorithm names, then copies of both keyData arrays with
        // ArrayUtils.constantTimeEquals.
        return this.getAlgorithm().equals(pkcs8PrivateKey.getAlgorithm())
                && ArrayUtils.constantTimeEquals(ArrayUtils.cloneBytes(privateKeyInfo.keyData), ArrayUtils.cloneBytes(pkcs8PrivateKey.privateKeyInfo.keyData));
    }

    @Override
    public final String getAlgorithm() {
        return AlgorithmNames.nameOf(privateKeyInfo.algorithm.identifier);
    }

    @Override
    public final byte[] getEncoded() {
        try {
            // An IOException while building the structure yields null rather than an exception.
            return EncodingUtils.createPrivateKeyInfo(privateKeyInfo, algorithmParams).getEncoded();
        } catch (IOException ex) {
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        // The hash depends only on the algorithm name, so all keys of one algorithm share a hash.
        return this.getAlgorithm().hashCode();
    }

}
