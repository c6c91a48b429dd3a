/*
 * Routes each three-argument invoke to one body chosen by caseIndex. That body casts capturedArg
 * and the three arguments to the types it needs. Most bodies are composable content: they read the
 * composer's change flags, skip when allowed, and otherwise emit layout nodes, text, icons and
 * remembered callbacks, closing every node or group they open before returning. Other bodies
 * handle plain events: forwarding a failure, disposing an object, releasing a lock, recording a
 * drag position, or applying a selection change to a text editor. The default body builds and
 * returns a modifier for a selection manager instead of Unit.
 */
package unnamed;

import com.zenvovia.skyadb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Shared three-argument lambda; {@code caseIndex} selects which body runs. */
public final class ComposeLambdaDispatch implements Action3 {
    /**
     * Set once at construction. Values 0 to 17 pick the matching case, and any other value runs
     * the default selection-manager body.
     */
    public final int caseIndex;
    /**
     * The one object the chosen body works with. Each case casts it to its own type, so an index
     * paired with an object of another type fails with ClassCastException on the first invoke.
     */
    public final Object capturedArg;

    /**
     * Stores the index and captured object as given, with no check that they match. Callers must
     * pass the object type that the chosen case casts to.
     */
    public ComposeLambdaDispatch(int caseIndex, Object capturedArg) {
        this.caseIndex = caseIndex;
        this.capturedArg = capturedArg;
    }

    /** Cancellation handler that clears the lock's owner and unlocks it (case 12). */
    public ComposeLambdaDispatch(MutexLock lock, MutexWaiter waiter) {
        // Fixes the index to the lock-release body, so case 12 always finds a MutexLock in
        // capturedArg.
        this.caseIndex = 12;
        this.capturedArg = lock;
    }

