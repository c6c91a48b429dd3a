/*
 * Stand-in for an Android device reached over ADB (TCP): a plain server on 127.0.0.1 that speaks
 * the ADB transport as the public protocol description gives it. Each message is a 24-byte
 * little-endian header (command, arg0, arg1, data length, data checksum, magic = ~command) and
 * its data; the commands are CNXN, AUTH, OPEN, OKAY, WRTE and CLSE. Several connections and
 * several streams per connection are served at once; each stream waits for the client's OKAY
 * before its next WRTE, and each WRTE from the client is answered with OKAY at once (its data
 * is queued for the stream's service).
 *
 * Handshake: the client's CNXN is answered with an AUTH token. An authorizing device accepts
 * whatever signature (or public key) comes back and answers CNXN with version 0x01000001, a
 * 256 KiB max payload and the banner "device::ro.product.name=..;ro.product.model=..;
 * ro.product.device=..;features=shell_v2,cmd,stat_v2,ls_v2,fixed_push_mkdir" (names from the
 * properties file). A device started with authorize false asks for a signature again, and once
 * the client sends its public key it never answers (a phone whose user never taps "allow"),
 * unless the key is one it trusts: paired through DevicePairing (startPairing).
 *
 * Services opened: shell:CMD, shell,v2,...:CMD, exec:CMD (DeviceShell), sync: (DeviceSync),
 * reboot:[MODE] (recorded in .device/reboot.log), localabstract:NAME (handed to the device
 * process listening on NAME, see DeviceSockets; refused while nothing listens). After a reboot, by that service or by the
 * shell's reboot command, every connection is dropped as a rebooting device drops it. Anything
 * else, and shell: with no command, is refused with CLSE. Files and command scripts: DeviceFiles.
 */
