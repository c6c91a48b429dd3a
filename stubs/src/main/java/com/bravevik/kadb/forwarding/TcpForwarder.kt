/*
 * Stand-in for TcpForwarder of the ADB client library com.bravevik.kadb, which is not served. The
 * app calls only its obfuscated helper e(IOException), from a merged lambda (TaskRunner, kind 22),
 * which builds the log text for an I/O failure while forwarding. Forwarding itself, where wanted,
 * is dev.mobile:dadb's TcpForwarder.
 */
package com.bravevik.kadb.forwarding

import java.io.IOException

object TcpForwarder {
    @JvmStatic
    fun e(error: IOException): String = "TCP forwarding failed: ${error.message ?: error.javaClass.name}"
}
