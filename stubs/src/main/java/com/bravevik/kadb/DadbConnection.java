/*
 * Part of the stand-in for com.bravevik.kadb: dadb's connection class (the ADB handshake over a
 * socket, then streams over it). It is internal to dadb's Kotlin, which Java code can still call,
 * so Kadb reaches it through here, as an AutoCloseable.
 */
package com.bravevik.kadb;

import dadb.AdbConnection;
import dadb.AdbKeyPair;
import dadb.AdbStream;

import java.io.IOException;
import java.net.Socket;

final class DadbConnection {
    private DadbConnection() {
    }

    static AutoCloseable connect(Socket socket, AdbKeyPair keyPair) {
        return AdbConnection.Companion.connect(socket, keyPair);
    }

    static AdbStream open(AutoCloseable connection, String destination) throws IOException {
        return ((AdbConnection) connection).open(destination);
    }

    static boolean supportsFeature(AutoCloseable connection, String feature) {
        return ((AdbConnection) connection).supportsFeature(feature);
    }
}
