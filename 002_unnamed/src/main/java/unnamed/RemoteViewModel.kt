package unnamed

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** A key of the remote control (other files call it RemoteKey): Android's key code and its label. */
enum class KeyCode(@JvmField val keyCode: Int, @JvmField val labelRes: Int) {
    Wakeup(224, R.string.remote_key_wakeup),
    Power(26, R.string.remote_key_power),
    Sleep(223, R.string.remote_key_sleep),
    Back(4, R.string.remote_key_back),
    Home(3, R.string.remote_key_home),
    Menu(82, R.string.remote_key_menu),
    VolumeDown(25, R.string.remote_key_volume_down),
    Mute(164, R.string.remote_key_mute),
    VolumeUp(24, R.string.remote_key_volume_up),
    Previous(88, R.string.remote_key_previous),
    PlayPause(85, R.string.remote_key_play_pause),
    Next(87, R.string.remote_key_next),
    Up(19, R.string.remote_key_up),
    Down(20, R.string.remote_key_down),
    Left(21, R.string.remote_key_left),
    Right(22, R.string.remote_key_right),
    Center(23, R.string.remote_key_center),
}

/** A button of a key row: its key and its icon. */
data class KeyIcon(@JvmField val key: KeyCode, @JvmField val icon: ImageVector)

/** What the remote screen shows of the last key sent. */
data class RemoteState(@JvmField val status: DeviceStatus = IdleState)

/** Sends the remote's keys to the device (`input keyevent`), one at a time, and tells how it went. */
class RemoteViewModel : ViewModel() {
    internal val adb = AppContextHolder.services().adb

    @JvmField
    val state = MutableStateFlow(RemoteState())

    fun sendKey(key: KeyCode) {
        val label = StringResources.getString(key.labelRes)
        state.value = RemoteState(ProgressState(StringResources.getString(R.string.remote_sending, label), null))
        viewModelScope.launch {
            val result = adb.runShell("input keyevent ${key.keyCode}")
            val output = (result as? ServiceSuccess)?.value as? ShellOutput
            state.value = RemoteState(
                when {
                    output != null && output.exitCode == 0 -> MessageState(StringResources.getString(R.string.remote_sent, label))
                    output != null -> ErrorState(StringResources.getString(R.string.remote_send_failed, label), (output.stderr + output.stdout).trim())
                    else -> (result as Failure2).let { ErrorState(it.message, it.suggestion) }
                },
            )
        }
    }
}
