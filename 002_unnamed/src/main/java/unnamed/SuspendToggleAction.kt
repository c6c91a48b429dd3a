/*
 * Runs a ToggleAction's toggle as a suspend block, ignoring the scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendToggleAction(
    private val action: ToggleAction
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        action.toggle()
    }
}
