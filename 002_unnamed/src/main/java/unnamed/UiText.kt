package unnamed

import android.content.Context

/** A text that is resolved against a Context when it is shown. */
sealed interface UiText {
    fun asString(context: Context): String
}

/** A string resource, formatted with its arguments; arguments that are UiText resolve first. */
class ResourceText(private val resId: Int, private vararg val args: Any) : UiText {
    override fun asString(context: Context): String =
        context.getString(resId, *args.map { if (it is UiText) it.asString(context) else it }.toTypedArray())
}
