/*
 * Runs one named tool request against the device or its file client and returns a text reply:
 * device info, a remote file listing, a shell command's output, an app's exported APKs, a pulled
 * remote file, or an upload. Each instance holds every parameter a tool might need, and each tool
 * reads only its own fields. Every ServiceSuccess is turned into reply text, while Failure2,
 * an unknown tool name or a missing selection throws through error. Downloads go into a fresh
 * random folder under the view model's downloads directory, which is deleted when the operation
 * throws.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.File
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal class CoroutineTool(
    private val viewModel: AgentToolViewModel,
    private val remotePath: String,
    private val packageName: String,
    private val shellCommand: String,
    private val localUri: Uri?,
    private val localName: String,
    private val localFilePath: String,
) {
    /**
     * The reply is always a plain string, and every problem surfaces as a thrown exception rather
     * than an error message in the reply.
     */
    suspend fun run(request: ToolRequest): String = when (request.name) {
        "get_device_info" -> {
            val shell = AppContextHolder.deviceShell()
            withContext(Dispatchers.IO) { shell.readDeviceInfo() }.let { result ->
                when (result) {
                    is ServiceSuccess -> result.value.toString()
                    is Failure2 -> error(result.message)
                    else -> error(result)
                }
            }
        }
        "list_remote_files" -> {
            // Only the first 200 entries are kept, one per line, so a huge directory still gives a
            // bounded reply.
            AppContextHolder.fileClient().listFiles(remotePath).let { result ->
                when (result) {
                    is ServiceSuccess -> (result.value as List<*>).take(200).joinToString("\n")
                    is Failure2 -> error(result.message)
                    else -> error(result)
                }
            }
        }
        "export_device_apk" -> exportDeviceApk()
        "pull_device_file" -> pullDeviceFile()
        "run_device_shell" -> AppContextHolder.deviceShell().runCommandWithTimeout(shellCommand, 20_000)
            .let { result ->
                when (result) {
                    is ServiceSuccess -> {
                        // A negative exit code is shown as "unknown", so exitCode -1 gives
                        // "exit=unknown".
                        val out = result.value as ShellOutput
                        "exit=${if (out.exitCode >= 0) out.exitCode else "unknown"}\nstdout=${out.stdout}\nstderr=${out.stderr}"
                    }
                    is Failure2 -> error(result.message)
                    else -> error(result)
                }
            }
        "upload_selected_file" -> {
            // After this check localUri is smart-cast to non-null, which lets it be passed to
            // uploadUri.
            localUri ?: error("No local file selected")
            uploadUri(localUri)
        }
        "upload_local_file" -> uploadLocalFile(localFilePath)
        else -> error("Unknown tool")
    }

    /**
     * Finds the APK paths for packageName with pm path and downloads them. One path is saved as a
     * .apk file, and several paths are packed into a single .zip file.
     */
    private suspend fun exportDeviceApk(): String {
        // Single quotes inside the package name are escaped so it stays one shell argument
        val quotedPackage = packageName.replace("'", "'\\''")
        // Only lines that start with "package:" count, and duplicate or blank paths are dropped. A
        // line "package:/data/app/x/base.apk" yields "/data/app/x/base.apk".
        val paths = AppContextHolder.deviceShell().runCommandWithTimeout("pm path '$quotedPackage'")
            .let { result ->
                when (result) {
                    is ServiceSuccess -> {
                        val out = result.value as ShellOutput
                        // A nonzero exit code fails with the shell's stderr, or with a generic
                        // message when stderr is blank.
                        if (out.exitCode != 0) {
                            error(if (out.stderr.isBlank()) "Cannot query package" else out.stderr)
                        }
                        out.stdout
                    }
                    is Failure2 -> error(result.message)
                    else -> error(result)
                }
            }.lineSequence()
            .map { it.trim() }
            .filter { it.startsWith("package:") }
            .map { it.removePrefix("package:") }
            .filter { it.isNotBlank() }
            .distinct()
            .toList()
        if (paths.isEmpty()) {
            error("No APK paths found")
        }
        val dir = File(viewModel.getDownloadsDir(), UUID.randomUUID().toString()).also {
            withContext(Dispatchers.IO) { it.mkdirs() }
        }
        // The extension follows the path count: one path gives "<package>.apk", and three split
        // paths give "<package>.zip".
        val target = File(
            dir,
            packageName + "." + if (paths.size == 1) "apk" else "zip"
        )
        val temporaryDir = File(
            AppContextHolder.appContext().cacheDir,
            "ai-apk-" + UUID.randomUUID()
        )
        // The inner catch deletes the output folder only on failure. The outer finally always
        // removes the temporary work folder. NonCancellable lets both cleanups run even when the
        // coroutine is cancelled.
        try {
            try {
                if (paths.size == 1) {
                    AppContextHolder.fileClient().downloadFile(paths.first(), target).let { result ->
                        when (result) {
                            is ServiceSuccess -> Unit
                            is Failure2 -> error("${result.message}: ${result.suggestion}")
                            else -> error(result)
                        }
                    }
                } else {
                    withContext(Dispatchers.IO) { temporaryDir.mkdirs() }
                    // Split APKs are pulled into the work directory and packed into one ZIP
                    withContext(Dispatchers.IO) {
                        ZipOutputStream(target.outputStream()).use { zip ->
                            for (path in paths) {
                                // Each part takes the last segment of its device path, so
                                // ".../split_config.en.apk" becomes the entry
                                // "split_config.en.apk".
                                val part = File(temporaryDir, path.substringAfterLast('/'))
                                AppContextHolder.fileClient().downloadFile(path, part).let { result ->
                                    when (result) {
                                        is ServiceSuccess -> Unit
                                        is Failure2 -> error("${result.message}: ${result.suggestion}")
                                        else -> error(result)
                                    }
                                }
                                zip.putNextEntry(ZipEntry(part.name))
                                // A part is added to the ZIP only after its download succeeds. A
                                // failed download throws out of use, the ZIP stream is closed, and
                                // the catch below removes the partial output.
                                part.inputStream().use { it.copyTo(zip) }
                                zip.closeEntry()
                            }
                        }
                    }
                }
                // The path is JSON-encoded so that quotes or backslashes in it are escaped in the
                // reply.
                return "Saved ${paths.size} APK file(s) to ${Json.encodeToString(target.absolutePath)}${
                    if (paths.size > 1) {
                        "; ZIP contains split APKs and is not a single installable APK"
                    } else {
                        ""
                    }
                }"
            } catch (e: Throwable) {
                withContext(Dispatchers.IO + NonCancellable) { dir.deleteRecursively() }
                throw e
            }
        } finally {
            withContext(Dispatchers.IO + NonCancellable) { temporaryDir.deleteRecursively() }
        }
    }

    private suspend fun pullDeviceFile(): String {
        val directory = File(viewModel.getDownloadsDir(), UUID.randomUUID().toString())
        // The local name is the last segment of remotePath, passed through
        // UploadUtil.cleanFileName.
        val target = File(directory, UploadUtil.cleanFileName(remotePath.substringAfterLast('/')))
        withContext(Dispatchers.IO) { directory.mkdirs() }
        try {
            AppContextHolder.fileClient().downloadFile(remotePath, target).let { result ->
                when (result) {
                    is ServiceSuccess -> Unit
                    is Failure2 -> error("${result.message}: ${result.suggestion}")
                    else -> error(result)
                }
            }
            return "Saved ${Json.encodeToString(target.name)} to ${
                Json.encodeToString(target.absolutePath)
            }"
        } catch (e: Throwable) {
            // The empty or partial download folder is removed before the failure is rethrown.
            withContext(Dispatchers.IO + NonCancellable) { directory.deleteRecursively() }
            throw e
        }
    }

    private suspend fun uploadLocalFile(path: String): String {
        // The path is not checked here, so a missing file is reported by uploadFile's result.
        val source = withContext(Dispatchers.IO) { File(path) }
        return uploadedMessage(
            AppContextHolder.fileClient().uploadFile(source, remotePath, null),
            source.name
        )
    }

    private suspend fun uploadUri(uri: Uri): String {
        val temporaryFile = withContext(Dispatchers.IO) {
            // The copy lives in the app cache directory under an "upload" prefix and is deleted in
            // the finally block whatever the outcome.
            File.createTempFile("upload", null, AppContextHolder.appContext().cacheDir)
        }
        try {
            // The selected content is copied to a local file before it is uploaded
            withContext(Dispatchers.IO) {
                // openInputStream can return null, and checkNotNull turns that into an
                // IllegalStateException.
                checkNotNull(AppContextHolder.appContext().contentResolver.openInputStream(uri)).use { input ->
                    temporaryFile.outputStream().use { input.copyTo(it) }
                }
            }
            // The reply names the file by localName rather than by the temporary file's generated
            // name.
            return uploadedMessage(
                AppContextHolder.fileClient().uploadFile(temporaryFile, remotePath, null),
                localName
            )
        } finally {
            withContext(Dispatchers.IO + NonCancellable) { temporaryFile.delete() }
        }
    }

    /**
     * Both names are JSON-encoded in the success text, and a failure is rethrown with its message.
     */
    private fun uploadedMessage(result: Any, name: String): String = when (result) {
        is ServiceSuccess -> "Uploaded ${Json.encodeToString(name)} to ${
            Json.encodeToString(remotePath)
        }"
        is Failure2 -> error(result.message)
        else -> error(result)
    }
}
