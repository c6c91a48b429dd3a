/*
 * Builds a four-tab bottom navigation (home, device, ai, settings) and hosts a stack of NavRoute
 * entries above it. The static block creates the tab list once, and NavigationHost keeps the back
 * stack, the selected tab and several saved values in the composer, picks status bar colors from
 * the top route, then passes everything to BottomBarContent and NavigationContent. navigateTo,
 * navigateBack and selectDestination change that same back stack and tab state, which
 * NavigationHost reads again on its next run. A boolean that turns true when "ai" is selected
 * controls whether the AgentToolViewModel is created.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.zenvovia.skyadb.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.serialization.json.Json;

import java.util.List;
import java.util.WeakHashMap;

public abstract class NavigationKt {
    /**
     * Tab entries in display order; each pairs a route string with a string resource and an icon.
     */
    public static final List navItems;
    public static final ci2 navController;

    static {
        ImageVector devicesIcon = aq.b;
        BottomDestination home = new BottomDestination("home", R.string.nav_devices, devicesIcon);
        ImageVector detailsIcon = jy.I();
        BottomDestination device = new BottomDestination("device", R.string.nav_details, detailsIcon);
        // ua3.a is read first, so the vector path below is only built while that field is still
        // null.
        ImageVector aiIcon = ua3.a;
        if (aiIcon == null) {
            // Builds the vector icon once and caches it for later use
            me2 builder = new me2("Messages.Regular", 24.0F, 24.0F, 1263.6F, 1263.6F, 0L, 0, false, 224);
            int defaultValue = oz6.a;
            builder.a("", 0.0F, 0.0F, 0.0F, 1.0F, -1.0F, 0.0F, 1263.6F, rj1.T);
            List pathNodes = fw.z0(new zx4[]{new lx4(258.3F, 380.8F), new mx4(188.3F, 438.8F, 146.8F, 517.8F),
                    new mx4(105.3F, 596.8F, 105.3F, 686.8F), new mx4(105.3F, 814.8F, 180.8F, 913.8F),
                    new mx4(256.3F, 1012.8F, 377.8F, 1066.8F), new mx4(499.3F, 1120.8F, 632.3F, 1120.8F),
                    new mx4(773.3F, 1120.8F, 894.3F, 1064.3F), new mx4(1015.3F, 1007.8F, 1086.8F, 908.3F),
                    new mx4(1158.3F, 808.8F, 1158.3F, 686.8F), new mx4(1158.3F, 559.8F, 1100.8F, 473.8F),
                    new mx4(1043.3F, 387.8F, 949.3F, 329.8F), new mx4(893.3F, 295.8F, 847.3F, 278.3F),
                    new mx4(801.3F, 260.8F, 723.3F, 237.8F), new kx4(698.3F, 230.8F),
                    new mx4(649.3F, 215.8F, 506.3F, 174.8F), new kx4(398.3F, 143.8F),
                    new mx4(393.3F, 142.8F, 389.3F, 146.8F), new mx4(385.3F, 150.8F, 387.3F, 155.8F),
                    new kx4(421.3F, 269.8F), new mx4(423.3F, 277.8F, 420.3F, 284.3F),
                    new mx4(417.3F, 290.8F, 409.3F, 293.8F), new mx4(322.3F, 326.8F, 258.3F, 380.8F), hx4.c});
            long fillColor = qh0.b;
            me2.b(builder, pathNodes, 0, new y46(fillColor), null, 0.0F, 0, 0, 16356);
            builder.d();
            aiIcon = builder.c();
            ua3.a = aiIcon;
        }
        // The array index sets the tab order, and the route strings here are the values stored in
        // the current-destination state, so "home" and "ai" must stay in step with the checks in
        // the methods below.
        BottomDestination[] destinations = new BottomDestination[4];
        destinations[0] = home;
        destinations[1] = device;
        destinations[2] = new BottomDestination("ai", R.string.ai_nav, aiIcon);
        ImageVector settingsIcon = d93.I();
        destinations[3] = new BottomDestination("settings", R.string.nav_settings, settingsIcon);
        navItems = fw.z0(destinations);
        navController = new ci2((byte) 3);
    }

    /**
     * Composes the whole navigation screen. Each stored object is fetched with composer.rememberedValue() and
     * compared with the marker xl0.a. When it equals the marker, or a watched input reported a
     * change, a new object is built and saved with m0; otherwise the object from an earlier run is
     * reused.
     */
    public static final void NavigationHost(PaddingValues externalPadding, Composer composer, int flag0) {
        composer.startRestartGroup(-1649517142);
        int flag = flag0 | 0x16;
        PaddingValues padding;
        if (composer.shouldExecute((flag & 0x13) != 18, flag & 1)) {
            composer.startDefaults();
            // externalPadding is used only when bit 1 of flag0 is set and composer.getDefaultsInvalid() is false;
            // in every other case padding comes from ce3.a(composer).
            if ((flag0 & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                padding = externalPadding;
            } else {
                padding = ce3.a(composer);
            }
            composer.endDefaults();
            // The stack starts as a single "root" entry, so a fresh screen is always at root.
            NavRoute[] initialRoutes = {new NavRoute("root")};
            Object savedSaver = composer.rememberedValue();
            Object markers = xl0.a;
            if (savedSaver == markers) {
                // The saver serializes the route list through the NavRoute serializer, so the
                // stack survives state restoration only while NavRoute stays serializable.
                ElementListSerializer listSerializer = new ElementListSerializer(NavRoute.Companion.serializer(), (byte) 0);
                Json ignored = q14.a;
                FunctionAdapter2 save = new FunctionAdapter2(listSerializer, (byte) 25);
                ContinuationImpl1 restore = new ContinuationImpl1(listSerializer, (byte) 25);
                savedSaver = new FunctionAdapter(save, restore);
                composer.updateRememberedValue(savedSaver);
            }
            zq5 backStackSaver = (zq5) savedSaver;
            Object[] backStackInputs = new Object[0];
            boolean routesChanged = composer.changedInstance(initialRoutes);
            Object backStackInit = composer.rememberedValue();
            if (routesChanged || backStackInit == markers) {
                backStackInit = new BackStackFactory(initialRoutes, (byte) 3);
                composer.updateRememberedValue(backStackInit);
            }
            SnapshotStateList navBackStack = (SnapshotStateList) q93.e0(backStackInputs, backStackSaver, (Function0) backStackInit, composer, 0);
            Object[] destinationInputs = new Object[0];
            Object destinationInit = composer.rememberedValue();
            if (destinationInit == markers) {
                destinationInit = new DefaultValueFactory((byte) 5);
                composer.updateRememberedValue(destinationInit);
            }
            MutableState currentDestination = (MutableState) q93.c0(destinationInputs, (Function0) destinationInit, composer, 48);
            // If the stack yields no NavRoute, or its route is null, the code falls back to
            // "root", so route is never null below.
            Object top = jh0.I1(navBackStack);
            NavRoute topRoute;
            if (top instanceof NavRoute) {
                topRoute = (NavRoute) top;
            } else {
                topRoute = null;
            }
            String route;
            if (topRoute == null || (route = topRoute.route) == null) {
                route = "root";
            }
            boolean atRoot = route.equals("root");
            Object[] extraInputs = new Object[0];
            Object extraInit = composer.rememberedValue();
            if (extraInit == markers) {
                extraInit = new DefaultValueFactory((byte) 6);
                composer.updateRememberedValue(extraInit);
            }
            MutableState extraSavedState = (MutableState) q93.c0(extraInputs, (Function0) extraInit, composer, 48);
            Object[] aiInputs = new Object[0];
            // The PackageFlags initializer is rebuilt when currentDestination changes identity,
            // and it is keyed on that object.
            boolean destinationChanged = composer.changed(currentDestination);
            Object aiInit = composer.rememberedValue();
            if (destinationChanged || aiInit == markers) {
                aiInit = new PackageFlags(currentDestination, (byte) 0);
                composer.updateRememberedValue(aiInit);
            }
            MutableState aiOpened = (MutableState) q93.c0(aiInputs, (Function0) aiInit, composer, 0);
            AgentToolViewModel agentViewModel;
            // The view model is only created once the AI destination has been opened
            if ((Boolean) aiOpened.getValue()) {
                composer.startReplaceGroup(-2043770191);
                composer.startReplaceGroup(-343022270);
                // If ok3.a yields no owner, w33.u is called with the message and the method
                // returns at once, so nothing after this point runs, including the scope setup at
                // the end.
                ViewModelStoreOwner owner = ok3.a(composer);
                if (owner == null) {
                    w33.u("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                CreationExtras extras = un6.k(owner);
                agentViewModel = (AgentToolViewModel) hy6.q(hg5.a.b(AgentToolViewModel.class), owner, extras, composer);
                composer.endReplaceGroup();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-2043726637);
                composer.endReplaceGroup();
                agentViewModel = null;
            }
            FocusManager focusManager = (FocusManager) composer.consume(sm0.i);
            SoftwareKeyboardController keyboardController = (SoftwareKeyboardController) composer.consume(sm0.q);
            Object focusInit = composer.rememberedValue();
            if (focusInit == markers) {
                focusInit = new FocusRequester();
                composer.updateRememberedValue(focusInit);
            }
            FocusRequester focusRequester = (FocusRequester) focusInit;
            Activity activity = (Activity) composer.consume(vj3.a);
            long color;
            // "mirror" uses the fixed qh0.b color and "files" uses the j() theme color. Every
            // other route uses the b() theme color, the same one measured for luminance below.
            if (route.equals("mirror")) {
                composer.startReplaceGroup(-343010833);
                composer.endReplaceGroup();
                color = qh0.b;
            } else if (route.equals("files")) {
                composer.startReplaceGroup(-343008687);
                color = ((ai0) composer.consume(bi0.a)).j();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-343007180);
                color = ((ai0) composer.consume(bi0.a)).b();
                composer.endReplaceGroup();
            }
            boolean lightBackground;
            // lightBackground is always measured on the b() background, even for "files", whose
            // bar color comes from j(); "mirror" skips the check and is always dark.
            if (!route.equals("mirror")) {
                composer.startReplaceGroup(-343004802);
                long background = ((ai0) composer.consume(bi0.a)).b();
                uh0 colorSpace = qh0.e(background);
                if (!lz.t(colorSpace.b, 12884901888L)) {
                    zg2.a("The specified color must be encoded in an RGB color space. The supplied color space is "
                            .concat(lz.M(colorSpace.b)));
                }
                // Relative luminance of the background, clamped to [0, 1]
                xl5 transfer = ((bm5) colorSpace).p;
                double red = transfer.b(qh0.g(background));
                double green = transfer.b(qh0.f(background));
                // These are the standard Rec. 709 weights applied to the channels after
                // transfer.b. A channel result of 1.0 for all three gives 1.0, which counts as
                // light; all zeros gives 0.0, which counts as dark.
                float luminance = (float) (transfer.b(qh0.d(background)) * 0.0722 + (green * 0.7152 + 0.2126 * red));
                if (luminance < 0.0F) {
                    luminance = 0.0F;
                }
                // Example: a luminance of 0.5 exactly gives false, because the test is strictly
                // greater than 0.5.
                lightBackground = (luminance > 1.0F ? 1.0F : luminance) > 0.5F;
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-2043213033);
                composer.endReplaceGroup();
                lightBackground = false;
            }
            // The status bar effect is rebuilt whenever the activity, the chosen color or the
            // light flag changes, so a route switch that changes the color replaces it.
            boolean effectChanged = composer.changedInstance(activity) | composer.changed(color) | composer.changed(lightBackground);
            Object statusBarEffect = composer.rememberedValue();
            if (effectChanged || statusBarEffect == markers) {
                statusBarEffect = new StatusBarEffect(activity, color, lightBackground);
                composer.updateRememberedValue(statusBarEffect);
            }
            uk2.z((Function0) statusBarEffect, composer);
            Object[] firstInputs = new Object[0];
            Object firstInit = composer.rememberedValue();
            if (firstInit == markers) {
                firstInit = new DefaultValueFactory((byte) 7);
                composer.updateRememberedValue(firstInit);
            }
            MutableState firstSavedState = (MutableState) q93.c0(firstInputs, (Function0) firstInit, composer, 48);
            Object[] secondInputs = new Object[0];
            Object secondInit = composer.rememberedValue();
            if (secondInit == markers) {
                secondInit = new DefaultValueFactory((byte) 8);
                composer.updateRememberedValue(secondInit);
            }
            MutableState secondSavedState = (MutableState) q93.c0(secondInputs, (Function0) secondInit, composer, 48);
            Object[] thirdInputs = new Object[0];
            Object thirdInit = composer.rememberedValue();
            if (thirdInit == markers) {
                thirdInit = new DefaultValueFactory((byte) 9);
                composer.updateRememberedValue(thirdInit);
            }
            MutableState thirdSavedState = (MutableState) q93.c0(thirdInputs, (Function0) thirdInit, composer, 48);
            Object[] fourthInputs = new Object[0];
            Object fourthInit = composer.rememberedValue();
            if (fourthInit == markers) {
                fourthInit = new DefaultValueFactory((byte) 4);
                composer.updateRememberedValue(fourthInit);
            }
            MutableState fourthSavedState = (MutableState) q93.c0(fourthInputs, (Function0) fourthInit, composer, 48);
            String value = (String) currentDestination.getValue();
            // The focus effect is handed both the route and the selected tab value, so both are
            // passed to uk2.q alongside it.
            boolean focusChanged = composer.changedInstance(focusManager) | composer.changed(keyboardController);
            Object focusEffect = composer.rememberedValue();
            if (focusChanged || focusEffect == markers) {
                focusEffect = new FocusResetEffect(focusManager, focusRequester, keyboardController, null, (byte) 0);
                composer.updateRememberedValue(focusEffect);
            }
            uk2.q(route, value, (Function2) focusEffect, composer);
            // Back handling is offered only at root on a non-home tab. For example, root with
            // "settings" selected gives true, and root with "home" selected gives false.
            boolean backEnabled = atRoot && !uk2.J((String) currentDestination.getValue(), "home");
            boolean backChanged = composer.changed(aiOpened) | composer.changed(currentDestination);
            Object onBack = composer.rememberedValue();
            if (backChanged || onBack == markers) {
                onBack = new HomeBackAction(aiOpened, currentDestination, (byte) 0);
                composer.updateRememberedValue(onBack);
            }
            BottomNavBar(backEnabled, (Function0) onBack, composer, 0);
            Modifier modifier = qp3.h0(uk2.Y(focusRequester), null, true);
            mt1 insets = new mt1();
            long containerColor = ((ai0) composer.consume(bi0.a)).b();
            // Both content lambdas capture the same state holders. BottomBarContent receives
            // atRoot, aiOpened and currentDestination, and NavigationContent receives the stack,
            // the saved values, the view model, which may be null, and the resolved padding.
            q93.d(modifier, null, rv.N(1773524079, new BottomBarContent(atRoot, aiOpened, currentDestination), composer), null, 0, null, 0, null, null, containerColor, insets,
                    rv.N(-1220936094, new NavigationContent(route, navBackStack, currentDestination, activity, aiOpened, firstSavedState, secondSavedState, agentViewModel, thirdSavedState, fourthSavedState, padding, extraSavedState), composer), composer, 384);
        } else {
            composer.skipToGroupEnd();
            padding = externalPadding;
        }
        // scope.d gets a FunctionAdapter holding the padding resolved in this call and the
        // original flag0. A null scope leaves nothing stored.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new FunctionAdapter2(padding, flag0, (byte) 3));
        }
    }

    /**
     * At root, the first back press switches to the "home" tab, and a press while already on
     * "home" finishes the activity if there is one. Away from root, the top entry is popped, but a
     * lone non-root entry is kept, so the stack never becomes empty here.
     */
    public static final void navigateBack(SnapshotStateList navBackStack, Activity activity, MutableState currentDestination, MutableState navigator) {
        Object top = jh0.I1(navBackStack);
        NavRoute navRoute = top instanceof NavRoute ? (NavRoute) top : null;
        // navRoute is null when the top is not a NavRoute, so uk2.J then receives null rather than
        // a route string.
        if (uk2.J(navRoute != null ? navRoute.route : null, "root")) {
            if (!uk2.J((String) currentDestination.getValue(), "home")) {
                selectDestination(navigator, currentDestination, "home");
                return;
            } else {
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            }
        }
        if (navBackStack.size() > 1) {
            navBackStack.remove(navBackStack.size() - 1);
        }
    }

    /**
     * indexOf relies on NavRoute equality. An unseen route is pushed, and a route already on the
     * stack becomes the top by dropping everything above it. Example: [root, files, mirror] with
     * "files" becomes [root, files], and with "apps" becomes [root, files, mirror, apps].
     */
    public static final void navigateTo(SnapshotStateList navBackStack, String route) {
        NavRoute navRoute = new NavRoute(route);
        int index = navBackStack.indexOf(navRoute);
        if (index < 0) {
            navBackStack.add(navRoute);
            return;
        }
        // Pop everything above an already present route
        while (navBackStack.size() - 1 > index) {
            // Removing from the end keeps the indices below index unchanged, so the loop stops
            // exactly when the matched entry is last.
            navBackStack.remove(navBackStack.size() - 1);
        }
    }

    /**
     * Selecting "ai" sets navigator to true, and nothing here sets it back, so once the ai tab is
     * chosen the view model stays requested even after other tabs are selected.
     */
    public static final void selectDestination(MutableState navigator, MutableState currentDestination, String value) {
        if (value.equals("ai")) {
            navigator.setValue(Boolean.TRUE);
        }
        currentDestination.setValue(value);
    }

    /**
     * Registers onDestinationSelected with k53.a as the back action. The registration is enabled
     * only when z is true and the value read through dm6.i(composer).c.d is false.
     */
    public static final void BottomNavBar(boolean z, Function0 onDestinationSelected, Composer composer, int i) {
        composer.startRestartGroup(-1898791130);
        int flag = (composer.changed(z) ? 4 : 2) | i | (composer.changedInstance(onDestinationSelected) ? 32 : 16);
        if (composer.shouldExecute((flag & 0x13) != 18, flag & 1)) {
            OnBackPressedDispatcherOwner backDispatcher = p93.U(composer);
            boolean enabled;
            // When z is false the dm6 value is not read at all, and enabled stays false.
            if (z) {
                composer.startReplaceGroup(622831680);
                WeakHashMap weakHashMap = i57.v;
                enabled = !(Boolean) dm6.i(composer).c.d.getValue();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2127914133);
                composer.endReplaceGroup();
                enabled = false;
            }
            k53.a(backDispatcher, enabled, null, onDestinationSelected, composer, flag << 6 & 0x1c00, 4);
        } else {
            composer.skipToGroupEnd();
        }
        // As in NavigationHost, scope.d receives a BottomNavBarRestart holding the same z,
        // callback and i, and only when a scope exists.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new BottomNavBarRestart(z, onDestinationSelected, i, (byte) 0));
        }
    }
}
