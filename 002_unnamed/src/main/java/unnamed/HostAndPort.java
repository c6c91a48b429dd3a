/*
 * Holds a normalized host name and a port. The constructor fails when the normalizer returns null
 * and when a given port is outside 1 to 65535. Equality and hashing use both fields, and toString
 * leaves out port 443.
 */
package unnamed;

public final class HostAndPort {
    public final String host;
    public final int port;

    public HostAndPort(String host, int port) {
        String normalizedHost = HostNormalizer.normalize(host);
        if (normalizedHost == null) {
            Logger2.fail("unexpected hostname: ".concat(host));
            throw null;
        }
        this.host = normalizedHost;
        // A port of -1 means none was given and becomes 443, so the port field always ends up
        // between 1 and 65535.
        if (port == -1) {
            port = 443;
        } else {
            boolean valid = true;
            if (!(1 <= port && port < 65536)) {
                valid = false;
            }
            if (!valid) {
                Logger2.fail(CssWriter.formatWith(port, "unexpected port: "));
                throw null;
            }
        }
        this.port = port;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof HostAndPort) {
            HostAndPort other = (HostAndPort) obj;
            return other.host.equals(this.host) && other.port == this.port;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (this.host.hashCode() * 31) + this.port;
    }

    @Override
    public final String toString() {
        int i = this.port;
        String str = this.host;
        // Port 443 prints as the bare host, while host a with port 8080 prints as a:8080.
        if (i == 443) {
            return str;
        }
        return str + ':' + i;
    }
}
