/*
 * Bundles several unrelated roles behind one class whose only state is a type byte: a
 * render-pipeline plugin, window bounds and density providers, a neighbor lookup chosen by that
 * byte, and empty member providers. It also renders overlays through a positional composer.
 * registerOverlay creates a remembered OverlayEntry and keeps it in an overlay list,
 * renderOverlays walks that list, and renderOverlay animates each entry with a scrim, its content
 * and back handling. The ADB side resolves device sessions, lists services and environments, runs
 * commands and copies files between environments through a temporary file. The companion holds
 * shared instances, alignment constants, and helpers that turn raw values into constant values and
 * convert JVM type descriptors to and from type objects.
 */
@file:OptIn(InternalComposeApi::class)

package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.DisplayCutout
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.zIndex
import com.bravevik.kadb.Kadb
import com.zenvovia.skyadb.ai.AiConfig
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.response.ApplicationSendPipeline
import io.ktor.util.pipeline.PipelinePhase
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ArrayValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.BooleanValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ByteValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.CharValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.DoubleValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.FloatValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.LongValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.NullValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ShortValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.TypedArrayValue
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.io.File
import java.lang.reflect.InvocationTargetException

/**
 * The type byte picks the branches in neighbors and toString, for example on TYPE_14 and TYPE_17.
 * Every other method ignores it.
 */
