package com.zenvovia.skyadb.model

/** A device the app has connected to over the network; id is its "host:port". */
data class AdbDevice(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val host: String,
    @JvmField val port: Int,
)
