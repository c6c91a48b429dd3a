/*
 * With due zero, forwards each connection state to the service; any other value refreshes once.
 */
package unnamed

internal suspend fun stateMachineCoroutine(
    deviceService: DeviceService,
    due: Byte
) {
    if (due == 0.toByte()) {
        deviceService.connection
            .states
            .collect { deviceService.onConnectionState(it) }
    } else {
        deviceService.refresh()
    }
}
