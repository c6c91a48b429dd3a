/*
 * Suspending helpers for moving bytes and state: copying a file through a temporary sibling and a
 * rename, extracting one ZIP entry to a content Uri or a file, forwarding channel elements into
 * launched coroutines, copying a diagnostics list to the clipboard, loading a value on another
 * dispatcher, and tying work to a lifecycle state. The functions share no state, and each opens
 * and closes its own streams with use. Only the file copy checks for cancellation between chunks,
 * so a cancelled caller can stop it partway.
 */
package unnamed

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.zenvovia.skyadb.R
import java.io.File
import java.util.zip.ZipFile
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 原子写入文件
 *
 * 执行流程：
 * 1. `destPath.absoluteFile`: 获取目标文件的绝对路径。
 * 2. 解析目标文件的父文件夹，如果父文件夹为空则抛出 `IllegalArgumentException`。
 * 3. `File.createTempFile()`: 在目标文件夹建立临时文件。
 * 4. `ByteArray(8192)` 与 `while(input.read(buffer)...)`: 分块读写源文件，每读一块之前检查协程是否已被取消。
 * 5. 离开 `.use` 代码块时自动关闭文件流，随后再次检查取消。
 * 6. `temp.renameTo(destination)`: 将临时文件重命名为最终目标路径，失败时抛出 `IllegalStateException`。
 * 7. 如果中间发生任何异常：删除临时文件 `temp.delete()`，然后向外抛出异常。
 * 8. 成功后同样调用一次 `temp.delete()`。
 */
internal suspend fun copyFileAtomically(destPath: String, source: File) {
    val destination = File(destPath).absoluteFile
    val parent = requireNotNull(destination.parentFile)
    // The temp file is created in the destination's own folder so the final renameTo stays on one
    // file system; if the process dies before cleanup, a file such as .skyadb-transfer-123.tmp is
    // left in that folder.
    val temp = File.createTempFile(".skyadb-transfer-", ".tmp", parent)
    try {
        source.inputStream().use { input ->
            temp.outputStream().use { output ->
                val buffer = ByteArray(8 * 1024)
                while (true) {
                    // Checking before each read means a cancelled copy stops within one 8 KiB
                    // chunk, and the CancellationException then reaches the catch, which removes
                    // the partial temp file.
                    coroutineContext.ensureActive()
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                }
            }
        }
        // A cancel that arrives after the last chunk is still honoured here, before the
        // destination is replaced.
        coroutineContext.ensureActive()
        if (!temp.renameTo(destination)) {
            error("Cannot save destination file")
        }
    } catch (error: Throwable) {
        temp.delete()
        throw error
    }
    // After a successful rename the temp name no longer points at a file, so this call normally
    // has nothing to remove.
    temp.delete()
}

/**
 * 并发转发条目
 *
 * 执行流程：
 * 1. `channel.iterator()`: 获取通道的迭代器，并挂起等待下一个元素。
 * 2. `channel.m()`: 尝试立即再取一个元素；取到时改用这个更新的元素，否则使用刚收到的元素。
 * 3. `ht.P(...)`: 在当前作用域内为该元素启动一个独立的协程。
 */
internal suspend fun gs0.forwardEntries(
    channel: cc0,
    handler: tk,
    primaryState: b04<*>,
    secondaryState: b04<*>,
) {
    val iterator = channel.iterator()
    while (iterator.a()) {
        val received = iterator.c()
        // This takes one more element without waiting, so when A and B are both queued, B is
        // launched and A is dropped; when only A is queued, A is launched.
        var latest: Any? = channel.m()
        // An oc0 result counts as no element, so the code falls back to the element just received.
        if (latest is oc0) latest = null
        val entry = latest ?: received
        ht.P(this, null, i9(entry, handler, primaryState, secondaryState, null, 4), 3)
    }
}

/**
 * 复制诊断信息
 *
 * 执行流程：
 * 1. `if (lines.isEmpty())`: 判断当前诊断列表是否为空。
 * 2. 为空时：调用 `getStringRes(R.string.diagnostic_format_empty)` 获取“无数据”文案；否则：转换每一项并以 `\n\n` 拼接。
 * 3. `ClipData.newPlainText`: 将拼接好的文本以 `title` 为标签包装为剪贴板对象。
 * 4. `setPrimaryClip`: 将内容写入传入剪贴板对应的系统剪贴板。
 * 5. `Toast.makeText(...).show()`: 弹出 `message` 提示。
 */
