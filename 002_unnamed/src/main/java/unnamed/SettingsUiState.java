/*
 * Immutable snapshot of the settings form. The port, timeouts and scan ranges are kept as entered
 * strings, each paired with a nullable error text, alongside theme, mirror quality and language
 * choices. equals, hashCode and toString cover all eleven fields in data-class style. Every field
 * is final, so a change means a new instance, which copy builds from a mask of fields to keep.
 */
package unnamed;

public final class SettingsUiState {
    /**
     * Error texts for the matching inputs. Each is null in the default state, and hashCode counts
     * a null as 0.
     */
    public final String commandTimeoutError;
    /**
     * Inputs stay raw strings such as "10" rather than parsed numbers, so equality compares the
     * text.
     */
    public final String commandTimeoutSeconds;
    public final String connectionTimeoutError;
    public final String connectionTimeoutSeconds;
    public final String defaultPort;
    public final String defaultPortError;

    public final MirrorQualityPreset mirrorQualityPreset;
    /**
     * Starts as the empty string rather than null.
     */
    public final String scanRanges;
    public final String scanRangesError;
    public final ThemeMode themeMode;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SettingsUiState)) {
            return false;
        }
        SettingsUiState settingsUiState = (SettingsUiState) other;
        // Strings are compared through AppUtils.objectEquals and the three enum fields by
        // reference, which is enough because each enum constant is a single instance.
        if (!AppUtils.objectEquals(this.defaultPort, settingsUiState.defaultPort)) {
            return false;
        }
        if (!AppUtils.objectEquals(this.connectionTimeoutSeconds, settingsUiState.connectionTimeoutSeconds) || !AppUtils.objectEquals(this.commandTimeoutSeconds, settingsUiState.commandTimeoutSeconds) || !AppUtils.objectEquals(this.scanRanges, settingsUiState.scanRanges) || this.themeMode != settingsUiState.themeMode || this.mirrorQualityPreset != settingsUiState.mirrorQualityPreset || this.language != settingsUiState.language || !AppUtils.objectEquals(this.defaultPortError, settingsUiState.defaultPortError) || !AppUtils.objectEquals(this.connectionTimeoutError, settingsUiState.connectionTimeoutError) || !AppUtils.objectEquals(this.commandTimeoutError, settingsUiState.commandTimeoutError) || !AppUtils.objectEquals(this.scanRangesError, settingsUiState.scanRangesError)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is built with a multiplier of 31 in field order, with the port innermost.
        // defaultPort, themeMode, mirrorQualityPreset and language are dereferenced directly, so
        // they must not be null here.
        int hash = (this.language.hashCode() + ((this.mirrorQualityPreset.hashCode() + ((this.themeMode.hashCode() + DataClassHelpers.hashWith(DataClassHelpers.hashWith(DataClassHelpers.hashWith(this.defaultPort.hashCode() * 31, this.connectionTimeoutSeconds, 31), this.commandTimeoutSeconds, 31), this.scanRanges, 31)) * 31)) * 31)) * 31;
        String portError = this.defaultPortError;
        // Each nullable error adds 0 when null before the next multiply by 31.
        int hash2 = (hash + (portError == null ? 0 : portError.hashCode())) * 31;
        String connectionError = this.connectionTimeoutError;
        int hash3 = (hash2 + (connectionError == null ? 0 : connectionError.hashCode())) * 31;
        String commandError = this.commandTimeoutError;
        int hash4 = (hash3 + (commandError == null ? 0 : commandError.hashCode())) * 31;
        String rangesError = this.scanRangesError;
        return hash4 + (rangesError != null ? rangesError.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints the fields in constructor order, for example SettingsUiState(defaultPort=5555,
        // connectionTimeoutSeconds=10, …). StringBuilder.append shows a null error as null.
        return ToStringHelpers.end(ToStringHelpers.begin("SettingsUiState(defaultPort=", this.defaultPort, ", connectionTimeoutSeconds=", this.connectionTimeoutSeconds,
                ", commandTimeoutSeconds=").append(this.commandTimeoutSeconds).append(", scanRanges=").append(this.scanRanges).append(", themeMode=").append(this.themeMode)
                .append(", mirrorQualityPreset=").append(this.mirrorQualityPreset).append(", language=").append(this.language)
                .append(", defaultPortError=").append(this.defaultPortError).append(", connectionTimeoutError=").append(this.connectionTimeoutError)
                .append(", commandTimeoutError=").append(this.commandTimeoutError).append(", scanRangesError="), this.scanRangesError, ")");
    }

    // Each set bit in mask keeps the corresponding value from state
    public static SettingsUiState copy(SettingsUiState state, String defaultPort, String connectionTimeoutSeconds, String commandTimeoutSeconds, String scanRanges, ThemeMode themeMode, MirrorQualityPreset mirrorQualityPreset, AppLanguage language, String defaultPortError, String connectionTimeoutError, String commandTimeoutError, String scanRangesError, int mask) {
        // Bits run 1, 2, 4 … 1024 in constructor order. Mask 2047 returns an equal copy of state,
        // mask 0 takes every argument, and mask 1918 (2047 − 1 − 128) replaces only defaultPort
        // and defaultPortError.
        String newDefaultPort = (mask & 1) != 0 ? state.defaultPort : defaultPort;
        String newConnectionTimeoutSeconds = (mask & 2) != 0 ? state.connectionTimeoutSeconds : connectionTimeoutSeconds;
        String newCommandTimeoutSeconds = (mask & 4) != 0 ? state.commandTimeoutSeconds : commandTimeoutSeconds;
        String newScanRanges = (mask & 8) != 0 ? state.scanRanges : scanRanges;
        ThemeMode newThemeMode = (mask & 16) != 0 ? state.themeMode : themeMode;
        MirrorQualityPreset newMirrorQualityPreset = (mask & 32) != 0 ? state.mirrorQualityPreset : mirrorQualityPreset;
        AppLanguage newLanguage = (mask & 64) != 0 ? state.language : language;
        String newDefaultPortError = (mask & 128) != 0 ? state.defaultPortError : defaultPortError;
        String newConnectionTimeoutError = (mask & 256) != 0 ? state.connectionTimeoutError : connectionTimeoutError;
        String newCommandTimeoutError = (mask & 512) != 0 ? state.commandTimeoutError : commandTimeoutError;
        String newScanRangesError = (mask & 1024) != 0 ? state.scanRangesError : scanRangesError;
        return new SettingsUiState(newDefaultPort, newConnectionTimeoutSeconds, newCommandTimeoutSeconds, newScanRanges, newThemeMode, newMirrorQualityPreset, newLanguage, newDefaultPortError, newConnectionTimeoutError, newCommandTimeoutError, newScanRangesError);
    }

    /** The settings' defaults, as the app's root starts with them (AppSettings). */
    public SettingsUiState() {
        // All four errors start null, so a fresh state reports none.
        this("5555", "10", "30", "", ThemeMode.System, MirrorQualityPreset.Balanced, AppLanguage.System, null, null, null, null);
    }

    /**
     * Stores each argument as given; nothing is checked or parsed here.
     */
    public SettingsUiState(String defaultPort, String connectionTimeoutSeconds, String commandTimeoutSeconds, String scanRanges, ThemeMode themeMode, MirrorQualityPreset mirrorQualityPreset, AppLanguage language, String defaultPortError, String connectionTimeoutError, String commandTimeoutError, String scanRangesError) {
        this.defaultPort = defaultPort;
        this.connectionTimeoutSeconds = connectionTimeoutSeconds;
        this.commandTimeoutSeconds = commandTimeoutSeconds;
        this.scanRanges = scanRanges;
        this.themeMode = themeMode;
        this.mirrorQualityPreset = mirrorQualityPreset;
        this.language = language;
        this.defaultPortError = defaultPortError;
        this.connectionTimeoutError = connectionTimeoutError;
        this.commandTimeoutError = commandTimeoutError;
        this.scanRangesError = scanRangesError;
    }

    /**
     * Declared last, but it is seventh in the constructor, in copy (bit 64), and in equals,
     * hashCode and toString.
     */
    public final AppLanguage language;
}
