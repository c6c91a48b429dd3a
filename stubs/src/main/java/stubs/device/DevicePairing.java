/*
 * Stand-in for a device's wireless-debugging pairing service (Android 11+, "pair device with
 * pairing code"). The real service runs SPAKE2 over TLS, which no served package speaks; here the
 * exchange is plain, on its own loopback port: the client sends the six-digit code on one line and
 * its ADB public key (the adbkey.pub line) on the next. A right code adds the key to the device's
 * trusted keys, .device/adb_keys (as a phone keeps them in /data/misc/adb/adb_keys), and is
 * answered "OK NAME", NAME being the device's name for its services (adb-SERIAL); a wrong code is
 * answered "FAIL" and trusts nothing. StandInDevice accepts a trusted key in its handshake.
 */
package stubs.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

final class DevicePairing {
    private final DeviceFiles files;
    private final String code;
    private final ServerSocket server;

    private DevicePairing(DeviceFiles files, String code, ServerSocket server) {
        this.files = files;
        this.code = code;
        this.server = server;
    }

    static DevicePairing start(DeviceFiles files, String code) throws IOException {
        DevicePairing pairing = new DevicePairing(files, code,
                new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        StandInDevice.daemon("stand-in pairing " + pairing.port(), pairing::accept);
        return pairing;
    }

    int port() {
        return server.getLocalPort();
    }

    /** The device's name for its mDNS services and its pairing answer. */
    static String name(DeviceFiles files) {
        return "adb-" + files.property("ro.serialno");
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10_000);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String sent = in.readLine();
                String key = in.readLine();
                OutputStream out = socket.getOutputStream();
                if (code.equals(sent) && key != null && !keyOf(key).isEmpty()) {
                    trust(key);
                    out.write(("OK " + name(files) + "\n").getBytes(StandardCharsets.UTF_8));
                } else {
                    out.write("FAIL\n".getBytes(StandardCharsets.UTF_8));
                }
                out.flush();
            } catch (IOException e) {
                // a client that went away or a closed server
            }
        }
    }

    private synchronized void trust(String key) throws IOException {
        Files.writeString(keys(files), key.trim() + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Whether the device trusts the key that a client sent in its handshake (AUTH with its public key). */
    static boolean trusted(DeviceFiles files, byte[] publicKey) {
        String key = keyOf(new String(publicKey, StandardCharsets.UTF_8));
        try {
            Path path = keys(files);
            return !key.isEmpty() && Files.exists(path)
                    && Files.readAllLines(path).stream().anyMatch(line -> keyOf(line).equals(key));
        } catch (IOException e) {
            return false;
        }
    }

    private static Path keys(DeviceFiles files) {
        return files.storage.resolve(".device/adb_keys");
    }

    /** The key itself: the base64 part of "KEY user@host", without the trailing NUL. */
    private static String keyOf(String line) {
        String trimmed = line.replace("\0", "").trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? trimmed : trimmed.substring(0, space);
    }
}
