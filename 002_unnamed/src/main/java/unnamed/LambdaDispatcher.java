/*
 * Holds seventeen unrelated three-argument bodies, cases 0 to 15 plus a default, in one class. The
 * constructor stores a selector byte and one captured object, and intercept switches on the byte
 * to cast the captured object and its arguments to the types that body needs. Most bodies are
 * composable content: they fold the changed bitmask, render when skipping is not allowed, and
 * otherwise skip to the end of the group. Other bodies update a text selection, measure a layout,
 * play decoded audio, release a mutex or forward an error. Each selector must be paired with a
 * captured object of the matching type, or the casts throw ClassCastException.
 */
package unnamed;

import android.media.AudioTrack;
import android.media.MediaCodec;

import com.zenvovia.skyadb.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** Three-argument lambda whose body is chosen by {@link #switchId}. */
public final class LambdaDispatcher implements Interceptor {
    /**
     * Any value outside 0 to 15 falls into the default branch.
     */
    public final byte switchId;
    /**
     * The one object each body closes over; its runtime type depends on switchId.
     */
    public final Object captured;

    public LambdaDispatcher(Object obj, byte b) {
        this.switchId = b;
        this.captured = obj;
    }

    @Override
    public final Object intercept(Object obj, final Object obj2, Object obj3) {
        boolean z = false;
        switch (this.switchId) {
            case 0:
                ChatMessage message = (ChatMessage) this.captured;
                Scope scope = (Scope) obj;
                Composer composer = (Composer) obj2;
                int changed = ((Integer) obj3).intValue();
                scope.getClass();
                // The second skipping argument is true unless changed & 17 equals 16. For example,
                // changed 16 gives false and lets the composer skip, while 0 or 17 forces the body
                // to render.
                if (composer.skipping(changed & 1, (changed & 17) != 16)) {
                    // The throwable field goes through StringUtil.replaceChar with a newline and
                    // an empty string, then is drawn full-width with 12 by 8 padding in the theme
                    // text color and the type scale value.
                    BlankLineWriter.Text(StringUtil.replaceChar('\n', message.throwable, ""), Paddings.padding(SizeModifiers.fillMaxWidth, 12.0f, 8.0f), ((ColorTheme) composer.consume(LocalColorTheme.INSTANCE)).textColor(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, ((TypeScale) composer.consume(LocalTypeScale.INSTANCE)).value(), composer, 48, 0, 131064);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                ToolLocation location = (ToolLocation) this.captured;
                BoxScope boxScope = (BoxScope) obj;
                Composer composer1 = (Composer) obj2;
                int changed1 = ((Integer) obj3).intValue();
                boxScope.getClass();
                // If the scope slot bits (changed & 6) are still zero, the scope's own change is
                // merged in: 4 if it changed, 2 if not.
                if ((changed1 & 6) == 0) {
                    changed1 |= !composer1.changed(boxScope) ? 2 : 4;
                }
                // After the merge, a value of 18 gives changed & 19 equal to 18, which lets the
                // composer skip.
                if (composer1.skipping(changed1 & 1, (changed1 & 19) != 18)) {
                    // The indicator animates to half the box width, except for ToolLocation.Local,
                    // where it animates to 0.
                    ValueState indicatorOffset = Animations.animateFloat(location != ToolLocation.Local ? boxScope.width() / 2.0f : 0.0f, PaneComponents.indicatorSpec, "pane-indicator", composer1, 432, 8);
                    EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
                    boolean offsetChanged = composer1.changed(indicatorOffset);
                    Object offsetLambda = composer1.rememberedValue();
                    // The offset lambda is rebuilt only when the animated state object changes or
                    // nothing is remembered yet, so recomposition reuses the same instance.
                    if (offsetChanged || offsetLambda == Composers.Empty) {
                        offsetLambda = new IndicatorLambda(indicatorOffset, (byte) 0);
                        composer1.updateRememberedValue(offsetLambda);
                    }
                    // The indicator box is half the scope width, fills the height and uses the
                    // theme indicator color and shape.
                    Boxes.box(Backgrounds.background(SizeModifiers.width(ContentLambdaSupport.withClickHandler(emptyModifier, (MapperFunction) offsetLambda), boxScope.width() / 2.0f).then(SizeModifiers.fillMaxHeight), ((ColorTheme) composer1.consume(LocalColorTheme.INSTANCE)).indicatorColor(), ShapeTokens.indicatorShape), composer1, 0);
                } else {
                    composer1.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                ((OnErrorHandler) this.captured).invoke((Throwable) obj);
                return Unit.INSTANCE;
            case 3:
                // Applies a selection request given as start, end and an isOriginal flag, and
                // returns true only when the field value was replaced.
                int start = ((Integer) obj).intValue();
                int end = ((Integer) obj2).intValue();
                boolean isOriginal = ((Boolean) obj3).booleanValue();
                TextFieldController controller = (TextFieldController) this.captured;
                // Offsets in transformed text are mapped back to original offsets before they are
                // compared or range-checked.
                if (!isOriginal) {
                    start = controller.offsetMapping.transformedToOriginal(start);
                }
                if (!isOriginal) {
                    end = controller.offsetMapping.transformedToOriginal(end);
                }
                // A disabled controller returns false without touching any state.
                if (controller.enabled) {
                    long selection = controller.value.selection;
                    int zero = PackedTextRange.zero;
                    // The selection is packed as start in the high and end in the low 32 bits.
                    if (start != ((int) (selection >> 32)) || end != ((int) (selection & 4294967295L))) {
                        // Both ends must lie between 0 and the text length. Otherwise the toolbar
                        // is hidden and the selection kind is cleared with no value change; for
                        // example, text of length 5 with start 2 and end 7 is rejected.
                        if (Math.min(start, end) >= 0 && Math.max(start, end) <= controller.value.annotatedString.text.length()) {
                            // A collapsed selection, or one given in original offsets, leaves
                            // selection mode, while a ranged selection in transformed offsets
                            // enters it.
                            if (isOriginal || start == end) {
                                TextFieldState selectionState = controller.selectionState;
                                selectionState.setShowToolbar(false);
                                selectionState.setSelectionKind(SelectionKind.None);
                            } else {
                                controller.selectionState.enterSelectionMode(true);
                            }
                            // The new Session keeps the same annotated text, sets the range from
                            // start to end and passes null as its third argument.
                            controller.state.onValueChange.invoke(new Session(controller.value.annotatedString, KotlinHelpers.textRange(start, end), null));
                            z = true;
                        } else {
                            TextFieldState resetState = controller.selectionState;
                            resetState.setShowToolbar(false);
                            resetState.setSelectionKind(SelectionKind.None);
                        }
                    }
                }
                return Boolean.valueOf(z);
            case 4:
                FileTransferUiState transferState = (FileTransferUiState) this.captured;
                RowContentScope rowScope = (RowContentScope) obj;
                Composer composer4 = (Composer) obj2;
                int changed4 = ((Integer) obj3).intValue();
                rowScope.getClass();
                if (composer4.skipping(changed4 & 1, (changed4 & 17) != 16)) {
                    // The label is the string resource for the transfer's current action.
                    BlankLineWriter.Text(StringResources.get(transferState.action.labelRes, composer4), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 262142);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                DispatchHolder dispatchHolder = (DispatchHolder) this.captured;
                Range previous = (Range) obj;
                Range current = (Range) obj2;
                Slot slot = (Slot) obj3;
                // Only current.position reaches the dispatcher, always with Priority.secondary.
                dispatchHolder.dispatcher.dispatch(current.position, Priority.secondary);
                return Unit.INSTANCE;
            case 6:
                ValueState progressHolder = (Holder) this.captured;
                RowContentScope rowScope6 = (RowContentScope) obj;
                Composer composer6 = (Composer) obj2;
                int changed6 = ((Integer) obj3).intValue();
                rowScope6.getClass();
                if (composer6.skipping(changed6 & 1, (changed6 & 17) != 16)) {
                    // The label is read from the holder on each composition: action_cancel while
                    // in progress, fb_done otherwise.
                    BlankLineWriter.Text(StringResources.get(((ProgressState) progressHolder.getValue()).inProgress ? R.string.action_cancel : R.string.fb_done, composer6), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer6, 0, 0, 262142);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                FileTransferProgress transferProgress = (FileTransferProgress) this.captured;
                Scope scope7 = (Scope) obj;
                Composer composer7 = (Composer) obj2;
                int changed7 = ((Integer) obj3).intValue();
                scope7.getClass();
                if (composer7.skipping(changed7 & 1, (changed7 & 17) != 16)) {
                    // Shows the transfer size through PaneComponents.ValueLabel.
                    PaneComponents.ValueLabel(transferProgress.size, composer7, 0);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                NoopStateFactory factory = (NoopStateFactory) this.captured;
                ComposeModifier modifier8 = (ComposeModifier) obj;
                Composer composer8 = (Composer) obj2;
                ((Integer) obj3).intValue();
                // Returns a remembered NoopState inside two nested replaceable groups, so the
                // modifier argument does not shape the result.
                composer8.startReplaceableGroup(-353972293);
                factory.getClass();
                composer8.startReplaceableGroup(1257603829);
                Priority priority = Priority.primary;
                composer8.endReplaceableGroup(false);
                boolean priorityChanged = composer8.changed(priority);
                Object noopState = composer8.rememberedValue();
                // A new NoopState is created only when the composer reports Priority.primary as
                // changed or nothing is remembered yet.
                if (priorityChanged || noopState == Composers.Empty) {
                    noopState = new NoopState();
                    composer8.updateRememberedValue(noopState);
                }
                NoopState state8 = (NoopState) noopState;
                // This closes the outer group before returning, so every group start has a
                // matching end.
                composer8.endReplaceableGroup(false);
                return state8;
            case 9:
                MovableContent content = (MovableContent) this.captured;
                Composer composer9 = (Composer) obj2;
                int changed9 = ((Integer) obj3).intValue();
                // When the parameter slot is unknown, bit 8 picks instance comparison over value
                // comparison for obj, and then 4 or 2 is merged in as in the other bodies.
                if ((changed9 & 6) == 0) {
                    changed9 |= !((changed9 & 8) == 0 ? composer9.changed(obj) : composer9.changedInstance(obj)) ? 2 : 4;
                }
                if (composer9.skipping(changed9 & 1, (changed9 & 19) != 18)) {
                    // Inserts the captured movable content with the current composition locals and
                    // obj as its parameter.
                    composer9.insertMovableContent(content, composer9.compositionLocalMap(), obj, false);
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                Mutex mutex = (Mutex) this.captured;
                // The stored owner is cleared through the atomic updater before unlock is called
                // with a null owner.
                Mutex.ownerUpdater.set(mutex, null);
                mutex.unlock(null);
                return Unit.INSTANCE;
            case 11:
                ComposableContent itemContent = (ComposableContent) this.captured;
                ItemScope itemScope = (ItemScope) obj;
                Composer composer11 = (Composer) obj2;
                int changed11 = ((Integer) obj3).intValue();
                itemScope.getClass();
                if (composer11.skipping(changed11 & 1, (changed11 & 17) != 16)) {
                    // The item scope is only null-checked; the content renders with an empty
                    // modifier and changed value 6.
                    itemContent.render(EmptyModifier.INSTANCE, composer11, 6);
                } else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 12:
                ValueState offsetState = (ValueState) this.captured;
                MeasureScope measureScope = (MeasureScope) obj;
                Measurable measurable = (Measurable) obj2;
                Constraints constraints = (Constraints) obj3;
                measureScope.getClass();
                measurable.getClass();
                // The animated Dp offset is rounded to pixels once and reused for measuring,
                // sizing and placing.
                int offsetPx = measureScope.roundToPx(((Dp) offsetState.getValue()).value);
                // Measures the child with constraints offset by 0 horizontally and minus the
                // offset vertically, then reports a height grown by the offset. For example, a
                // 100px child with an 8px offset gives a 108px layout.
                Placeable placeable = measurable.measure(ConstraintsKt.offset(0, -offsetPx, constraints.value));
                int width = placeable.width;
                int height = placeable.height + offsetPx;
                PlaceFunction placeFunction = new PlaceFunction(placeable, offsetPx, (byte) 2);
                return measureScope.layout(width, height, EmptyLines.INSTANCE, placeFunction);
            case 13:
                AudioPlayer audioPlayer = (AudioPlayer) this.captured;
                MediaCodec mediaCodec = (MediaCodec) obj;
                int bufferIndex = ((Integer) obj2).intValue();
                MediaCodec.BufferInfo bufferInfo = (MediaCodec.BufferInfo) obj3;
                // Writes one decoded output buffer to the AudioTrack; the finally block returns
                // the buffer to the codec even when a write throws.
                try {
                    // Flag 2 marks codec config data, which is not audio.
                    if ((bufferInfo.flags & 2) == 0 && bufferInfo.size > 0) {
                        ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(bufferIndex);
                        if (outputBuffer == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        ((Buffer) outputBuffer).position(bufferInfo.offset);
                        ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
                        // Writing repeats until the buffer drains or playing becomes false,
                        // because one write may take fewer bytes than remain.
                        while (audioPlayer.playing && outputBuffer.hasRemaining()) {
                            AudioTrack audioTrack = audioPlayer.audioTrack;
                            audioTrack.getClass();
                            int written = audioTrack.write(outputBuffer, outputBuffer.remaining(), 0);
                            // A result of zero or less throws, which ends the loop and still
                            // releases the buffer.
                            if (written <= 0) {
                                String failure = "Audio write failed: " + written;
                                throw new IllegalStateException(failure.toString());
                            }
                        }
                    }
                    return Unit.INSTANCE;
                } finally {
                    // Passing false returns the buffer without rendering it to a surface.
                    mediaCodec.releaseOutputBuffer(bufferIndex, false);
                }
            case 14:
                ((ErrorLogHolder) this.captured).release();
                return Unit.INSTANCE;
            case 15:
                TaskHolder taskHolder = (TaskHolder) this.captured;
                ProjectScope projectScope = (ProjectScope) obj;
                Composer composer15 = (Composer) obj2;
                int changed15 = ((Integer) obj3).intValue();
                projectScope.getClass();
                if (composer15.skipping(changed15 & 1, (changed15 & 17) != 16)) {
                    // Builds the project URL settings item with corners clipped at a 12 radius,
                    // zero insets and the default leading icon.
                    ComposeModifier clipped = ContextsKt.clip(EmptyModifier.INSTANCE, Dimens.rounded(12.0f));
                    String title = StringResources.get(R.string.settings_project_url_title, composer15);
                    Insets insets = new Insets(0.0f, 0.0f, 0.0f, 0.0f);
                    ComposableContent leadingIcon = TextDefaults.leadingIcon;
                    // The click action is rebuilt only when the holder instance changes, so
                    // recomposition keeps the same TaskRunner.
                    boolean holderChanged = composer15.changedInstance(taskHolder);
                    Object onClick = composer15.rememberedValue();
                    if (holderChanged || onClick == Composers.Empty) {
                        onClick = new TaskRunner(taskHolder, (byte) 11);
                        composer15.updateRememberedValue(onClick);
                    }
                    ChipDefaults.item(title, clipped, leadingIcon, null, insets, (ActionLabelProvider) onClick, false, composer15, 100859904, 3292);
                } else {
                    composer15.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                // Every other switchId attaches key and click handling for the captured text field
                // state to the given modifier.
                TextFieldState fieldState = (TextFieldState) this.captured;
                ComposeModifier baseModifier = (ComposeModifier) obj;
                Composer composerD = (Composer) obj2;
                ((Integer) obj3).intValue();
                composerD.startReplaceableGroup(1980580247);
                Resources resources = (Resources) composerD.consume(ResourcesHolder.localResources);
                Object rememberedSize = composerD.rememberedValue();
                Empty empty = Composers.Empty;
                // The size holder starts at PackedOffset(0) and is created only once for this
                // slot; later compositions reuse it.
                if (rememberedSize == empty) {
                    rememberedSize = SnapshotStateHolder.mutableStateOf(new PackedOffset(0L));
                    composerD.updateRememberedValue(rememberedSize);
                }
                Holder sizeHolder = (Holder) rememberedSize;
                boolean stateChanged = composerD.changedInstance(fieldState);
                Object onTap = composerD.rememberedValue();
                // The click lambda is keyed on the field state instance and the key lambda on the
                // resources, so each is rebuilt only when its own input changes, and both share
                // the same size holder.
                if (stateChanged || onTap == empty) {
                    onTap = new ClickLambda(fieldState, sizeHolder, (byte) 25);
                    composerD.updateRememberedValue(onTap);
                }
                ActionLabelProvider clickHandler = (ActionLabelProvider) onTap;
                boolean resourcesChanged = composerD.changed(resources);
                Object keyHandler = composerD.rememberedValue();
                if (resourcesChanged || keyHandler == empty) {
                    keyHandler = new KeyLambda(resources, sizeHolder, (byte) 0);
                    composerD.updateRememberedValue(keyHandler);
                }
                MapperFunction keyFunction = (MapperFunction) keyHandler;
                ExtractionValue extraction = ExtractionHolder.DEFAULT;
                ComposeModifier result = ContextsKt.attach(baseModifier, new KeyModifier(clickHandler, keyFunction, (byte) 6));
                composerD.endReplaceableGroup(false);
                return result;
        }
    }

    /**
     * Stores the same two fields as the other constructor and ignores its middle argument.
     */
    public LambdaDispatcher(Object obj, Object ignored, byte b) {
        this.switchId = b;
        this.captured = obj;
    }
}
