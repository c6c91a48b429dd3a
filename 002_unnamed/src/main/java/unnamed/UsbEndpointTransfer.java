package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * Bulk transfers over the two bulk endpoints of a USB interface, which UsbSocketBridge relays to
 * and from, each waiting at most timeout ms; the interface is claimed while the transfer lives.
 */
public final class UsbEndpointTransfer {
    public final UsbDeviceConnection connection;
    public final UsbInterface usbInterface;
    /** The interface's bulk OUT endpoint (what the app sends), or null. */
    public final UsbEndpoint endpoint;
    /** The interface's bulk IN endpoint (what the device sends), or null. */
    public final UsbEndpoint endpointIn;
    public final int timeout;

    public UsbEndpointTransfer(UsbDeviceConnection connection, UsbInterface usbInterface, int timeout) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.timeout = timeout;
        connection.claimInterface(usbInterface, true);
        UsbEndpoint out = null;
        UsbEndpoint in = null;
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint e = usbInterface.getEndpoint(i);
            if (e.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            if (e.getDirection() == UsbConstants.USB_DIR_IN) {
                if (in == null) in = e;
            } else if (out == null) {
                out = e;
            }
        }
        this.endpoint = out;
        this.endpointIn = in;
    }

    public void close() {
        connection.releaseInterface(usbInterface);
    }
}
