/*
 * Sets the import state to a blank loading snapshot, then reads the URI's name and size on the IO
 * dispatcher. For archives, it creates a temp file, deletes any previous archiveFile and lists the
 * archive's entries into the state. Otherwise, it drops any previous extractedFile and records the
 * URI as the selection. Cancellation clears loading, shows a cancelled message and rethrows. Any
 * other exception shows its message as an error.
 */
package unnamed

import android.net.Uri
import com.zenvovia.skyadb.R
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

private suspend fun importUriCoroutine(viewModel: ImportViewModel, kind: SourceKind, uri: Uri) {
    val state = viewModel.uiState
    // Clears every earlier result in one update, so no stale entries, selection or message show
    // while the new source loads.
    state.update {
        it.copy(
            selectedUri = null,
            fileName = "",
            fileSize = 0L,
            entries = emptyList(),
            isLoading = true,
            selectedEntry = null,
            message = "",
            isError = false,
            isDone = false
        )
    }
    // Temporary copy of an archive; deleted on exit unless handed over to the view model
    var tempFile: File? = null
    try {
        val (name, size) = withContext(Dispatchers.IO) {
            readUriInfo(uri)
        }
        if (kind == SourceKind.Archive) {
            val archive = withContext(Dispatchers.IO) {
                createTempArchive().also { tempFile = it }
            }
            viewModel.archiveFile?.delete()
            viewModel.archiveFile = null
            val entries = withContext(Dispatchers.IO) {
                listArchiveEntries(uri, archive)
            }
            viewModel.archiveFile = archive
            // Ownership has moved to the view model, so nulling this stops the finally block from
            // deleting the file now held in archiveFile.
            tempFile = null
            state.update { it.copy(fileName = name, fileSize = size, entries = entries, isLoading = false) }
        } else {
            viewModel.extractedFile?.delete()
            viewModel.extractedFile = null
            state.update { it.copy(selectedUri = uri, fileName = name, fileSize = size, isLoading = false) }
        }
    } catch (e : CancellationException) {
        state.update { it.copy(isLoading = false, message = getString(R.string.fb_action_cancelled)) }
        // Rethrowing lets cancellation reach the parent coroutine instead of ending here like an
        // ordinary failure.
        throw e
    } catch (e : Exception) {
        state.update { it.copy(isLoading = false, message = e.message ?: "", isError = true) }
    } finally {
        tempFile?.delete()
    }
}
