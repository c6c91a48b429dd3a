/*
 * What AdbEnvironment names and the files don't hold, written from its calls: the roles that its
 * one class plays (their members are its overrides), the overlay host's entry, locals, effects and
 * callbacks, and the agent's side: the ADB environments (the app's session as "active" and the
 * devices that agent_connect opens), the device session that runOnDevice hands a block to, and the
 * copy, shell and screen steps of agent_transfer, agent_shell and agent_screen.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.provider.DocumentsContract
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.bravevik.kadb.Kadb
import com.zenvovia.skyadb.ai.AiConfig
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.PipelineCall
import io.ktor.util.pipeline.PipelineInterceptor
import java.io.File
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.source

// The roles of AdbEnvironment's class: each interface holds the members it overrides.

/** A server plugin installed on a call pipeline with its config. */
interface PipelinePlugin {
    fun install(arrangement: ApplicationCallPipeline, spaceToEvenly: PluginConfig)
}

/** A plugin's config. */
interface PluginConfig

/** The config of the AfterRender phase: it gets each call's content once it is rendered. */
fun interface AfterRenderHandler : PluginConfig {
    suspend fun afterRender(call: PipelineCall, content: Any)
}

/** The AfterRender phase's interceptor: hands the call and its rendered content to the handler. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun AfterRenderInterceptor(handler: AfterRenderHandler, completion: Continuation<*>?, index: Int): PipelineInterceptor<Any, PipelineCall> =
    { content -> handler.afterRender(context, content) }

/** A class's synthetic parts: its extra constructors, functions, supertypes and function names. */
interface ClassPartsProvider {
    fun constructors(gameName: MemberScope): Collection<Any?>

    fun functions(previous: Name, next: MemberScope): Collection<Any?>

    fun supertypes(gameName: MemberScope): Collection<Any?>

    fun functionNames(gameName: MemberScope): Collection<Any?>
}

/** The bounds that an activity's window takes on the screen. */
interface WindowBoundsCalculator {
    fun computeBounds(activity: Activity): Rect
}

object WindowBoundsLog {
    const val TAG = "WindowBoundsCalculator"
}

interface DensityHolder {
    fun density(): Density
}

interface ComposeRole {
    val layoutDirection: LayoutDirection
}

interface DrawCacheParams {
    fun size(): Long
}

interface ToolRole {
    fun displayDensity(context: Context): Float
}

/** An item that holds nothing. */
class EmptyItem

/** An operation marked by its tag. */
class TaggedOperation(val tag: Byte)

/** The type of a primitive array of target, from a module's built-ins (createArrayValue's case 14). */
@Suppress("UNUSED_PARAMETER")
class ElementArrayType(private val target: PrimitiveType, kind: Int) {
    fun invoke(module: ModuleDescriptor): KotlinType = module.builtIns.getPrimitiveArrayKotlinType(target)
}

// The overlay host (renderOverlays, renderOverlay, registerOverlay).

/** One overlay: shown while visible, stacked by zIndex, with the settings that registerOverlay keeps in step. */
class OverlayEntry(val visible: MutableState<Boolean>, val zIndex: Float) {
    val enter = mutableStateOf<EnterTransition?>(null)
    val exit = mutableStateOf<ExitTransition?>(null)
    val showScrim = mutableStateOf(false)
    val dismissOnBack = mutableStateOf(false)
    val scrimEnter = mutableStateOf<EnterTransition?>(null)
    val scrimExit = mutableStateOf<ExitTransition?>(null)
    val content = mutableStateOf<Any?>(null)
}

private val globalOverlays = mutableStateListOf<Any?>()
private val globalExtraOverlays = mutableStateListOf<Any?>()

/** The overlay lists: the app-wide one, its extra list, and a list that a scope provides instead. */
object OverlayLocals {
    val overlays = staticCompositionLocalOf<SnapshotStateList<*>> { globalOverlays }
    val extraOverlays = staticCompositionLocalOf<SnapshotStateList<*>> { globalExtraOverlays }
    val scopedOverlays = staticCompositionLocalOf<SnapshotStateList<*>?> { null }
}

