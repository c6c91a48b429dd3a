package unnamed

import com.bravevik.kadb.stream.AdbStream
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * Runs beside a ShellCommandRunner while it reads the stream (kind 1): once the read is cancelled
 * (the command's time ran out) or done, it closes the stream, which ends a read that blocks.
 */
class ShellStreamJob(
    private val stream: AdbStream,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @JvmField val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            awaitCancellation()
        } finally {
            stream.close()
        }
    }
}
