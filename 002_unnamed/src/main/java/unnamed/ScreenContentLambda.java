/*
 * Draws one of 29 fixed pieces of screen content, or a back-arrow icon as the fallback, chosen by
 * the index fixed at construction. Each call casts its two arguments to a UiComposer and an int of
 * change flags. It asks the composer whether this group should run, and either emits its content
 * or calls skipToGroupEnd. The content is resource or literal text, icons, a node holding two
 * texts, or a theme chosen from stored settings. Two branches build vector icons on first use and
 * keep them in static fields on other classes, so every instance shares them. Every branch returns
 * UnitResult.INSTANCE, except the theme branch's failure path, which returns null.
 */
package unnamed;

import android.content.res.Configuration;

import com.zenvovia.skyadb.R;

/**
 * Implements BinaryOperation so a single class can serve as the callback for many separate content
 * slots; the only state is the index, so instances with the same index behave the same.
 */
public final class ScreenContentLambda implements BinaryOperation {
    /**
     * Final and set only by the constructor, so one instance always renders the same branch;
     * values 0 to 28 select a case, and any other value, negative ones included, falls to the
     * default branch.
     */
    public final int screenIndex;

    /**
     * No range check is done here; an out-of-range index is accepted and only shows up later as
     * the default back-arrow icon.
     */
    public ScreenContentLambda(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    /**
     * Both arguments arrive as Object because of the BinaryOperation signature; each branch casts
     * the first to UiComposer and unboxes the second as Integer, so a wrong type throws
     * ClassCastException and a null second argument throws NullPointerException on unboxing.
     */
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int index = this.screenIndex;
        // Only cases 7, 11 and 13 use this modifier; the other branches pass null in the modifier
        // slot of their calls.
        EmptyModifier modifier = EmptyModifier.INSTANCE;
        // One shared result object is returned by every branch, so a call allocates no return
        // value.
        UnitResult unit = UnitResult.INSTANCE;

        switch (index) {
            case 0: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                // shouldExecute receives bit 0 of the flags and whether the low two bits differ
                // from binary 10; for example changed=2 gives (0, false), changed=3 gives (1,
                // true), changed=0 gives (0, true) and changed=6 gives (0, false) because 6&3 is
                // 2.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The label text comes from the string resource looked up through the
                    // composer; all remaining arguments are the fixed defaults shared by every
                    // plain text branch, ending with 262142.
                    TextViews.text(StringResources.stringResource(R.string.action_rename, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    // Each case has this same else arm, so the gate decides between emitting the
                    // branch's content and this single skip call, never both.
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 1: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Same gate and text call as case 0; only the string resource id differs, so a
                    // new plain label can be added by copying this shape.
                    TextViews.text(StringResources.stringResource(R.string.files_new_name_label, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 2: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TextViews.text(StringResources.stringResource(R.string.files_new_folder_desc, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 3: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Cases 0 to 5 differ only in the resource id; keeping the trailing arguments
                    // identical keeps their text rendering identical.
                    TextViews.text(StringResources.stringResource(R.string.files_folder_name_label, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 4: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TextViews.text(StringResources.stringResource(R.string.files_path_label, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 5: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TextViews.text(StringResources.stringResource(R.string.home_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 6: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The cached icon lives in a static field on CertificateFactoryHolder, so it
                    // is shared by every instance and every call, not just this one.
                    VectorIcon icon = CertificateFactoryHolder.linkOffIcon;
                    // Build the icon once and cache it.
                    if (icon == null) {
                        // The builder is named "Outlined.LinkOff" and given four 24.0f sizes; all
                        // path coordinates below lie between 2 and 22, inside that 24-unit space.
                        ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.LinkOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = VectorDefaults.defaultFillType;
                        // The path is filled with a solid black brush; the path builder's nodes
                        // and this brush are joined later by addPath.
                        SolidColorBrush fill = new SolidColorBrush(ColorPalette.black);
                        VectorPathBuilder pathBuilder = new VectorPathBuilder(1);
                        // First subpath is a small triangle: from (14.39, 11) to (16, 12.61), then
                        // straight up to y=11 at (16, 11), and close returns to the start.
                        pathBuilder.moveTo(14.39f, 11f);
                        pathBuilder.lineTo(16f, 12.61f);
                        pathBuilder.verticalLineTo(11f);
                        pathBuilder.close();
                        // Relative steps move from the current point: (17, 7), left 4 to (13, 7),
                        // down 1.9 to (13, 8.9), right 4 to (17, 8.9), then the curves round off
                        // the right-hand end.
                        pathBuilder.moveTo(17f, 7f);
                        pathBuilder.horizontalLineToRelative(-4f);
                        pathBuilder.verticalLineToRelative(1.9f);
                        pathBuilder.horizontalLineToRelative(4f);
                        pathBuilder.curveToRelative(1.71f, 0f, 3.1f, 1.39f, 3.1f, 3.1f);
                        pathBuilder.curveToRelative(0f, 1.27f, -0.77f, 2.37f, -1.87f, 2.84f);
                        pathBuilder.lineToRelative(1.4f, 1.4f);
                        pathBuilder.curveTo(21.05f, 15.36f, 22f, 13.79f, 22f, 12f);
                        pathBuilder.curveToRelative(0f, -2.76f, -2.24f, -5f, -5f, -5f);
                        pathBuilder.close();
                        // Third subpath ends with a diagonal band: from (13, 17) right 1.73 to
                        // (14.73, 17), then +4.01/+4.01 to (18.74, 21.01), then +1.41/-1.41 to
                        // (20.15, 19.6), then back up to (3.41, 2.86) and (2, 4.27).
                        pathBuilder.moveTo(2f, 4.27f);
                        pathBuilder.lineToRelative(3.11f, 3.11f);
                        pathBuilder.curveTo(3.29f, 8.12f, 2f, 9.91f, 2f, 12f);
                        pathBuilder.curveToRelative(0f, 2.76f, 2.24f, 5f, 5f, 5f);
                        pathBuilder.horizontalLineToRelative(4f);
                        pathBuilder.verticalLineToRelative(-1.9f);
                        pathBuilder.horizontalLineTo(7f);
                        pathBuilder.curveToRelative(-1.71f, 0f, -3.1f, -1.39f, -3.1f, -3.1f);
                        pathBuilder.curveToRelative(0f, -1.59f, 1.21f, -2.9f, 2.76f, -3.07f);
                        pathBuilder.lineTo(8.73f, 11f);
                        pathBuilder.horizontalLineTo(8f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.horizontalLineToRelative(2.73f);
                        pathBuilder.lineTo(13f, 15.27f);
                        pathBuilder.verticalLineTo(17f);
                        pathBuilder.horizontalLineToRelative(1.73f);
                        pathBuilder.lineToRelative(4.01f, 4.01f);
                        pathBuilder.lineToRelative(1.41f, -1.41f);
                        pathBuilder.lineTo(3.41f, 2.86f);
                        pathBuilder.lineTo(2f, 4.27f);
                        pathBuilder.close();
                        // The nodes are read at this point, so every path command must come before
                        // addPath, and build must come after it or the icon would be missing this
                        // path.
                        ImageVectorBuilder.addPath(builder, pathBuilder.nodes, fill);
                        icon = builder.build();
                        // Writing the built icon back means later calls with index 6 skip the
                        // whole builder block; without this store the icon would be rebuilt on
                        // every run.
                        CertificateFactoryHolder.linkOffIcon = icon;
                    }
                    // The content description comes from action_disconnect; no modifier is passed,
                    // and the trailing 0 and 12 match the other icon calls that pass no modifier.
                    IconViews.icon(icon, StringResources.stringResource(R.string.action_disconnect, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 7: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Here the refresh icon gets 18 units of padding on the empty modifier, and
                    // passes 384 and 8 where the unpadded icon calls pass 0 and 12.
                    IconViews.icon(FilledIcons.getRefresh(), StringResources.stringResource(R.string.home_refresh_usb_desc, composer), PaddingModifiers.padding(modifier, 18.0f), 0L, composer, 384, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 8: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Same plain text shape as cases 0 to 5, using the home_ip_label resource.
                    TextViews.text(StringResources.stringResource(R.string.home_ip_label, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 9: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Literal text, not a resource lookup; this call passes 6 in the slot where
                    // the resource-backed text calls pass 0, as do the other literal cases 25 and
                    // 27.
                    TextViews.text("192.168.1.86", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 10: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Plain text using the unit_port resource.
                    TextViews.text(StringResources.stringResource(R.string.unit_port, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 11: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // All values the node needs are read first: the value returned by
                    // DS.providePalette for top arrangement and start alignment, the folded key
                    // hash, the current local map and a modifier built from the empty modifier;
                    // they are written into the node after it is created or skipped.
                    SunProviderPalette palette = DS.providePalette(Arrangements.top, Alignments.start, composer, 0);
                    // Long.hashCode folds 64 bits into an int as high half XOR low half; a
                    // compoundKeyHash of 0x0000000100000002 gives 1 ^ 2 = 3.
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValuesMap localValuesMap = composer.currentLocalMap();
                    ModifierChain nodeModifier = ModifierHelper.createModifier(composer, modifier);
                    // The getClass result is discarded; the call only dereferences INSTANCE, so it
                    // throws NullPointerException if that field is null.
                    ComposeNodes.INSTANCE.getClass();
                    NodeFactory constructor = ComposeNodeFactory.Constructor;
                    composer.startDefaults();
                    // When composer.inserting is true a node is made from the Constructor factory;
                    // otherwise the current group is skipped, and the setters below run on both
                    // paths.
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.skipCurrentGroup();
                    }
                    // The setters run in a fixed order: palette, local map, key hash, the block
                    // init, then the modifier; the two texts after them are emitted only once all
                    // five have run.
                    NodeUpdater.set(ComposeNodeFactory.SetPalette, composer, palette);
                    NodeUpdater.set(ComposeNodeFactory.SetLocalMap, composer, localValuesMap);
                    // The int hash is boxed to Integer because the setter takes the value as an
                    // object.
                    Integer keyHashValue = keyHash;
                    NodeUpdater.set(ComposeNodeFactory.SetCompoundKeyHash, composer, keyHashValue);
                    // Unlike the set calls, init supplies no value and only runs the SetBlock
                    // updater.
                    NodeUpdater.init(composer, ComposeNodeFactory.SetBlock);
                    NodeUpdater.set(ComposeNodeFactory.SetModifier, composer, nodeModifier);
                    // Title text uses the plain defaults, the same shape as the single-label
                    // branches.
                    TextViews.text(StringResources.stringResource(R.string.install_apk_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    // The subtitle reads the current color from ContentColorProvider.local and the
                    // style from TextStyleProvider.local, passes them in the color and style
                    // slots, and ends with 131066 instead of 262142.
                    TextViews.text(StringResources.stringResource(R.string.install_apk_subtitle, composer), null, ((ColorValue) composer.consume(ContentColorProvider.local)).color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyleValue) composer.consume(TextStyleProvider.local)).style, composer, 0, 0, 131066);
                    // Reached only on the emitting path; when the gate fails, the branch goes
                    // straight to skipToGroupEnd and none of the node calls run.
                    composer.endRestart(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 12: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Back-arrow icon with the action_back description; cases 14 and 23 and the
                    // default branch make this exact call.
                    IconViews.icon(AutoMirroredIcons.getArrowBack(), StringResources.stringResource(R.string.action_back, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 13: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Same node sequence as case 11 with the local apps title and subtitle; a
                    // change to the node setup must be made in both cases to keep them alike.
                    SunProviderPalette palette = DS.providePalette(Arrangements.top, Alignments.start, composer, 0);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValuesMap localValuesMap = composer.currentLocalMap();
                    ModifierChain nodeModifier = ModifierHelper.createModifier(composer, modifier);
                    ComposeNodes.INSTANCE.getClass();
                    NodeFactory constructor = ComposeNodeFactory.Constructor;
                    composer.startDefaults();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.skipCurrentGroup();
                    }
                    NodeUpdater.set(ComposeNodeFactory.SetPalette, composer, palette);
                    NodeUpdater.set(ComposeNodeFactory.SetLocalMap, composer, localValuesMap);
                    Integer keyHashValue = keyHash;
                    NodeUpdater.set(ComposeNodeFactory.SetCompoundKeyHash, composer, keyHashValue);
                    NodeUpdater.init(composer, ComposeNodeFactory.SetBlock);
                    NodeUpdater.set(ComposeNodeFactory.SetModifier, composer, nodeModifier);
                    TextViews.text(StringResources.stringResource(R.string.local_apps_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    // As in case 11, the subtitle takes its color and style from the composer's
                    // current values.
                    TextViews.text(StringResources.stringResource(R.string.local_apps_subtitle, composer), null, ((ColorValue) composer.consume(ContentColorProvider.local)).color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyleValue) composer.consume(TextStyleProvider.local)).style, composer, 0, 0, 131066);
                    composer.endRestart(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 14: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Identical to case 12.
                    IconViews.icon(AutoMirroredIcons.getArrowBack(), StringResources.stringResource(R.string.action_back, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 15: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Refresh icon described by local_apps_refresh_desc; unlike case 7 it has no
                    // padding, so it passes null, 0 and 12.
                    IconViews.icon(FilledIcons.getRefresh(), StringResources.stringResource(R.string.local_apps_refresh_desc, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 16: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Plain text using the search label resource.
                    TextViews.text(StringResources.stringResource(R.string.local_apps_search_label, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 17: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Plain text using the search placeholder resource.
                    TextViews.text(StringResources.stringResource(R.string.local_apps_search_placeholder, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 18: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The whole content is delegated to MainContent.render with 0 as its first
                    // argument.
                    MainContent.render(0, composer);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 19: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The settings state is created from the repository held by the AppContainer
                    // singleton, together with a StubFinder built from fixed defaults that include
                    // ThemeMode.System and PowerMode.Balanced.
                    ObservedState settingsState = StateFactory.create(AppContainer.getInstance().repository, new StubFinder(5555, 10, 30, "", ThemeMode.System, PowerMode.Balanced), null, composer, 0, 2);
                    // Night mode flag of the current configuration
                    boolean systemDark = (((Configuration) composer.consume(ConfigurationProvider.local)).uiMode & 0x30) == 32;
                    // Starting at true lets ordinal 2 keep a dark theme without its own
                    // assignment.
                    boolean darkTheme = true;
                    // The state value is cast to StubFinder before reading mode, so a value of
                    // another type throws ClassCastException here.
                    int ordinal = ((StubFinder) settingsState.getValue()).mode.ordinal();
                    // Ordinal 0 follows the system flag, ordinal 1 forces a light theme, and
                    // ordinal 2 keeps the dark default.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                // Any other ordinal calls ErrorFormatter.fail and then returns
                                // null instead of unit, so neither the spacer nor the theme is
                                // emitted.
                                ErrorFormatter.fail();
                                return null;
                            }
                        } else {
                            darkTheme = false;
                        }
                    } else {
                        darkTheme = systemDark;
                    }
                    // The spacer is emitted before the theme, so it comes first in this group's
                    // output.
                    Spacers.spacer(0, composer);
                    // The computed flag is the only varying argument to AppThemes.theme; 384 is
                    // passed unchanged.
                    AppThemes.theme(darkTheme, composer, 384);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 20: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Plain text using the mirror_send_text resource.
                    TextViews.text(StringResources.stringResource(R.string.mirror_send_text, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 21: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // This icon is cached in a static field on ModifierHelper, separate from case
                    // 6's field, so the two icons are built and stored independently.
                    VectorIcon icon = ModifierHelper.keyboardIcon;
                    // Build the icon once and cache it.
                    if (icon == null) {
                        // Named "Outlined.Keyboard" and given the same four 24.0f sizes as the
                        // icon in case 6.
                        ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.Keyboard", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = VectorDefaults.defaultFillType;
                        SolidColorBrush fill = new SolidColorBrush(ColorPalette.black);
                        VectorPathBuilder pathBuilder = new VectorPathBuilder(1);
                        // Outer frame: the inner edge runs from (20, 7) down 10 to (20, 17),
                        // across to (4, 17), up to (4, 7) and right 16 back to (20, 7); the
                        // relative move of (0, -2) then starts the rounded outer edge at (20, 5).
                        pathBuilder.moveTo(20f, 7f);
                        pathBuilder.verticalLineToRelative(10f);
                        pathBuilder.lineTo(4f, 17f);
                        pathBuilder.lineTo(4f, 7f);
                        pathBuilder.horizontalLineToRelative(16f);
                        pathBuilder.moveToRelative(0f, -2f);
                        pathBuilder.lineTo(4f, 5f);
                        pathBuilder.curveToRelative(-1.1f, 0f, -1.99f, 0.9f, -1.99f, 2f);
                        pathBuilder.lineTo(2f, 17f);
                        pathBuilder.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f);
                        pathBuilder.horizontalLineToRelative(16f);
                        pathBuilder.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f);
                        pathBuilder.lineTo(22f, 7f);
                        pathBuilder.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f);
                        pathBuilder.close();
                        // Each key is a 2 by 2 square: (11, 8), right 2 to (13, 8), down 2 to (13,
                        // 10), left 2 to (11, 10), then close; ten such squares are drawn.
                        pathBuilder.moveTo(11f, 8f);
                        pathBuilder.horizontalLineToRelative(2f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.horizontalLineToRelative(-2f);
                        pathBuilder.close();
                        pathBuilder.moveTo(11f, 11f);
                        pathBuilder.horizontalLineToRelative(2f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.horizontalLineToRelative(-2f);
                        pathBuilder.close();
                        // Some squares return with an absolute lineTo instead of a relative step
                        // left; (8, 8), (10, 8), (10, 10), then to (8, 10) gives the same square.
                        pathBuilder.moveTo(8f, 8f);
                        pathBuilder.horizontalLineToRelative(2f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.lineTo(8f, 10f);
                        pathBuilder.close();
                        pathBuilder.moveTo(8f, 11f);
                        pathBuilder.horizontalLineToRelative(2f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.lineTo(8f, 13f);
                        pathBuilder.close();
                        pathBuilder.moveTo(5f, 11f);
                        pathBuilder.horizontalLineToRelative(2f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.lineTo(5f, 13f);
                        pathBuilder.close();
                        pathBuilder.moveTo(5f, 8f);
                        pathBuilder.horizontalLineToRelative(2f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.lineTo(5f, 10f);
                        pathBuilder.close();
                        // The wide key is an 8 by 2 bar: (8, 14), (16, 14), (16, 16), (8, 16).
                        pathBuilder.moveTo(8f, 14f);
                        pathBuilder.horizontalLineToRelative(8f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.lineTo(8f, 16f);
                        pathBuilder.close();
                        pathBuilder.moveTo(14f, 11f);
                        pathBuilder.horizontalLineToRelative(2f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.horizontalLineToRelative(-2f);
                        pathBuilder.close();
                        pathBuilder.moveTo(14f, 8f);
                        pathBuilder.horizontalLineToRelative(2f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.horizontalLineToRelative(-2f);
                        pathBuilder.close();
                        pathBuilder.moveTo(17f, 11f);
                        pathBuilder.horizontalLineToRelative(2f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.horizontalLineToRelative(-2f);
                        pathBuilder.close();
                        pathBuilder.moveTo(17f, 8f);
                        pathBuilder.horizontalLineToRelative(2f);
                        pathBuilder.verticalLineToRelative(2f);
                        pathBuilder.horizontalLineToRelative(-2f);
                        pathBuilder.close();
                        // As in case 6, addPath must follow the last close so that all eleven
                        // small shapes and the frame end up in the icon.
                        ImageVectorBuilder.addPath(builder, pathBuilder.nodes, fill);
                        icon = builder.build();
                        // Storing the icon here means only the first run with index 21 builds it.
                        ModifierHelper.keyboardIcon = icon;
                    }
                    // This icon passes null as its description and 48 where the other unpadded
                    // icon calls pass 0.
                    IconViews.icon(icon, null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 22: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Plain text using the online_download_title resource.
                    TextViews.text(StringResources.stringResource(R.string.online_download_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 23: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Identical to cases 12 and 14.
                    IconViews.icon(AutoMirroredIcons.getArrowBack(), StringResources.stringResource(R.string.action_back, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 24: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Plain text using the URL label resource.
                    TextViews.text(StringResources.stringResource(R.string.online_download_url_label, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 25: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Literal text with the same 6 in place of 0 as in case 9.
                    TextViews.text("https://example.com/app.apk", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 26: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Plain text using the target path label resource.
                    TextViews.text(StringResources.stringResource(R.string.online_download_target_path_label, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 27: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Literal path text, again passing 6 in place of 0.
                    TextViews.text("/sdcard/Download/", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            case 28: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Plain text using the action_wireless_pairing resource.
                    TextViews.text(StringResources.stringResource(R.string.action_wireless_pairing, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }

            // Any index outside 0 to 28 ends up here and draws the same back-arrow icon as cases
            // 12, 14 and 23, so an invalid index never throws from the switch itself.
            default: {
                UiComposer composer = (UiComposer) composerObject;
                int changed = (Integer) changedObject;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Same call as the other back-arrow branches, with the action_back description
                    // and no modifier.
                    IconViews.icon(AutoMirroredIcons.getArrowBack(), StringResources.stringResource(R.string.action_back, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