object OverlayDefaults {
    /** The instance that draws each entry. */
    val HOST: AdbEnvironment get() = AdbEnvironment.TYPE_1
    val scrimEnter: EnterTransition = fadeIn()
    val scrimExit: ExitTransition = fadeOut()

    /** The zIndex of the next entry registered. */
    @JvmField
    var nextZIndex = 0.0f
}

/** What lies under an entry: a dimming scrim, or a transparent blocker; both take the touches. */
object OverlayContents {
    val SCRIM: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.32f)).pointerInput(Unit) {})
    }
    val BLOCKER: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(Modifier.fillMaxSize().pointerInput(Unit) {})
    }
}

/** AnimatedVisibility on a transition state; without enter or exit the library's defaults. */
object VisibilityAnimator {
    @Suppress("UNUSED_PARAMETER")
    fun animate(
        state: MutableTransitionState<Boolean>, modifier: Modifier, enter: EnterTransition?, exit: ExitTransition?,
        label: String?, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        if (enter != null && exit != null) {
            AnimatedVisibility(state, modifier, enter, exit, content = content.composable())
        } else {
            AnimatedVisibility(state, modifier, content = content.composable())
        }
    }
}

/** The effects, as the overlay host calls them with its Composer. */
object Effects {
    fun launchedEffect(key1: Any?, key2: Any?, block: suspend (CoroutineScope) -> Unit, composer: Composer) =
        composer.compose { LaunchedEffect(key1, key2) { block(this) } }

    fun launchedEffectOn(block: suspend (CoroutineScope) -> Unit, composer: Composer, key: Any?) =
        composer.compose { LaunchedEffect(key) { block(this) } }

    fun disposableEffect(key: Any?, effect: (Any?) -> Any?, composer: Composer) =
        composer.compose { DisposableEffect(key) { effect(this) as DisposableEffectResult } }

    fun sideEffect(effect: () -> Unit, composer: Composer) = composer.compose { SideEffect(effect) }

    fun <T> updatedState(value: T, composer: Composer): State<T> = composer.compose { rememberUpdatedState(value) }
}

/** An entry's content inside its animation. */
@Suppress("UNUSED_PARAMETER")
class OverlayContent(private val overlay: OverlayEntry, overlays: SnapshotStateList<*>, kind: Int) :
    (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        (overlay.content.value as ((Composer, Int) -> Unit)?)?.invoke(composer, 0)
    }
}

/** Keeps the registered entry's settings in step with registerOverlay's arguments. */
class OverlaySync(
    private val overlay: OverlayEntry, private val enter: State<EnterTransition?>, private val exit: State<ExitTransition?>,
    private val scrim: State<Boolean>, private val back: State<Boolean>, private val scrimEnter: State<Any?>,
    private val scrimExit: State<Any?>, private val content: State<Any>,
) : () -> Unit {
    override fun invoke() {
        overlay.enter.value = enter.value
        overlay.exit.value = exit.value
        overlay.showScrim.value = scrim.value
        overlay.dismissOnBack.value = back.value
        overlay.scrimEnter.value = scrimEnter.value as EnterTransition?
        overlay.scrimExit.value = scrimExit.value as ExitTransition?
        overlay.content.value = content.value
    }
}

/** Puts the entry into its list once it is to show. */
@Suppress("UNUSED_PARAMETER")
class OverlayRegistration(
    private val visible: State<Boolean>, private val overlays: SnapshotStateList<*>?, private val overlay: OverlayEntry,
    completion: Continuation<*>?, kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = overlays as SnapshotStateList<Any?>? ?: return
        if (visible.value && overlay !in list) list.add(overlay)
    }
}

/** Leaving the composition: 2 takes the entry out of its list, 3 (the host) empties both lists. */
class OverlayDisposer(private val first: Any?, private val second: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? = (scope as DisposableEffectScope).onDispose {
        if (kind == 2) {
            (first as SnapshotStateList<Any?>?)?.remove(second)
        } else {
            (first as SnapshotStateList<*>).clear()
            (second as SnapshotStateList<*>).clear()
        }
    }
}

