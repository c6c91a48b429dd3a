/*
 * Stand-in for AdbShellResponse of the ADB client library com.bravevik.kadb, which is not served:
 * the result of one shell command, handing on to dev.mobile:dadb's AdbShellResponse.
 */
package com.bravevik.kadb.shell

class AdbShellResponse internal constructor(private val response: dadb.AdbShellResponse) {
    /** Standard output. */
    val output: String get() = response.output

    /** Standard output followed by standard error. */
    val allOutput: String get() = response.allOutput

    val exitCode: Int get() = response.exitCode

    override fun toString(): String = response.toString()
}
