/*
 * Wraps one Kadb client for a device and turns device operations into ServiceSuccess, or Failure2
 * with a localized title, a detail and the cause. connect publishes the client, serial and
 * connection type only after an echo probe exits with 0; disconnect, disconnectAdb and
 * closeTransport tear that state down again. Directory listing and existence checks speak the sync
 * protocol directly over a "sync:" stream, while mkdir, mv, rm and screencap go through runShell
 * and are judged by exit code.
 */
package unnamed

import com.bravevik.kadb.Kadb
import com.bravevik.kadb.stream.AdbStream
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.FileEntry
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import okio.source

internal class AdbManager {
    /**
     * Volatile so a client published on one thread is seen by others; methods here copy it into a
     * local before use, so a concurrent disconnect cannot null it halfway through a call.
     */
    @Volatile
    var kadb: Kadb? = null
        private set
    /**
     * Set by connect; reconnect parses it as host:port, so a value such as emulator-5554 makes
     * reconnect return false.
     */
    @Volatile
    var serial: String? = null
        private set
    /**
     * The setter is public, unlike its neighbours; the disconnect methods and closeTransport close
     * it and set it to null.
     */
    @Volatile
    var adbStream: UsbSocketBridge? = null
    val scope = mv.d(
        tw.L(
            i92.g(),
            Dispatchers.IO
        )
    )
    val mutex = Mutex()
    /**
     * Starts as None; connect sets it only after the probe passes, disconnect always resets it,
     * disconnectAdb only from Wifi or UsbAdb.
     */
    @Volatile
    var connectionType: FastbootMode = FastbootMode.None
        private set

    /**
     * Used by reconnect; connect's own timeout parameters shadow these fields and do not update
     * them.
     */
    var connectTimeoutMs: Int = 10000

    var readTimeoutMs: Int = 30000

    /**
     * 解析主机和端口
     */
    fun parseHostPort(hostPort: String): jd1? {
        val host = hostPort.substringBefore(':', "")
        val port = hostPort.substringAfterLast(':').toIntOrNull()
        if (host.isBlank() || port == null) return null
        return jd1(host, port)
    }

