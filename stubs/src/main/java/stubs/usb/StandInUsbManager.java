/*
 * Part of the stand-in USB port (StandInUsb): the host's UsbManager, Robolectric's with what it
 * lacks. A permission request is answered as a user answers Android's dialog (granted, or denied
 * after StandInUsb.deny(true)), to the PendingIntent the app gave, with EXTRA_DEVICE and
 * EXTRA_PERMISSION_GRANTED; openDevice, as Android's, refuses a device the app may not use and
 * gives null for one that is gone.
 */
package stubs.usb;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class StandInUsbManager extends ShadowUsbManager {
    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent intent) {
        boolean granted = !StandInUsb.denying();
        if (granted) {
            grantPermission(device);
        }
        Intent answer = new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted);
        try {
            intent.send(RuntimeEnvironment.getApplication(), 0, answer);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    @Implementation
    @Override
    protected UsbDeviceConnection openDevice(UsbDevice device) {
        if (!getDeviceList().containsKey(device.getDeviceName())) {
            return null;
        }
        if (!hasPermission(device)) {
            throw new SecurityException("User has not given permission to device " + device.getDeviceName());
        }
        return super.openDevice(device);
    }
}
