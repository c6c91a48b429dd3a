/*
 * An editor's state, as ReceiverInvoker's case 28 and default branch edit it: a number, two
 * texts, then a nullable value, a flag and another nullable value. Each of the two texts'
 * callbacks replaces its own text and keeps the rest (the other version, SuspendActionLambda's
 * FormViewModel and FormState, also keeps the number within 100 to 1000). No screen shows it.
 */
package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class EditorViewModel : ViewModel() {
    @JvmField
    val state = MutableStateFlow(EditorState())
}

data class EditorState(
    val number: Int = 100,
    val firstText: String = "",
    val secondText: String = "",
    val detail: String? = null,
    val busy: Boolean = false,
    val error: String? = null,
) {
    companion object {
        /** copy as Java calls it: each set bit of mask (1 for number up to 32 for error) keeps state's value. */
        @JvmStatic
        fun copy(state: EditorState, number: Int, firstText: String?, secondText: String?, detail: String?, busy: Boolean, error: String?, mask: Int) =
            EditorState(
                if (mask and 1 != 0) state.number else number,
                if (mask and 2 != 0) state.firstText else firstText!!,
                if (mask and 4 != 0) state.secondText else secondText!!,
                if (mask and 8 != 0) state.detail else detail,
                if (mask and 16 != 0) state.busy else busy,
                if (mask and 32 != 0) state.error else error,
            )
    }
}