/**
 * The host's effects: 25 (the lists' sizes) starts the stacking again once both lists are empty;
 * 26 (an entry's state) takes a hidden entry out of its list once its exit has finished.
 */
@Suppress("UNUSED_PARAMETER")
class OverlayEffect(private val first: Any?, private val second: Any?, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 25) {
            if ((first as List<*>).isEmpty() && (second as List<*>).isEmpty()) OverlayDefaults.nextZIndex = 0.0f
        } else {
            val visibility = first as MutableTransitionState<Boolean>
            val shown = second as MutableState<Boolean>
            if (shown.value && visibility.isIdle && !visibility.currentState) shown.value = false
        }
    }
}

/** Follows the entry's visible value: the animation's target, shown while visible, settled once applied. */
@Suppress("UNUSED_PARAMETER")
class VisibilitySyncTask(
    private val overlay: OverlayEntry, private val visibility: MutableTransitionState<Boolean>,
    private val settled: MutableState<*>, private val shown: State<*>, completion: Continuation<*>?, kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val visible = overlay.visible.value
        if (visible) (shown as MutableState<Boolean>).value = true
        visibility.targetState = visible
        (settled as MutableState<Boolean>).value = true
    }
}

/** Back on a shown entry hides it. */
@Suppress("UNUSED_PARAMETER")
class DismissAction(private val overlay: OverlayEntry, kind: Int) : () -> Unit {
    override fun invoke() {
        overlay.visible.value = false
    }
}

/** The host's restart: renders the lists again with the same flags. */
@Suppress("UNUSED_PARAMETER")
class OverlayHostRestart(private val host: AdbEnvironment, private val changed: Int, kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) = host.renderOverlays(changed or 1, composer)
}

@Suppress("UNUSED_PARAMETER")
class OverlayItemRestart(kind: Int, private val changed: Int, private val host: AdbEnvironment, private val overlay: OverlayEntry) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) = host.renderOverlay(overlay, composer, changed or 1)
}

class OverlayRestart(
    private val host: AdbEnvironment, private val visible: MutableState<Boolean>, private val enter: EnterTransition?,
    private val exit: ExitTransition?, private val showScrim: Boolean, private val dismissOnBack: Boolean,
    private val useScopedOverlays: Boolean, private val content: Any, private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) =
        host.registerOverlay(visible, enter, exit, showScrim, dismissOnBack, useScopedOverlays, content, composer, changed or 1)
}

// The agent's environments (agent_environments, agent_connect, agent_disconnect, agent_discover,
// agent_screen, agent_shell, agent_transfer).

/** An ADB environment as agent_environments lists it. */
data class AdbDeviceInfo(val id: String, val address: String, val connected: Boolean)

/** A device's connection: its Kadb while open, and the lock that its blocks run under, one at a time. */
class AdbConnection(val serial: String?, val address: String, @Volatile var kadb: Kadb?) {
    private val lock = Mutex()

    suspend fun execute(kadb: Kadb, task: suspend (CoroutineScope) -> Any?): Any? =
        lock.withLock { withContext(Dispatchers.IO) { task(this) } }
}

/** An environment's session as openSession resolves it: the connection, its Kadb, its label. */
class DeviceSession(val connection: AdbConnection, val kadb: Kadb, val label: String)

/**
 * The agent's ADB environments: "active" is the app's own session (the device connected on the
 * home tab), the others are the devices that agent_connect opened, by host:port.
 */
class AgentDeviceManager internal constructor(private val adb: AdbManager) {
    private val devices = LinkedHashMap<String, AdbConnection>()

    fun resolve(environmentId: String): AdbConnection = when (environmentId) {
        "active" -> AdbConnection(adb.serial, adb.serial ?: "active", adb.kadb)
        else -> synchronized(devices) { devices[environmentId] } ?: AdbConnection(null, environmentId, null)
    }

    fun listDevices(): List<AdbDeviceInfo> {
        val active = adb.kadb?.let { listOf(AdbDeviceInfo("active", adb.serial ?: it.toString(), it.connectionCheck())) }.orEmpty()
        return active + synchronized(devices) { devices.values.toList() }.map {
            AdbDeviceInfo(it.address, it.address, it.kadb?.connectionCheck() == true)
        }
    }

