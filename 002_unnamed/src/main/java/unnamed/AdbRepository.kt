/*
 * Wraps the application's preferences store. Each suspend method hands a typed edit object to
 * dataStore.edit, and repository derives a settings flow from dataStore.data through two stages.
 * The three sendRequestType methods differ only in the second SettingsRequest argument, and
 * applyPatch and applyCommand both go through BackgroundTask.
 */
package unnamed

import android.content.Context

internal class AdbRepository(context: Context) {
    val dataStore = context.applicationContext.store
    val repository = SettingsFlow(
        FlowStage(
            FlowOperator(dataStore.data, PreferencesOperation(4)),
            SettingsOperation(2),
        ),
    )

    suspend fun sendRequestType0(n: Int) {
        dataStore.edit(SettingsRequest(n, 0))
    }

    suspend fun sendRequestType1(n: Int) {
        dataStore.edit(SettingsRequest(n, 1))
    }

    suspend fun sendRequestType2(n: Int) {
        dataStore.edit(SettingsRequest(n, 2))
    }

    suspend fun applyPatch(patch: PatchPayload) {
        dataStore.edit(BackgroundTask(patch))
    }

    suspend fun sendText(text: String) {
        dataStore.edit(TextCommand(text))
    }

    suspend fun applyCommand(command: CommandPayload) {
        dataStore.edit(BackgroundTask(command))
    }
}
