package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The app's service locator (other versions call it ServiceLocator, AppGraph, AppModule or
 * AppContainer): MainActivity fills it with the application context at start, and it holds the
 * app-wide services, made once for that context.
 */
object AppContextHolder {
    private lateinit var appContext: Context
    private var services: AppServices? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        if (services?.context !== appContext) services = AppServices(appContext)
    }

    @JvmStatic
    fun context(): Context = appContext

    @JvmStatic
    fun get(): Context = appContext

    @JvmStatic
    fun services(): AppServices = checkNotNull(services) { "AppContextHolder.init was not called" }

    @JvmStatic
    fun usbRepository(): UsbRepository = services().usb

    @JvmStatic
    fun adbRepository(): DeviceRepository = services().devices

    @JvmStatic
    fun deviceService(): DeviceService = services().device

    @JvmStatic
    fun appContext(): Context = appContext

    /** The device's shell for the AI tools (CoroutineTool): the ADB session's runCommandWithTimeout and readDeviceInfo. */
    @JvmStatic
    internal fun deviceShell(): AdbManager = services().adb

    /** The device's files for the AI tools (CoroutineTool): the ADB session's listFiles, downloadFile and uploadFile. */
    @JvmStatic
    internal fun fileClient(): AdbManager = services().adb

    /** The agent's ADB environments (AdbEnvironment): the app's session and the devices that agent_connect opened. */
    val deviceManager: AgentDeviceManager
        get() = services().agentDevices

    /** The recent devices that agent_environments lists (the home tab's 最近设备). */
    val recentDeviceStore: DeviceRepository
        get() = services().devices
}

/** The app-wide services: the ADB session, the USB and network devices, the USB monitor, the device tab's. */
class AppServices(val context: Context) {
    internal val adb = AdbManager()
    val fastboot = FastbootDevice()
    val connected = MutableStateFlow(false)
    val usb = UsbRepository(context, connected)
    val devices = DeviceRepository(context, adb, connected)
    val monitor = UsbMonitor(usb)
    val device = DeviceService(adb, usb, devices.selected, DeviceConnection(connected))
    val files = FileRepository()
    val settings = SettingsRepository(context)
    val discovery = NsdDiscoveryManager(context)
    val agentDevices = AgentDeviceManager(adb)

    init {
        // The timeouts take effect on the ADB session: a connect waits the connection timeout,
        // and a shell command the command timeout.
        CoroutineScope(Dispatchers.IO).launch {
            settings.settings.collect {
                adb.connectTimeoutMs = it.connectionTimeoutSeconds * 1000
                adb.readTimeoutMs = it.commandTimeoutSeconds * 1000
            }
        }
    }
}

/** This phone's side of the file manager, which the file view model holds as its repository. */
class FileRepository
