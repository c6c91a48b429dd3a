/*
 * Stand-in for a device's local sockets in the abstract namespace (what a device process binds
 * with a LocalServerSocket and adb's "localabstract:NAME" service connects to). Each stand-in
 * device, known by its storage folder, has its own names. A process on the device (an
 * app_process class, which finds its device's folder in the system property
 * "stubs.device.storage") listens on a name and accepts the connections in the order they come;
 * StandInDevice hands each "localabstract:NAME" stream to that name's listener, and refuses the
 * open while nothing listens there, as a device does. A connection ends when either side closes.
 */
package stubs.device;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.SocketException;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public final class DeviceSockets {
    private static final Map<Path, DeviceSockets> DEVICES = new ConcurrentHashMap<>();
    private final Map<String, Listener> listeners = new ConcurrentHashMap<>();

    private DeviceSockets() {
    }

    /** The abstract socket names of the device whose storage folder is given. */
    static DeviceSockets of(Path storage) {
        return DEVICES.computeIfAbsent(storage.toAbsolutePath().normalize(), k -> new DeviceSockets());
    }

    /** Binds NAME on the device whose storage folder is given; fails if something is bound there. */
    public static Listener listen(Path storage, String name) throws IOException {
        DeviceSockets device = of(storage);
        Listener listener = new Listener(device, name);
        if (device.listeners.putIfAbsent(name, listener) != null) {
            throw new BindException("Address already in use: " + name);
        }
        return listener;
    }

    /**
     * The client's end: hands the stream's two halves to NAME's listener, as the stream is opened
     * (adbd connects the socket before it answers the open, so the listener accepts the
     * connections in the order the client opened them); null when nothing listens on NAME.
     */
    Connection connect(String name, StandInDevice.Stream stream) {
        Listener listener = listeners.get(name);
        if (listener == null) {
            return null;
        }
        Connection connection = new Connection(stream.in, stream.out);
        stream.onRemoteClose(connection::close);
        synchronized (listener) {
            if (listener.closed) {
                return null;
            }
            listener.pending.add(connection);
        }
        return connection;
    }

    /** A bound name: accept() gives each connection in turn; close() unbinds it. */
    public static final class Listener implements Closeable {
        private static final Connection END = new Connection(null, null);
        private final DeviceSockets device;
        private final String name;
        private final LinkedBlockingQueue<Connection> pending = new LinkedBlockingQueue<>();
        private volatile boolean closed;

        private Listener(DeviceSockets device, String name) {
            this.device = device;
            this.name = name;
        }

        /** Waits for the next connection; fails once the listener is closed. */
        public Connection accept() throws IOException {
            try {
                Connection connection = closed ? END : pending.take();
                if (connection == END) {
                    pending.add(END);
                    throw new SocketException("Socket closed");
                }
                return connection;
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }

        @Override
        public synchronized void close() {
            if (!closed) {
                closed = true;
                device.listeners.remove(name, this);
                for (Connection left; (left = pending.poll()) != null; ) {
                    left.close();
                }
                pending.add(END);
            }
        }
    }

    /** One accepted connection: what the client writes, and a way to write back to it. */
    public static final class Connection implements Closeable {
        public final InputStream in;
        public final OutputStream out;
        private final CountDownLatch closed = new CountDownLatch(1);

        private Connection(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        /** Waits until either side has closed the connection. */
        void await() throws InterruptedException {
            closed.await();
        }

        /** Ends the connection: the client's stream is closed. */
        @Override
        public void close() {
            closed.countDown();
        }
    }
}
