/*
 * Links a local TCP server socket with a USB bulk endpoint. The constructor opens the endpoint
 * transfer and binds the server socket, and relayToUsb then copies bytes from an input stream to
 * the endpoint. The running flag is shared between the two tasks: relayToUsb checks it before each
 * read, and close clears it. close releases the client socket, the server socket, the
 * close-listener job, the transfer and the connection, in that order.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

import com.zenvovia.skyadb.R;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.Job;

public final class UsbSocketBridge implements Closeable {
    public final UsbDeviceConnection connection;
    public final UsbEndpointTransfer transfer;
    public final ServerSocket serverSocket;
    public final int localPort;
    public final AtomicBoolean running = new AtomicBoolean(true);
    public final AtomicReference<Socket> clientSocket = new AtomicReference<Socket>(null);

    public Job closeListener;

    public UsbSocketBridge(UsbDeviceConnection usbConnection, UsbInterface usbInterface, int timeout) throws IOException {
        this.connection = usbConnection;
        this.transfer = new UsbEndpointTransfer(usbConnection, usbInterface, timeout);
        this.serverSocket = new ServerSocket();
        try {
            this.serverSocket.setReuseAddress(true);
            this.serverSocket.bind(new InetSocketAddress("127.0.0.1", 0));
            this.localPort = this.serverSocket.getLocalPort();
        } catch (Throwable error) {
            try {
                this.transfer.close();
            } catch (Throwable ignored) {
            }
            try {
                this.connection.close();
            } catch (Throwable ignored) {
            }
            throw error;
        }
    }

    // Copies the stream to the USB endpoint until the bridge closes, the stream ends or a transfer fails.
    public static final void relayToUsb(UsbSocketBridge bridge, InputStream inputStream) throws IOException {
        byte[] buffer = new byte[16384];
        while (bridge.running.get()) {
            int read = inputStream.read(buffer);
            if (read > 0) {
                UsbEndpointTransfer usbEndpointTransfer = bridge.transfer;
                int offset = 0;
                while (offset < read) {
                    // Because read never exceeds the 16384-byte buffer, each chunk is simply the
                    // bytes still unsent.
                    int min = Math.min(read - offset, 16384);
                    int bulkTransfer = usbEndpointTransfer.connection.bulkTransfer(usbEndpointTransfer.endpoint, buffer, offset, min, usbEndpointTransfer.timeout);
                    // A result of zero or less is logged with its value and ends the relay; a
                    // partial send just advances offset, e.g. 10000 read and 4096 sent leaves a
                    // 5904-byte chunk next.
                    if (bulkTransfer <= 0) {
                        ErrorLog.report(StringResources.getString(R.string.usb_write_failed, Integer.valueOf(bulkTransfer)));
                        return;
                    }
                    offset += bulkTransfer;
                }
            } else {
                // A read of -1 at end of stream ends the relay.
                return;
            }
        }
    }

    @Override
    public final void close() {
        // Only the first call wins the compare-and-set, so the teardown runs once and later calls
        // do nothing.
        if (this.running.compareAndSet(true, false)) {
            try {
                // getAndSet(null) removes the socket from the reference, so this call is the only
                // one that closes it.
                Socket socket = this.clientSocket.getAndSet(null);
                if (socket != null) {
                    socket.close();
                }
            } catch (Throwable ignored) {
            }
            // Each release sits in its own try block, so one failure does not skip the steps after
            // it.
            try {
                this.serverSocket.close();
            } catch (Throwable ignored) {
            }
            Job closeListener = this.closeListener;
            if (closeListener != null) {
                closeListener.cancel(null);
            }
            try {
                this.transfer.close();
            } catch (Throwable ignored) {
            }
            try {
                this.connection.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