    /**
     * 转义 Shell 参数
     */
    fun quoteShellArg(value: String): String {
        // Closes the quote, adds a double-quoted single quote and reopens it, so it's becomes
        // 'it'"'"'s' and the shell sees one literal word.
        return "'${value.replace("'", "'\"'\"'")}'"
    }

    /**
     * 解析电池电量
     */
    fun parseBatteryLevel(output: String): String {
        // Takes the first line whose trimmed text starts with level: and the text after its first
        // colon, so "  level: 85" gives 85%; a missing line or empty value gives the localized
        // unknown text.
        val level = output.lineSequence()
            .firstOrNull { it.trim().startsWith("level:") }
            ?.substringAfter(':')
            ?.trim()
        return level?.takeIf { it.isNotEmpty() }?.let { "$it%" } ?: StringResources.getString(R.string.unknown)
    }

    /**
     * 解析应用列表
     */
    fun parseAppList(raw: String, isSystem: Boolean): List<UiEvent> {
        // The name comes from AppNameCache, read under a lock on its map, or else the last dotted
        // segment capitalized, so com.example.notes becomes Notes; the whole package is used when
        // that segment is blank.
        return splitLines(raw)
            .map { pkg ->
                val friendly = synchronized(AppNameCache.names) { AppNameCache.names.get(pkg) as String? }
                    ?: pkg.substringAfterLast('.')
                        .ifBlank { pkg }
                        .replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase(Locale.ROOT) else char.toString() }
                UiEvent(
                    packageName = pkg,
                    name = friendly,
                    isSystemApp = isSystem,
                    isSelected = true
                )
            }
    }

    /**
     * 解析物理屏幕尺寸
     */
    fun parsePhysicalSize(output: String): String {
        // Whichever size line comes first in the output wins; neither is preferred.
        val size = output.lineSequence()
            .firstOrNull { it.contains("Physical size") || it.contains("Override size") }
            ?.substringAfter(':')
            ?.trim()
        return size?.takeIf { it.isNotEmpty() } ?: StringResources.getString(R.string.unknown)
    }

    /**
     * 执行简单的 Shell 命令
     */
    suspend fun runCommand(command: String): Any = sn.U0(Dispatchers.IO) {
        val activeKadb = kadb ?: return@U0 Failure2(StringResources.getString(R.string.cmd_adb_error), StringResources.getString(R.string.adb_connect_first_msg), null, null)
        try {
            ServiceSuccess(activeKadb.shell(command).allOutput)
        } catch (e: Throwable) {
            val exception = e
            Failure2(StringResources.getString(R.string.cmd_adb_error), StringResources.getString(R.string.cmd_adb_error), exception, null)
        }
    }

    /**
     * 执行 Shell 命令，带退出码和标准错误（ShellOutput）
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun runShell(command: String): Any = withContext(
        Dispatchers.IO,
        ShellCommandCoroutine(this, readTimeoutMs.toLong(), command, 1 shl 20, null) as suspend CoroutineScope.() -> Any,
    )

    /**
     * 安装 APK（FileTaskCoroutine 的安装：Kadb 的 install）；progress 收到已发送和总字节数；设备拒绝时带上它的消息
     */
    suspend fun install(file: File, progress: ((Long, Long) -> Unit)?): Any =
        withContext(Dispatchers.IO, FileTaskCoroutine(this, file, progress, null, 7.toByte()) as suspend CoroutineScope.() -> Any)

    /**
     * 推送文件到设备
     */
    fun push(file: File, remotePath: String, progress: ((Long, Long) -> Unit)?): Any {
        val activeKadb = kadb ?: return Failure2(StringResources.getString(R.string.kadb_not_connected), StringResources.getString(R.string.adb_connect_first_msg), null, null)
        return try {
            // Wraps the source for progress only when a callback is given, passing the file length
            // as the total.
            val source = file.source().let { if (progress == null) it else ProgressSource(it, file.length(), progress) }
            // use closes the source whether or not the transfer throws.
            source.use { activeKadb.push(it, remotePath, 420, System.currentTimeMillis()) }
            ServiceSuccess(Unit)
        } catch (e: Exception) {
            Failure2("推送失败", e.message ?: e.toString(), e, null)
        }
    }

    /**
     * The session for the mirror: a failure (code 12, no cause) without a client, or a success with it.
     */
    fun startMirror(): ServiceResult {
        val client = kadb ?: return Failure2(12, StringResources.getString(R.string.kadb_not_connected), StringResources.getString(R.string.kadb_connect_before_mirror_suggestion), null)
        return ServiceSuccess(client)
    }

    /**
     * 尝试重新连接
     */
    fun reconnect(): Boolean {
        // A serial that is not host:port ends here with false and nothing closed.
        val hostPort = parseHostPort(serial ?: "") ?: return false
        return try {
            // Inside also, kadb still names the old client because the assignment happens after
            // also returns, so the old one is closed only once the new one exists; if create
            // throws, the old client stays. No probe runs, and serial and connectionType are left
            // as they were.
            kadb = Kadb.create(
                hostPort.a,
                hostPort.b,
                connectTimeoutMs,
                readTimeoutMs
            ).also { kadb?.close() }
            true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 连接到设备
     */
    fun connect(
        host: String,
        port: Int,
        connectTimeoutMs: Int,
        readTimeoutMs: Int,
        type: FastbootMode,
        serialNumber: String
    ): ServiceResult {
        // 先关闭现有连接
        kadb?.close()
        // The old client is dropped before the new one is tried, so a failed connect leaves kadb
        // null while serial and connectionType keep their earlier values.
        kadb = null

        return runCatching {
            val newKadb = Kadb.create(
                host,
                port,
                connectTimeoutMs,
                readTimeoutMs
            )

            // The new client is closed before rethrowing so a failed probe does not leave it open.
            val probe = try {
                newKadb.shell("echo kadb_ready")
            } catch (e: Throwable) {
                newKadb.close()
                throw e
            }
            // runCatching is inline, so this return leaves connect directly with the probe failure
            // and fold never runs.
            if (probe.exitCode != 0) {
                newKadb.close()
                return Failure2(StringResources.getString(R.string.kadb_connect_failed), StringResources.getString(R.string.kadb_connect_failed_probe_suggestion), null, null)
            }

            kadb = newKadb
            serial = serialNumber
            connectionType = type
            serialNumber
        }.fold(
            onSuccess = { ServiceSuccess(it) },
            onFailure = {
                Failure2(StringResources.getString(R.string.kadb_cannot_connect_device), StringResources.getString(R.string.kadb_cannot_connect_suggestion), it, null)
            }
        )
    }

    /**
     * 按配对码配对（无线调试）：成功时带上设备的名称（它的 mDNS 服务的名称），设备拒绝时带上原因
     */
    fun pair(host: String, port: Int, code: String): ServiceResult = try {
        ServiceSuccess(Kadb.pair(host, port, code))
    } catch (e: Exception) {
        Failure2(StringResources.getString(R.string.pairing_failed), StringResources.getString(R.string.pairing_failed_hint), e, null)
    }

    /**
     * 断开连接
     */
    fun disconnect() {
        // Closes both client and USB bridge and resets every session field, connectionType
        // included.
        kadb?.close()
        kadb = null
        adbStream?.close()
        adbStream = null
        serial = null
        connectionType = FastbootMode.None
    }
    
    /** Closes the USB bridge that the session runs over (UsbAdbConnectLambda). */
    fun closeTransport() {
        adbStream?.close()
        adbStream = null
    }

    /**
     * 仅断开 ADB 连接
     */
    fun disconnectAdb() {
        kadb?.close()
        kadb = null
        adbStream?.close()
        adbStream = null
        serial = null
        // Unlike disconnect, any other connection type is kept.
        if (connectionType == FastbootMode.Wifi || connectionType == FastbootMode.UsbAdb) {
            connectionType = FastbootMode.None
        }
    }

    /**
     * 拆分输出行
     */
    private fun splitLines(output: String): List<String> = output
        .lineSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .map { it.removePrefix("package:").trim() }
        .filter { it.isNotEmpty() }
        .toList()
    /**
     * 拉取设备文件到本机（FileTaskCoroutine 的拉取）
     */
    suspend fun pull(remotePath: String, file: File): Any =
        withContext(Dispatchers.IO, FileTaskCoroutine(this, file, remotePath, null, 8.toByte()) as suspend CoroutineScope.() -> Any)

    /**
     * 截取设备屏幕：screencap 存到设备的 Download，拉取到本机文件，再删除设备上的那份
     */
    suspend fun takeScreenshot(file: File): Any {
        // The timestamp gives each capture its own name on the device.
        val remotePath = "/sdcard/Download/adb-manager-screenshot-${System.currentTimeMillis()}.png"
        val shellResult = when (val commandResult = runShell("screencap -p $remotePath")) {
            is ServiceSuccess -> commandResult.value as ShellOutput
            else -> return commandResult
        }
        // A nonzero exit reports stdout followed by stderr, or a suggestion when both are blank.
        if (shellResult.exitCode != 0) {
            return Failure2(
                StringResources.getString(R.string.kadb_screenshot_failed),
                (shellResult.stdout + shellResult.stderr).ifBlank { StringResources.getString(R.string.kadb_screenshot_suggestion) },
                null,
                null,
            )
        }
        file.parentFile?.mkdirs()
        val transfer = pull(remotePath, file)
        // The device copy is removed whatever the transfer gave.
        runShell("rm " + quoteShellArg(remotePath))
        return if (transfer is ServiceSuccess) ServiceSuccess(file) else transfer
    }

    /**
     * 列出设备目录（sync 的 STAT 与 LIST），不存在或不是目录时失败
     */
    suspend fun listFiles(path: String): Any = withContext(Dispatchers.IO) {
        val activeKadb = kadb ?: return@withContext Failure2(StringResources.getString(R.string.kadb_not_connected), StringResources.getString(R.string.adb_connect_first_msg), null, null)
        try {
            activeKadb.open("sync:").use { stream ->
                val mode = syncStat(stream, path)
                // Mode 0 means absent; otherwise the file-type bits decide: 0x41ED masked with
                // 0xF000 gives 0x4000, a directory, while 0x81A4 gives 0x8000 and fails.
                when {
                    mode == 0 -> Failure2(StringResources.getString(R.string.files_dir_not_exist), path, null, null)
                    mode and 0xF000 != 0x4000 -> Failure2(StringResources.getString(R.string.files_not_a_directory), path, null, null)
                    else -> ServiceSuccess(syncList(stream, path).sortedWith(FILE_ORDER))
                }
            }
        } catch (e: Exception) {
            Failure2(StringResources.getString(R.string.files_cannot_read_remote_dir), e.message ?: e.toString(), e, null)
        }
    }

    /**
     * 在设备上新建文件夹；同名已存在时失败
     */
    suspend fun createDirectory(path: String): Any = whenAbsent(path) { runChecked("mkdir " + quoteShellArg(path), R.string.files_mkdir_failed) }

    /**
     * 在设备上重命名；目标已存在时失败
     */
    suspend fun rename(path: String, newPath: String): Any =
        whenAbsent(newPath) { runChecked("mv " + quoteShellArg(path) + " " + quoteShellArg(newPath), R.string.error_rename_failed) }

    /**
     * 删除设备上的文件，文件夹连同其内容
     */
    suspend fun delete(path: String, isDirectory: Boolean): Any =
        runChecked((if (isDirectory) "rm -r " else "rm ") + quoteShellArg(path), R.string.error_delete_failed)

    /**
     * 带时限执行 Shell 命令（AI 工具的 deviceShell）：ShellOutput，超时或出错时 Failure2
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun runCommandWithTimeout(command: String, timeoutMs: Long = readTimeoutMs.toLong()): Any = withContext(
        Dispatchers.IO,
        ShellCommandCoroutine(this, timeoutMs, command, 1 shl 20, null) as suspend CoroutineScope.() -> Any,
    )

    /**
     * 读取设备信息（AI 工具的 deviceShell，AdbInfoLoader）：DeviceInfo，或 Failure2
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun readDeviceInfo(): Any =
        withContext(Dispatchers.IO, AdbInfoLoader(this, null, 0) as suspend CoroutineScope.() -> Any)

    /**
     * 下载设备文件到本机（AI 工具的 fileClient）：即拉取
     */
    suspend fun downloadFile(remotePath: String, file: File): Any = pull(remotePath, file)

    /**
     * 上传本机文件到设备（AI 工具的 fileClient）：即推送，在 IO 线程
     */
    suspend fun uploadFile(file: File, remotePath: String, progress: ((Long, Long) -> Unit)?): Any =
        withContext(Dispatchers.IO) { push(file, remotePath, progress) }

    /**
     * Runs action only when a client exists and STAT reports mode 0; a stat error or an existing
     * entry returns a failure without running it.
     */
    private suspend fun whenAbsent(path: String, action: suspend () -> Any): Any {
        val activeKadb = kadb ?: return Failure2(StringResources.getString(R.string.kadb_not_connected), StringResources.getString(R.string.adb_connect_first_msg), null, null)
        val exists = try {
            withContext(Dispatchers.IO) { activeKadb.open("sync:").use { syncStat(it, path) != 0 } }
        } catch (e: Exception) {
            return Failure2(StringResources.getString(R.string.cmd_adb_error), e.message ?: e.toString(), e, null)
        }
        return if (exists) Failure2(StringResources.getString(R.string.files_name_exists), path, null, null) else action()
    }

    /**
     * A zero exit returns the original ServiceSuccess; otherwise the detail is trimmed stderr, or
     * stdout when stderr is blank, so stdout "Permission denied\n" gives Permission denied.
     */
    private suspend fun runChecked(command: String, failure: Int): Any = when (val result = runShell(command)) {
        is ServiceSuccess -> {
            val output = result.value as ShellOutput
            if (output.exitCode == 0) result else Failure2(StringResources.getString(failure), output.stderr.ifBlank { output.stdout }.trim(), null, null)
        }
        else -> result
    }

    /** sync STAT: the entry's mode, 0 when it does not exist. */
    private fun syncStat(stream: AdbStream, path: String): Int {
        syncRequest(stream, "STAT", path)
        // The reply is 16 bytes: the STAT id, the little-endian mode and 8 skipped bytes; any
        // other id throws IllegalStateException, which callers catch.
        check(stream.source.readUtf8(4) == "STAT") { "sync STAT" }
        val mode = stream.source.readIntLe()
        stream.source.skip(8)
        return mode
    }

    /** sync LIST: the folder's entries without "." and "..". */
    private fun syncList(stream: AdbStream, path: String): List<FileEntry> {
        syncRequest(stream, "LIST", path)
        val entries = ArrayList<FileEntry>()
        // For the root the prefix is empty, so child bin gets /bin instead of //bin.
        val folder = if (path == "/") "" else path
        // Reads DENT records until DONE, whose 16 trailing bytes are skipped.
        while (true) {
            val id = stream.source.readUtf8(4)
            if (id == "DONE") {
                stream.source.skip(16)
                return entries
            }
            check(id == "DENT") { "sync LIST: $id" }
            val mode = stream.source.readIntLe()
            // Read as unsigned 32 bits: a raw -1 becomes 4294967295.
            val size = stream.source.readIntLe().toLong() and 0xFFFFFFFFL
            stream.source.skip(4)
            val name = stream.source.readUtf8(stream.source.readIntLe().toLong())
            if (name != "." && name != "..") {
                val isDirectory = mode and 0xF000 == 0x4000
                entries.add(FileEntry(name, "$folder/$name", isDirectory, if (isDirectory) 0L else size))
            }
        }
    }

    private fun syncRequest(stream: AdbStream, id: String, path: String) {
        val bytes = path.toByteArray()
        // The length is the UTF-8 byte count, not the character count: /sdcard/é is 9 characters
        // but 10 bytes.
        stream.sink.writeUtf8(id).writeIntLe(bytes.size).write(bytes).flush()
    }
}