class AdbEnvironment(val type: Byte) : PipelinePlugin, ClassPartsProvider, WindowBoundsCalculator, DFS.Neighbors<Any?>,
    DensityHolder, ComposeRole, DrawCacheParams, ToolRole {

    /**
     * The new AfterRender phase is inserted right after RENDER before the interceptor is attached
     * to it, so the handler runs after rendering on each send.
     */
    override fun install(
        arrangement: ApplicationCallPipeline,
        spaceToEvenly: PluginConfig
    ) {
        // Any config that is not an AfterRenderHandler fails here with ClassCastException.
        val handler = spaceToEvenly as AfterRenderHandler
        val phase = PipelinePhase("AfterRender")
        arrangement.sendPipeline.insertPhaseAfter(ApplicationSendPipeline.Render, phase)
        arrangement.sendPipeline.intercept(phase, AfterRenderInterceptor(handler, null, 0))
    }

    /**
     * ask the Window alignment bounds the [activity] show in screen
     *
     * 询问窗口对齐边界在屏幕中显示的[活动]
     */
    override fun computeBounds(activity: Activity): Rect {

        //Initialize the bounds of the rectangular area
        // 初始化矩形区域的边界
        val bounds = Rect()
        val configuration = activity.resources.configuration
        var cutout: DisplayCutout? = null
        // Reads the hidden windowConfiguration field by reflection. In multi-window mode it takes
        // the full bounds; otherwise it takes the app bounds, which the navigation-bar step below
        // widens again.
        try {
            // reflection - WindowConfiguration
            // 反射 - WindowConfiguration
            val windowConfigurationField = Configuration::class.java.getDeclaredField("windowConfiguration")
            windowConfigurationField.isAccessible = true
            val windowConfiguration = windowConfigurationField[configuration]
            if (activity.isInMultiWindowMode) {
                val method = windowConfiguration!!.javaClass.getDeclaredMethod("getBounds")
                bounds.set(method.invoke(windowConfiguration) as Rect)
            } else {
                val method = windowConfiguration!!.javaClass.getDeclaredMethod("getAppBounds")
                bounds.set(method.invoke(windowConfiguration) as Rect)
            }
        } catch (e: Exception) {
            // Only these four reflection failures fall back to the default display's rect size,
            // and they are logged first. Any other exception propagates to the caller.
            if (e is NoSuchFieldException || e is NoSuchMethodException || e is IllegalAccessException || e is InvocationTargetException) {
                Log.w(WindowBoundsLog.TAG, e)
                activity.windowManager.defaultDisplay.getRectSize(bounds)
            } else {
                throw e
            }
        }
        //DisplayCompatibility
        //Get the width and height of the window device
        // 显示兼容性
        //获取窗口设备的宽度和高度
        val display = activity.windowManager.defaultDisplay
        // getRealSize gives the full physical display size including system bars, and every edge
        // check below compares against it.
        val displaySize = Point()
        display.getRealSize(displaySize)

        //Outside multi-window mode, add the navigation bar back on the side where it was cut off
        // 非多窗口模式下，补回被导航栏裁掉的一侧
        if (!activity.isInMultiWindowMode) {
            val resources = activity.resources
            val navigationBarHeightId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navigationBarHeight = if (navigationBarHeightId > 0) {
                resources.getDimensionPixelSize(navigationBarHeightId)
            } else 0
            // Example: a 1080x2400 display, app bounds bottom 2274 and a 126 px bar give 2274 +
            // 126 = 2400, so bottom becomes 2400. The right test covers a bar on the right, and
            // left == bar height covers one on the left. Only the first matching side is extended.
            // With no dimen resource the height is 0, and then only an edge already touching the
            // display matches.
            if (bounds.bottom + navigationBarHeight == displaySize.y) {
                bounds.bottom += navigationBarHeight
            } else if (bounds.right + navigationBarHeight == displaySize.x) {
                bounds.right += navigationBarHeight
            } else if (bounds.left == navigationBarHeight) {
                bounds.left = 0
            }
        }

        // Cutout handling runs only outside multi-window mode, and only while the bounds are still
        // smaller than the display in width or height.
        if ((bounds.width() < displaySize.x || bounds.height() < displaySize.y) && !activity.isInMultiWindowMode) {
            // DisplayInfo and Display.getDisplayInfo are reached by reflection: a fresh
            // DisplayInfo is built, filled by the display and its displayCutout field read. A null
            // or non-DisplayCutout value leaves cutout null.
            try {
                // reflect - get DisplayInfo.displayCutout
                // 反射 - 获取 DisplayInfo.displayCutout

                // reflect to constructor
                // 反射构造函数
                val displayInfoConstructor = Class.forName("android.view.DisplayInfo").getConstructor()
                displayInfoConstructor.isAccessible = true
                val instance = displayInfoConstructor.newInstance()

                // invoke the method:getDisplayInfo
                // 调用方法:getDisplayInfo
                val displayInfoMethod = display::class.java.getDeclaredMethod("getDisplayInfo", instance::class.java)
                displayInfoMethod.isAccessible = true
                displayInfoMethod.invoke(display, instance)
                val displayCutoutField = instance::class.java.getDeclaredField("displayCutout")
                displayCutoutField.isAccessible = true
                val displayCutout = displayCutoutField[instance]
                if (displayCutout is DisplayCutout) {
                    cutout = displayCutout
                }
            } catch (e: Exception) {
                // The six reflection failures are logged and cutout stays null, so the bounds are
                // returned unextended. Anything else propagates.
                if (!(e is ClassNotFoundException || e is NoSuchMethodException || e is NoSuchFieldException
                            || e is IllegalAccessException || e is InvocationTargetException || e is InstantiationException)
                ) {
                    throw e
                } else {
                    Log.w(WindowBoundsLog.TAG, e)
                }
            }
            // Extend the bounds over the cutout safe insets
            if (cutout != null) {
                // Each edge is extended only when its gap to the display edge equals that side's
                // safe inset exactly. Example: safeInsetTop 80 with bounds.top 80 sets top to 0. A
                // right gap of 1080 - 1000 = 80 with safeInsetRight 80 moves right to 1080.
                if (bounds.left == cutout.safeInsetLeft) {
                    bounds.left = 0
                }
                if (displaySize.x - bounds.right == cutout.safeInsetRight) {
                    bounds.right += cutout.safeInsetRight
                }
                if (bounds.top == cutout.safeInsetTop) {
                    bounds.top = 0
                }
                if (displaySize.y - bounds.bottom == cutout.safeInsetBottom) {
                    bounds.bottom += cutout.safeInsetBottom
                }
            }
        }
        return bounds
    }

    /**
     * Returns the shared UNIT_SCALE instance, built from 1f and 1f, whatever the display.
     */
    override fun density(): Density {
        return UNIT_SCALE
    }

    /**
     * Type 14 treats proto as a MemberNode and returns the original of each member it overrides.
     * Every other type treats proto as a ClassNode and returns its type constructor's supertypes.
     * A proto of the other class throws ClassCastException.
     */
    override fun getNeighbors(proto: Any?): Iterable<*> {
        when (type.toInt()) {
            14 -> {
                val member = proto as CallableMemberDescriptor
                return member.overriddenDescriptors.map { it.original }
            }
            else -> {
                val node = proto as ClassDescriptor
                return node.typeConstructor.supertypes as Iterable<*>
            }
        }
    }

    override val layoutDirection: LayoutDirection
        get() = DEFAULT_DIRECTION

    /**
     * Only the type-17 instance prints as {}. All others use the inherited toString.
     */
    override fun toString(): String {
        when (type.toInt()) {
            17 -> {
                return "{}"
            }
        }
        return super.toString()
    }

    /**
     * Unlike density(), this reads the live density from the context's display metrics.
     */
    override fun displayDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    /**
     * These member providers report no constructors, functions, supertypes or function names for
     * any scope.
     */
    override fun constructors(gameName: MemberScope): Collection<Any?> = emptyList()

    override fun functions(previous: Name, next: MemberScope): Collection<Any?> = emptyList()

    override fun supertypes(
        gameName: MemberScope

    ): Collection<Any?> = emptyList()

    override fun functionNames(
        gameName: MemberScope

    ): Collection<Any?> = emptyList()

    // Unspecified size: two NaN floats packed into one long
    override fun size(): Long = 9205357640488583168L

    /**
     * Renders every entry of the overlay list inside one restartable group. Bit 0 of changed goes
     * to shouldExecute, and a skipped pass keeps the previous output through skipToGroupEnd. After
     * rendering, two effects are attached: a launched effect keyed by both list sizes and a
     * disposable effect keyed by Unit. Their callbacks are rebuilt whenever either list instance
     * changes.
     */
    fun renderOverlays(changed: Int, composer: Composer) {
        composer.startRestartGroup(-74985928)
        val skipBit = changed and 1
        if (composer.shouldExecute(skipBit != 0, skipBit)) {
            val extraOverlays = composer.consume(OverlayLocals.extraOverlays) as SnapshotStateList<*>
            val overlays = composer.consume(OverlayLocals.overlays) as SnapshotStateList<*>
            val windowInfo = composer.consume(LocalWindowInfo) as WindowInfo
            val height = windowInfo.containerSize.height
            // Width and height breakpoints; the results are not used
            if (windowInfo.containerSize.width.compareTo(480.0f) >= 0) {
                height.compareTo(840.0f)
            }
            composer.startReplaceGroup(952973683)
            // Entries of the extra list are not rendered. The first one found ends the call after
            // ErrorLog.unsupported().
            val extraIterator = extraOverlays.listIterator() as ListIterator<*>
            if (extraIterator.hasNext()) {
                extraIterator.next()
                ErrorLog.unsupported()
                return
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(952982109)
            val iterator = overlays.listIterator() as ListIterator<*>
            while (iterator.hasNext()) {
                val overlay = iterator.next() as OverlayEntry
                // Each entry gets a movable group keyed by its visible value, so reordering the
                // list moves that entry's remembered state along with it.
                composer.startMovableGroup(952983490, overlay.visible)
                OverlayDefaults.HOST.renderOverlay(overlay, composer, 48)
                composer.endMovableGroup()
            }
            composer.endReplaceGroup()
            val extraCount = extraOverlays.size
            val overlayCount = overlays.size
            // Kotlin's or on Booleans does not short-circuit, so changed() is recorded for both
            // lists on every pass.
            val listsChanged = composer.changed(extraOverlays) or composer.changed(overlays)
            var effect = composer.rememberedValue()
            val empty = Composer.Empty
            if (listsChanged || effect === empty) {
                effect = OverlayEffect(extraOverlays, overlays, null, 25)
                composer.updateRememberedValue(effect)
            }
            // The sizes are the keys, so the effect restarts whenever an overlay is added or
            // removed, for example going from 2 to 3 entries.
            Effects.launchedEffect(extraCount, overlayCount, effect as suspend (CoroutineScope) -> Unit, composer)
            val disposerChanged = composer.changed(extraOverlays) or composer.changed(overlays)
            var disposer = composer.rememberedValue()
            if (disposerChanged || disposer === empty) {
                disposer = OverlayDisposer(extraOverlays, overlays, 3)
                composer.updateRememberedValue(disposer)
            }
            Effects.disposableEffect(Unit, disposer as (Any?) -> Any?, composer)
        } else {
            composer.skipToGroupEnd()
        }
        // A scope is returned only when the group can be recomposed. Storing OverlayHostRestart
        // there lets the composer call this method again with the same changed flags.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(OverlayHostRestart(this, changed, 23))
        }
    }

    /**
     * Draws one entry as a full-size layout node holding three parts: a scrim or blocker layer
     * just below the entry's zIndex, the animated content at zIndex, and a back handler. dirty
     * starts at 4 when the overlay argument changed and 2 otherwise, then ORs in changed. Example:
     * changed 0 and an unchanged overlay give dirty 2. Since (2 and 3) == 2, shouldExecute gets
     * false as its second argument.
     */
    fun renderOverlay(overlay: OverlayEntry, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1330679091)
        val dirty = (if (composer.changed(overlay)) 4 else 2) or changed
        if (composer.shouldExecute((dirty and 3) != 2, dirty and 1)) {
            // Remembered slots come back in the order they were stored, so the VisibilityState,
            // shown and settled reads must keep this sequence. Each is created once, starting at
            // false, when the EMPTY sentinel is returned.
            var remembered = composer.rememberedValue()
            val empty = Composer.Empty
            if (remembered === empty) {
                remembered = MutableTransitionState(false)
                composer.updateRememberedValue(remembered)
            }
            val visibility = remembered as MutableTransitionState<Boolean>
            var shownRemembered = composer.rememberedValue()
            if (shownRemembered === empty) {
                shownRemembered = mutableStateOf(false)
                composer.updateRememberedValue(shownRemembered)
            }
            val shown: State<*> = shownRemembered as MutableState<*>
            var settledRemembered = composer.rememberedValue()
            if (settledRemembered === empty) {
                settledRemembered = mutableStateOf(false)
                composer.updateRememberedValue(settledRemembered)
            }
            val settled = settledRemembered as MutableState<*>
            val visibleSource: State<*> = overlay.visible
            val zIndex = overlay.zIndex
            val visibleValue = visibleSource.value
            // overlayBits keeps bits 1 to 3 of dirty. It equals 4 when the overlay argument was
            // seen as changed, and that rebuilds the sync task and the back action below.
            val overlayBits = dirty and 0xe
            val visibilityChanged = (overlayBits == 4) or composer.changedInstance(visibility)
            var syncEffect = composer.rememberedValue()
            if (visibilityChanged || syncEffect === empty) {
                val task = VisibilitySyncTask(overlay, visibility, settled, shown, null, 4)
                composer.updateRememberedValue(task)
                syncEffect = task
            }
            // The sync task relaunches whenever the entry's visible value changes, because that
            // value is the effect key.
            Effects.launchedEffectOn(syncEffect as suspend (CoroutineScope) -> Unit, composer, visibleValue)
            val current = visibility.currentState
            val shownValue = shown.value as Boolean
            val instanceChanged = composer.changedInstance(visibility)
            var shownEffect = composer.rememberedValue()
            if (instanceChanged || shownEffect === empty) {
                shownEffect = OverlayEffect(visibility, shown, null, 26)
                composer.updateRememberedValue(shownEffect)
            }
            // Keyed by the visibility's current value and the shown flag, so this effect restarts
            // whenever either one flips.
            Effects.launchedEffect(current, shownValue, shownEffect as suspend (CoroutineScope) -> Unit, composer)
            val overlays = composer.consume(OverlayLocals.overlays) as SnapshotStateList<*>
            val modifier = Modifier.fillMaxSize()
            val policy = o30.c(TOP_START_ALIGNMENT, false)
            val keyHash = composer.compoundKeyHash.hashCode()
            val locals = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier)
            // startNode is paired with composer.endNode() at the end of the body. While inserting,
            // a new layout node is created; otherwise the existing one is reused. Properties are
            // then set with the key hash applied before the modifier.
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(NodeFactories.LAYOUT)
            } else {
                composer.useNode()
            }
            mm6.p(SPEC_22, composer, policy)
            mm6.p(SPEC_21, composer, locals)
            mm6.p(SPEC_23, composer, keyHash)
            mm6.m(composer)
            mm6.p(SPEC_20, composer, materialized)
            if (overlay.showScrim.value as Boolean) {
                composer.startReplaceGroup(1539337049)
                // The scrim sits 0.001 below the content and the blocker 0.002 below it. Example:
                // content at 3.0 gives a scrim at 2.999 or a blocker at 2.998, still above an
                // entry registered one step earlier at 2.0. Missing scrim animations fall back to
                // OverlayDefaults.
                val scrimLayer = Modifier.zIndex(zIndex - 0.001f)
                val scrimEnter = overlay.scrimEnter.value as EnterTransition?
                val enter = scrimEnter ?: OverlayDefaults.scrimEnter
                val scrimExit = overlay.scrimExit.value as ExitTransition?
                VisibilityAnimator.animate(
                    visibility, scrimLayer, enter, scrimExit ?: OverlayDefaults.scrimExit, null,
                    OverlayContents.SCRIM, composer, 196608, 16
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1540670824)
                VisibilityAnimator.animate(
                    visibility, Modifier.zIndex(zIndex - 0.002f), null, null, null,
                    OverlayContents.BLOCKER, composer, 196608, 28
                )
                composer.endReplaceGroup()
            }
            val layer = Modifier.zIndex(zIndex)
            var enter = overlay.enter.value as EnterTransition?
            if (enter == null) {
                // Without a custom enter, a 200 ms fade-in is remembered once and reused on later
                // passes. Each branch opens its own replace group, so the slot layout differs per
                // branch.
                composer.startReplaceGroup(-781543796)
                var fade = composer.rememberedValue()
                if (fade === empty) {
                    fade = fadeIn(tween(200))
                    composer.updateRememberedValue(fade)
                }
                enter = fade as EnterTransition
            } else {
                composer.startReplaceGroup(-781544726)
            }
            composer.endReplaceGroup()
            var exit = overlay.exit.value as ExitTransition?
            if (exit == null) {
                // The default exit is a remembered 150 ms fade-out, chosen the same way as the
                // enter fallback.
                composer.startReplaceGroup(-781540757)
                var fade = composer.rememberedValue()
                if (fade === empty) {
                    fade = fadeOut(tween(150))
                    composer.updateRememberedValue(fade)
                }
                exit = fade as ExitTransition
            } else {
                composer.startReplaceGroup(-781541656)
            }
            composer.endReplaceGroup()
            VisibilityAnimator.animate(
                visibility, layer, enter, exit, null,
                composer.compose { rememberComposableLambda(110319151, true, OverlayContent(overlay, overlays, 0)) },
                composer, 196608, 16
            )
            val backOwner = composer.compose { LocalOnBackPressedDispatcherOwner.current }
            // Back dismissal is enabled only when dismissOnBack is true and the overlay is shown
            // or heading toward shown, so a fully hidden entry does not take back presses.
            val backEnabled = (overlay.dismissOnBack.value as Boolean) &&
                    (visibility.currentState || visibility.targetState)
            val overlayChanged = if (overlayBits == 4) 1 else 0
            var onBack = composer.rememberedValue()
            if (overlayChanged != 0 || onBack === empty) {
                onBack = DismissAction(overlay, 10)
                composer.updateRememberedValue(onBack)
            }
            composer.compose { k53.a(backOwner, backEnabled, null, onBack as () -> Unit) }
            // Closes the layout node opened by startNode above.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(OverlayItemRestart(5, changed, this, overlay))
        }
    }

    /**
     * Registers an overlay entry for the caller's visible state and keeps its settings in step.
     * The list comes from scopedOverlays when useScopedOverlays is true and that local is
     * non-null; otherwise it comes from the global overlays local. dirty ORs fixed bits 0x1b0000
     * with per-argument change bits. shouldExecute receives bit 0 and whether the bits under mask
     * 0x2492493 differ from 0x2492492.
     */
    fun registerOverlay(
        visible: MutableState<Boolean>,
        enter: EnterTransition?,
        exit: ExitTransition?,
        showScrim: Boolean,
        dismissOnBack: Boolean,
        useScopedOverlays: Boolean,
        content: Any,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(385483896)
        val dirty = changed or (if (composer.changed(enter)) 32 else 16) or
                (if (composer.changed(exit)) 256 else 128) or 0x1b0000 or
                (if (composer.changed(useScopedOverlays)) 8388608 else 4194304)
        if (composer.shouldExecute((0x2492493 and dirty) != 38347922, dirty and 1)) {
            var overlays: SnapshotStateList<*>?
            if (useScopedOverlays) {
                composer.startReplaceGroup(-791115566)
                overlays = composer.consume(OverlayLocals.scopedOverlays) as SnapshotStateList<*>?
                if (overlays == null) {
                    composer.startReplaceGroup(1082860319)
                    overlays = composer.consume(OverlayLocals.overlays) as SnapshotStateList<*>
                } else {
                    composer.startReplaceGroup(1082858800)
                }
                composer.endReplaceGroup()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-791040174)
                overlays = composer.consume(OverlayLocals.overlays) as SnapshotStateList<*>
                composer.endReplaceGroup()
            }
            var entry = composer.rememberedValue()
            val empty = Composer.Empty
            if (entry === empty) {
                // Each new entry takes the current global nextZIndex and bumps it by 1, so later
                // entries stack above earlier ones. Example: nextZIndex 0 gives the first entry 0
                // and the second 1.
                val zIndex = OverlayDefaults.nextZIndex
                OverlayDefaults.nextZIndex = 1.0f + zIndex
                entry = OverlayEntry(visible, zIndex)
                composer.updateRememberedValue(entry)
            }
            val overlay = entry as OverlayEntry
            // Each argument is wrapped in an updated state so the remembered OverlaySync can read
            // current values without being rebuilt. Scrim enter and exit are passed as null here.
            val enterState = Effects.updatedState(enter, composer)
            val exitState = Effects.updatedState(exit, composer)
            val scrimState = Effects.updatedState(showScrim, composer)
            val backState = Effects.updatedState(dismissOnBack, composer)
            val scrimEnterState = Effects.updatedState(null, composer)
            val scrimExitState = Effects.updatedState(null, composer)
            val contentState = Effects.updatedState(content, composer)
            val statesChanged = composer.changed(overlay) or composer.changed(enterState) or
                    composer.changed(exitState) or composer.changed(scrimState) or composer.changed(backState) or
                    composer.changed(scrimEnterState) or composer.changed(scrimExitState) or
                    composer.changed(contentState)
            var sync = composer.rememberedValue()
            if (statesChanged || sync === empty) {
                val task = OverlaySync(
                    overlay, enterState, exitState, scrimState, backState, scrimEnterState, scrimExitState,
                    contentState
                )
                composer.updateRememberedValue(task)
                sync = task
            }
            // OverlaySync is handed to sideEffect on every executed pass of this body, not only
            // when it is rebuilt.
            Effects.sideEffect(sync as () -> Unit, composer)
            val visibleValue = visible.value
            val listChanged = composer.changedInstance(overlays) or composer.changed(overlay)
            var registration = composer.rememberedValue()
            if (listChanged || registration === empty) {
                val task = OverlayRegistration(visible, overlays, overlay, null, 11)
                composer.updateRememberedValue(task)
                registration = task
            }
            // Registration relaunches each time the visible value changes. Its task is rebuilt
            // when the list instance or the entry changes.
            Effects.launchedEffectOn(registration as suspend (CoroutineScope) -> Unit, composer, visibleValue)
            val overlayVisible = overlay.visible
            val removalChanged = composer.changedInstance(overlays) or composer.changed(overlay)
            var disposer = composer.rememberedValue()
            if (removalChanged || disposer === empty) {
                disposer = OverlayDisposer(overlays, overlay, 2)
                composer.updateRememberedValue(disposer)
            }
            // The disposer is built from the list and the entry and keyed by the entry's visible
            // state, so OverlayDisposer runs when this call leaves composition or that key
            // changes.
            Effects.disposableEffect(overlayVisible, disposer as (Any?) -> Any?, composer)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope(OverlayRestart(
                this, visible, enter, exit, showScrim, dismissOnBack, useScopedOverlays, content, changed
            ))
        }
    }

    /**
     * Resolves the connection for environmentId and wraps it in a DeviceSession labelled with the
     * connection serial, or with the id when the serial is null. For the id active, the Kadb
     * instance must be the same object as expected; a different one is reported as a session
     * change. Without a Kadb the device counts as not connected. Both failure paths return null
     * after the ErrorLog call.
     */
    suspend fun openSession(environmentId: String, expected: Any?): Any? {
        val connection = AppContextHolder.deviceManager.resolve(environmentId)
        val kadb: Kadb? = connection.kadb
        if (kadb != null) {
            if (environmentId == "active" && kadb !== expected) {
                ErrorLog.fail("ADB session changed")
                return null
            }
            return DeviceSession(connection, kadb, connection.serial ?: environmentId)
        }
        ErrorLog.rejectState("ADB device is not connected: $environmentId")
        return null
    }

    /**
     * Starts discovery, waits a fixed 3000 ms, then reads a single snapshot of the discovered
     * state, so services found later are not listed. A recorded error is raised as
     * IllegalStateException. Services are joined one per line through ServiceLabel, and an empty
     * result gives a fixed message. The finally block stops discovery on success, error or
     * cancellation.
     */
    suspend fun describeServices(): String {
        val discovery = ServiceDiscovery(AppContextHolder.context())
        try {
            ServiceDiscovery.start(discovery)
            delay(3000L)
            val state = discovery.discovered.state.value
            val error = state.error
            if (error != null) {
                throw IllegalStateException(error.toString())
            }
            val joined = state.services.joinToString("\n", transform = ServiceLabel(8))
            return if (joined.length == 0) "No ADB services found" else joined
        } finally {
            discovery.stop()
        }
    }

    /**
     * Builds a plain-text listing in a fixed order: the app environment, then the authorized
     * directory only when a tree URI is set, then each ADB device with its id, address and state,
     * then each recent device, then fixed usage guidance. A recent device matches a connected
     * device only by exact host:port text, for example host h and port 5555 against address
     * h:5555.
     */
    suspend fun describeEnvironments(settings: AiConfig): String {
        val devices = AppContextHolder.deviceManager.listDevices()
        val recent = AppContextHolder.recentDeviceStore.devices.first()
        val builder = StringBuilder("app: Android app UID, system shell and accessible files\n")
        if (!StringUtil.isBlank(settings.localRootUri)) {
            builder.append("authorized: user-selected document directory, available through file transfer\n")
        }
        if (devices.isEmpty()) {
            builder.append("No ADB devices are connected\n")
        }
        for (device in devices) {
            builder.append(
                device.id + ": ADB " + device.address + " (" +
                        (if (device.connected) "connected" else "disconnected; use agent_connect to reconnect") + ")"
            )
            builder.append('\n')
        }
        for (recentDevice in recent) {
            val host = recentDevice.host
            val port = recentDevice.port
            val address = "$host:$port"
            val match = devices.firstOrNull { it.address == address && it.connected }
            val json = Json
            // Name and host are JSON-encoded, so they appear quoted with special characters
            // escaped.
            val name = json.encodeToString(String.serializer(), recentDevice.name)
            val quotedHost = json.encodeToString(String.serializer(), recentDevice.host)
            val status = if (match != null) "connected ID=${match.id}" else "not connected"
            builder.append("Recent device: name=$name, host=$quotedHost, port=$port, $status")
            builder.append('\n')
        }
        return builder.append("Use exact connected environment IDs. To use a recent device that is not connected, call agent_connect with its host and port, then use the ID returned. If the target is ambiguous, ask the user. Discover capabilities with commands on the selected environment.")
            .toString()
    }

    /**
     * Copies a file between environments in two steps through a temporary file: the source goes
     * into the temp file, then the temp file goes to the target. The reported size is the temp
     * file's length after both steps. Sources may be selected (the attached URI), app, authorized
     * or a device id; targets may be app, authorized or a device id.
     */
    suspend fun transferFile(
        settings: AiConfig,
        sourceEnv: String,
        sourcePath: String,
        targetEnv: String,
        targetPath: String,
        devices: Map<String, *>,
        selectedUri: Uri?
    ): String? {
        // && binds tighter than ||, so a blank source path is allowed only for the selected
        // source. A blank target path is rejected for every environment.
        if (sourceEnv != "selected" && StringUtil.isBlank(sourcePath) || StringUtil.isBlank(targetPath)) {
            ErrorLog.rejectArgument("Source and destination paths are required")
            return null
        }
        if (targetEnv == "selected") {
            ErrorLog.rejectArgument("Selected attachment is read-only")
            return null
        }
        // Identical source and target are rejected before any copy, which also keeps a file from
        // being copied onto itself.
        if (sourceEnv == targetEnv && sourcePath == targetPath) {
            ErrorLog.rejectArgument("Source and destination are identical")
            return null
        }
        val tempFile = withContext(Dispatchers.IO, TempFileTask(2, null, 1)) as File
        try {
            // Any id other than selected, app and authorized is looked up in devices by
            // runOnDevice.
            when (sourceEnv) {
                "selected" -> withContext(Dispatchers.IO, UriCopyTask(selectedUri, tempFile, null, 0))
                "app" -> withContext(Dispatchers.IO, FileCopyTask(sourcePath, tempFile, null))
                "authorized" -> withContext(
                    Dispatchers.IO,
                    AuthorizedCopyTask(settings, sourcePath, tempFile, null, 0)
                )
                else -> runOnDevice(sourceEnv, devices, DeviceFileTask(sourcePath, tempFile, null))
            }
            if (targetEnv == "app") {
                withContext(Dispatchers.IO, AppWriteTask(targetPath, tempFile, null))
            } else if (targetEnv == "authorized") {
                withContext(Dispatchers.IO, FileCopyTask(tempFile, settings, targetPath, null, 0))
            } else {
                runOnDevice(targetEnv, devices, DeviceFileTask(tempFile, targetPath, null))
            }
            val length = tempFile.length()
            val json = Json
            // Each side is encoded as env:path, for example app and /tmp/a become "app:/tmp/a".
            return "Transferred " + length + " bytes from " + json.encodeToString(String.serializer(), "$sourceEnv:$sourcePath") +
                    " to " + json.encodeToString(String.serializer(), "$targetEnv:$targetPath") + "."
        } finally {
            // The temporary file is removed even when the transfer is cancelled
            withContext(
                Dispatchers.IO + NonCancellable,
                TempCleanupTask(tempFile, null, 0)
            )
        }
    }

    companion object {

        /**
         * Shared instances differ only in their type byte.
         */
        val TYPE_1: AdbEnvironment = AdbEnvironment(1.toByte())

        val TYPE_2: AdbEnvironment = AdbEnvironment(2.toByte())

        val TYPE_3: AdbEnvironment = AdbEnvironment(3.toByte())

        /**
         * Two-axis alignments: the first value goes -1, 0, 1 from start to end and the second from
         * top to bottom. renderOverlay uses TOP_START_ALIGNMENT for the overlay box.
         */
        val TOP_START_ALIGNMENT: BiasAlignment = BiasAlignment(-1.0f, -1.0f)

        val TOP_CENTER_ALIGNMENT: BiasAlignment = BiasAlignment(0.0f, -1.0f)

        val TOP_END_ALIGNMENT: BiasAlignment = BiasAlignment(1.0f, -1.0f)

        val CENTER_START_ALIGNMENT: BiasAlignment = BiasAlignment(-1.0f, 0.0f)

        val CENTER_ALIGNMENT: BiasAlignment = BiasAlignment(0.0f, 0.0f)

        val CENTER_END_ALIGNMENT: BiasAlignment = BiasAlignment(1.0f, 0.0f)

        val BOTTOM_START_ALIGNMENT: BiasAlignment = BiasAlignment(-1.0f, 1.0f)

        val BOTTOM_CENTER_ALIGNMENT: BiasAlignment = BiasAlignment(0.0f, 1.0f)

        val BOTTOM_END_ALIGNMENT: BiasAlignment = BiasAlignment(1.0f, 1.0f)

        /**
         * Horizontal biases on the same -1 to 1 scale.
         */
        val LEFT_BIAS: BiasAlignment.Horizontal = BiasAlignment.Horizontal(-1.0f)

        val CENTER_HORIZONTAL_BIAS: BiasAlignment.Horizontal = BiasAlignment.Horizontal(0.0f)

        val RIGHT_BIAS: BiasAlignment.Horizontal = BiasAlignment.Horizontal(1.0f)

        /**
         * Vertical biases on the same -1 to 1 scale.
         */
        @JvmField
        val TOP_BIAS: BiasAlignment.Vertical = BiasAlignment.Vertical(-1.0f)

        val CENTER_VERTICAL_BIAS: BiasAlignment.Vertical = BiasAlignment.Vertical(0.0f)

        val BOTTOM_BIAS: BiasAlignment.Vertical = BiasAlignment.Vertical(1.0f)

        val EMPTY_ITEM: EmptyItem = EmptyItem()

        val TYPE_6: AdbEnvironment = AdbEnvironment(6.toByte())

        val TYPE_7: AdbEnvironment = AdbEnvironment(7.toByte())

        val TYPE_8: AdbEnvironment = AdbEnvironment(8.toByte())

        val NULL_HOLDER: ValueHolder = ValueHolder(null)

        val TYPE_9: AdbEnvironment = AdbEnvironment(9.toByte())

        /**
         * Node property keys, which renderOverlay sets in the order 22, 21, 23, 20 on its layout
         * node.
         */
        @JvmField
        val SPEC_20: NodeProperty = NodeProperty(20.toByte())

        @JvmField
        val SPEC_21: NodeProperty = NodeProperty(21.toByte())

        @JvmField
        val SPEC_22: NodeProperty = NodeProperty(22.toByte())

        @JvmField
        val SPEC_23: NodeProperty = NodeProperty(23.toByte())

        val SPEC_24: TaggedOperation = TaggedOperation(24.toByte())

        val TYPE_11: AdbEnvironment = AdbEnvironment(11.toByte())

        val TYPE_12: AdbEnvironment = AdbEnvironment(12.toByte())

        val TYPE_13: AdbEnvironment = AdbEnvironment(13.toByte())

        val TYPE_14: AdbEnvironment = AdbEnvironment(14.toByte())

        val TYPE_15: AdbEnvironment = AdbEnvironment(15.toByte())

        val TYPE_16: AdbEnvironment = AdbEnvironment(16.toByte())

        /**
         * Direction returned by layoutDirection on every instance.
         */
        val DEFAULT_DIRECTION: LayoutDirection = LayoutDirection.Ltr

        val UNIT_SCALE: Density = Density(1f, 1f)

        val TYPE_17: AdbEnvironment = AdbEnvironment(17.toByte())

        val TYPE_18: AdbEnvironment = AdbEnvironment(18.toByte())

        val TYPE_19: AdbEnvironment = AdbEnvironment(19.toByte())

        val TYPE_20: AdbEnvironment = AdbEnvironment(20.toByte())

        val TYPE_21: AdbEnvironment = AdbEnvironment(21.toByte())

        val TYPE_22: AdbEnvironment = AdbEnvironment(22.toByte())

        val TYPE_23: AdbEnvironment = AdbEnvironment(23.toByte())

        val TYPE_24: AdbEnvironment = AdbEnvironment(24.toByte())

        val TYPE_25: AdbEnvironment = AdbEnvironment(25.toByte())

        val TYPE_27: AdbEnvironment = AdbEnvironment(27.toByte())

        val TYPE_28: AdbEnvironment = AdbEnvironment(28.toByte())

        /**
         * Looks up the DeviceSession stored under environmentId and runs block through that
         * session's connection and Kadb, wrapped in DeviceTask. A missing id is reported as an
         * unknown device and returns null. A value of another type throws ClassCastException.
         */
        suspend fun runOnDevice(environmentId: String, devices: Map<String, *>, block: suspend (Kadb) -> Any?): Any? {
            val entry = devices[environmentId]
            if (entry != null) {
                val session = entry as DeviceSession
                return session.connection.execute(session.kadb, DeviceTask(block, session, null, 0))
            }
            ErrorLog.rejectState("Unknown device: $environmentId")
            return null
        }

        /**
         * Blank commands are rejected. The app id runs AppShellCommand on the IO dispatcher; any
         * other id, authorized included, is treated as a device id.
         */
        suspend fun runCommand(environmentId: String, command: String, devices: Map<String, *>): Any? {
            if (!StringUtil.isBlank(command)) {
                if (environmentId == "app") {
                    return withContext(Dispatchers.IO, AppShellCommand(command, null, 0))
                }
                return runOnDevice(environmentId, devices, DeviceShellCommand(command, null, 3))
            }
            ErrorLog.rejectArgument("Command is empty")
            return null
        }

        suspend fun inspectScreen(environmentId: String, devices: Map<String, *>): Any? {
            // app and authorized are not ADB environments, so only device ids reach
            // ScreenCaptureTask.
            if (environmentId != "app" && environmentId != "authorized") {
                return runOnDevice(environmentId, devices, ScreenCaptureTask(2, null))
            }
            ErrorLog.rejectArgument("Screen inspection requires an ADB environment")
            return null
        }

        /**
         * Converts each element with createConstantValue and drops any it maps to null. With a
         * type module, the array type comes from its builtIns for target; otherwise an
         * ElementArrayType of target is used.
         */
        fun createArrayValue(arr: List<*>, expectedComponentType: KotlinType?, target: PrimitiveType): ArrayValue {
            val value = arr.mapNotNull {
                createConstantValue(null, it)
            }
            return if (expectedComponentType != null) TypedArrayValue(
                value,
                TypeUtilsKt.getBuiltIns(expectedComponentType).getPrimitiveArrayKotlinType(target)
            ) else ArrayValue(
                value,
                ElementArrayType(target, 14)::invoke
            )
        }

        /**
         * Boxed primitives and strings map one-to-one. Primitive arrays become array values of the
         * matching kind, with elements converted without a type module. null becomes NullValue,
         * and any other type gives null.
         */
        fun createConstantValue(expectedComponentType: KotlinType?, rec: Any?): ConstantValue<*>? {
            return when (rec) {
                is Byte -> ByteValue(rec)
                is Short -> ShortValue(rec)
                is Int -> IntValue(rec)
                is Long -> LongValue(rec)
                is Char -> CharValue(rec)
                is Float -> FloatValue(rec)
                is Double -> DoubleValue(rec)
                is Boolean -> BooleanValue(rec)
                is String -> StringValue(rec)
                is ByteArray -> createArrayValue(rec.toList(), expectedComponentType, PrimitiveType.BYTE)
                is ShortArray -> createArrayValue(rec.toList(), expectedComponentType, PrimitiveType.SHORT)
                is IntArray -> createArrayValue(rec.toList(), expectedComponentType, PrimitiveType.INT)
                is LongArray -> createArrayValue(rec.toList(), expectedComponentType, PrimitiveType.LONG)
                is CharArray -> createArrayValue(rec.toList(), expectedComponentType, PrimitiveType.CHAR)
                is FloatArray -> createArrayValue(rec.toList(), expectedComponentType, PrimitiveType.FLOAT)
                is DoubleArray -> createArrayValue(rec.toList(), expectedComponentType, PrimitiveType.DOUBLE)
                is BooleanArray -> createArrayValue(rec.toList(), expectedComponentType, PrimitiveType.BOOLEAN)
                null -> NullValue()
                else -> null
            }
        }

        /**
         * Translates a JVM descriptor for a single type into its own type
         *
         * 将单个类型的JVM描述符转换为它自己的类型
         */
        fun parseJvmType(descriptor: String): JvmType {
            // descriptor[0] throws on an empty string. A primitive whose descriptor starts with
            // the first character wins first; V gives a null primitive, and [ parses the rest
            // recursively. Anything else becomes an object type named by dropping the first and
            // last characters. Example: [Ljava/lang/String; gives an array of ObjectJvmType
            // java/lang/String.
            val first = descriptor[0]
            val primitiveType = JvmPrimitiveType.values().firstOrNull { it.desc[0] == first }
            return when {
                primitiveType != null -> JvmType.Primitive(primitiveType)
                first == 'V' -> JvmType.Primitive(null)
                first == '[' -> JvmType.Array(parseJvmType(descriptor.substring(1)))
                else -> {
                    if (first == 'L') {
                        StringUtil.endsWith(descriptor, ';')
                    }
                    JvmType.Object(descriptor.substring(1, descriptor.length - 1))
                }
            }
        }

        /**
         * Returns the `JVMDescriptor`
         * form of a type.
         *
         * 返回JVMDescriptor形式的类型。
         */
        fun toDescriptor(type: JvmType): String {
            // Reverses parseJvmType: arrays prefix [ to the element descriptor, a null primitive
            // gives V, and objects are wrapped as L...;. Example: an array of object
            // java/lang/String gives [Ljava/lang/String;.
            return when (type) {
                is JvmType.Array -> "[" + toDescriptor(type.elementType)
                is JvmType.Primitive -> type.jvmPrimitiveType?.desc ?: "V"
                else -> "L" + (type as JvmType.Object).internalName + ';'
            }
        }
    }
}