internal fun copyDiagnostics(
    clipboard: wf0,
    title: String,
    context: Context,
    message: String,
    diagnostics: b04<*>,
) {
    // The state value must be a List, and any other type fails here with a ClassCastException
    // before anything is copied.
    val lines = diagnostics.value as List<*>
    // For items a and b, each item is first passed through qs0(6), and the text is then a, a blank
    // line, and b.
    val text = if (lines.isEmpty()) getStringRes(R.string.diagnostic_format_empty) else lines.joinToString(separator = "\n\n", transform = qs0(6))
    val clip = ClipData.newPlainText(title, text)
    (clipboard as xe).a.M().setPrimaryClip(clip)
    // The toast shows the caller's message, not the copied text.
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * 加载状态值
 *
 * 执行流程：
 * 1. `az2(context, config, store)`: 创建加载器。
 * 2. `ht.X(x91.a, ...)`: 切换到 `x91.a` 调度器执行加载。
 * 3. 将结果写入当前状态。
 */
internal suspend fun x45<Any?>.loadState(context: Context, config: j21, store: mx1, request: jp3) {
    val loader = az2(context, config, store)
    // value is assigned only after the dispatched call resumes, so if that call throws, the
    // previous value stays.
    value = ht.X(x91.a, kc(request, loader, null, 15))
}

/**
 * 按生命周期重复执行
 *
 * 执行流程：
 * 1. 生命周期已是 `DESTROYED` 时直接返回。
 * 2. 挂起并注册观察者 `di5`，由它在进入/离开目标状态时启动或取消任务。
 * 3. 无论正常结束还是异常，都取消已启动的任务并移除观察者。
 */
internal suspend fun repeatWhileInState(lifecycle: mf3, state: lf3, scope: gs0, block: q3) {
    if ((lifecycle as xf3).h == lf3.DESTROYED) {
        return
    }
    // These holders are filled from inside the suspended block, so the finally can reach whatever
    // job or observer existed before the coroutine resumed or was cancelled.
    val jobRef = pe5<Any?>()
    val observerRef = pe5<Any?>()
    try {
        // This call suspends until the continuation passed to di5 is resumed or the coroutine is
        // cancelled, and the finally runs in both cases.
        suspendCancellableCoroutine<Unit> { continuation ->
            val startEvent = if3.c(state)
            val stopEvent = if3.a(state)
            val mutex = p04()
            val observer = di5(startEvent, jobRef, scope, stopEvent, continuation, mutex, block)
            observerRef.T = observer
            lifecycle.a(observer)
        }
    } finally {
        (jobRef.T as ht2?)?.f(null)
        (observerRef.T as sf3?)?.let { lifecycle.b(it) }
    }
}

/**
 * 提取 ZIP 条目
 *
 * 执行流程：
 * 1. `ZipFile(archive)`: 打开压缩包，使用 entryName 获取对应条目 `entry`，不存在时抛出 `IllegalArgumentException`。
 * 2. `zip.getInputStream(entry)`: 从压缩包条目中获取二进制内容流。
 * 3. `hq.b().contentResolver.openOutputStream(uri, "wt")`: 获取目标 Uri 的输出流，为空时抛出 `IllegalArgumentException`。
 * 4. `input.A(stream)`: 将条目内容复制写入目标。
 */
internal suspend fun extractZipEntry(archive: File, entryName: String, uri: Uri) {
    ZipFile(archive).use { zip ->
        val entry = requireNotNull(zip.getEntry(entryName))
        zip.getInputStream(entry).use { input ->
            val output = requireNotNull(hq.b().contentResolver.openOutputStream(uri, "wt"))
            output.use { stream ->
                input.A(stream)
            }
        }
    }
}

/**
 * 提取 ZIP 条目到文件
 *
 * 执行流程：
 * 1. `ZipFile(archive)`: 打开压缩包，使用 entryName 获取对应条目 `entry`，不存在时抛出 `IllegalArgumentException`。
 * 2. `zip.getInputStream(entry)`: 从压缩包条目中获取二进制内容流。
 * 3. `target.outputStream()`: 打开目标文件的输出流。
 * 4. `input.A(output)`: 将条目内容复制写入目标文件。
 */
internal suspend fun extractZipEntryToFile(archive: File, entryName: String, target: File) {
    ZipFile(archive).use { zip ->
        val entry = requireNotNull(zip.getEntry(entryName))
        zip.getInputStream(entry).use { input ->
            target.outputStream().use { output ->
                input.A(output)
            }
        }
    }
}
