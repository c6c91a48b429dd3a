/*
 * Runs the owner's primary routine when label is 0, and its secondary routine for any other label.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DispatchCoroutine(
  private val label: Int,
  private val owner: CoroutineOwner
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    if (label == 0) {
      owner.runPrimary()
    } else {
      owner.runSecondary()
    }
  }
}
