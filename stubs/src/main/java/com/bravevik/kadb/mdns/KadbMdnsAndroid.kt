/*
 * Stand-in for the mDNS discovery of the ADB client library com.bravevik.kadb (KadbMdnsAndroid and
 * its types), which is not served. The real one browses Android's NSD for ADB services; there is no
 * NSD here and dev.mobile:dadb has no discovery, so this is the plainest stand-in: discovery finds
 * nothing. The state and the lookups over it are real, they only never see a service.
 */
package com.bravevik.kadb.mdns

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/** The ADB service types: _adb-tls-pairing._tcp, _adb-tls-connect._tcp, _adb._tcp. */
enum class MdnsServiceType { TLS_PAIRING, TLS_CONNECT, ADB }

class MdnsConfig(val serviceTypes: Set<MdnsServiceType>)

class MdnsService(val type: MdnsServiceType, val host: String, val port: Int)

data class MdnsDiscoveryState(val services: List<MdnsService> = emptyList(), val error: String? = null) {
    val connectDevices: List<MdnsService> get() = services.filter { it.type == MdnsServiceType.TLS_CONNECT }
}

@Suppress("UNUSED_PARAMETER")
class KadbMdnsAndroid(context: Context, config: MdnsConfig) : AutoCloseable {
    private val mutableState = MutableStateFlow(MdnsDiscoveryState())
    val state: StateFlow<MdnsDiscoveryState> = mutableState.asStateFlow()

    /** Starts browsing for the configured types (no NSD here: nothing is ever found). */
    fun start() = Unit

    override fun close() = Unit

    /** Calls [onService] once for each service of [types] that shows up, until cancelled. */
    suspend fun monitorServices(
        vararg types: MdnsServiceType,
        onService: (MdnsServiceType, String, Int) -> Unit,
    ) {
        val seen = HashSet<Triple<MdnsServiceType, String, Int>>()
        state.collect { discovered ->
            for (service in discovered.services) {
                if (service.type in types && seen.add(Triple(service.type, service.host, service.port))) {
                    onService(service.type, service.host, service.port)
                }
            }
        }
    }

    /** Waits until a connect service of [host] shows up and returns its port. */
    suspend fun monitorSingleConnectService(host: String): Int =
        state.first { discovered -> discovered.connectDevices.any { it.host == host } }
            .connectDevices.first { it.host == host }.port
}
