/*
 * Stand-in for androidx.activity.compose.rememberLauncherForActivityResult (not served for the
 * JVM): the contract's Intent goes to the host activity's startActivityForResult, and its answer,
 * through ComponentActivity.onActivityResult, to onResult.
 */
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * Unlike androidx, which keys the launcher by a saved key and holds a result that arrives with no
 * callback registered, the request code here lives only in remember, and a result with no callback
 * is dropped.
 */
@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ActivityResultLauncher<I> {
    val activity = LocalActivity.current as ComponentActivity
    val currentOnResult = rememberUpdatedState(onResult)
    val requestCode = remember { activity.nextRequestCode() }
    DisposableEffect(activity, requestCode) {
        activity.resultCallbacks[requestCode] = { resultCode, data ->
            currentOnResult.value(contract.parseResult(resultCode, data))
        }
        onDispose { activity.resultCallbacks.remove(requestCode) }
    }
    return remember(contract) {
        object : ActivityResultLauncher<I>() {
            override fun launch(input: I) {
                activity.startActivityForResult(contract.createIntent(activity, input), requestCode)
            }
        }
    }
}
