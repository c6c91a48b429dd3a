/*
 * Runs a download job with the view model's preferences, the state's URL and a progress callback
 * built from the view model, the Long value and the state. It then branches on the result. Both
 * failure branches leave `downloading` true and replace `error`. They change the task only when
 * one exists, because `task?.copy` keeps a null task null.
 */
package unnamed

import com.zenvovia.skyadb.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Downloads the file of [state] on the IO dispatcher. A success is handed to
 * ApkDownloadViewModel.processDownload; a cancellation or an error is written
 * into the view model's state.
 */
internal class DownloadStateUpdater(
    private val preferences: ApkDownloadViewModel,
    private val state: DownloadUiState,
    private val targetUrl: Long
) {
    /**
     * Uses the state captured at construction for the URL and for processDownload, not the view
     * model's current state.
     */
    suspend fun process() {
        val downloadState = state

        val downloadViewModel = preferences
        val result = downloadState.url
        val callback = targetUrl
        val downloadResult = withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher so the caller's dispatcher stays free while the job runs.
            DownloadFileJob(downloadViewModel.preferences, result, DownloadProgressCallback(downloadViewModel, callback, downloadState)).call()
        }
        when (downloadResult) {
            is DownloadSuccess -> downloadViewModel.processDownload(downloadState, downloadResult)
            // Matched by equality rather than `is`, so this branch covers that single value only.
            DownloadCanceled -> downloadViewModel.state.update { current: DownloadUiState ->
                current.copy(
                    downloading = true,
                    task = current.task?.copy(
                        state = DownloadState.Canceled,
                        message = getString(R.string.download_canceled)
                    ),
                    error = ErrorState(
                        title = getString(R.string.download_canceled),
                        detail = getString(R.string.download_canceled_hint)
                    )
                )
            }
            is DownloadError -> {
                val action = getString(R.string.download_op_download)
                LogSink.log(LogCategory.Download, action, downloadState.url, downloadResult.message, downloadResult.detail, downloadResult.cause)
                // `update` re-applies the lambda to the latest value until it is stored, so fields
                // changed at the same time are not lost.
                downloadViewModel.state.update { current: DownloadUiState ->
                    current.copy(
                        downloading = true,
                        task = current.task?.copy(state = DownloadState.Failed, message = downloadResult.message),
                        error = ErrorState(downloadResult.message, downloadResult.detail)
                    )
                }
            }
        }
    }
}
