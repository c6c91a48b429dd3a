/*
 * DiscoveryViewModel's scan (SuspendStateMachine's variant 7 does the same in the other version):
 * the ranges' hosts times the ports, each probed by a CachePageLoader under one semaphore, with
 * the progress and the devices found shown as they come.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import java.io.DataInputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

/** How many hosts are probed at once. */
const val SCAN_PARALLELISM = 32

/** One probe's target: the host and the range it came from. */
class PageSource(val host: String, val source: ScanRange)

/** Progress: probes done out of all. */
data class Attempt(val done: Int, val total: Int)

/** A probe's answer; meta.isLast tells that an ADB device answered there. */
class PageResponse(val host: String, val port: Int, val source: ScanRange, val meta: Meta) {
    class Meta(val isLast: Boolean)
}

/** A device that the scan found: its address, port and the range's source. */
data class FoundDevice(val host: String, val port: Int, val sourceRes: Int)

/**
 * Probes host:port: a connection within timeoutMs whose first answer to an ADB CNXN is an ADB
 * message (AUTH or CNXN) is an ADB device; anything else, or no answer in time, is none.
 */
fun fetchPage(host: String, port: Int, source: ScanRange, timeoutMs: Int): PageResponse {
    val adb = runCatching {
        Socket().use { socket ->
            socket.connect(InetSocketAddress(host, port), timeoutMs)
            socket.soTimeout = timeoutMs
            val banner = "host::\u0000".toByteArray()
            val header = ByteBuffer.allocate(24 + banner.size).order(ByteOrder.LITTLE_ENDIAN)
            header.putInt(CNXN).putInt(0x01000001).putInt(256 * 1024).putInt(banner.size)
                .putInt(banner.sumOf { it.toInt() and 0xff }).putInt(CNXN.inv()).put(banner)
            socket.getOutputStream().apply { write(header.array()); flush() }
            val answer = ByteArray(24)
            DataInputStream(socket.getInputStream()).readFully(answer)
            val reply = ByteBuffer.wrap(answer).order(ByteOrder.LITTLE_ENDIAN)
            val command = reply.getInt(0)
            (command == AUTH || command == CNXN) && reply.getInt(20) == command.inv()
        }
    }.getOrDefault(false)
    return PageResponse(host, port, source, PageResponse.Meta(adb))
}

private const val CNXN = 0x4e584e43
private const val AUTH = 0x48545541

/** The ranges' hosts with their ranges, each host once. */
fun expandHosts(ranges: List<ScanRange>): List<PageSource> =
    ranges.flatMap { range -> range.hosts().map { PageSource(it, range) } }.distinctBy { it.host }

/**
 * Probes every host of [hosts] on every port of [ports], at most [parallelism] at once; reports
 * progress and each device found. Cancelling the caller stops the probes not yet run.
 */
suspend fun scanHosts(
    hosts: List<PageSource>,
    ports: List<Int>,
    parallelism: Int,
    onProgress: suspend (Attempt) -> Unit,
    onFound: suspend (PageResponse) -> Unit,
) = coroutineScope {
    val permits = Semaphore(parallelism)
    val done = AtomicInteger()
    val lastReport = AtomicLong()
    val total = hosts.size * ports.size
    for (host in hosts) {
        for (port in ports) {
            val loader = CachePageLoader(permits, host, host.host, port, done, lastReport, total, onProgress, onFound)
            launch { loader.load(this) }
        }
    }
}

fun launchScan(viewModel: DiscoveryViewModel, ranges: List<*>): Job = viewModel.viewModelScope.launch {
    @Suppress("UNCHECKED_CAST")
    val state = viewModel.discoveryState as MutableStateFlow<DeviceDiscoveryUiState>
    fun update(mask: Int, scanning: Boolean, done: Int, total: Int, results: List<*>?, status: DeviceStatus?) = synchronized(state) {
        state.value = DeviceDiscoveryUiState.copy(state.value, null, null, scanning, done, total, results, false, null, null, status, mask)
    }
    try {
        @Suppress("UNCHECKED_CAST")
        val hosts = withContext(Dispatchers.Default) { expandHosts(ranges as List<ScanRange>) }
        if (!state.value.scanning) return@launch
        val ports = state.value.ports as List<Int>
        // The status counts the ranges; the total counts the probes (hosts times ports).
        update(0x3ff and (4 or 8 or 16 or 512).inv(), true, 0, hosts.size * ports.size, null,
            ProgressState(StringResources.getString(R.string.discovery_scanning, ranges.size), null))
        scanHosts(hosts, ports, SCAN_PARALLELISM,
            onProgress = { attempt -> update(0x3ff and (8 or 16).inv(), true, attempt.done, attempt.total, null, null) },
            onFound = { page ->
                synchronized(state) {
                    val found = FoundDevice(page.host, page.port, page.source.sourceRes)
                    if (found !in state.value.results) update(0x3ff and 32.inv(), true, 0, 0, state.value.results + found, null)
                }
            })
        if (!state.value.scanning) return@launch
        update(0x3ff and (4 or 512).inv(), false, 0, 0, null,
            MessageState(StringResources.getString(R.string.discovery_scan_complete, state.value.results.size)))
        viewModel.closeListener = null
    } catch (e: CancellationException) {
        // A cancelled scan ends quietly: cancelScan has said so.
        throw e
    } catch (e: Throwable) {
        update(0x3ff and (4 or 512).inv(), false, 0, 0, null,
            ErrorState(StringResources.getString(R.string.discovery_scan_stopped), e.message ?: StringResources.getString(R.string.discovery_retry_later_hint)))
        viewModel.closeListener = null
    }
}
