package unnamed

import android.content.Context
import androidx.datastore.core.CorruptionException
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Decides whether a preferences store's flow reads again after a failure: a store whose file
 * cannot be parsed is cleared and read again; any other failure reaches the collector.
 */
object StoreErrorHandler {
    @JvmStatic
    fun shouldRetry(key: String, error: Throwable?, continuation: Continuation<Any?>): Any {
        if (error !is CorruptionException) return false
        file(AppContextHolder.context(), key).delete()
        return true
    }

    /** Where the preferences store of that name keeps its file. */
    @JvmStatic
    fun file(context: Context, name: String): File = File(context.filesDir, "datastore/$name.preferences_pb")
}
