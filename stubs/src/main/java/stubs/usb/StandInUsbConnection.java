/*
 * Part of the stand-in USB port (StandInUsb): the host's UsbDeviceConnection. Its bulk transfers
 * go to the plugged device's link: OUT sends the bytes, IN reads up to the length asked, waiting
 * at most the timeout (0: no limit), and gives -1 on a timeout, once the device is unplugged or
 * once the connection is closed, as Android's do. The link opens when the app claims an interface.
 */
package stubs.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

@Implements(UsbDeviceConnection.class)
public class StandInUsbConnection extends ShadowUsbDeviceConnection {
    @RealObject
    private UsbDeviceConnection realConnection;
    private StandInUsb.Link link;
    private boolean closed;

    private synchronized StandInUsb.Link link() {
        if (link == null && !closed) {
            UsbDevice device = ReflectionHelpers.getField(realConnection, "mDevice");
            try {
                link = StandInUsb.open(device.getDeviceName());
            } catch (IOException e) {
                return null;
            }
        }
        return link;
    }

    @Implementation
    @Override
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        return link() != null;
    }

    @Implementation
    @Override
    protected boolean releaseInterface(UsbInterface usbInterface) {
        return true;
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        StandInUsb.Link current = link();
        if (current == null) {
            return -1;
        }
        try {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                return current.read(buffer, offset, length, timeout);
            }
            current.write(buffer, offset, length);
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    protected void close() {
        StandInUsb.Link current;
        synchronized (this) {
            closed = true;
            current = link;
            link = null;
        }
        if (current != null) {
            current.close();
        }
    }
}
