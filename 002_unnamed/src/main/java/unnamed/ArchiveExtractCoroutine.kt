/*
 * Runs one of two resumable tasks, chosen by variant. Variant 0 lists or extracts an archive,
 * which is either a shared-storage file or a content URI copied into a temporary cache file.
 * Variant 1 sends a streaming request and turns a failed response into an ExtractionException.
 * invoke builds a fresh instance through create and calls invokeSuspend, which dispatches on
 * variant, while state records the step reached so that a resume continues there. Values needed
 * after a suspension are parked in spilled, argument, headers and params, whose meaning differs by
 * variant and step.
 */
package unnamed

import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.Serializable
import java.util.concurrent.CancellationException

// Coroutine body shared by two tasks: the archive list/extract task (variant 0)
// and the streaming request (variant 1). The fields hold each task's arguments.
class ArchiveExtractCoroutine : od6, j02 {
    /**
     * Resume point: 0 before the first step, 1 while waiting on the copy or stream call, and 2
     * while waiting on the archive command or the error-body read. Any other value is reported as
     * a resume before invoke.
     */
    var state: Byte = 0

    // Values kept across suspension points.
    var spilled: Serializable? = null
    var argument: Any? = null

    /**
     * Is 0 for runFileExtract and 1 for runStream. Only the constructors set it, so create can
     * rebuild the same kind of task.
     */
    val variant: Byte
    val command: String
    val path: Any?
    val password: Any?
    val source: Any?
    val uri: Any?
    val onProgress: Any?
    val onComplete: Any?
    var headers: Any? = null
    var params: Any? = null

    /**
     * Builds the streaming variant; here headers and params carry the request maps, and the other
     * fields are reused with stream meanings.
     */
    constructor(
        source: ExtractorScope,
        command: String,
        headers: Map<*, *>,
        params: Map<*, *>,
        path: jy2,
        password: Any?,
        onProgress: f02,
        onComplete: f02,
        uri: f02,
        completion: uq0,
    ) : super(2, completion) {
        variant = 1
        this.source = source
        this.command = command
        this.headers = headers
        this.params = params
        this.path = path
        this.password = password
        this.onProgress = onProgress
        this.onComplete = onComplete
        this.uri = uri
    }

    /**
     * Builds the archive variant. path doubles as the mode checked against "local", and password
     * is passed as the second argument to both file lookups.
     */
    constructor(
        command: String,
        path: String,
        password: String,
        source: File,
        uri: Uri,
        onProgress: String?,
        onComplete: String,
        completion: uq0,
    ) : super(2, completion) {
        variant = 0
        this.command = command
        this.path = path
        this.password = password
        this.source = source
        this.uri = uri
        this.onProgress = onProgress
        this.onComplete = onComplete
    }

    /**
     * Copies the arguments into a new instance so each invocation has its own state. Only the
     * streaming variant keeps value, storing it in argument, which runStream later hands to
     * SuspendAction.
     */
    override fun create(value: Any?, completion: uq0): uq0 {
        if (variant.toInt() == 0) {
            return ArchiveExtractCoroutine(
                command,
                path as String,
                password as String,
                source as File,
                uri as Uri,
                onProgress as String?,
                onComplete as String,
                completion,
            )
        }
        val task = ArchiveExtractCoroutine(
            source as ExtractorScope,
            command,
            headers as Map<*, *>,
            params as Map<*, *>,
            path as jy2,
            password,
            onProgress as f02,
            onComplete as f02,
            uri as f02,
            completion,
        )
        task.argument = value
        return task
    }

