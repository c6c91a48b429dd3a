/*
 * Tests whether an SSL socket is supported and builds a TLS adapter for it.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
    boolean isSupported(SSLSocket sslSocket);

    TlsSocketAdapter selectProtocol(SSLSocket sslSocket) throws NoSuchMethodException;
}
