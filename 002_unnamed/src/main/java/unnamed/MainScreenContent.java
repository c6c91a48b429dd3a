/*
 * Composable content for one navigation entry. It picks a background color from the entry's route
 * name, then creates a full-size box layout node with that background and, except for the root and
 * mirror routes, content padding. The screen that matches the route is rendered inside it.
 * Callbacks handed to screens are kept in the composer's remembered slots and rebuilt only when a
 * state holder or object they capture reports a change. The title, tab and text holders are shared
 * by the root crossfade and the back, pairing and discovery callbacks.
 */
package unnamed;

import android.app.Activity;
import androidx.compose.animation.CrossfadeKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.List;

public final class MainScreenContent implements Function3 {
    public final Activity activity;
    /**
     * Captured by the root tab content and by the pairing and discovery callbacks; a change here
     * rebuilds those callbacks.
     */
    public final MutableState firstTabText;
    /**
     * Read as the initial IP for the pairing screen and captured by the text updater and the
     * discovery handlers, so a change rebuilds them.
     */
    public final MutableState primaryText;
    public final SnapshotStateList navigator;
    /**
     * May be null; only the ai-settings route needs it, and that route fails with an illegal-state
     * error when it is missing.
     */
    public final AgentToolViewModel hostState;
    public final MutableState tabState;
    /**
     * Passed only to the root tab content.
     */
    public final float tabIndicatorHeight;
    /**
     * Its value is what the root route crossfades on, and every back action captures it.
     */
    public final MutableState titleState;
    public final MutableState secondTabText;
    public final MutableState secondaryText;

    public MainScreenContent(AgentToolViewModel hostState, SnapshotStateList navigator, MutableState titleState, Activity activity, MutableState tabState, MutableState firstTabText, MutableState secondTabText, MutableState primaryText, MutableState secondaryText, float tabIndicatorHeight) {
        this.hostState = hostState;
        this.navigator = navigator;
        this.titleState = titleState;
        this.activity = activity;
        this.tabState = tabState;
        this.firstTabText = firstTabText;
        this.secondTabText = secondTabText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tabIndicatorHeight = tabIndicatorHeight;
    }