    /**
     * Casts p1 to the receiver type of the chosen variant, although create ignores it for variant
     * 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        if (variant.toInt() == 0) {
            return (create(p1 as gs0, p2 as uq0) as ArchiveExtractCoroutine).invokeSuspend(aw6.a)
        }
        return (create(p1 as yu1, p2 as uq0) as ArchiveExtractCoroutine).invokeSuspend(aw6.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (variant.toInt() == 0) {
            return runFileExtract(result)
        }
        return runStream(result)
    }

    /**
     * Every exit deletes tempFile, whether the call returns the command output or throws, so a
     * copied archive never outlives the call. A shared-storage archive leaves tempFile null and is
     * not deleted.
     */
    private fun runFileExtract(result: Any?): Any? {
        val sourceFile = source as File
        var tempFile: File? = null
        try {
            val processed: Any?
            if (state.toInt() == 2) {
                tempFile = spilled as File?
                b93.J(result)
                processed = result
            } else {
                val archive: File
                if (state.toInt() == 0) {
                    b93.J(result)
                    // Any command other than list or extract is reported and yields null before
                    // anything is opened or copied.
                    if (command != "list" && command != "extract") {
                        ErrorLog.illegalArgument("Use list or extract")
                        return null
                    }
                    // In local mode the archive is used where it lies; otherwise the URI's content
                    // is copied into the cache so the archive command receives a real File.
                    if (path == "local") {
                        archive = FastbootUsbHelper.requireSharedStorageFile(sourceFile, password as String)
                    } else {
                        val sourceUri = FastbootUsbHelper.resolveSourceUri(
                            path as String,
                            password as String,
                            uri as Uri,
                            onProgress as String?,
                        )
                        val copiedFile = File.createTempFile(
                            "fastboot-archive-",
                            ".zip",
                            AppContext.get().cacheDir
                        )
                        // Set before the copy starts so the outer catch deletes a partial file if
                        // opening or copying fails.
                        tempFile = copiedFile
                        val input = AppContext.get().contentResolver.openInputStream(sourceUri)
                            ?: throw IllegalArgumentException("Required value was null.")
                        // If the output cannot be opened, the input is closed with the failure
                        // before that failure propagates.
                        val output = try {
                            FileOutputStream(copiedFile)
                        } catch (e: Throwable) {
                            kt.i(input, e)
                            throw e
                        }
                        val failure = try {
                            // The file and both streams are stored before the copy call, because a
                            // suspended copy resumes in the state 1 branch, which rebuilds its
                            // locals from these fields.
                            spilled = copiedFile
                            argument = copiedFile
                            headers = input
                            params = output
                            state = 1
                            if (ArchiveStreamUtils.copyStream(input, output, this) === hs0.COROUTINE_SUSPENDED) {
                                return hs0.COROUTINE_SUSPENDED
                            }
                            null
                        } catch (e: Throwable) {
                            e
                        }
                        // Closes output, then input, and rethrows the copy failure, if any, only
                        // after both are closed.
                        closeCopyStreams(input, output, failure)
                        archive = copiedFile
                    }
                } else if (state.toInt() == 1) {
                    // This branch resumes after a suspended copy: the streams and file come back
                    // from the fields and are closed just as the direct path closes them.
                    val output = params as FileOutputStream
                    val input = headers as InputStream
                    archive = argument as File
                    tempFile = spilled as File?
                    val failure = try {
                        b93.J(result)
                        null
                    } catch (e: Throwable) {
                        e
                    }
                    closeCopyStreams(input, output, failure)
                } else {
                    ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Drops the stream references and keeps only tempFile, which the state 2 branch
                // needs so it can delete the file after the command completes.
                spilled = tempFile
                argument = null
                headers = null
                params = null
                state = 2
                // The archive command receives the local or copied archive, the command,
                // onComplete and the original source file.
                processed = ArchiveStreamUtils.runArchiveCommand(archive, command, onComplete as String, sourceFile, this)
                if (processed === hs0.COROUTINE_SUSPENDED) {
                    return processed
                }
            }
            val output = processed as String
            tempFile?.delete()
            return output
        } catch (e: Throwable) {
            tempFile?.delete()
            throw e
        }
    }

    // Closes both copy streams the way nested use blocks do; rethrows [cause] when it is set.
    private fun closeCopyStreams(input: InputStream, output: FileOutputStream, cause: Throwable?) {
        // For example, with a cause set, output is closed with the cause and the cause is thrown;
        // the catch then closes input with it and rethrows. With no cause, both streams are closed
        // with null.
        try {
            kt.i(output, cause)
            if (cause != null) {
                throw cause
            }
        } catch (e: Throwable) {
            kt.i(input, e)
            throw e
        }
        kt.i(input, null)
    }

    /**
     * Logs the start and sends the request through StreamRunner.stream, returning aw6.a on
     * success. A StreamException instead leads to reading its response body and throwing an
     * ExtractionException that carries the status code and body.
     */
    private fun runStream(result: Any?): Any? {
        val scope = source as ExtractorScope
        val logger = scope.logger
        val channel = argument as yu1?

        val failure: StreamException = when (state.toInt()) {
            // States 0 and 1 share this try, so a StreamException raised while resuming a
            // suspended stream call is handled like one from the direct call.
            0, 1 -> {
                if (state.toInt() == 0) {
                    b93.J(result)
                    logger.i(StreamLogMessage(scope, 26))
                }
                try {
                    if (state.toInt() == 1) {
                        b93.J(result)
                        return aw6.a
                    }
                    val client = scope.client
                    val args = ExtractorRequest(
                        headers as Map<*, *>,
                        scope,
                        params as Map<*, *>,
                        path as jy2,
                        password,
                    )

                    val callbacks = SuspendAction(
                        onProgress as f02,
                        onComplete as f02,
                        uri as f02,
                        channel,
                        null,
                        10,
                    )

                    // argument is cleared before the call because the channel is already captured
                    // in callbacks.
                    argument = null
                    state = 1
                    if (StreamRunner.stream(client, command, args, callbacks, this) === hs0.COROUTINE_SUSPENDED) {
                        return hs0.COROUTINE_SUSPENDED
                    }
                    return aw6.a
                } catch (e: StreamException) {
                    e
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    throw ExtractionException(null, null, "Exception during streaming: ${e.message}", e)
                }
            }
            // This branch resumes after the body read: the saved StreamException comes back from
            // spilled, and a failed read still throws, only with a null body.
            2 -> {
                val streamFailure = spilled as StreamException
                val body = try {
                    b93.J(result)
                    result as String
                } catch (e: Exception) {
                    logger.P(e, StreamLogMessage(27))
                    null
                }
                throw streamFailure(streamFailure, body)
            }
            else -> {
                ErrorLog.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        // Reads the error response body, if any, before reporting the failure.
        val body: String? = try {
            // Without a response, the failure is thrown with a null body. Otherwise the failure
            // goes into spilled first so the state 2 branch can rebuild it if the read suspends.
            val response = failure.response
            if (response == null) {
                null
            } else {
                argument = null
                spilled = failure
                state = 2
                val text = wv.m(response, hd0.a, this)
                if (text === hs0.COROUTINE_SUSPENDED) {
                    return text
                }
                text as String
            }
        } catch (e: Exception) {
            // A failed read is only logged, and the original stream failure is still thrown.
            logger.P(e, StreamLogMessage(27))
            null
        }
        throw streamFailure(failure, body)
    }

    /**
     * The status code is null when there is no response. details fills the message slot and the
     * StreamException fills the cause slot.
     */
    private fun streamFailure(failure: StreamException, body: String?): ExtractionException {
        val code = failure.response?.e()?.T
        return ExtractionException(code, body, failure.details, failure)
    }
}
