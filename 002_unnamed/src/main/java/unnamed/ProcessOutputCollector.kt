/*
 * Waits for a process to exit and returns its exit code plus capped stdout and stderr, both read
 * on the IO dispatcher. A watcher in the caller's scope destroys the process on cancellation, and
 * the finally block destroys it on normal return too.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ProcessOutputCollector(
  private val process: Process
) : suspend (CoroutineScope) -> String {
  override suspend fun invoke(scope: CoroutineScope): String {
    // Destroys the process if the surrounding scope is cancelled while waiting on it.
    val watcher = scope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
      try {
        awaitCancellation()
      } finally {
        process.destroy()
      }
    }
    try {
      // Both streams are drained concurrently while waitFor blocks, so neither pipe buffer can
      // fill and stall the process.
      val stdout = scope.async(Dispatchers.IO) { readCapped(process.inputStream) }
      val stderr = scope.async(Dispatchers.IO) { readCapped(process.errorStream) }
      val exitCode = process.waitFor()
      val out = stdout.await()
      val err = stderr.await()
      return "exit=$exitCode\nstdout=$out\nstderr=$err"
    } finally {
      watcher.cancel()
      process.destroy()
    }
  }
}

// Reads the whole stream as UTF-8, keeping at most 20000 bytes of it.
suspend fun readCapped(stream: InputStream): String =
    stream.use { input ->
      val cap = 20000
      val baos = ByteArrayOutputStream()
      val buf = ByteArray(8192)
      var truncated = false
      while (true) {
        val read = try {
          input.read(buf)
        } catch (e: IOException) {
          // If the coroutine was cancelled, for example after the process was destroyed, this
          // throws CancellationException instead of the IOException.
          coroutineContext.ensureActive()
          throw e
        }
        if (read < 0) break
        // Past the cap, reading continues to end of stream but writes nothing; with 19000 kept and
        // 8192 read, 1000 are written and truncated is set.
        val remaining = cap - baos.size()
        val toWrite = if (remaining > 0)
          if (read < remaining) read else remaining
        else 0
        if (toWrite > 0) baos.write(buf, 0, toWrite)
        if (toWrite < read) truncated = true
      }
      baos.toString("UTF-8") + if (truncated) "\n[truncated]" else ""
    }
