/*
 * Runs one long-lived mDNS listener whose hits are published as a StateFlow, plus a separate
 * short-lived service for one-off port lookups. startIfNeeded creates the service and stores it.
 * It launches a coroutine that copies every pairing or connect hit into the state, then starts the
 * service. stop cancels that coroutine, closes the service and resets the state, so a later
 * startIfNeeded can begin again.
 */
package unnamed

import android.content.Context
import com.bravevik.kadb.mdns.KadbMdnsAndroid
import com.bravevik.kadb.mdns.MdnsConfig
import com.bravevik.kadb.mdns.MdnsServiceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class MdnsDiscovery(context: Context) {
    /**
     * Keeps the application context instead of the one passed in, since the service can outlive
     * it.
     */
    private val context = context.applicationContext
    /**
     * SupervisorJob keeps one failing child from cancelling the scope, and Main.immediate runs
     * state updates on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val state = MutableStateFlow(DiscoveryState())
    val discoveryState: StateFlow<DiscoveryState> = state.asStateFlow()

    private var mdnsService: KadbMdnsAndroid? = null
    private var discoveryJob: Job? = null

    /** Starts discovery for [kinds] unless a discovery is already running. */
    fun startIfNeeded(kinds: Set<ServiceKind> = ServiceKind.entries.toSet()) {
        // A non-null service marks discovery as running; an empty set of kinds starts nothing.
        if (mdnsService == null && kinds.isNotEmpty()) {
            val mdns = createService(kinds)
            mdnsService = mdns
            discoveryJob = scope.launch {
                // Only pairing and connect hits are handled; any other type reaches the else
                // branch and is dropped, even if Raw was requested.
                mdns.monitorServices(MdnsServiceType.TLS_PAIRING, MdnsServiceType.TLS_CONNECT) { serviceType, host, port ->
                    val kind = when (serviceType) {
                        MdnsServiceType.TLS_PAIRING -> ServiceKind.Pairing
                        MdnsServiceType.TLS_CONNECT -> ServiceKind.Connect
                        else -> return@monitorServices
                    }
                    state.update { discoveryState ->
                        discoveryState.copy(hits = discoveryState.hits + (kind to MdnsHit(host, port)))
                    }
                }
            }
            // start() is called after the monitoring coroutine is launched.
            mdns.start()
        }
    }

    private fun createService(kinds: Set<ServiceKind>): KadbMdnsAndroid {
        val serviceTypes = kinds.map { kind ->
            when (kind) {
                ServiceKind.Pairing -> MdnsServiceType.TLS_PAIRING
                ServiceKind.Connect -> MdnsServiceType.TLS_CONNECT
                ServiceKind.Raw -> MdnsServiceType.ADB
            }
        }.toSet()
        return KadbMdnsAndroid(
            context,
            MdnsConfig(serviceTypes)
        )
    }

    /**
     * Resolves the connect service port for [host], or null if the host is blank, the timeout
     * is not positive or nothing is found within [timeoutMillis].
     */
    suspend fun connectWithTimeout(host: String, timeoutMillis: Long): Int? {
        // A blank host or a non-positive timeout returns null without creating a service.
        return if (host.isBlank() || timeoutMillis <= 0) null else {
            // Uses its own service, independent of the one held by startIfNeeded.
            val single = createService(setOf(ServiceKind.Connect))
            return try {
                single.start()
                withTimeoutOrNull(timeoutMillis) {
                    single.monitorSingleConnectService(host)
                }
            } finally {
                // Closes the service whether the lookup finds a port, times out or is cancelled.
                single.close()
            }
        }
    }

    fun stop() {
        // When nothing is running, these null-checked calls do nothing and only the state is
        // reset.
        discoveryJob?.cancel()
        discoveryJob = null
        mdnsService?.close()
        mdnsService = null
        state.value = DiscoveryState()
    }
}
