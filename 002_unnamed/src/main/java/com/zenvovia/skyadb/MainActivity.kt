package com.zenvovia.skyadb

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import unnamed.AppContextHolder
import unnamed.AppSettings
import unnamed.Compat
import unnamed.NavigationKt
import unnamed.ThemeMode

/**
 * The program's start: fills the service locator with the application context, lets the content
 * run under the system bars, registers the USB receiver and shows NavigationHost.
 */
class MainActivity : ComponentActivity() {
    /** USB permission answers and attach/detach events, for the USB device list. */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppContextHolder.services().monitor.onUsbEvent(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContextHolder.init(applicationContext)
        enableEdgeToEdge()
        val filter = IntentFilter(ACTION_USB_PERMISSION)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        Compat.registerReceiverCompat(this, usbReceiver, filter)
        setContent {
            // The app's colours follow the theme setting, as the root's settings case picks them
            // (ScreenContentLambda's case 19): the system's night mode, always light or always dark.
            val settings by AppContextHolder.services().settings.settings.collectAsState(AppSettings())
            val dark = when (settings.themeMode) {
                ThemeMode.System -> isSystemInDarkTheme()
                ThemeMode.Light -> false
                ThemeMode.Dark -> true
            }
            MaterialTheme(if (dark) darkColorScheme() else lightColorScheme()) {
                NavigationKt.NavigationHost(null, currentComposer, 0)
            }
        }
    }

    override fun onDestroy() {
        unregisterReceiver(usbReceiver)
        super.onDestroy()
    }

    /** Asks the user to let the app use the USB device whose name is deviceKey. */
    fun requestUsbPermission(deviceKey: String) = requestUsbPermission(this, deviceKey)

    companion object {
        const val ACTION_USB_PERMISSION = "com.zenvovia.skyadb.USB_PERMISSION"

        /** Asks Android to let the app use the USB device of that name; the answer comes to the receiver. */
        fun requestUsbPermission(context: Context, deviceKey: String) {
            val usbManager = context.getSystemService(UsbManager::class.java) ?: return
            val device = usbManager.deviceList[deviceKey] ?: return
            val intent = Intent(ACTION_USB_PERMISSION).setPackage(context.packageName)
            usbManager.requestPermission(
                device,
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE),
            )
        }

        /**
         * The text mapper that ValueMapper binds by reference; nothing in the present files says
         * more of it than String to String, so it hands the text back as given.
         */
        @JvmStatic
        fun processString(text: String): String = text
    }
}
