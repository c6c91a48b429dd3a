/*
 * Holds a key point together with provider parameters by passing the provider to the base class. A
 * second constructor forwards curve, private-key and numeric values to the base class unchanged.
 */
package unnamed;

import java.math.BigInteger;

public class EcPrivateKeyParameters
    extends AsymmetricKeyParams
{
    public KeyPoint key;

    public EcPrivateKeyParameters(
        KeyPoint key,
        KeyProvider params)
    {
        super(params);
        this.key = key;
    }

    public EcPrivateKeyParameters(
        CurveParams ecParameterSpec,
        PrivateKeyParams d,
        BigInteger p,
        BigInteger q,
        byte[] dP)
    {
        super(ecParameterSpec, d, p, q, dP);
    }
}
