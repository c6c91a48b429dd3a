/*
 * Rebuilds a presented certificate chain from the leaf upward. Each step appends a certificate
 * that verifiably signed the previous one, taken first from the trust index and otherwise from the
 * presented certificates not yet used. It returns once a self-signed trusted certificate is
 * appended, and throws SSLPeerUnverifiedException when no trusted issuer is reached or nine steps
 * pass. Equality and hashing depend only on the trust index.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class BasicChainCleaner extends AbstractCertificateCleaner {
    public final TrustedIssuerIndex trustRootIndex;

    public BasicChainCleaner(TrustedIssuerIndex trustRootIndex) {
        // getClass throws NullPointerException on a null index, so a cleaner never holds one.
        trustRootIndex.getClass();
        this.trustRootIndex = trustRootIndex;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BasicChainCleaner)) {
            return false;
        }
        return EqualityUtils.objectEquals(
                ((BasicChainCleaner) other).trustRootIndex, trustRootIndex);
    }

    public final int hashCode() {
        return trustRootIndex.hashCode();
    }

    @Override
    public final List clean(String hostname, List list) throws SSLPeerUnverifiedException {
        list.getClass();
        hostname.getClass();
        // Working copy: matched signers are removed from it, leaving the caller's list untouched.
        ArrayDeque arrayDeque = new ArrayDeque(list);
        ArrayList arrayList = new ArrayList();
        // The leaf must come first; an empty list makes removeFirst throw NoSuchElementException.
        Object first = arrayDeque.removeFirst();
        first.getClass();
        arrayList.add(first);
        boolean foundTrustedCertificate = false;
        // Walk up the issuer chain, at most 9 steps
        for (int i = 0; i < 9; i++) {
            Object last = arrayList.get(arrayList.size() - 1);
            last.getClass();
            X509Certificate x509Certificate = (X509Certificate) last;
            X509Certificate trustedCertificate = this.trustRootIndex.findTrustedIssuer(x509Certificate);
            if (trustedCertificate != null) {
                // When the leaf itself is the trusted certificate it is not added a second time.
                if (arrayList.size() > 1 || !x509Certificate.equals(trustedCertificate)) {
                    arrayList.add(trustedCertificate);
                }
                // The required path length is size minus 2: for [leaf, intermediate, root] it is
                // 1, so the root must allow one CA below it.
                if (isSignedBy(trustedCertificate, trustedCertificate, arrayList.size() - 2)) {
                    return arrayList;
                }
                // A trusted but not self-signed issuer: keep climbing, and remember it so that
                // running out of signers later returns the chain instead of failing.
                foundTrustedCertificate = true;
            } else {
                Iterator it = arrayDeque.iterator();
                it.getClass();
                while (true) {
                    if (!it.hasNext()) {
                        if (!foundTrustedCertificate) {
                            throw new SSLPeerUnverifiedException(
                                    "Failed to find a trusted cert that signed " + x509Certificate);
                        }
                        return arrayList;
                    }
                    Object candidate = it.next();
                    candidate.getClass();
                    X509Certificate signingCertificate = (X509Certificate) candidate;
                    if (isSignedBy(x509Certificate, signingCertificate, arrayList.size() - 1)) {
                        // Removing the signer stops it from being matched again on a later step.
                        it.remove();
                        arrayList.add(signingCertificate);
                        break;
                    }
                }
            }
        }
        throw new SSLPeerUnverifiedException(
                "Certificate chain too long: " + ((Object) arrayList));
    }

    /**
     * Requires the issuer name to match the signer's subject and the signer's path length to be at
     * least i, then checks the signature; a verification failure yields false instead of
     * propagating.
     */
    public static boolean isSignedBy(X509Certificate x509Certificate, X509Certificate signingCertificate, int i) {
        if (EqualityUtils.objectEquals(
                x509Certificate.getIssuerDN(), signingCertificate.getSubjectDN()) && signingCertificate.getBasicConstraints() >= i) {
            try {
                x509Certificate.verify(signingCertificate.getPublicKey());
                return true;
            } catch (GeneralSecurityException e) {
            }
        }
        return false;
    }
}
