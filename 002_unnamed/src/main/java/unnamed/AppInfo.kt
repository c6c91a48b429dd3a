package unnamed

/** An app installed on the device, as its package listing gives it. */
data class AppInfo(
    @JvmField val packageName: String,
    @JvmField val label: String,
    @JvmField val isSystem: Boolean,
    @JvmField val enabled: Boolean,
) {
    companion object {
        /** The order the app list shows: by label, case aside. */
        @JvmField
        val BY_LABEL: Comparator<AppInfo> = compareBy(String.CASE_INSENSITIVE_ORDER) { it.label }
    }
}
