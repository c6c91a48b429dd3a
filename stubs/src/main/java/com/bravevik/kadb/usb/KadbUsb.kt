/*
 * Stand-in for KadbUsb of the ADB client library com.bravevik.kadb, which is not served: ADB over
 * a USB (OTG) device. Its only caller, UsbAdbConnectCoroutine, is out of the build: the app's USB
 * connect that is built (UsbAdbConnectLambda) bridges the device's bulk endpoints to a loopback
 * port and connects Kadb there, where dev.mobile:dadb speaks ADB. So this stays the plainest
 * stand-in: it finds no ADB device and fails with an IOException.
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
