/*
 * Picks one of fifteen screen bodies by a fixed index and calls it with the stored padding and
 * source. j casts its four arguments to a scope, an entry, a composer and flags. Each branch
 * builds its callbacks with the composer's remember pattern: read the slot with L, rebuild when h
 * reports the source changed or the slot holds the empty marker, then store the new object with
 * g0. Cases 0 and 8 also read host and port strings from the current back-stack entry's saved
 * state, falling back to remembered holders built from an empty string. Every branch returns the
 * same unit value.
 */
package unnamed;

/**
 * Implements k01's four-argument j; an instance always draws the same screen, because index is
 * final and set once.
 */
public final class ComposeSlotLambda implements k01 {
    /**
     * Selects the branch in j: 0 through 13 each name one screen, and any other value takes the
     * default branch.
     */
    public final int index;
    /**
     * Passed unchanged as the first argument to whichever screen the index selects.
     */
    public final float padding;
    /**
     * Wrapped by every action and handler built in j, and also the key passed to h that decides
     * whether those remembered objects are rebuilt; cases 0 and 8 also read its back stack.
     */
    public final jx1 source;

    /**
     * Sets the same three fields as the other constructor; the two differ only in parameter order
     * and build identical objects.
     */
    public ComposeSlotLambda(float padding, jx1 source, int index) {
        this.index = index;
        this.padding = padding;
        this.source = source;
    }

    /**
     * Source-first form of the constructor above.
     */
    public ComposeSlotLambda(jx1 source, float padding, int index) {
        this.index = index;
        this.source = source;
        this.padding = padding;
    }

