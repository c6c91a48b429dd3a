package unnamed;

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
    public final int timeout = 1000;

    public UsbEndpointTransfer(UsbDeviceConnection connection, UsbInterface usbInterface, int endpointIndex) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        connection.claimInterface(usbInterface, true);
        this.endpoint = usbInterface.getEndpoint(endpointIndex);
    }

    public void close() {
        connection.releaseInterface(usbInterface);
    }
}
