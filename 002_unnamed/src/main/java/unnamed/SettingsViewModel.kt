/*
 * The settings tab's state: the stored settings as the fields show them, each edit checked as the
 * settings actions of the files do (SuspendActionLambda's cases 3 to 8; that lambda group stays
 * out) and stored once it passes; clear data empties the stores.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SettingsViewModel : ViewModel() {
    val settings = AppContextHolder.services().settings

    @JvmField
    val state = MutableStateFlow(SettingsUiState())

    init {
        reload(state.value)
    }

    /** Shows the stored settings; on the first load only while nothing was edited yet (expected is still shown). */
    private fun reload(expected: SettingsUiState?) {
        viewModelScope.launch {
            val stored = settings.settings.first()
            val loaded = SettingsUiState(
                stored.defaultPort.toString(), stored.connectionTimeoutSeconds.toString(), stored.commandTimeoutSeconds.toString(),
                stored.scanRanges, stored.themeMode, stored.mirrorQualityPreset, AppLanguage.System, null, null, null, null,
            )
            if (expected == null) state.value = loaded else state.compareAndSet(expected, loaded)
        }
    }

    /** A port: five digits at most, 1 to 65535. */
    fun updateDefaultPort(text: String) = applyNumber(text, 5, { NetUtils.portError(it)?.asString(AppContextHolder.context()) }, { port, error ->
        state.value = SettingsUiState.copy(state.value, port, null, null, null, null, null, null, error, null, null, null, 1918)
    }, settings::updateDefaultPort)

    fun updateConnectionTimeoutSeconds(text: String) = applyNumber(text, 3, ::timeoutError, { seconds, error ->
        state.value = SettingsUiState.copy(state.value, null, seconds, null, null, null, null, null, null, error, null, null, 1789)
    }, settings::updateConnectionTimeoutSeconds)

    fun updateCommandTimeoutSeconds(text: String) = applyNumber(text, 3, ::timeoutError, { seconds, error ->
        state.value = SettingsUiState.copy(state.value, null, null, seconds, null, null, null, null, null, null, error, null, 1531)
    }, settings::updateCommandTimeoutSeconds)

    /** A timeout in seconds is 1 to 600. */
    private fun timeoutError(seconds: Int?): String? =
        if (seconds != null && seconds !in 1..600) StringResources.getString(R.string.error_timeout_out_of_range) else null

    /**
     * A number's field: digits only, maxDigits at most, shown with what check says of it; a blank
     * field shows no error and is not stored, a number is stored once it passes.
     */
    fun applyNumber(text: String, maxDigits: Int, check: (Int?) -> String?, show: (String, String?) -> Unit, store: suspend (Int) -> Unit) {
        val digits = text.filter(Char::isDigit).take(maxDigits)
        val value = digits.toIntOrNull()
        val error = if (digits.isBlank()) null else check(value)
        show(digits, error)
        if (value != null && error == null) viewModelScope.launch { store(value) }
    }

    /**
     * Ranges one a line, or split by commas or semicolons (ASCII or full-width); at most six, each
     * an IPv4 CIDR. The text is kept as typed and stored once every range passes.
     */
    fun updateScanRanges(text: String) {
        val joined = text.lines().joinToString("\n")
        val entries = joined.split("\n", ",", "\uff0c", ";", "\uff1b").map(String::trim).filter(String::isNotBlank)
        val error = if (entries.size > 6) {
            StringResources.getString(R.string.scan_range_error_too_many, 6)
        } else {
            entries.firstOrNull { parseScanRange(it) == null }?.let { StringResources.getString(R.string.scan_range_error_invalid, it) }
        }
        state.value = SettingsUiState.copy(state.value, null, null, null, joined, null, null, null, null, null, null, error, 1015)
        if (error == null) viewModelScope.launch { settings.updateScanRanges(joined) }
    }

    fun updateThemeMode(mode: ThemeMode) {
        state.value = SettingsUiState.copy(state.value, null, null, null, null, mode, null, null, null, null, null, null, 2031)
        viewModelScope.launch { settings.updateThemeMode(mode) }
    }

    fun updateMirrorQualityPreset(preset: MirrorQualityPreset) {
        state.value = SettingsUiState.copy(state.value, null, null, null, null, null, preset, null, null, null, null, null, 2015)
        viewModelScope.launch { settings.updateMirrorQualityPreset(preset) }
    }

    /** Empties this phone's stores: the settings go back to their defaults, and the recent devices go. */
    fun clearData() {
        viewModelScope.launch {
            settings.clear()
            AppContextHolder.adbRepository().clear()
            reload(null)
        }
    }
}