package stubs.device;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInDevice implements Closeable {
    static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f,
            OKAY = 0x59414b4f, CLSE = 0x45534c43, WRTE = 0x45545257;
    static final int VERSION = 0x01000001, MAX_PAYLOAD = 256 * 1024;
    private static final int AUTH_TOKEN = 1, AUTH_SIGNATURE = 2, AUTH_PUBLIC_KEY = 3;

    private final DeviceFiles files;
    private final boolean authorize;
    private final ServerSocket server;
    private final DeviceShell shell;
    private final DeviceSockets sockets;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private volatile DevicePairing pairing;

    private StandInDevice(DeviceFiles files, boolean authorize, ServerSocket server) {
        this.files = files;
        this.authorize = authorize;
        this.server = server;
        this.shell = new DeviceShell(files);
        this.sockets = DeviceSockets.of(files.storage);
    }

    /** Prepares the storage folder (see DeviceFiles) and serves on a free loopback port. */
    public static StandInDevice start(Path storage, boolean authorize) throws IOException {
        DeviceFiles files = DeviceFiles.prepare(storage);
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        StandInDevice device = new StandInDevice(files, authorize, server);
        daemon("stand-in device " + server.getLocalPort(), device::accept);
        return device;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Opens the pairing service (DevicePairing) for the code; returns its port. */
    public int startPairing(String code) throws IOException {
        pairing = DevicePairing.start(files, code);
        return pairing.port();
    }

    /** The device's name for its services (mDNS) and in its pairing answer. */
    public String name() {
        return DevicePairing.name(files);
    }

    /** Runs before each app_process class (under the one app_process lock), e.g. to reload the apps. */
    public void beforeAppProcess(Runnable hook) {
        shell.beforeAppProcess = hook;
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        if (pairing != null) {
            pairing.close();
        }
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Connection connection = new Connection(server.accept());
                connections.add(connection);
                daemon("stand-in device connection", connection::serve);
            } catch (IOException e) {
                return;
            }
        }
    }

    static Thread daemon(String name, Runnable job) {
        Thread thread = new Thread(job, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** What an OPEN asks for (opening is its new stream), or null when the device refuses it. */
    private Service service(String name, Stream opening) {
        int colon = name.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String kind = name.substring(0, colon);
        String arg = name.substring(colon + 1);
        if (kind.equals("shell") || kind.startsWith("shell,")) {
            boolean v2 = Arrays.asList(kind.split(",")).contains("v2");
            return arg.isBlank() ? null : stream -> {
                shell.run(arg, stream, v2 ? DeviceShell.V2 : DeviceShell.RAW);
                if (arg.trim().matches("reboot(\\s.*)?")) {
                    restart();
                }
            };
        } else if (kind.equals("exec")) {
            return arg.isBlank() ? null : stream -> shell.run(arg, stream, DeviceShell.EXEC);
        } else if (name.equals("sync:")) {
            return stream -> new DeviceSync(files, stream).serve();
        } else if (kind.equals("localabstract")) {
            DeviceSockets.Connection socket = sockets.connect(arg, opening);
            return socket == null ? null : stream -> socket.await();
        } else if (kind.equals("reboot")) {
            return stream -> {
                files.record("reboot.log", arg.isEmpty() ? "system" : arg);
                restart();
            };
        }
        return null;
    }

    /** A device that reboots or powers off drops every connection; it listens again at once. */
    private void restart() {
        for (Connection connection : connections) {
            connection.close();
        }
    }

    interface Service {
        void run(Stream stream) throws Exception;
    }

    /** One client socket: its handshake, its streams, and the writer that all of them share. */
    final class Connection {
        private final Socket socket;
        private final OutputStream out;
        private final Map<Integer, Stream> streams = new ConcurrentHashMap<>();
        private final AtomicInteger ids = new AtomicInteger(1);
        private final SecureRandom random = new SecureRandom();
        private volatile boolean online;
        volatile int maxPayload = MAX_PAYLOAD;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new BufferedOutputStream(socket.getOutputStream(), 24 + MAX_PAYLOAD);
        }

        void serve() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int command = Integer.reverseBytes(in.readInt());
                    int arg0 = Integer.reverseBytes(in.readInt());
                    int arg1 = Integer.reverseBytes(in.readInt());
                    int length = Integer.reverseBytes(in.readInt());
                    in.readInt(); // checksum: not checked
                    int magic = Integer.reverseBytes(in.readInt());
                    if (magic != ~command || length < 0 || length > 16 * 1024 * 1024) {
                        throw new IOException("bad message header");
                    }
                    byte[] data = new byte[length];
                    in.readFully(data);
                    handle(command, arg0, arg1, data);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        private void handle(int command, int arg0, int arg1, byte[] data) throws IOException {
            if (command == CNXN) {
                if (arg1 > 0) {
                    maxPayload = Math.min(arg1, MAX_PAYLOAD);
                }
                send(AUTH, AUTH_TOKEN, 0, token());
            } else if (command == AUTH && arg0 == AUTH_SIGNATURE) {
                if (authorize) {
                    connected();
                } else {
                    send(AUTH, AUTH_TOKEN, 0, token());
                }
            } else if (command == AUTH && arg0 == AUTH_PUBLIC_KEY) {
                if (authorize || DevicePairing.trusted(files, data)) {
                    connected();
                } // else: the "allow USB debugging?" dialog is never answered
            } else if (!online) {
                return;
            } else if (command == OPEN) {
                open(arg0, new String(data, StandardCharsets.UTF_8).replace("\0", ""));
            } else if (command == WRTE) {
                Stream stream = streams.get(arg1);
                if (stream == null) {
                    send(CLSE, 0, arg0, null);
                } else {
                    stream.inbox.add(data);
                    send(OKAY, arg1, arg0, null);
                }
            } else if (command == OKAY) {
                Stream stream = streams.get(arg1);
                if (stream != null) {
                    stream.ready.release();
                }
            } else if (command == CLSE) {
                Stream stream = streams.remove(arg1);
                if (stream != null) {
                    stream.remoteClosed();
                }
            }
        }

        private byte[] token() {
            byte[] token = new byte[20];
            random.nextBytes(token);
            return token;
        }

        private void connected() throws IOException {
            online = true;
            String banner = "device::ro.product.name=" + files.property("ro.product.name")
                    + ";ro.product.model=" + files.property("ro.product.model")
                    + ";ro.product.device=" + files.property("ro.product.device")
                    + ";features=shell_v2,cmd,stat_v2,ls_v2,fixed_push_mkdir";
            send(CNXN, VERSION, MAX_PAYLOAD, banner.getBytes(StandardCharsets.UTF_8));
        }

        private void open(int remoteId, String name) throws IOException {
            Stream stream = new Stream(this, ids.getAndIncrement(), remoteId);
            Service service = service(name, stream);
            if (service == null) {
                send(CLSE, 0, remoteId, null);
                return;
            }
            streams.put(stream.localId, stream);
            send(OKAY, stream.localId, remoteId, null);
            daemon("stand-in device " + name, () -> {
                try {
                    service.run(stream);
                } catch (Exception e) {
                    // the stream or the command failed: the stream just ends
                } finally {
                    stream.close();
                }
            });
        }

        void send(int command, int arg0, int arg1, byte[] data) throws IOException {
            int length = data == null ? 0 : data.length;
            int sum = 0;
            for (int i = 0; i < length; i++) {
                sum += data[i] & 0xff;
            }
            ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            header.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(sum)
                    .putInt(~command);
            synchronized (out) {
                out.write(header.array());
                if (length > 0) {
                    out.write(data);
                }
                out.flush();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            for (Stream stream : streams.values()) {
                stream.remoteClosed();
            }
            streams.clear();
        }
    }

    /** One open stream: its incoming data as an InputStream, its WRTEs as an OutputStream. */
    static final class Stream {
        private static final byte[] END = new byte[0];
        final Connection connection;
        final int localId;
        final int remoteId;
        final LinkedBlockingQueue<byte[]> inbox = new LinkedBlockingQueue<>();
        final Semaphore ready = new Semaphore(1);
        private volatile boolean closed;
        private volatile Runnable onRemoteClose = () -> { };

        final InputStream in = new InputStream() {
            private byte[] chunk = new byte[0];
            private int position;

            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                if (length == 0) {
                    return 0;
                }
                while (position == chunk.length) {
                    if (chunk == END) {
                        return -1;
                    }
                    try {
                        chunk = inbox.take();
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException();
                    }
                    position = 0;
                }
                int n = Math.min(length, chunk.length - position);
                System.arraycopy(chunk, position, buffer, offset, n);
                position += n;
                return n;
            }
        };

        final OutputStream out = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public synchronized void write(byte[] buffer, int offset, int length)
                    throws IOException {
                while (length > 0) {
                    int n = Math.min(length, connection.maxPayload);
                    try {
                        while (!ready.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                            if (closed) {
                                break;
                            }
                        }
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException();
                    }
                    if (closed) {
                        throw new EOFException("stream closed");
                    }
                    connection.send(WRTE, localId, remoteId,
                            Arrays.copyOfRange(buffer, offset, offset + n));
                    offset += n;
                    length -= n;
                }
            }
        };

        Stream(Connection connection, int localId, int remoteId) {
            this.connection = connection;
            this.localId = localId;
            this.remoteId = remoteId;
        }

        /** What to do when the client closes the stream (e.g. stop the command). */
        void onRemoteClose(Runnable action) {
            onRemoteClose = action;
            if (closed) {
                action.run();
            }
        }

        void remoteClosed() {
            closed = true;
            inbox.add(END);
            ready.release();
            onRemoteClose.run();
        }

        /** The device's end: CLSE to the client, unless it closed first. */
        void close() {
            if (connection.streams.remove(localId) != null) {
                closed = true;
                inbox.add(END);
                ready.release();
                try {
                    connection.send(CLSE, localId, remoteId, null);
                } catch (IOException ignored) {
                }
            }
        }
    }
}
