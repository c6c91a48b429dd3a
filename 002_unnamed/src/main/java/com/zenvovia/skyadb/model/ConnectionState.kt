package com.zenvovia.skyadb.model

/** Whether the app holds a session with the selected device. */
enum class ConnectionState { Disconnected, Connected }