    /** Opens host:port (the app's key, the settings' timeouts) and checks it with a shell echo; the id is host:port. */
    suspend fun connect(host: String, port: Int): String = withContext(Dispatchers.IO) {
        val id = "$host:$port"
        val kadb = Kadb.create(host, port, adb.connectTimeoutMs, adb.readTimeoutMs)
        try {
            check(kadb.shell("echo kadb_ready").exitCode == 0) { "ADB device did not answer: $id" }
        } catch (e: Throwable) {
            kadb.close()
            throw e
        }
        val previous = synchronized(devices) { devices.put(id, AdbConnection(id, id, kadb)) }
        previous?.kadb?.close()
        id
    }

    fun disconnect(environmentId: String): Boolean {
        val connection = synchronized(devices) { devices.remove(environmentId) } ?: return false
        connection.kadb?.close()
        return true
    }
}

/** Runs a block of runOnDevice with its session's Kadb. */
@Suppress("UNUSED_PARAMETER")
class DeviceTask(private val block: suspend (Kadb) -> Any?, private val session: DeviceSession, completion: Continuation<*>?, kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = block(session.kadb)
}

/** The text of a command's result that the shell tools give: its exit code, stdout and stderr. */
private fun shellReport(exitCode: Int, stdout: String, stderr: String) =
    "exit=${if (exitCode >= 0) exitCode else "unknown"}\nstdout=$stdout\nstderr=$stderr"

/** agent_shell on a device. */
@Suppress("UNUSED_PARAMETER")
class DeviceShellCommand(private val command: String, completion: Continuation<*>?, kind: Int) : suspend (Kadb) -> Any? {
    override suspend fun invoke(kadb: Kadb): Any? {
        val response = kadb.shell(command)
        return shellReport(response.exitCode, response.output, response.allOutput.removePrefix(response.output))
    }
}

/** agent_shell in the app's environment: the app's own shell (sh -c), read by ProcessOutputCollector. */
@Suppress("UNUSED_PARAMETER")
class AppShellCommand(private val command: String, completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val process = ProcessBuilder("sh", "-c", command).directory(AppContextHolder.context().filesDir).start()
        process.outputStream.close()
        return coroutineScope(ProcessOutputCollector(process))
    }
}

/** agent_screen: the device's screen (screencap) saved into the AI downloads, its path and size. */
@Suppress("UNUSED_PARAMETER")
class ScreenCaptureTask(kind: Int, completion: Continuation<*>?) : suspend (Kadb) -> Any? {
    override suspend fun invoke(kadb: Kadb): Any? {
        val remotePath = "/sdcard/Download/agent-screen-${System.currentTimeMillis()}.png"
        val response = kadb.shell("screencap -p $remotePath")
        check(response.exitCode == 0) { response.allOutput.ifBlank { "screencap failed" } }
        val directory = File(AgentToolViewModel.downloadsDir(), UUID.randomUUID().toString()).apply { mkdirs() }
        val file = File(directory, remotePath.substringAfterLast('/'))
        try {
            kadb.pull(file, remotePath)
        } finally {
            kadb.shell("rm '$remotePath'")
        }
        val bitmap = android.graphics.BitmapFactory.decodeFile(file.path)
        val size = if (bitmap != null) "${bitmap.width}x${bitmap.height}" else "${file.length()} bytes"
        return "Screenshot ($size) saved to ${file.absolutePath}"
    }
}

/** A device's side of agent_transfer: pull (a device path into a file) or push (a file to a device path). */
class DeviceFileTask private constructor(private val remotePath: String, private val file: File, private val pull: Boolean) :
    suspend (Kadb) -> Any? {
    @Suppress("UNUSED_PARAMETER")
    constructor(remotePath: String, file: File, completion: Continuation<*>?) : this(remotePath, file, true)

    @Suppress("UNUSED_PARAMETER")
    constructor(file: File, remotePath: String, completion: Continuation<*>?) : this(remotePath, file, false)

    override suspend fun invoke(kadb: Kadb): Any? {
        if (pull) {
            kadb.pull(file, remotePath)
        } else {
            file.source().use { kadb.push(it, remotePath, 420, System.currentTimeMillis()) }
        }
        return Unit
    }
}

