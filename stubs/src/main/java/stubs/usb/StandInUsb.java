/*
 * Stand-in for this phone's USB port (USB OTG) and the devices plugged into it, on the Robolectric
 * host: a plugged device is a UsbDevice that the host's UsbManager lists (StandInUsbManager), whose
 * interfaces each have a bulk OUT and a bulk IN endpoint. What the app sends over a connection's
 * OUT endpoint goes to the device's link, and its IN transfers read what the link answers
 * (StandInUsbConnection). An ADB device's link is a connection to a stand-in ADB device's port
 * (stubs.device, `./start device`): ADB over USB is the same messages as ADB over TCP. Another
 * kind of device (fastboot, protocol 3) plugs in the same way with its own link.
 * Plugging and unplugging send the broadcasts that Android sends (ACTION_USB_DEVICE_ATTACHED,
 * ACTION_USB_DEVICE_DETACHED with EXTRA_DEVICE); a permission request is answered, granted or,
 * after deny(true), denied.
 */
package stubs.usb;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class StandInUsb {
    /** A device's side of one opened connection: what it answers and what it is sent. */
    public interface Link extends Closeable {
        /** Up to length bytes that the device sends; -1 after timeoutMs (0: no limit) or once the link is gone. */
        int read(byte[] buffer, int offset, int length, int timeoutMs) throws IOException;

        void write(byte[] buffer, int offset, int length) throws IOException;

        @Override
        void close();
    }

    /** Opens a link each time the app opens the device. */
    public interface Opener {
        Link open() throws IOException;
    }

    private static final class Plugged {
        final UsbDevice device;
        final Opener opener;
        final List<Link> links = new ArrayList<>();

        Plugged(UsbDevice device, Opener opener) {
            this.device = device;
            this.opener = opener;
        }
    }

    private static final Map<String, Plugged> plugged = new LinkedHashMap<>();
    private static int count;
    private static boolean denying;
    /** The application the devices are plugged into; a new one (a new test) starts with none. */
    private static Object application;

    private StandInUsb() {
    }

    /** An interface of the given class, subclass and protocol with a bulk OUT and a bulk IN endpoint. */
    public static UsbInterface bulkInterface(int id, int interfaceClass, int subclass, int protocol) {
        UsbInterface usbInterface = new UsbInterface(id, 0, null, interfaceClass, subclass, protocol);
        usbInterface.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x01 + id, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x81 + id, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
        });
        return usbInterface;
    }

    /** Plugs in an ADB device (interface 255/66/1) whose link is the stand-in ADB device at port. */
    public static UsbDevice attachAdb(int port) {
        return attach("Android", () -> socketLink(port), bulkInterface(0, 255, 66, 1));
    }

    /** Plugs in a device with the given interfaces; the host lists it and the app is told. */
    public static UsbDevice attach(String product, Opener opener, UsbInterface... interfaces) {
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0x80, 250);
        configuration.setInterfaces(interfaces);
        UsbDevice device;
        synchronized (plugged) {
            forNewApplicationStartEmpty();
            String name = String.format("/dev/bus/usb/001/%03d", ++count);
            String serial = "standin" + count;
            device = new UsbDevice.Builder(name, 0x18d1, 0x4ee7, 0, 0, 0, "Google", product, "1.0",
                    new UsbConfiguration[] {configuration}, serial, false, false, false, false, false)
                    .build(new IUsbSerialReader.Stub() {
                        @Override
                        public String getSerial(String packageName) {
                            return serial;
                        }
                    });
            plugged.put(name, new Plugged(device, opener));
        }
        shadowOf(manager()).addOrUpdateUsbDevice(device, false);
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, device);
        return device;
    }

    /** Unplugs the device: the host no longer lists it, its links close, and the app is told. */
    public static void detach(String name) {
        Plugged gone;
        synchronized (plugged) {
            gone = plugged.remove(name);
        }
        if (gone == null) {
            return;
        }
        shadowOf(manager()).removeUsbDevice(gone.device);
        synchronized (gone.links) {
            gone.links.forEach(Link::close);
        }
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, gone.device);
    }

    /** The names of the plugged devices, the last plugged last. */
    public static List<String> names() {
        synchronized (plugged) {
            forNewApplicationStartEmpty();
            return new ArrayList<>(plugged.keySet());
        }
    }

    /** Whether permission requests are denied from now on (else granted). */
    public static void deny(boolean deny) {
        synchronized (plugged) {
            forNewApplicationStartEmpty();
            denying = deny;
        }
    }

    static boolean denying() {
        synchronized (plugged) {
            forNewApplicationStartEmpty();
            return denying;
        }
    }

    /** A new link to the plugged device of that name, or null when it is not plugged in. */
    static Link open(String name) throws IOException {
        Plugged device;
        synchronized (plugged) {
            device = plugged.get(name);
        }
        if (device == null) {
            return null;
        }
        Link link = device.opener.open();
        synchronized (device.links) {
            device.links.add(link);
        }
        return link;
    }

    /** Called with the lock held. */
    private static void forNewApplicationStartEmpty() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            plugged.values().forEach(device -> device.links.forEach(Link::close));
            plugged.clear();
            count = 0;
            denying = false;
        }
    }

    private static UsbManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
    }

    private static void broadcast(String action, UsbDevice device) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** A link over a TCP connection to 127.0.0.1:port. */
    public static Link socketLink(int port) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress("127.0.0.1", port), 5000);
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        return new Link() {
            @Override
            public int read(byte[] buffer, int offset, int length, int timeoutMs) throws IOException {
                if (length == 0) {
                    return 0;
                }
                socket.setSoTimeout(timeoutMs);
                try {
                    return in.read(buffer, offset, length);
                } catch (SocketTimeoutException e) {
                    return -1;
                }
            }

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                out.write(buffer, offset, length);
                out.flush();
            }

            @Override
            public void close() {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        };
    }
}