    @Override
    public final Object invoke(Object a0, Object a1, Object a2) {
        // Every case returns Unit.INSTANCE except three. Case 6 returns a Boolean saying whether a
        // selection change was applied, the default returns the built modifier, and case 1 returns
        // null for a connection kind it does not handle.
        switch (caseIndex) {
            case 0: {
                TargetMode mode = (TargetMode) capturedArg;
                ConstraintsScope sizeClass = (ConstraintsScope) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                // getClass dereferences the scope, so a null layout scope fails here with
                // NullPointerException before anything is emitted.
                sizeClass.getClass();
                int flags = changed;
                // When the caller left the bits in mask 6 empty, the body asks the composer
                // whether sizeClass changed and records 4 for changed or 2 for unchanged. For
                // example, changed = 0 with an unchanged scope gives flags = 2.
                if ((flags & 6) == 0) {
                    flags |= composer.changed(sizeClass) ? 4 : 2;
                }
                // The composer decides from the low bit and from whether flags & 19 differs from
                // 18. With flags = 2 from the example, 2 & 19 is 2, so the second argument is
                // true. When shouldExecute reports false, skipToGroupEnd keeps the previous output
                // and the body returns at once.
                if (!composer.shouldExecute(flags & 1, (flags & 19) != 18)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // The target is 0 in Local mode and half of maxWidth in any other mode; with
                // maxWidth 360, other modes animate toward 180. The animation follows
                // DeviceWidgets.SLIDE_SPEC.
                Dispatcher standbyOffset$delegate = AnimatedValue.animateDp(
                        mode == TargetMode.Local ? 0.0f : sizeClass.maxWidth() / 2.0f,
                        DeviceWidgets.SLIDE_SPEC,
                        composer,
                        432,
                        8
                );
                // The offset lambda is rebuilt only when the returned delegate object changes or
                // nothing has been remembered yet. Recompositions that see the same delegate reuse
                // the stored lambda.
                boolean changedAnimation = composer.changed(standbyOffset$delegate);
                Object rememberedHeightPx = composer.rememberedValue();
                if (changedAnimation || rememberedHeightPx == ComposerEmpty.EMPTY) {
                    rememberedHeightPx = new OffsetLambda(standbyOffset$delegate, 0);
                    composer.updateRememberedValue(rememberedHeightPx);
                }
                // The box is half of maxWidth wide, and its position comes from the remembered
                // offset lambda. The animated value therefore moves the box without changing its
                // size.
                UiModifier heightReservedForStandbyModifier = SizeModifiers.width(OffsetModifiers.offset((Action1) rememberedHeightPx), sizeClass.maxWidth() / 2.0f);
                // FILL_HEIGHT is chained after the width so the box also stretches vertically. The
                // palette's primary colour is painted on the rectangular shape.
                UiModifier lockedModifier = Backgrounds.background(heightReservedForStandbyModifier.then(SizeModifiers.FILL_HEIGHT), ((ColorPalette) composer.consume(PaletteLocals.LOCAL_PALETTE)).primary, LayoutDefaults.RECTANGLE);
                Boxes.box(lockedModifier, composer, 0);
                return Unit.INSTANCE;
            }
            case 1: {
                // Renders one connection as a row: a weighted text column with the name and
                // address, followed by a status indicator for connection.connected.
                DeviceConnection connection = (DeviceConnection) capturedArg;
                ColumnContent $this$AnimatedVisibility = (ColumnContent) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$AnimatedVisibility.getClass();
                // The caller's flags are used unchanged here. The composer gets the low bit and
                // whether changed & 17 differs from 16, and a false answer skips the whole row.
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                UiModifier modifier = CommonViews.padding(SizeModifiers.FILL_WIDTH, 14.0f);
                // Children are spaced 12 apart and centred vertically, inside the 14 padding
                // applied across the full width by the modifier above.
                RowMeasurePolicy alignment = RowPolicies.rowMeasurePolicy(new SpacedArrangement(12.0f, new ToastPresenter(5)), Alignments.CENTER_VERTICAL, composer, 54);
                // The compound key hash, the current locals and the materialized modifier are read
                // before the node starts, so they describe this position in the composition.
                int hashCode = Long.hashCode(composer.compoundKeyHash);
                LocalsMap stateReadScope = composer.currentLocals();
                UiModifier modifier2 = ComposeUtils.materializeModifier(composer, modifier);
                UiNodeFactory.COMPANION.getClass();
                NodeConstructor factory = NodeSetters.CONSTRUCTOR;
                // Opens a layout node: a new node is created while the composer is inserting,
                // otherwise the existing node is reused. Every such start must be matched by one
                // composer.end(true) later in the body, or the node tree goes out of step.
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                // The measure policy, locals, key hash and modifier are applied to the current
                // node in this order before any child is emitted.
                NodeSetter setAlignment = NodeSetters.SET_MEASURE_POLICY;
                NodeUpdater.set(setAlignment, composer, alignment);
                NodeSetter setStateReadScope = NodeSetters.SET_LOCALS;
                NodeUpdater.set(setStateReadScope, composer, stateReadScope);
                Integer hashCode2 = Integer.valueOf(hashCode);
                NodeSetter setHashCode = NodeSetters.SET_KEY_HASH;
                NodeUpdater.set(setHashCode, composer, hashCode2);
                KeyHashApplier endBlock = NodeSetters.APPLY_KEY_HASH;
                NodeUpdater.applyKeyHash(composer, endBlock);
                NodeSetter setModifier = NodeSetters.SET_MODIFIER;
                NodeUpdater.set(setModifier, composer, modifier2);
                // Weight 1 with fill set to true makes the text column take all the width the row
                // has left after the status indicator.
                WeightModifier barColumnScope = new WeightModifier(1.0f, true);
                ColumnMeasurePolicy measurePolicy = ColumnPolicies.columnMeasurePolicy(LayoutDefaults.TOP, Alignments.START, composer, 0);
                // The inner column reads its own key hash and locals, because it sits at a deeper
                // position than the row.
                int hashCode3 = Long.hashCode(composer.compoundKeyHash);
                LocalsMap stateReadScope2 = composer.currentLocals();
                UiModifier modifier3 = ComposeUtils.materializeModifier(composer, barColumnScope);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setAlignment, composer, measurePolicy);
                NodeUpdater.set(setStateReadScope, composer, stateReadScope2);
                // Performs the same set-then-apply key-hash steps used for the outer row in one
                // helper call.
                LayoutHelpers.updateKeyHash(hashCode3, composer, setHashCode, composer, endBlock);
                NodeUpdater.set(setModifier, composer, modifier3);
                String it = connection.name;
                ConnectionKind runnable = connection.kind;
                String nameText = it;
                LocalKey controller = TypeScaleLocals.LOCAL_TYPE_SCALE;
                // The name uses the titleSmall style from the type scale local, plus the emphasis
                // font weight.
                TextLook drawerContent = ((TypeScale) composer.consume(controller)).titleSmall;
                TextViews.text(
                        nameText,
                        null,
                        0L,
                        0L,
                        FontWeights.EMPHASIS,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        drawerContent,
                        composer,
                        1572864,
                        0,
                        131006
                );
                String value;
                // The second line depends on the kind's ordinal. Ordinal 0 joins host and port
                // with a colon, so host "tv" and port 5555 give "tv:5555". Ordinal 1 shows the
                // kind's own label.
                int ordinal = runnable.ordinal();
                if (ordinal == 0) {
                    value = connection.host + ":" + connection.port;
                } else if (ordinal == 1) {
                    value = runnable.label;
                } else {
                    // Any other ordinal is handed to the error formatter, and the body returns
                    // null instead of Unit.
                    ErrorFormatter.noWhenBranchMatched();
                    return null;
                }
                TextViews.text(
                        value,
                        null,
                        ((ColorPalette) composer.consume(PaletteLocals.LOCAL_PALETTE)).onSurfaceVariant,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        ((TypeScale) composer.consume(controller)).bodySmall,
                        composer,
                        0,
                        0,
                        131066
                );
                // The first end closes the text column, so the status indicator becomes the row's
                // second child. The second end closes the row itself.
                composer.end(true);
                CommonViews.statusIndicator(connection.connected, null, composer, 0);
                composer.end(true);
                return Unit.INSTANCE;
            }
            case 2: {
                // The captured task may be null. In that case the card shows a placeholder message
                // under the header instead of task details.
                DownloadTask state = (DownloadTask) capturedArg;
                ColumnContent $this$AnimatedVisibility = (ColumnContent) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$AnimatedVisibility.getClass();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                UiModifier modifier = CommonViews.padding(EmptyModifier.INSTANCE, 16.0f);
                SpacedArrangement verticalArrangement = new SpacedArrangement(12.0f, new ToastPresenter(5));
                // The column has 16 padding and 12 spacing, and the section header is always its
                // first child.
                ColumnMeasurePolicy measurePolicy = ColumnPolicies.columnMeasurePolicy(verticalArrangement, Alignments.START, composer, 6);
                int hashCode = Long.hashCode(composer.compoundKeyHash);
                LocalsMap stateReadScope = composer.currentLocals();
                UiModifier modifier2 = ComposeUtils.materializeModifier(composer, modifier);
                UiNodeFactory.COMPANION.getClass();
                NodeConstructor factory = NodeSetters.CONSTRUCTOR;
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                NodeSetter setAlignment = NodeSetters.SET_MEASURE_POLICY;
                NodeUpdater.set(setAlignment, composer, measurePolicy);
                NodeSetter setStateReadScope = NodeSetters.SET_LOCALS;
                NodeUpdater.set(setStateReadScope, composer, stateReadScope);
                Integer hashCode2 = Integer.valueOf(hashCode);
                NodeSetter setHashCode = NodeSetters.SET_KEY_HASH;
                NodeUpdater.set(setHashCode, composer, hashCode2);
                KeyHashApplier endBlock = NodeSetters.APPLY_KEY_HASH;
                NodeUpdater.applyKeyHash(composer, endBlock);
                NodeSetter setModifier = NodeSetters.SET_MODIFIER;
                NodeUpdater.set(setModifier, composer, modifier2);
                // The header title is resolved from resources on every run, so it follows the
                // current locale.
                String it = Strings.get(R.string.online_download_task_status_title, composer);
                UiKit.sectionHeader(it, null, null, composer, 0, 6);
                // Each branch runs inside a replace group with its own key. Switching between "no
                // task" and "a task" therefore replaces that part of the output instead of reusing
                // the other branch's slots.
                if (state == null) {
                    composer.startReplaceGroup(-1736447053);
                    String noTaskText = Strings.get(R.string.online_download_no_task, composer);
                    LocalKey controller = TypeScaleLocals.LOCAL_TYPE_SCALE;
                    TextViews.text(
                            noTaskText,
                            null,
                            ((ColorPalette) composer.consume(PaletteLocals.LOCAL_PALETTE)).onSurfaceVariant,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            ((TypeScale) composer.consume(controller)).bodyMedium,
                            composer,
                            0,
                            0,
                            131066
                    );
                    composer.end(false);
                } else {
                    String source = state.target;
                    DownloadStatus status = state.status;
                    composer.startReplaceGroup(-1736138882);
                    String titleText = state.title;
                    TextLook titleStyle = Theme.typography(composer).titleMedium;
                    TextViews.text(
                            titleText,
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            titleStyle,
                            composer,
                            0,
                            0,
                            131070
                    );
                    String detailText = state.detail;
                    TextLook bodyStyle = Theme.typography(composer).bodyMedium;
                    TextViews.text(
                            detailText,
                            null,
                            Theme.colors(composer).onSurfaceVariant,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            bodyStyle,
                            composer,
                            0,
                            0,
                            131066
                    );
                    // The progress lambda is rebuilt only when a different task object arrives, so
                    // the progress bar always reads from the current task.
                    boolean changedState = composer.changed(state);
                    Object progressLambda = composer.rememberedValue();
                    if (changedState || progressLambda == ComposerEmpty.EMPTY) {
                        progressLambda = new TaskLambda(25, state);
                        composer.updateRememberedValue(progressLambda);
                    }
                    // The bar fills the width; its other parameters are left at their defaults
                    // through the trailing mask.
                    ProgressBars.linearProgress((Action0) progressLambda, SizeModifiers.FILL_WIDTH, 0L, 0L, 0, 0.0f, null, composer, 48, 124);
                    String statusLabel = Strings.get(status.labelRes, composer);
                    // The status label comes from the status's own resource id and is then placed
                    // into the status format string.
                    String statusText = Strings.format(R.string.online_download_status_format, new Object[]{statusLabel}, composer);
                    long statusColor;
                    // Failed status uses the error colour, and every other status uses
                    // onSurfaceVariant. Each colour read is wrapped in its own keyed group so the
                    // two outcomes keep separate slots.
                    if (status == DownloadStatus.Failed) {
                        composer.startReplaceGroup(-1735414319);
                        statusColor = Theme.colors(composer).error;
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(-1735329658);
                        statusColor = Theme.colors(composer).onSurfaceVariant;
                        composer.end(false);
                    }
                    TextLook smallStyle = Theme.typography(composer).bodySmall;
                    TextViews.text(
                            statusText,
                            null,
                            statusColor,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            smallStyle,
                            composer,
                            0,
                            0,
                            131066
                    );
                    // The target line appears only when the target string is not blank. Otherwise
                    // an empty keyed group is opened and closed, so each outcome still has a group
                    // of its own.
                    if (!StringChecks.isBlank(source)) {
                        composer.startReplaceGroup(-1735100475);
                        String targetText = Strings.format(R.string.online_download_target_format, new Object[]{source}, composer);
                        long targetColor = Theme.colors(composer).onSurfaceVariant;
                        TextLook targetStyle = Theme.typography(composer).bodySmall;
                        TextViews.text(
                                targetText,
                                null,
                                targetColor,
                                0L,
                                null,
                                null,
                                0L,
                                null,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                targetStyle,
                                composer,
                                0,
                                0,
                                131066
                        );
                        composer.end(false);
                    } else {
                        composer.startReplaceGroup(-1734797760);
                        composer.end(false);
                    }
                    // Closes the task-details replace group. The end(true) that follows closes the
                    // column node opened above.
                    composer.end(false);
                }
                composer.end(true);
                return Unit.INSTANCE;
            }
            case 3: {
                // The captured flag records whether the guide is expanded. It selects the arrow
                // icon, the icon's description and whether the guide content is visible.
                MutableFlag expanded = (MutableFlag) capturedArg;
                ColumnContent $this$AnimatedVisibility = (ColumnContent) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$AnimatedVisibility.getClass();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                UiModifier modifier = CommonViews.padding(EmptyModifier.INSTANCE, 16.0f);
                ColumnMeasurePolicy measurePolicy = ColumnPolicies.columnMeasurePolicy(LayoutDefaults.TOP, Alignments.START, composer, 0);
                int hashCode = Long.hashCode(composer.compoundKeyHash);
                LocalsMap stateReadScope = composer.currentLocals();
                UiModifier modifier2 = ComposeUtils.materializeModifier(composer, modifier);
                UiNodeFactory.COMPANION.getClass();
                NodeConstructor factory = NodeSetters.CONSTRUCTOR;
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                NodeSetter setAlignment = NodeSetters.SET_MEASURE_POLICY;
                NodeUpdater.set(setAlignment, composer, measurePolicy);
                NodeSetter setStateReadScope = NodeSetters.SET_LOCALS;
                NodeUpdater.set(setStateReadScope, composer, stateReadScope);
                Integer hashCode2 = Integer.valueOf(hashCode);
                NodeSetter setHashCode = NodeSetters.SET_KEY_HASH;
                NodeUpdater.set(setHashCode, composer, hashCode2);
                KeyHashApplier endBlock = NodeSetters.APPLY_KEY_HASH;
                NodeUpdater.applyKeyHash(composer, endBlock);
                NodeSetter setModifier = NodeSetters.SET_MODIFIER;
                NodeUpdater.set(setModifier, composer, modifier2);
                FillModifier fillWidth = SizeModifiers.FILL_WIDTH;
                // The click handler that toggles the flag is rebuilt only when the flag object
                // itself changes, not when its value flips. The same handler keeps working across
                // many toggles.
                boolean changedExpanded = composer.changed(expanded);
                Object onClick$iv$iv$iv = composer.rememberedValue();
                if (changedExpanded || onClick$iv$iv$iv == ComposerEmpty.EMPTY) {
                    onClick$iv$iv$iv = new ToggleLambda(expanded, 8);
                    composer.updateRememberedValue(onClick$iv$iv$iv);
                }
                // The whole header row is clickable, and SPACE_BETWEEN pushes the title and the
                // icon to opposite ends.
                UiModifier expandRow = UiKit.clickable(fillWidth, false, null, (Action0) onClick$iv$iv$iv, 15);
                RowMeasurePolicy horizontalAlignment2 = RowPolicies.rowMeasurePolicy(LayoutDefaults.SPACE_BETWEEN, Alignments.CENTER_VERTICAL, composer, 54);
                int hashCode3 = Long.hashCode(composer.compoundKeyHash);
                LocalsMap stateReadScope2 = composer.currentLocals();
                UiModifier modifier3 = ComposeUtils.materializeModifier(composer, expandRow);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setAlignment, composer, horizontalAlignment2);
                NodeUpdater.set(setStateReadScope, composer, stateReadScope2);
                LayoutHelpers.updateKeyHash(hashCode3, composer, setHashCode, composer, endBlock);
                NodeUpdater.set(setModifier, composer, modifier3);
                // The guide title uses the titleMedium style read from the type scale local.
                String guideTitle = Strings.get(R.string.pairing_guide_title, composer);
                LocalKey controller = TypeScaleLocals.LOCAL_TYPE_SCALE;
                TextViews.text(
                        guideTitle,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        ((TypeScale) composer.consume(controller)).titleMedium,
                        composer,
                        0,
                        0,
                        131070
                );
                // Both icons are built once and cached in static fields.
                VectorIcon toggleIcon;
                // The expanded state selects the ExpandLess icon and the collapsed state selects
                // ExpandMore. Whichever is missing from its cache is built from its path on first
                // use.
                if (((Boolean) expanded.getValue()).booleanValue()) {
                    toggleIcon = ComposeUtils.expandLessIcon;
                    if (toggleIcon == null) {
                        VectorIconBuilder icon = new VectorIconBuilder("Outlined.ExpandLess", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int compositeOperation = VectorDefaults.FILL_TYPE;
                        SolidFill fillAndStroke = new SolidFill(Colors.BLACK);
                        ArrayList pathNodes = new ArrayList(32);
                        pathNodes.add(new PathMoveTo(12.0f, 8.0f));
                        pathNodes.add(new PathRelativeLineTo(-6.0f, 6.0f));
                        pathNodes.add(new PathRelativeLineTo(1.41f, 1.41f));
                        pathNodes.add(new PathLineTo(12.0f, 10.83f));
                        pathNodes.add(new PathRelativeLineTo(4.59f, 4.58f));
                        pathNodes.add(new PathLineTo(18.0f, 14.0f));
                        pathNodes.add(new PathRelativeLineTo(-6.0f, -6.0f));
                        pathNodes.add(PathClose.INSTANCE);
                        VectorIconBuilder.addPath(icon, pathNodes, fillAndStroke);
                        toggleIcon = icon.build();
                        ComposeUtils.expandLessIcon = toggleIcon;
                    }
                } else {
                    toggleIcon = IconCache.expandMoreIcon;
                    if (toggleIcon == null) {
                        VectorIconBuilder icon2 = new VectorIconBuilder("Outlined.ExpandMore", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int compositeOperation2 = VectorDefaults.FILL_TYPE;
                        SolidFill fillAndStroke2 = new SolidFill(Colors.BLACK);
                        ArrayList pathBuilder = new ArrayList(32);
                        pathBuilder.add(new PathMoveTo(16.59f, 8.59f));
                        pathBuilder.add(new PathLineTo(12.0f, 13.17f));
                        pathBuilder.add(new PathLineTo(7.41f, 8.59f));
                        pathBuilder.add(new PathLineTo(6.0f, 10.0f));
                        pathBuilder.add(new PathRelativeLineTo(6.0f, 6.0f));
                        pathBuilder.add(new PathRelativeLineTo(6.0f, -6.0f));
                        pathBuilder.add(new PathRelativeLineTo(-1.41f, -1.41f));
                        pathBuilder.add(PathClose.INSTANCE);
                        VectorIconBuilder.addPath(icon2, pathBuilder, fillAndStroke2);
                        toggleIcon = icon2.build();
                        IconCache.expandMoreIcon = toggleIcon;
                    }
                }
                // The description reads the flag again, so it names what a click will do: collapse
                // while expanded, expand while collapsed.
                String toggleDescription = Strings.get(((Boolean) expanded.getValue()).booleanValue() ? R.string.action_collapse : R.string.action_expand, composer);
                IconViews.icon(toggleIcon, toggleDescription, null, 0L, composer, 0, 12);
                // Closes the header row before the animated content, so the content lands under
                // the row inside the outer column.
                composer.end(true);
                Boolean bool = (Boolean) expanded.getValue();
                // The guide content is shown or hidden with animation according to the flag's
                // current value, using the AnimationFactory.GUIDE_CONTENT content.
                Visibility.animatedVisibility(bool, null, null, null, null, AnimationFactory.GUIDE_CONTENT, composer, 1572870, 30);
                // Closes the outer column that holds the header row and the animated content.
                composer.end(true);
                return Unit.INSTANCE;
            }
            case 4: {
                // Shows the captured screenshot across the full width with 8 padding, scaled to
                // fit. A localized content description is attached.
                ImageData screenshot = (ImageData) capturedArg;
                ColumnContent $this$AnimatedVisibility = (ColumnContent) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$AnimatedVisibility.getClass();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                String contentDescription = Strings.get(R.string.screenshot_preview_desc, composer);
                UiModifier modifier = CommonViews.padding(SizeModifiers.FILL_WIDTH, 8.0f);
                ScaleModes contentScale = ScaleModes.FIT;
                Images.image(screenshot, contentDescription, modifier, contentScale, composer, 24960);
                return Unit.INSTANCE;
            }
            case 5: {
                // Failure callback: the thrown error goes to the captured sink's fail method. Only
                // the first argument is used.
                FailureSink onStart = (FailureSink) capturedArg;
                Throwable error = (Throwable) a0;
                CoroutineScope3 localView = (CoroutineScope3) a2;
                onStart.fail(error);
                return Unit.INSTANCE;
            }
            case 6: {
                // Applies a selection change to an editor. The first two arguments are the new
                // start and end, and the third flag decides whether they are used as given or
                // first translated through the editor's offset mapping.
                EditorState reducer = (EditorState) capturedArg;
                int beforeValue = ((Integer) a0).intValue();
                int afterValue = ((Integer) a1).intValue();
                boolean isUndone = ((Boolean) a2).booleanValue();
                // When isUndone is false, both offsets are passed through offsetMapping.map; when
                // it is true, they are taken as they are.
                int beforeExternalValue = beforeValue;
                if (!isUndone) {
                    beforeExternalValue = reducer.offsetMapping.map(beforeValue);
                }
                int afterExternalValue = afterValue;
                if (!isUndone) {
                    afterExternalValue = reducer.offsetMapping.map(afterValue);
                }
                // A non-editable editor rejects every change and returns FALSE. This check comes
                // after the mapping above has already run.
                if (!reducer.editable) {
                    return Boolean.FALSE;
                }
                // A request equal to the current selection returns FALSE without touching the
                // handles or sending a value. For example, with a selection of start 3 and end 7,
                // a request of 3 and 7 does nothing.
                long selection = reducer.value.selection;
                int i = TextRanges.ZERO;
                // The packed selection holds start in the high and end in the low 32 bits.
                if (beforeExternalValue == (int) (selection >> 32) && afterExternalValue == (int) (selection & 4294967295L)) {
                    return Boolean.FALSE;
                }
                // low and high do not depend on direction: a request of 7 then 3 gives low 3 and
                // high 7, so a reversed selection is range-checked the same way as a forward one.
                int low = Math.min(beforeExternalValue, afterExternalValue);
                int high = Math.max(beforeExternalValue, afterExternalValue);
                // Requests outside the text hide the toolbar, clear the handles and return FALSE.
                // With text of length 5, a request ending at 6 is rejected, while one ending at 5
                // is accepted.
                if (low < 0 || high > reducer.value.text.content.length()) {
                    SelectionManager selectionManager = reducer.selectionManager;
                    selectionManager.setToolbarShown(false);
                    selectionManager.setHandleState(HandleState.None);
                    return Boolean.FALSE;
                } else if (isUndone || beforeExternalValue == afterExternalValue) {
                    SelectionManager selectionManager = reducer.selectionManager;
                    selectionManager.setToolbarShown(false);
                    selectionManager.setHandleState(HandleState.None);
                    reducer.callbacks.onValueChange.accept(new TextValue(reducer.value.text, StateFactory.range(beforeExternalValue, afterExternalValue), null));
                    return Boolean.TRUE;
                } else {
                    // A non-empty range enters selection mode first and then sends the updated
                    // value. Both successful paths keep the text and replace only the selection.
                    reducer.selectionManager.enterSelection(true);
                    reducer.callbacks.onValueChange.accept(new TextValue(reducer.value.text, StateFactory.range(beforeExternalValue, afterExternalValue), null));
                    return Boolean.TRUE;
                }
            }
            case 7: {
                // Shows the title of the captured help kind as text with the default style; the
                // trailing mask leaves every other text parameter at its default.
                ErrorHelp errorHelp = (ErrorHelp) capturedArg;
                RowContent $this$Column = (RowContent) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$Column.getClass();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // The title comes from the kind's title resource id, so each help kind carries its
                // own wording.
                String helpTitle = Strings.get(errorHelp.kind.titleRes, composer);
                TextViews.text(
                        helpTitle,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142
                );
                return Unit.INSTANCE;
            }
            case 8: {
                List recent = (List) capturedArg;
                LazyItemContext $this$item = (LazyItemContext) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$item.getClass();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // The header pairs the section title with a count built from the list size. Three
                // recent errors put 3 into the count format, and an empty list shows 0.
                String sectionTitle = Strings.get(R.string.diagnostics_recent_errors_title, composer);
                Object[] formatArgs = {Integer.valueOf(recent.size())};
                String count = Strings.format(R.string.diagnostics_count_format, formatArgs, composer);
                UiKit.sectionHeader(sectionTitle, count, null, composer, 0, 4);
                return Unit.INSTANCE;
            }
            case 9: {
                // Renders one diagnostic entry as a column with 16 padding and 8 spacing. The
                // children are a header, an optional command, the message, the description,
                // optional output and a timestamp.
                DiagnosticEntry entry = (DiagnosticEntry) capturedArg;
                ColumnContent $this$AnimatedVisibility = (ColumnContent) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$AnimatedVisibility.getClass();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                UiModifier modifier = CommonViews.padding(EmptyModifier.INSTANCE, 16.0f);
                SpacedArrangement verticalArrangement = new SpacedArrangement(8.0f, new ToastPresenter(5));
                ColumnMeasurePolicy measurePolicy = ColumnPolicies.columnMeasurePolicy(verticalArrangement, Alignments.START, composer, 6);
                int hashCode = Long.hashCode(composer.compoundKeyHash);
                LocalsMap stateReadScope = composer.currentLocals();
                UiModifier modifier2 = ComposeUtils.materializeModifier(composer, modifier);
                UiNodeFactory.COMPANION.getClass();
                NodeConstructor factory = NodeSetters.CONSTRUCTOR;
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                NodeSetter setAlignment = NodeSetters.SET_MEASURE_POLICY;
                NodeUpdater.set(setAlignment, composer, measurePolicy);
                NodeSetter setStateReadScope = NodeSetters.SET_LOCALS;
                NodeUpdater.set(setStateReadScope, composer, stateReadScope);
                Integer hashCode2 = Integer.valueOf(hashCode);
                NodeSetter setHashCode = NodeSetters.SET_KEY_HASH;
                NodeUpdater.set(setHashCode, composer, hashCode2);
                KeyHashApplier endBlock = NodeSetters.APPLY_KEY_HASH;
                NodeUpdater.applyKeyHash(composer, endBlock);
                NodeSetter setModifier = NodeSetters.SET_MODIFIER;
                NodeUpdater.set(setModifier, composer, modifier2);
                String categoryLabel = Strings.get(entry.category.labelRes, composer);
                // The header joins the category label and the source with a middle dot: label
                // "Network" and source "shell" give "Network · shell".
                String it = categoryLabel + " \u00b7 " + entry.source;
                TextLook headerStyle = Theme.typography(composer).titleSmall;
                TextViews.text(
                        it,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        headerStyle,
                        composer,
                        0,
                        0,
                        131070
                );
                String entryValue = entry.command;
                FontFamilyRef monospace = FontFamilies.MONOSPACE;
                // A null command emits only an empty keyed group. A present command is shown in
                // bodySmall switched to the monospace family.
                if (entryValue == null) {
                    composer.startReplaceGroup(879058421);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(879058422);
                    TextViews.text(
                            entryValue,
                            null,
                            Theme.colors(composer).onSurfaceVariant,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            TextLook.copy(Theme.typography(composer).bodySmall, 0L, 0L, null, monospace, 0L, 0L, null, 16777183),
                            composer,
                            0,
                            0,
                            131066
                    );
                    composer.end(false);
                }
                // The message is always shown, drawn in the error colour with bodyMedium so it
                // stands out from the other lines.
                TextViews.text(
                        entry.message,
                        null,
                        Theme.colors(composer).error,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        Theme.typography(composer).bodyMedium,
                        composer,
                        0,
                        0,
                        131066
                );
                // The description is passed to the text call without a null check, unlike the
                // command and output.
                String entryValue2 = entry.description;
                String it3 = entryValue2;
                TextLook descriptionStyle = Theme.typography(composer).bodySmall;
                TextViews.text(
                        it3,
                        null,
                        Theme.colors(composer).onSurfaceVariant,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        descriptionStyle,
                        composer,
                        0,
                        0,
                        131066
                );
                String entryValue3 = entry.output;
                String it4 = entryValue3;
                // Null and blank output are both treated as absent, so output made only of
                // whitespace produces just the empty group.
                String outputText = (it4 == null || StringChecks.isBlank(it4)) ? null : it4;
                if (outputText == null) {
                    composer.startReplaceGroup(879762741);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(879762742);
                    String it5 = outputText;
                    TextLook outputStyle = Theme.typography(composer).bodySmall;
                    TextViews.text(
                            it5,
                            null,
                            Theme.colors(composer).onSurfaceVariant,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            TextLook.copy(outputStyle, 0L, 0L, null, monospace, 0L, 0L, null, 16777183),
                            composer,
                            0,
                            0,
                            131066
                    );
                    composer.end(false);
                }
                long epochMillis = entry.timestamp;
                // A new formatter is made on each run with the default locale and the default time
                // zone. The same timestamp can therefore display differently on devices with other
                // settings.
                String entryValue4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(epochMillis));
                String instant = entryValue4;
                TextLook labelSmall = Theme.typography(composer).labelSmall;
                TextViews.text(
                        instant,
                        null,
                        Theme.colors(composer).outline,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        labelSmall,
                        composer,
                        0,
                        0,
                        131066
                );
                // Closes the entry's column after the timestamp, which is its last child.
                composer.end(true);
                return Unit.INSTANCE;
            }
            case 10: {
                // Drag callback: the position of the second pointer argument is recorded with the
                // tracker as a DRAG sample. No other argument affects the result.
                DragNode this$0 = (DragNode) capturedArg;
                PointerSample $this$layout = (PointerSample) a0;
                PointerSample measurable = (PointerSample) a1;
                DragDelta it = (DragDelta) a2;
                long offset = measurable.position;
                this$0.tracker.track(offset, GestureKind.DRAG);
                return Unit.INSTANCE;
            }
            case 11: {
                // Emits the captured item's label as the button content. This body has no skip
                // check, so it emits on every invocation.
                ButtonItem this$02 = (ButtonItem) capturedArg;
                ButtonRowScope button = (ButtonRowScope) a0;
                Composer composer = (Composer) a1;
                ((Integer) a2).intValue();
                button.getClass();
                DeviceWidgets.buttonLabel(this$02.label, composer, 0);
                return Unit.INSTANCE;
            }
            case 12: {
                // Releases the captured lock. The owner is reset to null through the atomic
                // updater first, and only then is unlock called with a null owner.
                MutexLock this$03 = (MutexLock) capturedArg;
                Throwable it2 = (Throwable) a0;
                Unit sheetState = (Unit) a1;
                CoroutineScope3 localView = (CoroutineScope3) a2;
                MutexLock.OWNER_UPDATER.set(this$03, null);
                this$03.unlock(null);
                return Unit.INSTANCE;
            }
            case 13: {
                // Shows the captured log's event list inside a lazy item, after the usual skip
                // check.
                EventLog $this$events = (EventLog) capturedArg;
                LazyItemContext $this$LazyColumn = (LazyItemContext) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$LazyColumn.getClass();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                UiKit.eventList($this$events.events, composer, 0);
                return Unit.INSTANCE;
            }
            case 14: {
                // Lays out a navigation item as an icon of size 18, a spacer 6 wide, then the
                // title. The destination's title string serves both as the icon description and as
                // the visible text.
                NavItem $this$addItem = (NavItem) capturedArg;
                RowContent $this$Column = (RowContent) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$Column.getClass();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                EmptyModifier modifier = EmptyModifier.INSTANCE;
                VectorIcon iconsIcon = $this$addItem.icon;
                Destination destination = $this$addItem.destination;
                String iconDescription = Strings.get(destination.titleRes, composer);
                UiModifier iconModifier = SizeModifiers.size(modifier, 18.0f);
                IconViews.icon(iconsIcon, iconDescription, iconModifier, 0L, composer, 384, 8);
                UiModifier spacerModifier = SizeModifiers.width(modifier, 6.0f);
                // The spacer gives a fixed gap between the icon and the title, whatever the
                // title's length.
                NodeUpdater.spacer(composer, spacerModifier);
                String itemTitle = Strings.get(destination.titleRes, composer);
                TextViews.text(
                        itemTitle,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142
                );
                return Unit.INSTANCE;
            }
            case 15: {
                // Completion handler: disposes the captured object regardless of the error and the
                // other arguments.
                Disposer controller = (Disposer) capturedArg;
                Throwable it = (Throwable) a0;
                Unit sheetState = (Unit) a1;
                CoroutineScope3 localView = (CoroutineScope3) a2;
                controller.dispose();
                return Unit.INSTANCE;
            }
            case 16: {
                // Wraps the captured section content in a column with 16 padding and 14 spacing.
                SectionContent notice = (SectionContent) capturedArg;
                ColumnContent $this$AnimatedVisibility = (ColumnContent) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$AnimatedVisibility.getClass();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                UiModifier modifier = CommonViews.padding(EmptyModifier.INSTANCE, 16.0f);
                SpacedArrangement verticalArrangement = new SpacedArrangement(14.0f, new ToastPresenter(5));
                ColumnMeasurePolicy measurePolicy = ColumnPolicies.columnMeasurePolicy(verticalArrangement, Alignments.START, composer, 6);
                int hashCode = Long.hashCode(composer.compoundKeyHash);
                LocalsMap stateReadScope = composer.currentLocals();
                UiModifier modifier2 = ComposeUtils.materializeModifier(composer, modifier);
                UiNodeFactory.COMPANION.getClass();
                NodeConstructor factory = NodeSetters.CONSTRUCTOR;
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                NodeSetter setAlignment = NodeSetters.SET_MEASURE_POLICY;
                NodeUpdater.set(setAlignment, composer, measurePolicy);
                NodeSetter setStateReadScope = NodeSetters.SET_LOCALS;
                NodeUpdater.set(setStateReadScope, composer, stateReadScope);
                Integer hashCode2 = Integer.valueOf(hashCode);
                NodeSetter setHashCode = NodeSetters.SET_KEY_HASH;
                NodeUpdater.set(setHashCode, composer, hashCode2);
                KeyHashApplier endBlock = NodeSetters.APPLY_KEY_HASH;
                NodeUpdater.applyKeyHash(composer, endBlock);
                NodeSetter setModifier = NodeSetters.SET_MODIFIER;
                NodeUpdater.set(setModifier, composer, modifier2);
                // The content renders itself into the column between the node's start and its
                // closing end(true), so all of its children belong to this column.
                notice.render(ColumnContent.INSTANCE, composer, 6);
                composer.end(true);
                return Unit.INSTANCE;
            }
            case 17: {
                // Shows the captured panel's content through the detail-panel composable inside a
                // lazy item.
                DetailPanel this$04 = (DetailPanel) capturedArg;
                LazyItemContext $this$item = (LazyItemContext) a0;
                Composer composer = (Composer) a1;
                int changed = ((Integer) a2).intValue();
                $this$item.getClass();
                if (!composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                Visibility.detailPanel(this$04.content, composer, 0);
                return Unit.INSTANCE;
            }
            default: {
                // Builds a gesture modifier for the selection manager. Any index outside 0 to 17
                // lands here, and the finished modifier is returned to the caller instead of Unit.
                SelectionManager this$05 = (SelectionManager) capturedArg;
                UiModifier $this$composed = (UiModifier) a0;
                Composer composer = (Composer) a1;
                ((Integer) a2).intValue();
                // The whole body sits in one replace group, which is closed just before the
                // modifier is returned.
                composer.startReplaceGroup(1980580247);
                ClipboardManager clipboard = (ClipboardManager) composer.consume(UiLocals.LOCAL_CLIPBOARD);
                Object rememberedValue = composer.rememberedValue();
                // The offset state starts as a packed zero offset and is remembered without any
                // key. It survives recompositions and is shared by both lambdas below.
                if (rememberedValue == ComposerEmpty.EMPTY) {
                    rememberedValue = StateFactory.mutableStateOf(new PackedOffset(0L));
                    composer.updateRememberedValue(rememberedValue);
                }
                MutableFlag containerColor$delegate = (MutableFlag) rememberedValue;
                // The commit lambda is rebuilt only when a different selection manager instance is
                // captured, which is an identity check rather than an equality check.
                boolean changed = composer.changedInstance(this$05);
                Object rememberedValue2 = composer.rememberedValue();
                if (changed || rememberedValue2 == ComposerEmpty.EMPTY) {
                    rememberedValue2 = new SelectionLambda(10, this$05, containerColor$delegate);
                    composer.updateRememberedValue(rememberedValue2);
                }
                Action0 commit = (Action0) rememberedValue2;
                // The copy lambda is rebuilt whenever the clipboard read from the composition
                // local changes, so copies always go to the current clipboard.
                boolean changedClipboard = composer.changed(clipboard);
                Object copyAction = composer.rememberedValue();
                if (changedClipboard || copyAction == ComposerEmpty.EMPTY) {
                    copyAction = new CopyLambda(clipboard, containerColor$delegate, 0);
                    composer.updateRememberedValue(copyAction);
                }
                Action1 destroy = (Action1) copyAction;
                GestureConfig gestureConfig = Gestures.DEFAULT;
                // The commit and copy lambdas are paired into one handler and attached to the
                // incoming modifier. The result is the value this body returns.
                UiModifier it = ComposeUtils.withHandler($this$composed, new PairLambda(11, commit, destroy));
                composer.end(false);
                return it;
            }
        }
    }
}
