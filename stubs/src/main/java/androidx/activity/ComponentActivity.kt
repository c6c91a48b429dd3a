/*
 * Stand-in for androidx.activity.ComponentActivity (not served for the JVM): an Activity of the
 * Robolectric host that owns a lifecycle, a ViewModelStore and a back dispatcher, as the Compose
 * code of the app reads them, and hands activity results to their launchers. Its content is hosted by stubs.ComposeHost (see compose/setContent).
 */
package androidx.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaCodec

open class ComponentActivity : Activity(), LifecycleOwner, ViewModelStoreOwner,
    OnBackPressedDispatcherOwner {
    private val registry = LifecycleRegistry.createUnsafe(this)
    override val lifecycle: Lifecycle get() = registry
    override val viewModelStore = ViewModelStore()
    override val onBackPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }
    internal val resultCallbacks = mutableMapOf<Int, (Int, Intent?) -> Unit>()
    private var lastRequestCode = 0

    internal fun nextRequestCode() = ++lastRequestCode

    @Deprecated("Results go to the launchers of rememberLauncherForActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallbacks[requestCode]?.invoke(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The phone's shared storage is a volume of the host, as on a phone (the all-files access
        // check, Environment.isExternalStorageManager, reads the first one).
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        // The phone's H.264 and Opus decoders, with room for a whole frame (Robolectric's default
        // buffers hold 512 bytes); each hands the frame's data on as its output.
        for (type in listOf("video/avc", "audio/opus")) {
            ShadowMediaCodec.addDecoder(type, ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20) { input, output -> output.put(input) })
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        if (!isChangingConfigurations) viewModelStore.clear()
        super.onDestroy()
    }

    @Deprecated("Back goes through onBackPressedDispatcher")
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }
}
