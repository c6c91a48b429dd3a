package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.zenvovia.skyadb.model.AdbDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

/**
 * Devices reached over the network: the connection to one through AdbManager, and the recent
 * ones in the "recent_devices" store, newest first, one per id, at most eight (the rule that
 * FileOperationContinuation's cases 5 and 6 hold, README).
 */
class DeviceRepository internal constructor(
    private val context: Context,
    private val adb: AdbManager,
    private val connected: MutableStateFlow<Boolean>,
) {
    private val store: DataStore<Preferences> =
        PreferenceDataStoreFactory.create(produceFile = { StoreErrorHandler.file(context, "recent_devices") })

    val devices: Flow<List<AdbDevice>> = store.data
        .retryWhen(PrefsLoader(4, null, 1) as suspend FlowCollector<Preferences>.(Throwable, Long) -> Boolean)
        .map { preferences -> decode(preferences[KEY]) }

    /** The device last connected over the network. */
    val selected = MutableStateFlow<AdbDevice?>(null)

    suspend fun connect(info: ConnectionInfo): ServiceResult {
        val port = checkNotNull(info.port)
        val id = "${info.host}:$port"
        val result = withContext(Dispatchers.IO) {
            adb.connect(info.host, port, adb.connectTimeoutMs, adb.readTimeoutMs, FastbootMode.Wifi, id)
        }
        if (result is ServiceSuccess) {
            connected.value = true
            remember(select(id, info.host, port))
        }
        return result
    }

    /** Makes the connected device the selected one, named by its model (by its id if it tells none). */
    suspend fun select(id: String, host: String, port: Int): AdbDevice {
        val model = (adb.runCommand("getprop ro.product.model") as? ServiceSuccess)?.value
        val name = (model as? String)?.trim().orEmpty().ifEmpty { id }
        val device = AdbDevice(id, name, host, port)
        selected.value = device
        return device
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun remember(device: AdbDevice) {
        store.edit(FileOperationContinuation(DeviceCodec, device, null, 6) as suspend (MutablePreferences) -> Unit)
    }

    /** Forgets the recent devices (clear data). */
    suspend fun clear() = store.edit { it.clear() }

    private fun decode(text: String?): List<AdbDevice> =
        text.orEmpty().lineSequence().mapNotNull(DeviceCodec::decodeDevice).toList()

    companion object {
        @JvmField
        internal val KEY = stringPreferencesKey("recent_devices")
    }
}
