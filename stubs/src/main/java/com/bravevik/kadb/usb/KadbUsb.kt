/*
 * Stand-in for KadbUsb of the ADB client library com.bravevik.kadb, which is not served: ADB over
 * a USB (OTG) device. There is no USB host here and dev.mobile:dadb speaks only TCP, so this is the
 * plainest stand-in: it finds no ADB device and fails with an IOException.
 */
package com.bravevik.kadb.usb

import android.content.Context
import android.hardware.usb.UsbDevice
import com.bravevik.kadb.Kadb
import java.io.IOException

object KadbUsb {
    @JvmStatic
    fun create(@Suppress("UNUSED_PARAMETER") context: Context, device: UsbDevice): Kadb =
        throw IOException("No ADB interface found on USB device ${device.deviceName}: USB is not available here")
}
