package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * Bulk transfers to the endpoint of a USB interface that UsbSocketBridge relays to; the
 * interface is claimed while the transfer lives.
 */
public final class UsbEndpointTransfer {
    public final UsbDeviceConnection connection;
    public final UsbInterface usbInterface;
    public final UsbEndpoint endpoint;
    /** The interface's bulk IN endpoint (what the device sends), or null. */
    public final UsbEndpoint endpointIn;
    public final int timeout = 1000;

    public UsbEndpointTransfer(UsbDeviceConnection connection, UsbInterface usbInterface, int endpointIndex) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        connection.claimInterface(usbInterface, true);
        this.endpoint = usbInterface.getEndpoint(endpointIndex);
        UsbEndpoint in = null;
        for (int i = 0; i < usbInterface.getEndpointCount() && in == null; i++) {
            UsbEndpoint e = usbInterface.getEndpoint(i);
            if (e.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && e.getDirection() == UsbConstants.USB_DIR_IN) {
                in = e;
            }
        }
        this.endpointIn = in;
    }

    public void close() {
        connection.releaseInterface(usbInterface);
    }
}
