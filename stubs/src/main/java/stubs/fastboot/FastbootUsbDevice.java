/*
 * Plugs the stand-in fastboot device (FastbootStandIn, on a folder) into the stand-in USB port
 * (stubs.usb.StandInUsb) as a device with one interface of class 0xFF, subclass 0x42, protocol 3.
 * Each time the app opens it, a link joins the connection's bulk transfers to a fresh
 * FastbootStandIn on its own thread: OUT transfers are the bytes it reads, each packet it answers
 * is one IN transfer. When it reboots, it is unplugged (on the main looper, as Android tells the
 * app of a detach there).
 */
package stubs.fastboot;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import stubs.usb.StandInUsb;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class FastbootUsbDevice {
    private FastbootUsbDevice() {
    }

    /** Plugs in the fastboot device whose state is folder; the app is told as of any device. */
    public static UsbDevice attach(File folder) throws IOException {
        String[] name = new String[1];
        UsbDevice device = StandInUsb.attach(new FastbootStandIn(folder, packet -> { }).product(),
                () -> link(folder, name[0]), StandInUsb.bulkInterface(0, 0xFF, 0x42, 3));
        name[0] = device.getDeviceName();
        return device;
    }

    private static StandInUsb.Link link(File folder, String name) throws IOException {
        LinkedBlockingQueue<byte[]> answers = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();
        InputStream fromHost = new QueueStream(sent);
        FastbootStandIn standIn = new FastbootStandIn(folder, answers::add);
        byte[][] pending = new byte[1][];
        boolean[] closed = new boolean[1];
        Thread thread = new Thread(() -> {
            try {
                if (standIn.serve(fromHost)) {
                    new Handler(Looper.getMainLooper()).post(() -> StandInUsb.detach(name));
                }
            } catch (IOException ignored) {
                // the app closed the connection
            }
        }, "fastboot-stand-in");
        thread.setDaemon(true);
        thread.start();
        return new StandInUsb.Link() {
            @Override
            public int read(byte[] buffer, int offset, int length, int timeoutMs) throws IOException {
                if (closed[0]) {
                    return -1;
                }
                byte[] packet = pending[0];
                if (packet == null) {
                    try {
                        packet = timeoutMs > 0 ? answers.poll(timeoutMs, TimeUnit.MILLISECONDS) : answers.take();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return -1;
                    }
                    if (packet == null) {
                        return -1;
                    }
                }
                int count = Math.min(length, packet.length);
                System.arraycopy(packet, 0, buffer, offset, count);
                pending[0] = count < packet.length ? Arrays.copyOfRange(packet, count, packet.length) : null;
                return count;
            }

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                sent.add(Arrays.copyOfRange(buffer, offset, offset + length));
            }

            @Override
            public void close() {
                closed[0] = true;
                sent.add(new byte[0]);
            }
        };
    }

    /** The bytes of the OUT transfers in order; an empty transfer (the link closed) ends it. */
    private static final class QueueStream extends InputStream {
        private final LinkedBlockingQueue<byte[]> queue;
        private byte[] current = new byte[0];
        private int position;
        private boolean ended;

        QueueStream(LinkedBlockingQueue<byte[]> queue) {
            this.queue = queue;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            while (position == current.length) {
                if (ended) {
                    return -1;
                }
                try {
                    current = queue.take();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                position = 0;
                ended = current.length == 0;
            }
            int count = Math.min(length, current.length - position);
            System.arraycopy(current, position, buffer, offset, count);
            position += count;
            return count;
        }
    }
}