    /**
     * Composes the screen chosen by index. The scope and entry are checked only through getClass,
     * which throws NullPointerException if either is null, and every screen is called with a
     * trailing null and 0.
     */
    @Override
    public final Object j(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        int slot = this.index;
        float padding = this.padding;
        // unit is what every branch returns; empty is compared with L's result to detect a slot
        // that has never been written, which forces the first creation.
        sc3 unit = sc3.a;
        yk empty = e40.a;
        jx1 navController = this.source;
        switch (slot) {
            // Discovery branch: host and port can come from the saved state under the keys
            // discovery_host and discovery_port.
            case 0: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                // g may give no back-stack entry. savedState is then null, both flows are null,
                // and both fields end up on the remembered fallbacks.
                lw1 backStackEntry = navController.b.g();
                ul2 savedState = backStackEntry != null ? backStackEntry.a() : null;
                // Host and port handed back through the saved state, or a remembered empty value.
                qe2 hostFlow = savedState != null ? savedState.a("discovery_host") : null;
                d03 hostState;
                if (hostFlow == null) {
                    // Each X opens a group with a key specific to its path, and the following
                    // p(false) closes it. Every X in this branch is matched by exactly one
                    // p(false) before the next lookup, so the flow path and the fallback path keep
                    // separate slot ranges.
                    composer.X(-1859500661);
                    hostState = null;
                } else {
                    composer.X(-1861099210);
                    // o takes the flow and the composer and yields the state whose getValue is
                    // read further down.
                    hostState = p92.o(hostFlow, composer);
                }
                composer.p(false);
                if (hostState == null) {
                    composer.X(-1859452579);
                    // The fallback holder is created once with F("") and stored by g0. On later
                    // passes L returns it instead of the empty marker, so the same holder is
                    // reused.
                    Object rememberedHost = composer.L();
                    if (rememberedHost == empty) {
                        rememberedHost = p92.F("");
                        composer.g0(rememberedHost);
                    }
                    hostState = (hv1) rememberedHost;
                } else {
                    composer.X(-1861102619);
                }
                composer.p(false);
                // Port goes through the same two steps as host, with its own group keys. A saved
                // state that holds a host but no port still leaves the port on its empty fallback.
                qe2 portFlow = savedState != null ? savedState.a("discovery_port") : null;
                d03 portState = null;
                if (portFlow == null) {
                    composer.X(-1859260597);
                } else {
                    composer.X(-1861091466);
                    portState = p92.o(portFlow, composer);
                }
                composer.p(false);
                if (portState == null) {
                    composer.X(-1859212515);
                    Object rememberedPort = composer.L();
                    if (rememberedPort == empty) {
                        rememberedPort = p92.F("");
                        composer.g0(rememberedPort);
                    }
                    portState = (hv1) rememberedPort;
                } else {
                    composer.X(-1861094875);
                }
                composer.p(false);
                // Both actions are keyed on the source. If h reports a change, or the slot is
                // still empty, a new NavControllerAction (kinds 22 and 23) replaces the stored
                // one; otherwise the stored instance is handed to the screen again.
                boolean firstChanged = composer.h(navController);
                Object firstAction = composer.L();
                if (firstChanged || firstAction == empty) {
                    firstAction = new NavControllerAction(navController, 22);
                    composer.g0(firstAction);
                }
                tz0 onFirst = (tz0) firstAction;
                boolean secondChanged = composer.h(navController);
                Object secondAction = composer.L();
                if (secondChanged || secondAction == empty) {
                    secondAction = new NavControllerAction(navController, 23);
                    composer.g0(secondAction);
                }
                tz0 onSecond = (tz0) secondAction;
                // Both states are non-null by this point, because each null case was replaced by
                // its remembered holder. When the saved state is absent, both values come from
                // holders built from an empty string.
                String host = (String) hostState.getValue();
                String port = (String) portState.getValue();
                // This callback is keyed on savedState, not on the source, so it is rebuilt when
                // the entry's saved state changes. It is SavedStateAction kind 1 and can be given
                // null when there is no back-stack entry.
                boolean savedStateChanged = composer.h(savedState);
                Object savedStateAction = composer.L();
                if (savedStateChanged || savedStateAction == empty) {
                    savedStateAction = new SavedStateAction(savedState, 1);
                    composer.g0(savedStateAction);
                }
                tz0 onSavedState = (tz0) savedStateAction;
                // Host and port are handed over as plain strings, together with the two remembered
                // actions and the saved-state callback.
                DiscoveryUi.DiscoveryScreen(padding, onFirst, onSecond, host, port, onSavedState, null, composer, 0);
                return unit;
            }
            // Single-action screens follow one shape: one NavControllerAction keyed on the source,
            // with a kind fixed per case (6 here), passed after the padding.
            case 1: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                // h compares the source with the value recorded on the last pass. A reported
                // change, or an empty slot on the first pass, causes a new action to replace the
                // stored one.
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 6);
                    composer.g0(action);
                }
                DetailUi.DetailScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
            // List screen with action kind 9.
            case 2: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 9);
                    composer.g0(action);
                }
                AnimationType.ListScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
            // Panel screen with action kind 4.
            case 3: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 4);
                    composer.g0(action);
                }
                AnimationType.PanelScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
            // Overview screen with action kind 5.
            case 4: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 5);
                    composer.g0(action);
                }
                DiscoveryUi.OverviewScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
            // Content screen with action kind 2.
            case 5: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 2);
                    composer.g0(action);
                }
                StringResources.ContentScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
            // Options screen: ten actions, kinds 11 through 20 in that order. Each block reads and
            // writes its own slot in sequence, so reordering the blocks would change which stored
            // action a parameter receives.
            case 6: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean changed11 = composer.h(navController);
                Object remembered11 = composer.L();
                if (changed11 || remembered11 == empty) {
                    remembered11 = new NavControllerAction(navController, 11);
                    composer.g0(remembered11);
                }
                tz0 action11 = (tz0) remembered11;
                boolean changed12 = composer.h(navController);
                Object remembered12 = composer.L();
                if (changed12 || remembered12 == empty) {
                    remembered12 = new NavControllerAction(navController, 12);
                    composer.g0(remembered12);
                }
                tz0 action12 = (tz0) remembered12;
                boolean changed13 = composer.h(navController);
                Object remembered13 = composer.L();
                if (changed13 || remembered13 == empty) {
                    remembered13 = new NavControllerAction(navController, 13);
                    composer.g0(remembered13);
                }
                tz0 action13 = (tz0) remembered13;
                boolean changed14 = composer.h(navController);
                Object remembered14 = composer.L();
                if (changed14 || remembered14 == empty) {
                    remembered14 = new NavControllerAction(navController, 14);
                    composer.g0(remembered14);
                }
                tz0 action14 = (tz0) remembered14;
                boolean changed15 = composer.h(navController);
                Object remembered15 = composer.L();
                if (changed15 || remembered15 == empty) {
                    remembered15 = new NavControllerAction(navController, 15);
                    composer.g0(remembered15);
                }
                tz0 action15 = (tz0) remembered15;
                boolean changed16 = composer.h(navController);
                Object remembered16 = composer.L();
                if (changed16 || remembered16 == empty) {
                    remembered16 = new NavControllerAction(navController, 16);
                    composer.g0(remembered16);
                }
                tz0 action16 = (tz0) remembered16;
                boolean changed17 = composer.h(navController);
                Object remembered17 = composer.L();
                if (changed17 || remembered17 == empty) {
                    remembered17 = new NavControllerAction(navController, 17);
                    composer.g0(remembered17);
                }
                tz0 action17 = (tz0) remembered17;
                boolean changed18 = composer.h(navController);
                Object remembered18 = composer.L();
                if (changed18 || remembered18 == empty) {
                    remembered18 = new NavControllerAction(navController, 18);
                    composer.g0(remembered18);
                }
                tz0 action18 = (tz0) remembered18;
                boolean changed19 = composer.h(navController);
                Object remembered19 = composer.L();
                if (changed19 || remembered19 == empty) {
                    remembered19 = new NavControllerAction(navController, 19);
                    composer.g0(remembered19);
                }
                tz0 action19 = (tz0) remembered19;
                boolean changed20 = composer.h(navController);
                Object remembered20 = composer.L();
                if (changed20 || remembered20 == empty) {
                    remembered20 = new NavControllerAction(navController, 20);
                    composer.g0(remembered20);
                }
                tz0 action20 = (tz0) remembered20;
                // The ten actions go to the screen in the same order they were built, kind 11
                // first and kind 20 last.
                OptionsUi.OptionsScreen(padding, action11, action12, action13, action14, action15, action16, action17, action18, action19, action20, null, composer, 0);
                return unit;
            }
            // Status screen with action kind 24.
            case 7: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 24);
                    composer.g0(action);
                }
                StringResources.StatusScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
            // Pairing branch: the same as case 0 but with the keys pairing_host and pairing_port.
            // It builds an action of kind 0 and a NavControllerHandler of kind 0 (an i01, not a
            // tz0), and uses SavedStateAction kind 0.
            case 8: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                // A missing back-stack entry again leaves savedState null, so both fields fall
                // back to the empty holders and the saved-state callback gets null.
                lw1 backStackEntry = navController.b.g();
                ul2 savedState = backStackEntry != null ? backStackEntry.a() : null;
                // Host and port handed back through the saved state, or a remembered empty value.
                qe2 hostFlow = savedState != null ? savedState.a("pairing_host") : null;
                d03 hostState;
                if (hostFlow == null) {
                    composer.X(-1213022958);
                    hostState = null;
                } else {
                    composer.X(-177677105);
                    hostState = p92.o(hostFlow, composer);
                }
                composer.p(false);
                if (hostState == null) {
                    composer.X(-1212974876);
                    Object rememberedHost = composer.L();
                    if (rememberedHost == empty) {
                        rememberedHost = p92.F("");
                        composer.g0(rememberedHost);
                    }
                    hostState = (hv1) rememberedHost;
                } else {
                    composer.X(-177680452);
                }
                composer.p(false);
                qe2 portFlow = savedState != null ? savedState.a("pairing_port") : null;
                d03 portState = null;
                if (portFlow == null) {
                    composer.X(-1212787854);
                } else {
                    composer.X(-177669521);
                    portState = p92.o(portFlow, composer);
                }
                composer.p(false);
                if (portState == null) {
                    composer.X(-1212739772);
                    Object rememberedPort = composer.L();
                    if (rememberedPort == empty) {
                        rememberedPort = p92.F("");
                        composer.g0(rememberedPort);
                    }
                    portState = (hv1) rememberedPort;
                } else {
                    composer.X(-177672868);
                }
                composer.p(false);
                // The action and the handler take consecutive slots, and each is rebuilt only when
                // h reports that the source changed or when its slot is empty.
                boolean actionChanged = composer.h(navController);
                Object action = composer.L();
                if (actionChanged || action == empty) {
                    action = new NavControllerAction(navController, 0);
                    composer.g0(action);
                }
                tz0 onAction = (tz0) action;
                boolean handlerChanged = composer.h(navController);
                Object handler = composer.L();
                if (handlerChanged || handler == empty) {
                    handler = new NavControllerHandler(navController, 0);
                    composer.g0(handler);
                }
                i01 onHandle = (i01) handler;
                String host = (String) hostState.getValue();
                String port = (String) portState.getValue();
                // Keyed on savedState, so a different saved state produces a new kind 0 callback
                // while the navigation callbacks stay as they are.
                boolean savedStateChanged = composer.h(savedState);
                Object savedStateAction = composer.L();
                if (savedStateChanged || savedStateAction == empty) {
                    savedStateAction = new SavedStateAction(savedState, 0);
                    composer.g0(savedStateAction);
                }
                UiHelpersKt.NetworkSettings(padding, onAction, onHandle, host, port, (tz0) savedStateAction, null, composer, 0);
                return unit;
            }
            // Selection screen: one action of kind 25, then handlers of kinds 1 and 2, each in its
            // own source-keyed slot in that order.
            case 9: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean actionChanged = composer.h(navController);
                Object action = composer.L();
                if (actionChanged || action == empty) {
                    action = new NavControllerAction(navController, 25);
                    composer.g0(action);
                }
                tz0 onAction = (tz0) action;
                boolean firstHandlerChanged = composer.h(navController);
                Object firstHandler = composer.L();
                if (firstHandlerChanged || firstHandler == empty) {
                    firstHandler = new NavControllerHandler(navController, 1);
                    composer.g0(firstHandler);
                }
                i01 onFirst = (i01) firstHandler;
                boolean secondHandlerChanged = composer.h(navController);
                Object secondHandler = composer.L();
                if (secondHandlerChanged || secondHandler == empty) {
                    secondHandler = new NavControllerHandler(navController, 2);
                    composer.g0(secondHandler);
                }
                SelectionUi.SelectionScreen(padding, onAction, onFirst, (i01) secondHandler, null, composer, 0);
                return unit;
            }
            // Summary screen with action kind 3.
            case 10: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 3);
                    composer.g0(action);
                }
                SummaryUi.SummaryScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
            // Apps screen with action kind 8.
            case 11: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 8);
                    composer.g0(action);
                }
                UiHelpersKt.AppsScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
            // Info screen with action kind 10.
            case 12: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 10);
                    composer.g0(action);
                }
                DiscoveryUi.InfoScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
            // Entry screen with action kind 7.
            case 13: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 7);
                    composer.g0(action);
                }
                AnimationFactory.EntryScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
            // Any index outside 0 to 13, negatives included, lands here: the tools screen with
            // action kind 1.
            default: {
                wf scope = (wf) scopeArg;
                lw1 entry = (lw1) entryArg;
                i11 composer = (i11) composerArg;
                Integer changedFlags = (Integer) changedArg;
                scope.getClass();
                entry.getClass();
                boolean controllerChanged = composer.h(navController);
                Object action = composer.L();
                if (controllerChanged || action == empty) {
                    action = new NavControllerAction(navController, 1);
                    composer.g0(action);
                }
                OptionsUi.ToolsScreen(padding, (tz0) action, null, composer, 0);
                return unit;
            }
        }
    }
}
