/*
 * The app's settings and their store (the "settings" DataStore, read with PrefsLoader's retry as
 * the recent devices are): the default port, the connection and command timeouts, the LAN scan
 * ranges, the theme and the mirror's quality. The defaults are the ones the app's root starts
 * with (5555, 10 s, 30 s, no ranges, the system's theme, balanced).
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen

data class AppSettings(
    val defaultPort: Int = 5555,
    val connectionTimeoutSeconds: Int = 10,
    val commandTimeoutSeconds: Int = 30,
    val scanRanges: String = "",
    val themeMode: ThemeMode = ThemeMode.System,
    val mirrorQualityPreset: MirrorQualityPreset = MirrorQualityPreset.Balanced,
)

/** The app's colours: the system's day or night, or always light, or always dark. */
enum class ThemeMode(val label: String) { System("跟随系统"), Light("浅色"), Dark("深色") }

/** What the scrcpy server is started with for each choice of the mirror's quality. */
enum class MirrorQualityPreset(val label: String, val options: ScrcpyOptions) {
    Smooth("流畅", ScrcpyOptions(1280, 30, 4_000_000)),
    Balanced("均衡", ScrcpyOptions()),
    Clear("清晰", ScrcpyOptions(0, 60, 16_000_000)),
}

/** The app's language: the system's (the settings offer no other). */
enum class AppLanguage(val tag: String?) { System(null) }

class SettingsRepository(context: Context) {
    private val store: DataStore<Preferences> =
        PreferenceDataStoreFactory.create(produceFile = { StoreErrorHandler.file(context, "settings") })

    @Suppress("UNCHECKED_CAST")
    val settings: Flow<AppSettings> = store.data
        .retryWhen(PrefsLoader(4, null, 0) as suspend FlowCollector<Preferences>.(Throwable, Long) -> Boolean)
        .map { preferences ->
            val defaults = AppSettings()
            AppSettings(
                preferences[DEFAULT_PORT] ?: defaults.defaultPort,
                preferences[CONNECTION_TIMEOUT] ?: defaults.connectionTimeoutSeconds,
                preferences[COMMAND_TIMEOUT] ?: defaults.commandTimeoutSeconds,
                preferences[SCAN_RANGES] ?: defaults.scanRanges,
                preferences[THEME_MODE]?.let { name -> ThemeMode.entries.firstOrNull { it.name == name } } ?: defaults.themeMode,
                preferences[MIRROR_QUALITY]?.let { name -> MirrorQualityPreset.entries.firstOrNull { it.name == name } }
                    ?: defaults.mirrorQualityPreset,
            )
        }
        .onEach { current = it }

    /** The settings last read (the defaults until the first read). */
    @Volatile
    var current = AppSettings()
        private set

    /** The saved scan ranges (the discovery's), as the settings hold them now. */
    fun savedDevices(): List<ScanRange> =
        current.scanRanges.split("\n", ",", "，", ";", "；").mapNotNull { parseScanRange(it) }

    suspend fun updateDefaultPort(port: Int) = store.edit { it[DEFAULT_PORT] = port }

    suspend fun updateConnectionTimeoutSeconds(seconds: Int) = store.edit { it[CONNECTION_TIMEOUT] = seconds }

    suspend fun updateCommandTimeoutSeconds(seconds: Int) = store.edit { it[COMMAND_TIMEOUT] = seconds }

    suspend fun updateScanRanges(ranges: String) = store.edit { it[SCAN_RANGES] = ranges }

    suspend fun updateThemeMode(mode: ThemeMode) = store.edit { it[THEME_MODE] = mode.name }

    suspend fun updateMirrorQualityPreset(preset: MirrorQualityPreset) = store.edit { it[MIRROR_QUALITY] = preset.name }

    /** Back to the defaults. */
    suspend fun clear() = store.edit { it.clear() }

    private companion object {
        val DEFAULT_PORT = intPreferencesKey("default_port")
        val CONNECTION_TIMEOUT = intPreferencesKey("connection_timeout_seconds")
        val COMMAND_TIMEOUT = intPreferencesKey("command_timeout_seconds")
        val SCAN_RANGES = stringPreferencesKey("scan_ranges")
        val THEME_MODE = stringPreferencesKey("theme_mode")
        val MIRROR_QUALITY = stringPreferencesKey("mirror_quality_preset")
    }
}
