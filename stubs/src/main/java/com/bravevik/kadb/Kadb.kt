/*
 * Stand-in for the ADB client library com.bravevik.kadb (Kadb), which is not served. A Kadb is one
 * ADB connection over TCP; it hands the protocol on to dev.mobile:dadb: dadb's AdbConnection does
 * the handshake and opens streams, and dadb's Dadb defaults do shell, push, pull and install over
 * those streams. Only the members the app calls are here.
 *
 * Pairing by code (wireless debugging) is a plain exchange with the stand-in device (pair below).
 *
 * dadb's own Dadb.create connects lazily, on first use; Kadb must fail at once when nothing listens
 * and then follow the authorization on its own. So Kadb opens the socket itself and gives it to
 * dadb's AdbConnection (through DadbConnection.java, as it is internal to dadb's Kotlin).
 */
package com.bravevik.kadb

import com.bravevik.kadb.shell.AdbShellResponse
import com.bravevik.kadb.stream.AdbStream
import dadb.AdbKeyPair
import dadb.Dadb
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import kotlin.concurrent.thread
import okio.Source

class Kadb private constructor(
    private val socket: Socket,
    keyPair: AdbKeyPair,
    private val address: String,
) : AutoCloseable {

    /** Completes with the connection once the device has sent CNXN, i.e. has authorized this key. */
    private val handshake = CompletableFuture<AutoCloseable>()

    @Volatile
    private var closed = false

    /** dadb's client view of this connection: shell, push, pull and install come from its defaults. */
    private val device = object : Dadb {
        override fun open(destination: String): dadb.AdbStream = DadbConnection.open(connection(), destination)
        override fun supportsFeature(feature: String): Boolean = DadbConnection.supportsFeature(connection(), feature)
        override fun close() = this@Kadb.close()
    }

    init {
        // The handshake may wait for the user to accept the key on the device, so it runs on its
        // own thread; its reads end after the socket timeout, or at once when close() shuts the socket.
        thread(name = "kadb-handshake-$address", isDaemon = true) {
            try {
                val connection = DadbConnection.connect(socket, keyPair)
                handshake.complete(connection)
                if (closed) connection.close()
            } catch (t: Throwable) {
                handshake.completeExceptionally(t)
                runCatching { socket.close() }
            }
        }
    }

    /**
     * True once the device has authorized this connection and until it is closed. Never blocks:
     * while the handshake is still going on it returns false, and after a failed handshake too.
     */
    fun connectionCheck(): Boolean =
        !closed && !socket.isClosed && handshake.isDone && !handshake.isCompletedExceptionally

    /** Opens a stream to a service ("shell:…", "localabstract:…", …); waits for the handshake first. */
    fun open(destination: String): AdbStream = AdbStream(device.open(destination))

    /** A plain "shell:" stream: the command's output, then end of stream. */
    fun openShell(command: String): AdbStream = open("shell:$command")

    /** Runs a command through the shell protocol and returns its output and exit code. */
    fun shell(command: String): AdbShellResponse = AdbShellResponse(device.shell(command))

    fun supportsFeature(feature: String): Boolean = device.supportsFeature(feature)

    fun push(source: Source, remotePath: String, mode: Int, lastModifiedMs: Long) =
        device.push(source, remotePath, mode, lastModifiedMs)

    fun pull(file: File, remotePath: String) = device.pull(file, remotePath)

    /** Installs an APK of [size] bytes read from [source]. */
    fun install(source: Source, size: Long) = device.install(source, size)

    override fun close() {
        closed = true
        if (handshake.isDone && !handshake.isCompletedExceptionally) handshake.get().close()
        runCatching { socket.close() }
    }

    override fun toString(): String = "Kadb($address)"

    private fun connection(): AutoCloseable {
        if (closed) throw IOException("ADB connection to $address is closed")
        return try {
            handshake.get()
        } catch (e: ExecutionException) {
            val cause = e.cause ?: e
            throw cause as? IOException ?: IOException("ADB handshake with $address failed: ${cause.message}", cause)
        }
    }

    companion object {
        /** Where the key pair lives when the caller names no folder. */
        val defaultKeyDir: File = File(System.getProperty("user.home"), ".skyadb-kadb")

        /**
         * Connects to host:port with the key pair kept in [keyDir] (made on first use). Throws at
         * once when nothing listens there; authorization is then followed by [connectionCheck].
         * A timeout of 0 means none.
         */
        @JvmStatic
        fun create(
            host: String,
            port: Int,
            connectTimeoutMs: Int = 0,
            socketTimeoutMs: Int = 0,
            keyDir: File = defaultKeyDir,
        ): Kadb = create(host, port, loadKeyPair(keyDir), connectTimeoutMs, socketTimeoutMs)

        /** Connects to host:port with the given credentials (see [create] above). */
        @JvmStatic
        fun create(
            host: String,
            port: Int,
            keyPair: AdbKeyPair,
            connectTimeoutMs: Int = 0,
            socketTimeoutMs: Int = 0,
        ): Kadb {
            val socket = Socket()
            try {
                socket.soTimeout = socketTimeoutMs
                socket.connect(InetSocketAddress(host, port), connectTimeoutMs)
            } catch (e: Throwable) {
                runCatching { socket.close() }
                throw e
            }
            return Kadb(socket, keyPair, "$host:$port")
        }

        /**
         * Pairs with a device's wireless-debugging pairing service at host:port by its code, so
         * that the device trusts this key pair (kept in [keyDir]) from then on; returns the
         * device's name, the one its mDNS services carry. ADB's own pairing runs SPAKE2 over TLS,
         * which neither dadb nor any served package speaks: this is a plain exchange (stubs/device
         * DevicePairing): the code and the public key go as two lines, "OK NAME" or "FAIL" comes
         * back. Throws when nothing listens there or the device refuses the code.
         */
        @JvmStatic
        fun pair(host: String, port: Int, pairingCode: String, keyDir: File = defaultKeyDir, timeoutMs: Int = 10_000): String {
            loadKeyPair(keyDir)
            val publicKey = File(keyDir, "adbkey.pub").readText().replace("\u0000", "").trim()
            Socket().use { socket ->
                socket.soTimeout = timeoutMs
                socket.connect(InetSocketAddress(host, port), timeoutMs)
                socket.getOutputStream().apply {
                    write("$pairingCode\n$publicKey\n".toByteArray())
                    flush()
                }
                val answer = socket.getInputStream().bufferedReader().readLine()
                    ?: throw IOException("The device at $host:$port closed the pairing")
                if (!answer.startsWith("OK ")) throw IOException("The device at $host:$port refused the pairing code")
                return answer.removePrefix("OK ").trim()
            }
        }

        /** Reads the RSA key pair kept in [keyDir] (adbkey, adbkey.pub), making it the first time. */
        @JvmStatic
        fun loadKeyPair(keyDir: File = defaultKeyDir): AdbKeyPair = synchronized(this) {
            val privateKey = File(keyDir, "adbkey")
            val publicKey = File(keyDir, "adbkey.pub")
            if (!privateKey.isFile || !publicKey.isFile) {
                if (!keyDir.isDirectory && !keyDir.mkdirs()) throw IOException("Cannot create key folder $keyDir")
                AdbKeyPair.generate(privateKey, publicKey)
            }
            AdbKeyPair.read(privateKey, publicKey)
        }
    }
}