    @Override
    public final Object invoke(Object p1, Object composer, Object p3) {
        NavRoute route = (NavRoute) p1;
        Composer b22Composer = (Composer) composer;
        int flags = (Integer) p3;
        // Throws NullPointerException for a null entry before anything is composed.
        route.getClass();
        String referenceRoute = route.route;
        // When the bits under mask 6 are unset, the caller did not say whether the entry changed,
        // so the composer is asked: 4 means changed and 2 means unchanged.
        if ((flags & 6) == 0) {
            flags |= b22Composer.changed(route) ? 4 : 2;
        }
        // With flags 2, flags & 19 is 2, not 18, so true is passed and the body runs; flags of
        // exactly 18 pass false, and a false result skips to the group end below.
        if (b22Composer.shouldExecute((flags & 19) != 18, flags & 1)) {
            Modifier mediumTypography = t26.c;
            long contentColor;
            // Each color case sits in its own replace group with a distinct key, so a route switch
            // swaps groups instead of reusing another case's slots; mirror and root still open and
            // close an empty group to keep that structure.
            if (SkyAdbUtils.objectEquals(referenceRoute, "mirror")) {
                b22Composer.startReplaceGroup(1106988178);
                b22Composer.endReplaceGroup();
                contentColor = ColorValues.MIRROR_COLOR;
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "files")) {
                b22Composer.startReplaceGroup(1106990836);
                // The files route and the fallback read their color from the current color scheme
                // local, so they follow the theme; mirror and root use fixed colors.
                contentColor = ((ai0) b22Composer.consume(bi0.a)).j();
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "root")) {
                b22Composer.startReplaceGroup(1106992472);
                b22Composer.endReplaceGroup();
                contentColor = ColorValues.ROOT_COLOR;
            } else {
                b22Composer.startReplaceGroup(1106994615);
                contentColor = ((ai0) b22Composer.consume(bi0.a)).b();
                b22Composer.endReplaceGroup();
            }
            Modifier itemContentColorModifier = fg.s(mediumTypography, contentColor, RectangleShapeKt.getRectangleShape());
            boolean isFullRoute = SkyAdbUtils.objectEquals(referenceRoute, "root");
            Modifier emptyModifier = Modifier.Companion;
            // Padding is added for every route except root and mirror: "files" gets the surface
            // background plus padding, while "mirror" gets its background with no padding.
            Modifier chainedModifier = itemContentColorModifier.then(!isFullRoute && !SkyAdbUtils.objectEquals(referenceRoute, "mirror") ? AppScreens.applyPadding(emptyModifier, AppScreens.CONTENT_PADDING) : emptyModifier);
            MeasurePolicy alignment = BoxKt.maybeCachedBoxMeasurePolicy(UiConstants.TOP_START, false);
            // The composite key hash and the current locals are captured before the node starts so
            // they can be set on it below.
            int rootSerial = Long.hashCode(b22Composer.getCompositeKeyHashCode());
            CompositionLocalMap viewStoreOwner = b22Composer.getCurrentCompositionLocalMap();
            Modifier renderedModifier = ComposedModifierKt.materializeModifier(b22Composer, chainedModifier);
            ComposeUiNode.Companion.getClass();
            b22Composer.startReusableNode();
            // While inserting, a new node is created from the layout node factory; on
            // recomposition the existing node is reused.
            if (b22Composer.getInserting()) {
                b22Composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                b22Composer.useNode();
            }
            // The measure policy, locals, composite key hash and materialized modifier are pushed
            // through the updaters on every pass, not only when the node is created.
            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), b22Composer, alignment);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), b22Composer, viewStoreOwner);
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), b22Composer, Integer.valueOf(rootSerial));
            mm6.m(b22Composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), b22Composer, renderedModifier);
            // The EMPTY sentinel marks a remembered slot that has never been filled, so the first
            // pass always creates the callback.
            Object reusedObject = xl0.a;
            // The route is matched a second time to choose the inner content, separately from the
            // color choice above.
            if (SkyAdbUtils.objectEquals(referenceRoute, "root")) {
                b22Composer.startReplaceGroup(1792921798);
                // Root crossfades on the title state's value with a tween of 220 and the label
                // "bottom-tab"; RootTabContent receives the indicator height, the navigator and
                // both tab text holders.
                CrossfadeKt.Crossfade((String) titleState.getValue(), mediumTypography, AnimationSpecKt.<Float>tween(220, 0, EasingKt.getFastOutSlowInEasing()), "bottom-tab", (Function3) rv.N(-909975479, new RootTabContent(tabIndicatorHeight, navigator, firstTabText, secondTabText), b22Composer), b22Composer, 28080, 0);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "ai-settings")) {
                b22Composer.startReplaceGroup(1166303780);
                AgentToolViewModel hostState = this.hostState;
                // Reaching ai-settings without a host state ends composition with an illegal-state
                // error.
                if (hostState == null) {
                    Logger2.error("Required value was null.");
                    return null;
                }
                // Using | instead of || runs every changed() check on each pass, so each key keeps
                // its slot position even when an earlier key already changed.
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                // The back action is rebuilt when the navigator, title, activity or tab state
                // changed, or on the first pass; otherwise the remembered instance is reused, so
                // the screen receives the same callback object.
                if (backChanged || backValue == reusedObject) {
                    // The byte argument differs for each route, choosing that route's variant of
                    // the shared back action class.
                    BackNavigationAction action = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 11);
                    b22Composer.updateRememberedValue(action);
                    backValue = action;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                List tools = AgentToolViewModel.TOOLS;
                SkyAdbUtils.AiConfigScreen(hostState, onBack, b22Composer, 8);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "pairing")) {
                b22Composer.startReplaceGroup(1166308729);
                // Pairing remembers three callbacks in a fixed order: back, completion, then text
                // updater. That order of rememberedValue calls must stay the same, because each
                // call reads the next remembered slot.
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 12);
                    b22Composer.updateRememberedValue(action);
                    backValue = action;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                // The completion handler captures both tab text holders, the tab state, the title
                // state and the navigator, and is rebuilt when any of them changes.
                boolean completeChanged = b22Composer.changed(firstTabText) | b22Composer.changed(secondTabText) | b22Composer.changed(tabState) | b22Composer.changed(titleState) | b22Composer.changed(navigator);
                Object completeValue = b22Composer.rememberedValue();
                if (completeChanged || completeValue == reusedObject) {
                    PairingSuccessHandler handler = new PairingSuccessHandler(navigator, firstTabText, secondTabText, tabState, titleState);
                    b22Composer.updateRememberedValue(handler);
                    completeValue = handler;
                }
                Function2 onComplete = (Function2) completeValue;
                // The current IP and port text are read during composition, so the pairing screen
                // receives their latest values on each pass.
                String initialIp = (String) primaryText.getValue();
                String initialPort = (String) secondaryText.getValue();
                boolean textChanged = b22Composer.changed(primaryText) | b22Composer.changed(secondaryText);
                Object textValue = b22Composer.rememberedValue();
                // The text updater is rebuilt only when one of the two text holders changes.
                if (textChanged || textValue == reusedObject) {
                    textValue = new TextStateUpdater(primaryText, secondaryText, (byte) 1);
                    b22Composer.updateRememberedValue(textValue);
                }
                AppScreens.PairingScreen(onBack, onComplete, initialIp, initialPort, (ActionLabelProvider) textValue, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "discovery")) {
                b22Composer.startReplaceGroup(1166334321);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action2 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 13);
                    b22Composer.updateRememberedValue(action2);
                    backValue = action2;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                // The list handler captures eight inputs, more than any other callback here, and
                // is rebuilt whenever any one of them changes.
                boolean listChanged = b22Composer.changed(navigator) | b22Composer.changed(primaryText) | b22Composer.changed(secondaryText) | b22Composer.changed(firstTabText) | b22Composer.changed(secondTabText) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object listValue = b22Composer.rememberedValue();
                if (listChanged || listValue == reusedObject) {
                    DiscoveryDeviceHandler handler = new DiscoveryDeviceHandler(navigator, primaryText, secondaryText, firstTabText, secondTabText, activity, titleState, tabState);
                    b22Composer.updateRememberedValue(handler);
                    listValue = handler;
                }
                Function2 listActions = (Function2) listValue;
                boolean pairChanged = b22Composer.changed(primaryText) | b22Composer.changed(secondaryText) | b22Composer.changed(navigator);
                Object pairValue = b22Composer.rememberedValue();
                // The pair handler depends only on the two text holders and the navigator.
                if (pairChanged || pairValue == reusedObject) {
                    pairValue = new DiscoveryPairingHandler(primaryText, secondaryText, navigator, (byte) 0);
                    b22Composer.updateRememberedValue(pairValue);
                }
                AppScreens.DiscoveryScreen(onBack, listActions, (Function2) pairValue, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "shell")) {
                // Shell and the routes after it need only a back action, built with the same keys
                // and the same rebuild rule as above.
                b22Composer.startReplaceGroup(1166361738);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action3 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 14);
                    b22Composer.updateRememberedValue(action3);
                    backValue = action3;
                }
                ToolScreens.ShellScreen((ActionLabelProvider) backValue, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "apps")) {
                b22Composer.startReplaceGroup(1166365097);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action4 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 1);
                    b22Composer.updateRememberedValue(action4);
                    backValue = action4;
                }
                UiComponents.AppsScreen((ActionLabelProvider) backValue, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "local_apps")) {
                b22Composer.startReplaceGroup(1166368590);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action5 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 2);
                    b22Composer.updateRememberedValue(action5);
                    backValue = action5;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                ToolScreens.LocalAppsScreen(onBack, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "download")) {
                b22Composer.startReplaceGroup(1166372211);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action6 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 3);
                    b22Composer.updateRememberedValue(action6);
                    backValue = action6;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                DownloadUi.DownloadScreen(onBack, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "install")) {
                b22Composer.startReplaceGroup(1166375951);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action7 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 4);
                    b22Composer.updateRememberedValue(action7);
                    backValue = action7;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                AppScreens.InstallScreen(onBack, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "files")) {
                b22Composer.startReplaceGroup(1166379505);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action8 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 5);
                    b22Composer.updateRememberedValue(action8);
                    backValue = action8;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                FileUi.FilesScreen(onBack, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "screenshot")) {
                b22Composer.startReplaceGroup(1166383279);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action9 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 6);
                    b22Composer.updateRememberedValue(action9);
                    backValue = action9;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                Interpolators.ScreenshotScreen(onBack, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "remote")) {
                b22Composer.startReplaceGroup(1166386354);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action10 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 7);
                    b22Composer.updateRememberedValue(action10);
                    backValue = action10;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                RemoteControlKt.RemoteScreenRoute(onBack, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "mirror")) {
                b22Composer.startReplaceGroup(1166389493);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action11 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 8);
                    b22Composer.updateRememberedValue(action11);
                    backValue = action11;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                // Mirror passes 0 as the last argument, where the other screens pass 6.
                MirrorUi.MirrorScreen(onBack, null, b22Composer, 0);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "logs")) {
                b22Composer.startReplaceGroup(1166391694);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action12 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 9);
                    b22Composer.updateRememberedValue(action12);
                    backValue = action12;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                SkyAdbUtils.SyslogScreen(onBack, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else if (SkyAdbUtils.objectEquals(referenceRoute, "diagnostics")) {
                b22Composer.startReplaceGroup(1166394898);
                boolean backChanged = b22Composer.changed(navigator) | b22Composer.changed(titleState) | b22Composer.changedInstance(activity) | b22Composer.changed(tabState);
                Object backValue = b22Composer.rememberedValue();
                if (backChanged || backValue == reusedObject) {
                    BackNavigationAction action13 = new BackNavigationAction(navigator, activity, titleState, tabState, (byte) 10);
                    b22Composer.updateRememberedValue(action13);
                    backValue = action13;
                }
                ActionLabelProvider onBack = (ActionLabelProvider) backValue;
                SkyAdbUtils.DiagnosticsScreen(onBack, null, b22Composer, 6);
                b22Composer.endReplaceGroup();
            } else {
                // An unknown route opens and closes an empty group, leaving the box with no
                // content.
                b22Composer.startReplaceGroup(1798581871);
                b22Composer.endReplaceGroup();
            }
            // Closes the group opened around the layout node, after whichever inner branch ran.
            b22Composer.endNode();
        } else {
            // When composition is skipped, the composer jumps past this group and keeps the node
            // and content emitted before.
            b22Composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