/** The temporary file of a transfer, in the app's cache. */
@Suppress("UNUSED_PARAMETER")
class TempFileTask(kind: Int, completion: Continuation<*>?, flags: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = File.createTempFile("agent", null, AppContextHolder.context().cacheDir)
}

@Suppress("UNUSED_PARAMETER")
class TempCleanupTask(private val file: File, completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = file.delete()
}

/** The selected attachment into the temporary file. */
@Suppress("UNUSED_PARAMETER")
class UriCopyTask(private val uri: Uri?, private val file: File, completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val input = checkNotNull(AppContextHolder.context().contentResolver.openInputStream(checkNotNull(uri) { "No file selected" }))
        return input.use { source -> file.outputStream().use { source.copyTo(it) } }
    }
}

/** A file of the authorized directory (the config's tree), by its path under the tree. */
internal fun authorizedDocument(settings: AiConfig, path: String): Uri {
    check(settings.localRootUri.isNotBlank()) { "No local directory authorized" }
    val tree = Uri.parse(settings.localRootUri)
    val relative = path.trim('/')
    if (tree.scheme == "file") return Uri.fromFile(File(tree.path, relative))
    val root = DocumentsContract.getTreeDocumentId(tree)
    return DocumentsContract.buildDocumentUriUsingTree(tree, if (relative.isEmpty()) root else "$root/$relative")
}

/** The app's side of agent_transfer (a path of the app), and the temporary file into the authorized directory. */
class FileCopyTask private constructor(private val settings: AiConfig?, private val source: Any, private val target: Any) :
    suspend (CoroutineScope) -> Any? {
    @Suppress("UNUSED_PARAMETER")
    constructor(sourcePath: String, file: File, completion: Continuation<*>?) : this(null, sourcePath, file)

    @Suppress("UNUSED_PARAMETER")
    constructor(file: File, settings: AiConfig, targetPath: String, completion: Continuation<*>?, kind: Int) : this(settings, file, targetPath)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (settings == null) return File(source as String).copyTo(target as File, overwrite = true)
        val document = authorizedDocument(settings, target as String)
        if (document.scheme == "file") return (source as File).copyTo(File(document.path!!), overwrite = true)
        val output = checkNotNull(AppContextHolder.context().contentResolver.openOutputStream(document, "wt"))
        return output.use { out -> (source as File).inputStream().use { it.copyTo(out) } }
    }
}

/** A file of the authorized directory into the temporary file. */
@Suppress("UNUSED_PARAMETER")
class AuthorizedCopyTask(private val settings: AiConfig, private val path: String, private val file: File, completion: Continuation<*>?, kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val input = checkNotNull(AppContextHolder.context().contentResolver.openInputStream(authorizedDocument(settings, path)))
        return input.use { source -> file.outputStream().use { source.copyTo(it) } }
    }
}

/** The temporary file to a path of the app (its folders made). */
@Suppress("UNUSED_PARAMETER")
class AppWriteTask(private val path: String, private val file: File, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = file.copyTo(File(path), overwrite = true)
}

/** agent_discover's discovery: the ADB library's mDNS browse for every ADB service type. */
class ServiceDiscovery(context: Context) {
    val discovered = NsdDiscoveryManager(context)

    fun stop() = discovered.stopDiscovery()

    companion object {
        fun start(discovery: ServiceDiscovery) = discovery.discovered.startDiscovery(ServiceType.entries.toSet())
    }
}

/** A discovered service as agent_discover lists it: its type, host and port. */
@Suppress("UNUSED_PARAMETER")
class ServiceLabel(kind: Int) : (DiscoveredService) -> CharSequence {
    override fun invoke(service: DiscoveredService): CharSequence = "${service.type.nsdType}: ${service.host}:${service.port}"
}
