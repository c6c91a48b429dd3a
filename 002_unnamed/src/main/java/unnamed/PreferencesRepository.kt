/*
 * Exposes a mapped flow over the app-wide JSON data store and applies edits to that store.
 */
package unnamed

import android.content.Context

class PreferencesRepository(context: Context) {
    /**
     * Using the application context ties the store to the app rather than to the given context.
     */
    val dataStore = context.applicationContext.jsonDataStore
    val repository = AddDisposableOptions(
        MappedFlow(
            AzureModel(dataStore.data, SqlImpl(4, null, 1), 3),
            SettingsMapper(2, null, 6),
            1
        ),
        1
    )

    suspend fun initialize() { dataStore.edit(YamlImpl(2, null, 3)) }
    suspend fun updateSettings(changes: ChangeSet) { dataStore.edit(PendingAction(changes, null, 28)) }
}
