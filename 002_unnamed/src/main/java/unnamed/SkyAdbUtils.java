/*
 * Collects the app's static helpers: screens for the system log, diagnostics, AI chat and AI
 * settings, with their rows, dialogs and progress indicators; arithmetic on 10-limb and 7-word
 * integers; little-endian packing; and small coroutine, string and path utilities. Each screen
 * pair works the same way: an outer function resolves a view model, remembers callbacks bound to
 * it and passes plain values to a content function, which builds layout nodes and stores a restart
 * object holding its own arguments. The arithmetic helpers chain together: multiply and square
 * leave loosely carried limbs, reduceCarry and reduceFieldElement carry them back into the limb
 * widths, and the pack helpers serialise them.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Trace;
import android.widget.Toast;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.collection.LruCache;
import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.animation.core.KeyframesSpec;
import androidx.compose.animation.core.TweenSpec;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.interaction.DragInteractionKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.IntrinsicKt;
import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.LaunchedEffectImpl;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProduceStateScope;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.RememberedCoroutineScope;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import androidx.compose.ui.graphics.AndroidImageBitmapKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.input.key.KeyInputModifierKt;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.Clipboard;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.platform.UriHandler;
import androidx.compose.ui.semantics.ProgressBarRangeInfo;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.MultiParagraphIntrinsics;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.TextStyleKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.input.PasswordVisualTransformation;
import androidx.compose.ui.unit.ConstraintsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DensityKt;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.zenvovia.skyadb.R;
import com.zenvovia.skyadb.ai.AiConfig;
import com.zenvovia.skyadb.ai.AiToolStatus;
import com.zenvovia.skyadb.ai.McpServerConfig;
import com.zenvovia.skyadb.model.OperationStatus;
import com.zenvovia.skyadb.ui.components.ComponentsKt;

import io.ktor.utils.io.ByteChannel;
import io.ktor.utils.io.ByteWriteChannel;
import io.ktor.utils.io.ByteWriteChannelKt;
import io.ktor.utils.io.WriterJob;

import kotlin.ResultKt;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.RangesKt;
import kotlin.reflect.jvm.internal.impl.load.kotlin.MemberSignature;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.ProtoBufUtilKt;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMemberSignature;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.text.StringsKt;
import kotlin.time.Clock;
import kotlin.time.TimeSource;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import sun.misc.Unsafe;

import org.bouncycastle.math.raw.Nat224;
import org.bouncycastle.math.raw.Nat;

public abstract class SkyAdbUtils {
    /**
     * Has 91 slots, so indices 0 through 90 inclusive are valid; every slot starts at 0.0F when
     * the class loads.
     */
    public static final float[] ANGLE_TABLE = new float[91];
    /**
     * closeChannel resumes this object with the throwable when the flush-and-close path fails, so
     * every such failure is reported against one shared object. It is ktor's completion that does
     * nothing: its context is empty and a resume is dropped.
     */
    public static final Continuation<Object> CLOSE_FAILURE_CONTEXT = new Continuation<Object>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
        }
    };
    /** Composable content that composes nothing: it only skips when the composer lets it. */
    private static final Function2<Composer, Integer, Unit> EMPTY_CONTENT = (composer, changed) -> {
        if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    };
    /**
     * The six composable lambdas each pair a fixed integer key with a content lambda. They are
     * created once when the class initialises and are shared by every caller, so a caller must
     * not expect a separate instance. Nothing names their content, so each composes nothing.
     */
    public static final ComposableLambda SYSLOG_STYLE = ComposableLambdaKt.composableLambdaInstance(210148896, false, EMPTY_CONTENT);
    public static final ComposableLambda AGENT_STYLE = ComposableLambdaKt.composableLambdaInstance(-1120990857, false, EMPTY_CONTENT);
    public static final ComposableLambda CARD_STYLE = ComposableLambdaKt.composableLambdaInstance(1740059374, false, EMPTY_CONTENT);
    public static final ComposableLambda ERROR_STYLE = ComposableLambdaKt.composableLambdaInstance(-284861708, false, EMPTY_CONTENT);
    public static final ComposableLambda WARNING_STYLE = ComposableLambdaKt.composableLambdaInstance(-1544449817, false, EMPTY_CONTENT);
    public static final ComposableLambda INFO_STYLE = ComposableLambdaKt.composableLambdaInstance(-352324918, false, EMPTY_CONTENT);
    /**
     * findOrCreateSegment returns this exact object when it finds it in a segment's next link. The
     * check compares references, so only this instance marks a closed chain.
     */
    public static final Symbol CLOSED_TOKEN = new Symbol("CLOSED");
    /**
     * The one DisposableEffectScope that every disposable effect runs in (ea1); it holds nothing,
     * so one instance serves them all.
     */
    public static final DisposableEffectScope NO_OP_HANDLER = new DisposableEffectScope();
    public static final Object LOCK = new Object();
    /**
     * A zero-length array has no element to write, so one shared instance can be handed out
     * wherever an empty trace is needed.
     */
    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    public static final int[] BASE_POINT_LIMBS = {
            1559614445, 1477600026, -1560830762, 350157278, 0, 0, 0, 268435456
    };
    /**
     * Seven 32-bit words, least significant first. reduceWide and conditionalReduce compare a
     * 7-word result against this table through Nat224.gte, and then subtract once through Nat.add33To. The
     * table's top word is -1, so the cheap test out[6] != -1 can rule out the full comparison.
     */
    public static final int[] ORDER_LIMBS = {
            -6803, -2, -1, -1, -1, -1, -1
    };
    public static final int[] D_CONST_LIMBS = {
            46280809, 13606, 1, 0, 0, 0, 0, -13606, -3, -1, -1, -1, -1, -1
    };
    public static final int[] SQRT_M1_LIMBS = {
            -46280809, -13607, -2, -1, -1, -1, -1, 13605, 2
    };

    public static final Clock DEFAULT_CLOCK = Clock.System.INSTANCE;
    public static final TimeSource.WithComparableMarks DEFAULT_TIMER = TimeSource.Monotonic.INSTANCE;

    public static final int[] ZERO_TAIL_LIMBS = {
            -19, -1, -1, -1, -1, -1, -1, Integer.MAX_VALUE
    };
    public static final int[] PALETTE_SEEDS = {
            -32595792, -7943725, 4688975, 3500415, 6194736, 33281959, -12573105, -1002827, 163343, 5703241
    };

    /**
     * Lays out the system-log screen: a top bar with back and action buttons above a lazily built
     * list that shows the filters and the filtered lines. The filtered list comes from
     * state.filteredLines() and is recomputed only when the line list, level or query of state
     * changes. The list body object is rebuilt only when state, one of the three filter callbacks
     * or the filtered list changes.
     */
    public static final void SyslogScreenContent(SystemLogUiState state, Function0 onBack, Function0 onRefresh, Function0 onClear, Function0 onCopy,
            Function1 onQueryChanged, Function1 onLevelSelected, Function1 onLineLimitSelected, Composer composer, int changed,
            int defaults) {
        composer.startRestartGroup(-289610060);
        int dirty;
        // dirty gathers one 3-bit slot per argument, starting at bit 1, so slot i covers bits 1+3i
        // to 3+3i. A slot the caller already filled in changed is copied as it is; otherwise a
        // check picks 4 or 2, shifted into place. Slot 0 is set to 6 from defaults bit 0, or else
        // filled from c(0.0F).
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composer.changed(0.0F) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // The slot for state is bits 4–6, so it gets 32 or 16. Bit 0x40 of changed decides
            // whether h or f makes the check for state.
            dirty |= ((changed & 0x40) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            // Slot 2 is bits 7–9: 256 when h(onBack) answers true, 128 otherwise. The next five
            // blocks apply the same rule to slots 3 to 7, each value eight times the one before.
            dirty |= composer.changedInstance(onBack) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onRefresh) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(onClear) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changedInstance(onCopy) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changedInstance(onQueryChanged) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composer.changedInstance(onLevelSelected) ? 8388608 : 4194304;
        }
        // The last slot, bits 25–27, belongs to onLineLimitSelected. dirtyAll is dirty with that
        // slot added, or dirty unchanged when changed already carries it.
        int dirtyAll = (0x6000000 & changed) == 0
                ? dirty | (composer.changedInstance(onLineLimitSelected) ? 67108864 : 33554432) : dirty;
        // Mask 0x2492493 keeps bit 0 and the lowest bit of each of the nine slots. 38347922 is
        // 0x2492492, the pattern in which every slot holds its even "same" value (2, 16, 128 and
        // so on). A slot holding a changed value such as 4, 32 or 256 has that low bit clear, so
        // the second argument to U becomes true. When U answers false, the else branch only calls
        // X().
        if (composer.shouldExecute((dirtyAll & 0x2492493) != 38347922, dirtyAll & 1)) {
            List lines = state.getLines();
            String level = state.getLevel();
            String query = state.getQuery();
            // These three fields are exactly the inputs of the filter, so the f checks on them
            // decide whether state.filteredLines() must run again. Using | instead of || makes all
            // three checks run on every pass.
            boolean filterChanged = composer.changed(lines) | composer.changed(level) | composer.changed(query);
            Object filteredObject = composer.rememberedValue();
            Object empty = xl0.a;
            // The comparison with the xl0.a sentinel covers the first pass, when nothing has been
            // stored yet. The new list is handed to m0, and later passes use the object P()
            // returns without recomputing it.
            if (filterChanged || filteredObject == empty) {
                filteredObject = state.filteredLines();
                composer.updateRememberedValue(filteredObject);
            }
            List filtered = (List) filteredObject;
            // Opens the outer column node. The same fixed order appears in every layout in this
            // class: read the composite key and the local map, build the modifier with mz.Z, call
            // g0(), then k(ComposeUiNode.Companion.getConstructor()) when S is true or p0() otherwise, and then store the measure
            // policy, local map, key and modifier through mm6.p with the aq5 setters. The matching
            // q(true) near the end of the branch closes the node.
            Modifier fillMaxSize = t26.c;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, fillMaxSize);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnPolicy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
            // In this copy of the sequence the boxed key is written and then mm6.m(composer) runs
            // before the modifier write. Other copies below use k35.p for the same step.
            Integer boxedKey = compositeKey;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, boxedKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
            // Top bar: the title string, a navigation lambda wrapping onBack, and an actions
            // lambda that captures onCopy, the filtered list, onClear, state and onRefresh.
            pp6.a(b93.F(R.string.syslog_title, composer), null, 0L, 0L, null, 0L,
                    rv.N(-1499989795, (Function2<Composer, Integer, Unit>) (navComposer, navChanged) -> {
                        IconButtonKt.IconButton(onBack, null, false, null, null, null, (Function2) rv.N(857490431,
                                (Function2<Composer, Integer, Unit>) (iconComposer, iconChanged) -> {
                                    vd2.a(androidx.compose.material.icons.automirrored.outlined.ArrowBackKt.getArrowBack(
                                            Icons.AutoMirrored.Outlined.INSTANCE), b93.F(R.string.action_back, iconComposer), null,
                                            0L, iconComposer, 0, 12);
                                    return Unit.INSTANCE;
                                }, navComposer), navComposer, 0, 62);
                        return Unit.INSTANCE;
                    }, composer),
                    rv.N(-1681487354, (Function3<RowScope, Composer, Integer, Unit>) (actions, actionsComposer, actionsChanged) -> {
                        // Copy takes the lines shown, so it is off while none are; clear and
                        // refresh wait for a read or clear that is running.
                        IconButtonKt.IconButton(onCopy, null, !filtered.isEmpty(), null, null, null, (Function2) rv.N(1966081074,
                                (Function2<Composer, Integer, Unit>) (iconComposer, iconChanged) -> {
                                    vd2.a(androidx.compose.material.icons.outlined.ContentCopyKt.getContentCopy(
                                            Icons.Outlined.INSTANCE), b93.F(R.string.syslog_copy_desc, iconComposer), null, 0L,
                                            iconComposer, 0, 12);
                                    return Unit.INSTANCE;
                                }, actionsComposer), actionsComposer, 0, 58);
                        IconButtonKt.IconButton(onClear, null, !state.isLoading(), null, null, null, (Function2) rv.N(-1857662295,
                                (Function2<Composer, Integer, Unit>) (iconComposer, iconChanged) -> {
                                    vd2.a(androidx.compose.material.icons.outlined.DeleteSweepKt.getDeleteSweep(
                                            Icons.Outlined.INSTANCE), b93.F(R.string.syslog_clear_desc, iconComposer), null, 0L,
                                            iconComposer, 0, 12);
                                    return Unit.INSTANCE;
                                }, actionsComposer), actionsComposer, 0, 58);
                        IconButtonKt.IconButton(onRefresh, null, !state.isLoading(), null, null, null, (Function2) rv.N(1017980970,
                                (Function2<Composer, Integer, Unit>) (iconComposer, iconChanged) -> {
                                    vd2.a(androidx.compose.material.icons.outlined.RefreshKt.getRefresh(Icons.Outlined.INSTANCE),
                                            b93.F(R.string.syslog_refresh_desc, iconComposer), null, 0L, iconComposer, 0, 12);
                                    return Unit.INSTANCE;
                                }, actionsComposer), actionsComposer, 0, 58);
                        return Unit.INSTANCE;
                    }, composer), false, 0.0F,
                    0.0F, 0.0F, null, composer, 14155776, 16190);
            pv4 contentPadding = new pv4(20.0F, 8.0F, 20.0F, 20.0F);
            // List items are spaced 2.0F apart through spacedBy, as in the other lists in this
            // class.
            Arrangement.HorizontalOrVertical spacing = Arrangements.spacedBy(2.0F);
            // Each term tests one slot of dirtyAll. (dirtyAll & 0x70) == 32 means the state slot
            // holds the changed value, or bit 0x40 is set and h(state) answers true. The masks
            // 0x380000, 0x1c00000 and 0xe000000, equal to 1048576, 8388608 and 67108864, test
            // onQueryChanged, onLevelSelected and onLineLimitSelected the same way. h(filtered)
            // covers the computed list, which is not an argument and so has no slot.
            boolean itemsChanged = ((dirtyAll & 0x70) == 32 || (dirtyAll & 0x40) != 0 && composer.changedInstance(state))
                    | (dirtyAll & 0x380000) == 1048576 | (dirtyAll & 0x1c00000) == 8388608
                    | (dirtyAll & 0xe000000) == 67108864 | composer.changedInstance(filtered);
            Object itemsObject = composer.rememberedValue();
            if (itemsChanged || itemsObject == empty) {
                // The list body carries everything it needs: the filtered lines, state for the
                // filter controls and the status, and the three filter callbacks. Below the
                // filters come the last operation's status (unless idle), then the lines, or the
                // empty state while there are none.
                Function1<LazyListScope, Unit> items = list -> {
                    list.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(1823895404, true,
                            (Function3<LazyItemScope, Composer, Integer, Unit>) (item, itemComposer, itemChanged) -> {
                                SyslogFilters(state, onQueryChanged, onLevelSelected, onLineLimitSelected, itemComposer, 0);
                                return Unit.INSTANCE;
                            }));
                    if (state.getStatus() != OperationStatus.Idle.INSTANCE) {
                        list.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-289610061, true,
                                (Function3<LazyItemScope, Composer, Integer, Unit>) (item, itemComposer, itemChanged) -> {
                                    ComponentsKt.OperationStatusText(state.getStatus(), itemComposer, 0);
                                    return Unit.INSTANCE;
                                }));
                    }
                    if (filtered.isEmpty()) {
                        list.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-1592904742, true,
                                (Function3<LazyItemScope, Composer, Integer, Unit>) (item, itemComposer, itemChanged) -> {
                                    ComponentsKt.EmptyState(b93.F(R.string.syslog_empty_title, itemComposer),
                                            b93.F(R.string.syslog_empty_message, itemComposer), null, itemComposer, 0, 4);
                                    return Unit.INSTANCE;
                                }));
                    } else {
                        LazyDslKt.items(list, filtered, null, line -> null, (Function4) ComposableLambdaKt.composableLambdaInstance(-1284034643, true,
                                (Function4<LazyItemScope, Object, Composer, Integer, Unit>) (item, line, itemComposer, itemChanged) -> {
                                    SyslogLine((String) line, itemComposer, 0);
                                    return Unit.INSTANCE;
                                }));
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(items);
                itemsObject = items;
            }
            // LazyColumn receives the full-size modifier, the padding and spacing above, and the
            // remembered list body. 24582 and 490 are fixed flag words passed with them.
            LazyDslKt.LazyColumn(fillMaxSize, null, contentPadding, false, spacing, null, null, false, null, (Function1) itemsObject,
                    composer, 24582, 490);
            // Closes the column opened by g0() above.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        // The restart object takes changed and defaults as the caller passed them, not dirtyAll,
        // so a later call through it computes the slots again from the start.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((restartComposer, restartChanged) -> {
                SyslogScreenContent(state, onBack, onRefresh, onClear, onCopy, onQueryChanged, onLevelSelected,
                        onLineLimitSelected, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Creates a ByteChannel and launches the work in scope: a coroutine that runs block on the
     * channel (ChannelWriter.write). It then registers a completion handler on the resulting job
     * through invokeOnCompletion and returns the channel and job together in a WriterJob. Defaults
     * bit 0 replaces context with EmptyCoroutineContext, so a caller that passes defaults 1 does
     * not need to supply a context.
     */
    public static WriterJob launchWriter(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        if ((defaults & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        ByteChannel channel = new ByteChannel();
        Job job = BuildersKt.launch(scope, context, CoroutineStart.DEFAULT,
                (launched, continuation) -> ChannelWriter.write(block, channel, launched, continuation));
        // A job that ends with a cause cancels the channel with it, unless the channel is already
        // closed for writing.
        job.invokeOnCompletion(cause -> {
            if (cause != null && !channel.isClosedForWrite()) {
                channel.cancel(cause);
            }
            return Unit.INSTANCE;
        });
        return new WriterJob(channel, job);
    }

    /**
     * Outer system-log screen: resolves the SystemLogViewModel, collects its uiState, remembers one
     * callback per view model action and one copy callback, and passes them with the current state
     * value to SyslogScreenContent. Bit 0x80 is always set in dirty, so the viewModel slot (bits
     * 7–9) starts as 128 whatever the caller passed. With mask 0x93 and target 146, skipping then
     * depends on bit 0, bit 1 and the onBack slot.
     */
    public static final void SyslogScreen(Function0 onBack, SystemLogViewModel viewModel, Composer composer, int changed) {
        composer.startRestartGroup(-723759633);
        int dirty = (composer.changedInstance(onBack) ? 32 : 16) | changed | 0x80;
        SystemLogViewModel resolvedViewModel;
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            composer.startDefaults();
            int dirtyResolved;
            // When bit 0 of changed is set and B() is false, viewModel is used as passed.
            // Otherwise a view model is obtained from the nearest owner through hy6.q, using
            // SystemLogViewModel's class key and the owner's extras. If there is no owner, w33.u is
            // called with the message and the method returns at once, so no restart object is
            // stored on that path.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                // Clearing 0x380 removes the viewModel slot, because the value in use may no
                // longer be the argument.
                dirtyResolved = dirty & ~0x380;
                resolvedViewModel = viewModel;
            } else {
                ViewModelStoreOwner owner = ok3.a(composer);
                if (owner == null) {
                    w33.u("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                CreationExtras extras = un6.k(owner);
                resolvedViewModel = (SystemLogViewModel) hy6.q(hg5.a.b(SystemLogViewModel.class), owner, extras, composer);
                dirtyResolved = dirty & ~0x380;
            }
            // r() pairs with the Z() call made before the branch; all code after it works with
            // resolvedViewModel.
            composer.endDefaults();
            SystemLogViewModel model = resolvedViewModel;
            State uiState = ht.o(resolvedViewModel.getUiState(), composer);
            Clipboard clipboard = (Clipboard) composer.consume(CompositionLocalsKt.getLocalClipboard());
            Context context = (Context) composer.consume(gg.b);
            Object scopeObject = composer.rememberedValue();
            Object empty = xl0.a;
            // The coroutine scope is built only on the first pass, since it has no keys.
            // rememberSavableScope creates it from the composer's R context, and it stays the same
            // when the view model or clipboard changes.
            if (scopeObject == empty) {
                scopeObject = rememberSavableScope(composer);
                composer.updateRememberedValue(scopeObject);
            }
            CoroutineScope coroutineScope = (CoroutineScope) scopeObject;
            String clipLabel = b93.F(R.string.syslog_clip_label, composer);
            String copiedToast = b93.F(R.string.syslog_copied_toast, composer);
            // The state value is read once here and passed down as a plain SystemLogUiState, so
            // SyslogScreenContent works with one snapshot for this pass.
            SystemLogUiState value = (SystemLogUiState) uiState.getValue();
            boolean loadChanged = composer.changedInstance(resolvedViewModel);
            Object loadObject = composer.rememberedValue();
            if (loadChanged || loadObject == empty) {
                // Each view model action becomes a lambda that calls its method, such as
                // loadLogs(). These are rebuilt only when h(resolvedViewModel) reports a change, so
                // a new view model instance gets fresh lambdas.
                Function0 loadLogs = () -> {
                    model.loadLogs();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(loadLogs);
                loadObject = loadLogs;
            }
            Function0 onRefresh = (Function0) loadObject;
            boolean clearChanged = composer.changedInstance(resolvedViewModel);
            Object clearObject = composer.rememberedValue();
            if (clearChanged || clearObject == empty) {
                Function0 clearLogs = () -> {
                    model.clearLogs();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(clearLogs);
                clearObject = clearLogs;
            }
            Function0 onClear = (Function0) clearObject;
            // The copy action depends on more inputs than the others: the scope, both strings, the
            // state holder, the clipboard and the context. A change to any of them rebuilds the
            // copy lambda, which puts the lines shown, one a line, on the context's clipboard and
            // shows the toast.
            boolean copyChanged = composer.changedInstance(coroutineScope) | composer.changed(clipLabel) | composer.changed(uiState)
                    | composer.changedInstance(clipboard) | composer.changedInstance(context) | composer.changed(copiedToast);
            Object copyObject = composer.rememberedValue();
            if (copyChanged || copyObject == empty) {
                Function0 copyLogs = () -> {
                    String text = String.join("\n", ((SystemLogUiState) uiState.getValue()).filteredLines());
                    context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(clipLabel, text));
                    Toast.makeText(context, copiedToast, Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(copyLogs);
                copyObject = copyLogs;
            }
            Function0 onCopy = (Function0) copyObject;
            boolean queryChanged = composer.changedInstance(resolvedViewModel);
            Object queryObject = composer.rememberedValue();
            if (queryChanged || queryObject == empty) {
                Function1 onQuery = query -> {
                    model.onQueryChanged((String) query);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(onQuery);
                queryObject = onQuery;
            }
            Function1 onQueryChanged = (Function1) queryObject;
            boolean levelChanged = composer.changedInstance(resolvedViewModel);
            Object levelObject = composer.rememberedValue();
            if (levelChanged || levelObject == empty) {
                Function1 onLevel = level -> {
                    model.onLevelSelected((String) level);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(onLevel);
                levelObject = onLevel;
            }
            Function1 onLevelSelected = (Function1) levelObject;
            boolean limitChanged = composer.changedInstance(resolvedViewModel);
            Object limitObject = composer.rememberedValue();
            if (limitChanged || limitObject == empty) {
                Function1 onLimit = limit -> {
                    model.onLineLimitSelected((Integer) limit);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(onLimit);
                limitObject = onLimit;
            }
            // The value 6 marks slot 0 as fixed. dirtyResolved << 3 & 0x380 moves the onBack slot
            // from bits 4–6 here to bits 7–9, its slot in SyslogScreenContent; for example, a
            // changed onBack (32) becomes 256. The other callbacks get no slot bits, so the
            // content function checks them itself.
            SyslogScreenContent(value, onBack, onRefresh, onClear, onCopy, onQueryChanged, onLevelSelected,
                    (Function1) limitObject, composer, 6 | dirtyResolved << 3 & 0x380, 0);
        } else {
            composer.skipToGroupEnd();
            resolvedViewModel = viewModel;
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Stores resolvedViewModel rather than the argument, so a later call through the
            // restart lambda uses the view model found above instead of resolving it again.
            SystemLogViewModel restartViewModel = resolvedViewModel;
            scope.updateScope((restartComposer, restartChanged) -> {
                SyslogScreen(onBack, restartViewModel, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Draws one tool call as a rounded, tinted header row with a localised title, an optional
     * status label and a chevron, followed by a body built from sb(call) that shows only while
     * expanded. The expanded flag is remembered under call.a and starts from o1's initial value.
     */
    public static final void ToolCallItem(ChatMessage call, Composer composer, int changed) {
        composer.startRestartGroup(1669361452);
        int dirty = changed | (composer.changedInstance(call) ? 4 : 2);
        if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            // Because the remembered state is keyed on call.a, a row that shows a different call
            // starts again from o1's value, while the same call keeps its current flag.
            Object[] keys = {call.id};
            Object initialObject = composer.rememberedValue();
            Object empty = xl0.a;
            if (initialObject == empty) {
                initialObject = new DefaultValueFactory((byte) 20);
                composer.updateRememberedValue(initialObject);
            }
            MutableState expanded = (MutableState) q93.c0(keys, (Function0) initialObject, composer, 48);
            // The title is db6.r1 applied to call.c with '\n'. The switch maps known tool names to
            // localised labels, and each case has its own group key for k35.g. Some names share a
            // label: read_authorized_file and read_local_file both show ai_tool_local_read, and
            // list_local_files and list_authorized_files both show ai_tool_local_list.
            String title = StringsKt.substringBefore(call.content, '\n', call.content);
            switch (title) {
                case "agent_transfer":
                    title = k35.g(composer, -2061375690, R.string.ai_agent_transfer, composer, false);
                    break;
                case "write_authorized_file":
                    title = k35.g(composer, -2061393896, R.string.ai_tool_local_write, composer, false);
                    break;
                case "open_local_app":
                    title = k35.g(composer, -2061391563, R.string.ai_tool_open_app, composer, false);
                    break;
                case "read_authorized_file":
                    title = k35.g(composer, -2061396425, R.string.ai_tool_local_read, composer, false);
                    break;
                case "agent_environments":
                    title = k35.g(composer, -2061389190, R.string.ai_agent_environments, composer, false);
                    break;
                case "list_local_files":
                    title = k35.g(composer, -2061356745, R.string.ai_tool_local_list, composer, false);
                    break;
                case "get_device_info":
                    title = k35.g(composer, -2061373389, R.string.ai_tool_device, composer, false);
                    break;
                case "list_remote_files":
                    title = k35.g(composer, -2061371118, R.string.ai_tool_files, composer, false);
                    break;
                case "read_selected_archive_text":
                    title = k35.g(composer, -2061359175, R.string.ai_tool_archive_read, composer, false);
                    break;
                case "export_device_apk":
                    title = k35.g(composer, -2061401449, R.string.ai_tool_export_apk, composer, false);
                    break;
                case "run_device_shell":
                    title = k35.g(composer, -2061368910, R.string.ai_tool_shell, composer, false);
                    break;
                case "list_selected_archive":
                    title = k35.g(composer, -2061361927, R.string.ai_tool_archive_list, composer, false);
                    break;
                case "download_file":
                    title = k35.g(composer, -2061405963, R.string.ai_tool_download, composer, false);
                    break;
                case "read_local_file":
                    title = k35.g(composer, -2061354409, R.string.ai_tool_local_read, composer, false);
                    break;
                case "agent_disconnect":
                    title = k35.g(composer, -2061382248, R.string.ai_agent_disconnect, composer, false);
                    break;
                case "read_selected_file":
                    title = k35.g(composer, -2061364271, R.string.ai_tool_read, composer, false);
                    break;
                case "agent_connect":
                    title = k35.g(composer, -2061384555, R.string.ai_agent_connect, composer, false);
                    break;
                case "pull_device_file":
                    title = k35.g(composer, -2061403663, R.string.ai_tool_pull, composer, false);
                    break;
                case "list_authorized_files":
                    title = k35.g(composer, -2061398921, R.string.ai_tool_local_list, composer, false);
                    break;
                case "upload_local_file":
                    title = k35.g(composer, -2061352007, R.string.ai_tool_local_upload, composer, false);
                    break;
                case "agent_discover":
                    title = k35.g(composer, -2061386794, R.string.ai_agent_discover, composer, false);
                    break;
                case "agent_screen":
                    title = k35.g(composer, -2061377900, R.string.ai_agent_screen, composer, false);
                    break;
                case "agent_shell":
                    title = k35.g(composer, -2061380013, R.string.ai_agent_shell, composer, false);
                    break;
                case "upload_selected_file":
                    title = k35.g(composer, -2061366573, R.string.ai_tool_upload, composer, false);
                    break;
                default:
                    // Names not listed keep the text from db6.r1 as their title. The d0/q(false)
                    // pair takes the place that the k35.g call has in the other cases.
                    composer.startReplaceGroup(-2061350060);
                    composer.endReplaceGroup();
                    break;
            }
            Modifier clipped = mz.v(t26.a, bn5.a(12.0F));
            ProvidableCompositionLocal localColors = bi0.a;
            // The background is the e() colour of bi0.a at 4% alpha, drawn with zs6.M inside the
            // clip with 12-unit rounded corners.
            Modifier background = fg.s(clipped, qh0.b(0.04F, ((ai0) composer.consume(localColors)).e()), RectangleShapeKt.getRectangleShape());
            boolean expandedChanged = composer.changed(expanded);
            Object toggleObject = composer.rememberedValue();
            if (expandedChanged || toggleObject == empty) {
                toggleObject = (Function0) () -> {
                    expanded.setValue(!((Boolean) expanded.getValue()));
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(toggleObject);
            }
            // a97.x makes the clipped background respond with the n7 toggle, and e30.B pads the
            // row with 12 and 10. The n7 is rebuilt only when f reports a change in the expanded
            // holder.
            Modifier header = e30.B(a97.x(background, false, null, null, null, (Function0) toggleObject, 15), 12.0F, 10.0F);
            Alignment.Vertical centerVertically = aq5.h0;
            MeasurePolicy rowPolicy = ln5.a(Arrangements.spacedBy(4.0F), centerVertically, composer, 54);
            int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, header);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, rowPolicy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
            Integer boxedKey = compositeKey;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, boxedKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
            LayoutWeightElement weight = new LayoutWeightElement(1.0F, true);
            long primaryColor = ((ai0) composer.consume(localColors)).e();
            ProvidableCompositionLocal localTypography = pl6.a;
            TextStyle titleStyle = ((Typography) composer.consume(localTypography)).getBodyMedium();
            // The title is drawn with a weight of 1, so it takes the width left over by the status
            // text and the chevron.
            r43.f(title, weight, primaryColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, titleStyle,
                    composer, 0, 24960, 110584);
            AiToolStatus status = call.status;
            if (status == null) {
                composer.startReplaceGroup(-1442495881);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1442495880);
                int statusRes;
                // The status label depends on bd's ordinal: 0 is running, 1 finished, 2 failed, 3
                // interrupted and 4 declined. Any other ordinal goes to v81.b() and returns.
                // Reordering bd's constants would change which label each status shows.
                switch (status.ordinal()) {
                    case 0:
                        statusRes = R.string.ai_running;
                        break;
                    case 1:
                        statusRes = R.string.ai_tool_finished;
                        break;
                    case 2:
                        statusRes = R.string.ai_tool_failed;
                        break;
                    case 3:
                        statusRes = R.string.ai_operation_interrupted;
                        break;
                    case 4:
                        statusRes = R.string.ai_tool_declined;
                        break;
                    default:
                        v81.b();
                        return;
                }
                String statusText = b93.F(statusRes, composer);
                TextStyle statusStyle = ((Typography) composer.consume(localTypography)).getBodySmall();
                long statusColor;
                // Failed and Interrupted use the d() colour. Every other status, Declined
                // included, uses h(). WorkProcessGroup counts Declined as a problem, so a group
                // can show the problem dot while its declined item has a neutral label.
                if (status != AiToolStatus.FAILED && status != AiToolStatus.INTERRUPTED) {
                    composer.startReplaceGroup(804160412);
                    statusColor = ((ai0) composer.consume(localColors)).h();
                } else {
                    composer.startReplaceGroup(804159306);
                    statusColor = ((ai0) composer.consume(localColors)).d();
                }
                composer.endReplaceGroup();
                r43.f(statusText, null, statusColor, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, null, statusStyle,
                        composer, 0, 24576, 114682);
                composer.endReplaceGroup();
            }
            // The chevron is turned 90 when expanded and 270 when collapsed, and its description
            // switches between the collapse and expand strings.
            vd2.a(gt.s(),
                    b93.F(((Boolean) expanded.getValue()).booleanValue() ? R.string.action_collapse
                            : R.string.action_expand, composer),
                    q93.g0(t26.h(yw3.a, 18.0F), ((Boolean) expanded.getValue()).booleanValue() ? 90.0F : 270.0F),
                    ((ai0) composer.consume(localColors)).h(), composer, 0, 0);
            composer.endNode();
            // The q(true) just before this closes the header row. fg.c then shows the sb body for
            // call only while expanded is true.
            AnimatedVisibilityKt.AnimatedVisibility((Boolean) expanded.getValue(), null, null, null, null,
                    (Function3) rv.N(1728609620, (Function3) (visibilityScope, bodyComposer, bodyChanged) -> {
                        // The lines below the tool's name, full width, padded 12 by 8.
                        Composer body = (Composer) bodyComposer;
                        r43.f(StringsKt.substringAfter(call.content, '\n', ""), e30.B(t26.a, 12.0F, 8.0F),
                                ((ai0) body.consume(bi0.a)).textColor(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                ((Typography) body.consume(pl6.a)).getBodySmall(), body, 48, 0, 131064);
                        return Unit.INSTANCE;
                    }, composer),
                    composer, 196608, 30);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((Function2) (scopeComposer, force) -> {
                ToolCallItem(call, (Composer) scopeComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Groups several tool calls under one collapsible header with a status mark, a title, a step
     * count and a chevron; when expanded, the nb body lists the calls. Expansion follows the
     * remembered override when one is set, and otherwise the rule noted below.
     */
    public static final void WorkProcessGroup(List calls, Composer composer, int changed) {
        composer.startRestartGroup(1735749817);
        int dirty = changed | (composer.changed(calls) ? 4 : 2);
        if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            // First scan: becomes true as soon as any call has status Running. The isEmpty check
            // avoids building an iterator, and an empty list gives false.
            boolean anyRunning = false;
            if (!calls.isEmpty()) {
                Iterator iterator = calls.iterator();
                while (iterator.hasNext()) {
                    if (((ChatMessage) iterator.next()).status == AiToolStatus.RUNNING) {
                        anyRunning = true;
                        break;
                    }
                }
            }
            // Second scan: Failed, Interrupted and Declined all count as problems. A null status
            // counts as neither running nor a problem.
            boolean anyProblem = false;
            if (!calls.isEmpty()) {
                Iterator iterator = calls.iterator();
                while (iterator.hasNext()) {
                    AiToolStatus status = ((ChatMessage) iterator.next()).status;
                    if (status == AiToolStatus.FAILED || status == AiToolStatus.INTERRUPTED || status == AiToolStatus.DECLINED) {
                        anyProblem = true;
                        break;
                    }
                }
            }
            // The override is keyed on field a of the call that jh0.z1 picks from the list, so
            // when that call changes the override goes back to o1's value.
            Object[] keys = {((ChatMessage) CollectionsKt.first(calls)).id};
            Object initialObject = composer.rememberedValue();
            Object empty = xl0.a;
            if (initialObject == empty) {
                initialObject = new DefaultValueFactory((byte) 19);
                composer.updateRememberedValue(initialObject);
            }
            MutableState expandedOverride = (MutableState) q93.c0(keys, (Function0) initialObject, composer, 48);
            // A non-null override wins: for example, a finished group with no problems stays open
            // while the override holds true. A null override leaves the choice to the automatic
            // rule.
            Boolean override = (Boolean) expandedOverride.getValue();
            boolean expanded;
            if (override != null) {
                expanded = override;
            } else {
                // Expanded by default while something runs or went wrong
                expanded = anyRunning || anyProblem;
            }
            Modifier fillMaxWidth = t26.a;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, fillMaxWidth);
            composer.startReusableNode();
            boolean inserting = composer.getInserting();
            Function0 createNode = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            mm6.p(setMeasurePolicy, composer, columnPolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            mm6.p(setLocalMap, composer, localMap);
            Integer boxedKey = compositeKey;
            Function2 setCompositeKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            mm6.p(setCompositeKey, composer, boxedKey);
            mm6.m(composer);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            mm6.p(setModifier, composer, materialized);
            Modifier clipped = mz.v(fillMaxWidth, bn5.a(12.0F));
            // The lb toggle captures the expanded value shown now together with the override
            // holder, and g(expanded) puts the current boolean into the check. The toggle is
            // therefore rebuilt each time expanded flips, so it always works from the displayed
            // state.
            boolean toggleChanged = composer.changed(expandedOverride) | composer.changed(expanded);
            Object toggleObject = composer.rememberedValue();
            if (toggleChanged || toggleObject == empty) {
                toggleObject = (Function0) () -> {
                    expandedOverride.setValue(!expanded);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(toggleObject);
            }
            Modifier header = e30.B(a97.x(clipped, false, null, null, null, (Function0) toggleObject, 15), 4.0F, 10.0F);
            Alignment.Vertical centerVertically = aq5.h0;
            MeasurePolicy rowPolicy = ln5.a(Arrangements.spacedBy(8.0F), centerVertically, composer, 54);
            int rowKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = mz.Z(composer, header);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            mm6.p(setMeasurePolicy, composer, rowPolicy);
            mm6.p(setLocalMap, composer, rowLocalMap);
            // From here on the node sequence uses k35.p for the key write instead of boxing the
            // key and calling mm6.m. It reuses the setter objects and ComposeUiNode.Companion.getConstructor() taken for the outer
            // column.
            k35.p(rowKey, composer, setCompositeKey, composer);
            mm6.p(setModifier, composer, rowModifier);
            Modifier modifierCompanion = yw3.a;
            Modifier iconSize = t26.h(modifierCompanion, 16.0F);
            MeasurePolicy boxPolicy = o30.c(aq5.b0, false);
            int boxKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap boxLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier boxModifier = mz.Z(composer, iconSize);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            mm6.p(setMeasurePolicy, composer, boxPolicy);
            mm6.p(setLocalMap, composer, boxLocalMap);
            k35.p(boxKey, composer, setCompositeKey, composer);
            mm6.p(setModifier, composer, boxModifier);
            // The status mark sits in a 16-unit box. While any call runs it is a 16-unit spinner
            // with stroke 2. Otherwise it is an 8-unit round dot, in the d() colour when there is
            // a problem and h() when there is none. Running takes precedence over problems.
            if (anyRunning) {
                composer.startReplaceGroup(-2119040178);
                LoadingSpinner(null, null, 2.0F, 16.0F, composer, 27648, 7);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1315279447);
                Modifier dotSize = t26.h(modifierCompanion, 8.0F);
                long dotColor;
                if (anyProblem) {
                    composer.startReplaceGroup(-1315277282);
                    dotColor = ((ai0) composer.consume(bi0.a)).d();
                } else {
                    composer.startReplaceGroup(-1315276176);
                    dotColor = ((ai0) composer.consume(bi0.a)).h();
                }
                composer.endReplaceGroup();
                o30.a(fg.s(dotSize, dotColor, bn5.a), composer, 0);
                composer.endReplaceGroup();
            }
            composer.endNode();
            String title = b93.F(R.string.ai_work_process, composer);
            LayoutWeightElement weight = new LayoutWeightElement(1.0F, true);
            ProvidableCompositionLocal localTypography = pl6.a;
            r43.f(title, weight, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                    ((Typography) composer.consume(localTypography)).getBodyMedium(), composer, 0, 24960, 110588);
            // The step count is calls.size(), passed as the single format argument of
            // ai_work_steps.
            String steps = b93.G(R.string.ai_work_steps, new Object[]{calls.size()}, composer);
            TextStyle stepsStyle = ((Typography) composer.consume(localTypography)).getBodySmall();
            ProvidableCompositionLocal localColors = bi0.a;
            r43.f(steps, null, ((ai0) composer.consume(localColors)).h(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, stepsStyle, composer, 0, 0, 131066);
            vd2.a(gt.s(), b93.F(expanded ? R.string.action_collapse : R.string.action_expand, composer),
                    q93.g0(t26.h(modifierCompanion, 18.0F), expanded ? 90.0F : 270.0F),
                    ((ai0) composer.consume(localColors)).h(), composer, 0, 0);
            composer.endNode();
            // fg.d shows the nb body with the calls list only while expanded. The q(true) after it
            // closes the outer column.
            AnimatedVisibilityKt.AnimatedVisibility(ColumnScopeInstance.INSTANCE, expanded, null, null, null, null,
                    (Function3) rv.N(2119690411, (Function3) (visibilityScope, bodyComposer, bodyChanged) -> {
                        // One ToolCallItem per call, in a column.
                        ColumnKt.Column(t26.a, Arrangements.spacedBy(6.0F), Alignment.Companion.getStart(),
                                (Function3) (columnScope, columnComposer, columnChanged) -> {
                                    for (Object call : calls) {
                                        ToolCallItem((ChatMessage) call, (Composer) columnComposer, 0);
                                    }
                                    return Unit.INSTANCE;
                                }, (Composer) bodyComposer, 0, 0);
                        return Unit.INSTANCE;
                    }, composer), composer,
                    1572870, 30);
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((Function2) (scopeComposer, force) -> {
                WorkProcessGroup(calls, (Composer) scopeComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Adds limb by limb with no carry. When both inputs are within their widths (26 or 25 bits),
     * each result limb can be one bit wider, so callers must carry or reduce before packing. The
     * loop always covers exactly 10 limbs, so every array needs at least 10 entries.
     */
    public static void addFieldElements(int[] left, int[] right, int[] out) {
        for (int index = 0; index < 10; index++) {
            out[index] = left[index] + right[index];
        }
    }

    /**
     * Each index's two limbs are read into locals before sum or difference is written, so sum or
     * difference may be the same array as left or right. Differences can be negative, which the
     * signed 64-bit multiply and square code takes as input.
     */
    public static void addAndSubFieldElements(int[] left, int[] right, int[] sum, int[] difference) {
        for (int index = 0; index < 10; index++) {
            int leftLimb = left[index];
            int rightLimb = right[index];
            sum[index] = leftLimb + rightLimb;
            difference[index] = leftLimb - rightLimb;
        }
    }

    /**
     * Looks the string up on the application context that AppContextHolder holds rather than on a
     * caller's context, so it can be called from code that has no context at hand.
     */
    /** A card with the title, its status and the content at the header's end (the fastboot panel's summary). */
    public static void y(String title, String status, Object content, Composer composer, int changed, int defaults) {
        FastbootPanelKt.SummaryCard(title, status, content, composer, 0);
    }

    public static final String getStringRes(int resId) {
        String string = AppContextHolder.context().getString(resId);
        return string;
    }

    /**
     * Same lookup with format arguments. Arrays.copyOf passes getString a new array of the same
     * length instead of the caller's varargs array.
     */
    public static final String getStringFormatted(int resId, Object... args) {
        String string = AppContextHolder.context().getString(resId, Arrays.copyOf(args, args.length));
        return string;
    }

    /**
     * Compares by primitive value and handles null: two nulls are equal, and one null against a
     * value is not. Because it uses == on doubles, NaN never equals NaN and 0.0 equals -0.0;
     * Double.equals gives the opposite answer in both cases.
     */
    public static boolean doubleEquals(Double a, Double b) {
        if (a == null) {
            if (b == null) {
                return true;
            }
            return false;
        }
        if (b == null) {
            return false;
        }
        if (a.doubleValue() == b.doubleValue()) {
            return true;
        }
        return false;
    }

    /**
     * Two nulls are equal, and a null left side against a non-null right side is not. In every
     * other case a.equals(b) decides, so a null right side is passed to equals.
     */
    public static boolean objectEquals(Object a, Object b) {
        if (a == null) {
            if (b == null) {
                return true;
            }
            return false;
        }
        return a.equals(b);
    }

    /**
     * With no termination event, the channel is flushed and closed: a reference to
     * ByteWriteChannel.flushAndClose becomes a coroutine with CLOSE_FAILURE_CONTEXT as its
     * completion, is intercepted and resumed with Unit.INSTANCE through resumeCancellableWith. A
     * throwable from that path resumes CLOSE_FAILURE_CONTEXT with it and is thrown again. With an
     * event, the channel is cast to ByteChannel and cancel(event) is called, so any other
     * ByteWriteChannel type fails with ClassCastException at the cast.
     */
    public static final void closeChannel(ByteWriteChannel channel, Throwable terminationEvent) {
        if (terminationEvent == null) {
            Function1<Continuation<? super Unit>, Object> flushAndClose = channel::flushAndClose;
            Continuation<Object> failureContext = SkyAdbUtils.CLOSE_FAILURE_CONTEXT;
            try {
                DispatchedContinuationKt.resumeCancellableWith(
                        IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(flushAndClose, failureContext)),
                        Unit.INSTANCE);
                return;
            } catch (Throwable throwable) {
                failureContext.resumeWith(ResultKt.createFailure(throwable));
                throw throwable;
            }
        }
        ((ByteChannel) channel).cancel(terminationEvent);
    }

    /**
     * mask must be 0 or -1. With -1, target[i] becomes source[offsetB + i] for all 10 limbs; with
     * 0, target is left unchanged. The choice is made with XOR and AND instead of a branch, so the
     * same work runs either way. Only target is written, and source keeps its values.
     */
    public static void conditionalSwap(int mask, int offsetB, int[] source, int[] target) {
        for (int index = 0; index < 10; index++) {
            int current = target[index];
            target[index] = current ^ ((source[offsetB + index] ^ current) & mask);
        }
    }

    /**
     * negate must be 0 or 1, which makes mask 0 or -1. With -1, (x ^ -1) - (-1) equals -x; for
     * example, 5 gives -6 + 1 = -5. With 0 the limb stays as it is. As in conditionalSwap, no
     * branch depends on negate.
     */
    public static void conditionalNegate(int[] limbs, int negate) {
        int mask = 0 - negate;
        for (int index = 0; index < 10; index++) {
            limbs[index] = (limbs[index] ^ mask) - mask;
        }
    }

    /**
     * Returns -1, 0 or 1, the same results as Integer.compare.
     */
    public static int compareInt(int a, int b) {
        int result;
        if (a < b) {
            result = -1;
        } else if (a == b) {
            result = 0;
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * Gives the same three-way result for longs, matching Long.compare.
     */
    public static int compareLong(long a, long b) {
        int result;
        if (a < b) {
            result = -1;
        } else if (a == b) {
            result = 0;
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * Copies 10 limbs from src starting at offsetA to dst starting at offsetB. The copy runs
     * forward, so when src and dst are the same array, offsetB is above offsetA and the ranges
     * overlap, entries are overwritten before they are read. Such overlap must be avoided.
     */
    public static void copyFieldElement(int offsetA, int offsetB, int[] src, int[] dst) {
        for (int index = 0; index < 10; index++) {
            dst[offsetB + index] = src[offsetA + index];
        }
    }

    /**
     * Builds a RememberedCoroutineScope around the composer's apply context, with nothing laid
     * over it. SyslogScreen and DiagnosticsScreen store it once, so one scope serves every later
     * pass.
     */
    public static final CoroutineScope rememberSavableScope(Composer composer) {
        CoroutineContext effectContext = composer.getApplyCoroutineContext();
        return new RememberedCoroutineScope(effectContext, EmptyCoroutineContext.INSTANCE);
    }

    /**
     * Reads 16 bytes of encoded, starting at offset, as four little-endian words and splits their
     * 128 bits into five limbs of 26, 26, 25, 26 and 25 bits, written to out[limb] through
     * out[limb + 4]. Each limb joins the high bits of one word to the low bits of the next; for
     * example, limb 2 takes word1's top 12 bits and word2's low 13 bits, which are bits 52 to 76.
     */
    public static void unpackBytesInto(int offset, int limb, byte[] encoded, int[] out) {
        int word0 = readLittleEndianInt(offset, encoded);
        int word1 = readLittleEndianInt(offset + 4, encoded);
        int word2 = readLittleEndianInt(offset + 8, encoded);
        int word3 = readLittleEndianInt(offset + 12, encoded);
        out[limb] = word0 & 0x3ffffff;
        out[limb + 1] = (word0 >>> 26 | word1 << 6) & 0x3ffffff;
        out[limb + 2] = (word1 >>> 20 | word2 << 12) & 0x1ffffff;
        out[limb + 3] = (word3 << 19 | word2 >>> 13) & 0x3ffffff;
        // word3 >>> 7 needs no mask: the unsigned shift leaves exactly the top 25 bits, which are
        // bits 103 to 127.
        out[limb + 4] = word3 >>> 7;
    }

    /**
     * Same split as unpackBytesInto, but from four ints already in src, so no byte order
     * conversion is needed.
     */
    public static void unpackIntsInto(int offset, int limb, int[] src, int[] dst) {
        int word0 = src[offset];
        int word1 = src[offset + 1];
        int word2 = src[offset + 2];
        int word3 = src[offset + 3];
        dst[limb] = word0 & 0x3FFFFFF;
        dst[limb + 1] = (word0 >>> 26 | word1 << 6) & 0x3FFFFFF;
        dst[limb + 2] = (word1 >>> 20 | word2 << 12) & 0x1FFFFFF;
        dst[limb + 3] = (word2 >>> 13 | word3 << 19) & 0x3FFFFFF;
        dst[limb + 4] = word3 >>> 7;
    }

    /**
     * Little-endian, so bytes[offset] is the lowest byte. The last byte is not masked, because
     * shifting it left by 24 pushes its sign extension out of the int; for example, 01 02 03 80
     * gives 0x80030201, a negative int.
     */
    public static int readLittleEndianInt(int offset, byte[] bytes) {
        return (bytes[offset] & 0xff) |
                ((bytes[offset+1] & 0xff) << 8) |
                ((bytes[offset+2] & 0xff) << 16) |
                (bytes[offset+3] << 24);
    }

    /**
     * Reverses unpackBytesInto: joins five limbs of 26, 26, 25, 26 and 25 bits into four
     * little-endian words in out, starting at byte index limb and ending at limb + 15. No masking
     * is done, so each limb must already fit its width and be non-negative; a wider limb would
     * spill its extra bits into the next limb's position.
     */
    public static void packFieldElement(int offset, int limb, byte[] out, int[] limbs) {
        int limb0 = limbs[offset];
        int limb1 = limbs[offset + 1];
        int limb2 = limbs[offset + 2];
        int limb3 = limbs[offset + 3];
        int limb4 = limbs[offset + 4];
        // Word 0 holds limb0 in bits 0–25 and the low 6 bits of limb1 in bits 26–31. Each later
        // word takes the rest of the previous limb (limb1 >>> 6, and so on) plus the start of the
        // next, with each shift matching the bit position where that limb begins.
        writeLittleEndianInt(out, limb1 << 26 | limb0, limb);
        writeLittleEndianInt(out, limb1 >>> 6 | limb2 << 20, limb + 4);
        writeLittleEndianInt(out, limb2 >>> 12 | limb3 << 13, limb + 8);
        writeLittleEndianInt(out, limb3 >>> 19 | limb4 << 7, limb + 12);
    }

    /**
     * Same joining as packFieldElement, but into four ints of out starting at index limb.
     */
    public static void packIntsInto(int offset, int limb, int[] limbs, int[] out) {
        int limb0 = limbs[offset];
        int limb1 = limbs[offset + 1];
        int limb2 = limbs[offset + 2];
        int limb3 = limbs[offset + 3];
        int limb4 = limbs[offset + 4];
        out[limb] = limb1 << 26 | limb0;
        out[limb + 1] = limb1 >>> 6 | limb2 << 20;
        out[limb + 2] = limb2 >>> 12 | limb3 << 13;
        out[limb + 3] = limb3 >>> 19 | limb4 << 7;
    }

    /**
     * Writes value into dest[offset] through dest[offset + 3], lowest byte first; each cast to
     * byte keeps only the low 8 bits of its shift.
     */
    public static void writeLittleEndianInt(byte[] dest, int value, int offset) {
        dest[offset] = (byte) value;
        dest[offset + 1] = (byte) (value >>> 8);
        dest[offset + 2] = (byte) (value >>> 16);
        dest[offset + 3] = (byte) (value >>> 24);
    }

    /**
     * Walks a chain of segments linked by a next field, read with Unsafe at offset zm0.a, starting
     * from start. It returns the first segment whose id is at least targetId and that is not
     * removed. If a next link holds CLOSED_TOKEN, that token is returned instead of a segment. If
     * the chain ends before targetId, createSegment is asked for segment current.id + 1, which is
     * linked in with compare-and-swap.
     */
    public static final Object findOrCreateSegment(Segment start, long targetId, Function2 createSegment) {
        while (true) {
            Segment current = start;
            while (true) {
                if (current.id >= targetId && !current.isRemoved()) {
                    return current;
                }
                // A volatile read, so it sees a link that another thread published with
                // compare-and-swap.
                Object next = jt.a.getObjectVolatile(current, zm0.a);
                Symbol closed = SkyAdbUtils.CLOSED_TOKEN;
                if (next == closed) {
                    return closed;
                }
                // A non-null next link leads back through the outer loop to start the inner loop
                // from that segment. Only a null link falls through to creating a new one.
                start = (Segment) next;
                if (start != null) {
                    break;
                }
                // The new segment is built before the swap. If another thread links its own
                // segment first, this one is discarded and the walk continues from the other
                // thread's segment.
                Segment newSegment = (Segment) createSegment.invoke(current.id + 1L, current);
                Unsafe unsafe;
                long nextOffset;
                // If the swap fails and the link is now non-null, the do-while ends without moving
                // current, and the inner loop reads the link again and follows what was published.
                // If a failed swap still finds null, the swap is simply tried again.
                do {
                    unsafe = jt.a;
                    nextOffset = zm0.a;
                    // The swap succeeds only while next is still null. After linking, if current
                    // has been removed meanwhile, current.remove() is called on it, and then the walk moves on
                    // to the new segment.
                    if (unsafe.compareAndSwapObject(current, nextOffset, null, newSegment)) {
                        if (current.isRemoved()) {
                            current.remove();
                        }
                        current = newSegment;
                        break;
                    }
                } while (unsafe.getObjectVolatile(current, nextOffset) == null);
            }
        }
    }

    /**
     * Wraps displayContent in a focus-requester modifier element (Modifier.focusRequester).
     */
    public static final Modifier wrapAsModifier(FocusRequester displayContent) {
        return FocusRequesterModifierKt.focusRequester(Modifier.Companion, displayContent);
    }

    /**
     * Looks up the JvmProtoBuf.propertySignature extension on proto. For a field request it
     * returns the field signature from JvmProtoBufUtil.getJvmFieldSignature as a MemberSignature,
     * or null when there is none; a field request never falls back to the method form. For a
     * synthetic method it requires the signature to have one and joins the resolved name and
     * descriptor strings of it, as in "getFoo" + "()I". Every other case returns null.
     */
    public static final MemberSignature resolvePropertySignature(ProtoBuf.Property proto, NameResolver nameResolver, TypeTable typeTable, boolean field,
            boolean syntheticMethod, boolean requireHasFieldFlag) {
        GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, JvmProtoBuf.JvmPropertySignature> signatureExtension = JvmProtoBuf.propertySignature;
        JvmProtoBuf.JvmPropertySignature signature = ProtoBufUtilKt.getExtensionOrNull(proto, signatureExtension);
        if (signature != null) {
            if (field) {
                ExtensionRegistryLite protoUtil = JvmProtoBufUtil.INSTANCE.getEXTENSION_REGISTRY();
                JvmMemberSignature.Field fieldSignature = JvmProtoBufUtil.INSTANCE.getJvmFieldSignature(proto, nameResolver, typeTable, requireHasFieldFlag);
                if (fieldSignature != null) {
                    return MemberSignature.Companion.fromJvmMemberSignature(fieldSignature);
                }
            } else if (syntheticMethod && signature.hasSyntheticMethod()) {
                JvmProtoBuf.JvmMethodSignature method = signature.getSyntheticMethod();
                String name = nameResolver.getString(method.getName());
                String descriptor = nameResolver.getString(method.getDesc());
                return MemberSignature.Companion.fromMethodNameAndDesc(name, descriptor);
            }
        }
        return null;
    }

    /**
     * Settings form: URL, key and model fields, a model picker sized to its label, a directory
     * chooser, the list of MCP servers and cancel/save buttons, plus an MCP server dialog while a
     * server is being edited. All edits go into draft, a state holding a copy of config that is
     * kept until config changes; onSave receives draft through vb. Two dirty words are needed
     * because fifteen parameters do not fit into the 3-bit slots of one int.
     */
    public static final void AiConfigContent(AiConfig config, List models, boolean loadingModels, boolean busy,
            Function0 onBack, Function1 onLoadModels, Function0 onClearModels, boolean mcpTesting, String mcpTestMessage,
            String mcpTestServerId, List mcpTestTools, Function0 onClearMcpNotice, Function0 onClearMcpTest, Function1 onTestMcp,
            Function1 onSave, Composer composer, int changed) {
        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
        Function2 setCompositeKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
        Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
        composer.startRestartGroup(847117767);
        // Unlike the screens above, every slot is computed here and ORed into changed, with no
        // check for slots the caller already set.
        int dirtyBase = changed | (composer.changedInstance(config) ? 4 : 2) | (composer.changed(models) ? 32 : 16);
        int dirtyLoading = dirtyBase | (composer.changed(loadingModels) ? 256 : 128);
        int dirtyBusy = dirtyLoading | (composer.changed(busy) ? 2048 : 1024);
        int dirty = dirtyBusy | (composer.changedInstance(onBack) ? 16384 : 8192) | (composer.changedInstance(onLoadModels) ? 131072 : 65536)
                | (composer.changedInstance(onClearModels) ? 1048576 : 524288) | (composer.changed(mcpTesting) ? 8388608 : 4194304)
                | (composer.changed(mcpTestMessage) ? 67108864 : 33554432)
                | (composer.changed(mcpTestServerId) ? 536870912 : 268435456);
        // dirty1 holds the slots of the last five parameters, mcpTestTools through onSave,
        // numbered again from bit 1.
        int dirty1 = (composer.changed(mcpTestTools) ? 4 : 2) | (composer.changedInstance(onClearMcpNotice) ? 32 : 16)
                | (composer.changedInstance(onClearMcpTest) ? 256 : 128) | (composer.changedInstance(onTestMcp) ? 2048 : 1024)
                | (composer.changedInstance(onSave) ? 16384 : 8192);
        // Skipping requires both words to show only unchanged slots. 0x12492493 and 306783378
        // (0x12492492) cover slots 0 to 9 of dirty, and 0x2493 and 9362 (0x2492) cover all five
        // slots of dirty1.
        if (composer.shouldExecute((dirty & 0x12492493) != 306783378 || (dirty1 & 0x2493) != 9362, dirty & 1)) {
            int configBits = dirty & 0xe;
            // configBits is the config slot. AiConfigScreen passes changed as 8, which sets the
            // slot's top bit, so from that caller configBits is 12 or 10 and the f(config) check
            // decides.
            int configChanged = configBits != 4 && !composer.changed(config) ? 0 : 1;
            Object draftObject = composer.rememberedValue();
            Object empty = xl0.a;
            // Whenever config changes, draft is replaced by a new state holding the new config, so
            // any unsaved edits are replaced. On the first pass the sentinel check creates it.
            if (configChanged != 0 || draftObject == empty) {
                draftObject = ba3.V(config);
                composer.updateRememberedValue(draftObject);
            }
            MutableState draft = (MutableState) draftObject;
            FocusManager focusManager = (FocusManager) composer.consume(sm0.i);
            SoftwareKeyboardController keyboardController = (SoftwareKeyboardController) composer.consume(sm0.q);
            Context context = (Context) composer.consume(gg.b);
            // directoryFailed and editingServer are remembered with no keys: they start as false
            // and null and keep their values when config changes.
            Object directoryFailedObject = composer.rememberedValue();
            if (directoryFailedObject == empty) {
                directoryFailedObject = ba3.V(Boolean.FALSE);
                composer.updateRememberedValue(directoryFailedObject);
            }
            MutableState directoryFailed = (MutableState) directoryFailedObject;
            Object editingServerObject = composer.rememberedValue();
            if (editingServerObject == empty) {
                editingServerObject = ba3.V(null);
                composer.updateRememberedValue(editingServerObject);
            }
            MutableState editingServer = (MutableState) editingServerObject;
            ActivityResultContracts.OpenDocumentTree openTreeContract = new ActivityResultContracts.OpenDocumentTree();
            // The directory picker callback is rebuilt when context, draft or config changes.
            // configBits == 4 would decide without calling h(config); otherwise h decides.
            boolean treeCallbackChanged = composer.changedInstance(context) | composer.changed(draft)
                    | (configBits == 4 || composer.changedInstance(config));
            Object treeCallbackObject = composer.rememberedValue();
            if (treeCallbackChanged || treeCallbackObject == empty) {
                Function1 treeCallback = (Function1) picked -> {
                    // A cancelled picker answers null and changes nothing. A picked directory keeps
                    // its read and write grant; the draft's earlier pick (not the saved one) gives
                    // its grant back.
                    if (picked != null) {
                        try {
                            context.getContentResolver().takePersistableUriPermission((Uri) picked, 3);
                            releaseReplacedDirectory(config, draft, context);
                            draft.setValue(AiConfigEdits.localRootUri(getConfigState(draft), picked.toString()));
                            directoryFailed.setValue(Boolean.FALSE);
                        } catch (Throwable failure) {
                            directoryFailed.setValue(Boolean.TRUE);
                        }
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(treeCallback);
                treeCallbackObject = treeCallback;
            }
            // zs6.T registers the k6 contract with that callback and returns the launcher used by
            // the directory button below.
            ActivityResultLauncher directoryLauncher = ActivityResultRegistryKt.rememberLauncherForActivityResult(openTreeContract, (Function1) treeCallbackObject, composer, 0);
            String modelListLabel = b93.F(R.string.ai_model_list, composer);
            // The block from here to q(false) measures the model list label so the model menu can
            // be sized. The qk6 measurer is rebuilt when the font resolver, density or layout
            // direction changes, and d(8) adds a constant to the key list.
            composer.startReplaceGroup(-1963555089);
            ProvidableCompositionLocal localDensity = CompositionLocalsKt.getLocalDensity();
            Density density = (Density) composer.consume(localDensity);
            FontFamily.Resolver fontResolver = (FontFamily.Resolver) composer.consume(CompositionLocalsKt.getLocalFontFamilyResolver());
            Density measureDensity = (Density) composer.consume(localDensity);
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            boolean measurerChanged = composer.changed(fontResolver) | composer.changed(measureDensity)
                    | composer.changed(layoutDirection.ordinal()) | composer.changed(8);
            Object measurerObject = composer.rememberedValue();
            if (measurerChanged || measurerObject == empty) {
                measurerObject = new qk6(fontResolver, measureDensity, layoutDirection);
                composer.updateRememberedValue(measurerObject);
            }
            qk6 measurer = (qk6) measurerObject;
            AnnotatedString labelText = new AnnotatedString(modelListLabel, Collections.emptyList());
            ProvidableCompositionLocal localTypography = pl6.a;
            TextStyle labelStyle = ((Typography) composer.consume(localTypography)).getLabelLarge();
            // zn0.b builds the constraints word used for the layout input here and for clamping
            // the size below.
            long constraints = zn0.b(0, 0, 0, 0, 15);
            LayoutDirection measurerDirection = measurer.c;
            Density measurerDensity = measurer.b;
            FontFamily.Resolver measurerFonts = measurer.a;
            pf0 layoutCache = measurer.d;
            List emptyList = rj1.T;
            lk6 layoutInput = new lk6(labelText, labelStyle, emptyList, Integer.MAX_VALUE, true, 1, measurerDensity,
                    measurerDirection, measurerFonts, constraints);
            // Cache lookup: if U holds an LRU zm3, the key is looked up there; without one, a
            // single cached pair in V and W is used, and only an equal key matches. A hit is
            // discarded when the a object of paragraph b answers c() with true.
            mk6 cachedLayout;
            cacheLookup: {
                if (layoutCache != null) {
                    k80 cacheKey = new k80(layoutInput);
                    LruCache lruCache = layoutCache.U;
                    if (lruCache != null) {
                        cachedLayout = (mk6) lruCache.get(cacheKey);
                    } else {
                        if (!objectEquals((k80) layoutCache.V, cacheKey)) {
                            cachedLayout = null;
                            break cacheLookup;
                        }
                        cachedLayout = (mk6) layoutCache.W;
                    }
                    if (cachedLayout == null || cachedLayout.b.a.getHasStaleResolvedFonts()) {
                        cachedLayout = null;
                    }
                } else {
                    cachedLayout = null;
                }
            }
            mk6 layoutResult;
            if (cachedLayout != null) {
                fy3 paragraph = cachedLayout.b;
                // The size is packed with the rounded-up width in the high 32 bits and the
                // rounded-up height in the low 32, then clamped by zn0.d to the constraints. For
                // example, 120.2 by 18.6 becomes 121 by 19.
                long size = zn0.d(constraints,
                        (long) (int) (float) Math.ceil(paragraph.d) << 32
                                | (int) (float) Math.ceil(paragraph.e) & 0xffffffffL);
                layoutResult = new mk6(layoutInput, paragraph, size);
            } else {
                TextStyle resolvedStyle = TextStyleKt.resolveDefaults(labelStyle, measurerDirection);
                MultiParagraphIntrinsics intrinsics = new MultiParagraphIntrinsics(labelText, resolvedStyle, emptyList, measurerDensity, measurerFonts, true);
                // minWidth comes from yn0.j. maxWidth comes from yn0.h when yn0.d answers true,
                // and is Integer.MAX_VALUE otherwise. When the two differ, the rounded-up
                // intrinsic width of the text is passed with them to q93.q to get the width given
                // to the paragraph.
                int minWidth = yn0.j(constraints);
                int maxWidth;
                if (yn0.d(constraints)) {
                    maxWidth = yn0.h(constraints);
                } else {
                    maxWidth = Integer.MAX_VALUE;
                }
                if (minWidth != maxWidth) {
                    maxWidth = RangesKt.coerceIn((int) (float) Math.ceil(intrinsics.getMaxIntrinsicWidth()), minWidth, maxWidth);
                }
                fy3 paragraph = new fy3(intrinsics, ConstraintsKt.Constraints(0, maxWidth, 0, yn0.g(constraints)), Integer.MAX_VALUE, 1);
                layoutResult = new mk6(layoutInput, paragraph,
                        zn0.d(constraints,
                                (long) (int) (float) Math.ceil(paragraph.d) << 32
                                        | (int) (float) Math.ceil(paragraph.e) & 0xffffffffL));
                // A new result is cached the same way it was looked up: in the LRU if one exists,
                // otherwise by replacing the single V/W pair.
                if (layoutCache != null) {
                    LruCache lruCache = layoutCache.U;
                    if (lruCache != null) {
                        lruCache.put(new k80(layoutInput), layoutResult);
                    } else {
                        layoutCache.V = new k80(layoutInput);
                        layoutCache.W = layoutResult;
                    }
                }
            }
            // The menu width is the measured text width (the high 32 bits of c) converted through
            // the density to dp, plus 40 extra units.
            float modelMenuWidth = (int) (layoutResult.c >> 32) / density.getDensity() + 40.0F;
            composer.endReplaceGroup();
            // The models effect is keyed on the models list. Its kc block is rebuilt when draft
            // changes or when the models slot (bits 4–6) holds the changed value 32.
            boolean modelsEffectChanged = composer.changed(draft) | (dirty & 0x70) == 32;
            Object modelsEffectObject = composer.rememberedValue();
            if (modelsEffectChanged || modelsEffectObject == empty) {
                modelsEffectObject = (Function2) (effectScope, effectContinuation) -> {
                    // A draft with no model takes the first of a newly fetched list.
                    if (getConfigState(draft).getModel().isBlank() && !models.isEmpty()) {
                        draft.setValue(AiConfigEdits.model(getConfigState(draft), (String) models.get(0)));
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(modelsEffectObject);
            }
            launchedEffect((Function2) modelsEffectObject, composer, models);
            // The back handler is rebuilt when the busy slot (bits 10–12 equal to 2048), draft,
            // config, context or the onBack slot (bits 13–15 equal to 16384) changes. The same
            // handleBack serves the system back hook, the top bar and the cancel button.
            boolean backChanged = (dirty & 0x1c00) == 2048 | composer.changed(draft) | (configBits == 4 || composer.changedInstance(config))
                    | composer.changedInstance(context) | (dirty & 0xe000) == 16384;
            Object backObject = composer.rememberedValue();
            if (backChanged || backObject == empty) {
                Function0 backHandler = () -> {
                    // Nothing leaves while the config is saved; leaving drops the draft, and with it
                    // the grant of a directory picked but not saved.
                    if (!busy) {
                        releaseReplacedDirectory(config, draft, context);
                        onBack.invoke();
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(backHandler);
                backObject = backHandler;
            }
            Function0 handleBack = (Function0) backObject;
            WeakHashMap insetsHolders = i57.v;
            // lz.a is enabled while the boolean read from dm6.i(composer).c.d is false, and it
            // routes to handleBack.
            lz.a(!(Boolean) dm6.i(composer).c.d.getValue(), handleBack, composer, 0);
            Modifier fillMaxSize = t26.c;
            Arrangement.Vertical arrangementTop = Arrangement.INSTANCE.getTop();
            Alignment.Horizontal alignStart = Alignment.Companion.getStart();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(arrangementTop, alignStart, composer, 0);
            int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, fillMaxSize);
            composer.startReusableNode();
            boolean inserting = composer.getInserting();
            Function0 createNode = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            mm6.p(setMeasurePolicy, composer, columnPolicy);
            mm6.p(setLocalMap, composer, localMap);
            k35.p(compositeKey, composer, setCompositeKey, composer);
            mm6.p(setModifier, composer, materialized);
            pp6.a(b93.F(R.string.ai_config, composer), null, 0L, 0L, null, 0L,
                    rv.N(1518298352, (Function2<Composer, Integer, Unit>) (barComposer, barChanged) -> {
                        AiConfigForms.BackButton(handleBack, !busy, barComposer, 0);
                        return Unit.INSTANCE;
                    }, composer), null, false, 0.0F, 0.0F, 0.0F,
                    null, composer, 1572864, 16318);
            // The form column wraps fillMaxSize with mu6.u0 and the state from mu6.s0, pads it
            // with 20 and 12, and spaces its children 8 apart.
            Modifier formModifier = e30.B(ScrollKt.verticalScroll(fillMaxSize, mu6.s0(composer), true, null, false), 20.0F, 12.0F);
            MeasurePolicy formPolicy = ColumnKt.columnMeasurePolicy(Arrangements.spacedBy(8.0F), alignStart, composer, 0);
            int formKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap formLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier formMaterialized = mz.Z(composer, formModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            mm6.p(setMeasurePolicy, composer, formPolicy);
            mm6.p(setLocalMap, composer, formLocalMap);
            k35.p(formKey, composer, setCompositeKey, composer);
            mm6.p(setModifier, composer, formMaterialized);
            String url = ((AiConfig) draft.getValue()).getUrl();
            Modifier fillMaxWidth = t26.a;
            String urlLabel = b93.F(R.string.ai_url, composer);
            // Every field, button and picker below takes editable, so the whole form is read-only
            // while busy.
            boolean editable = !busy;
            boolean draftChanged = composer.changed(draft);
            int clearModelsBits = dirty & 0x380000;
            // clearModelsBits is the onClearModels slot (bits 19–21), and 1048576 means changed.
            // The URL and key callbacks both carry onClearModels, while model edits use cc, which
            // carries only draft.
            boolean urlChanged = draftChanged | clearModelsBits == 1048576;
            Object urlCallback = composer.rememberedValue();
            if (urlChanged || urlCallback == empty) {
                urlCallback = (Function1) value -> {
                    // Models fetched from another URL no longer apply.
                    draft.setValue(AiConfigEdits.url(getConfigState(draft), (String) value));
                    onClearModels.invoke();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(urlCallback);
            }
            p93.c(url, (Function1) urlCallback, fillMaxWidth, urlLabel, false, editable, true, 0, 0, null, null, null, null,
                    0L, null, null, null, composer, 1573248, 0, 130960);
            String apiKey = ((AiConfig) draft.getValue()).getApiKey();
            String keyLabel = b93.F(R.string.ai_key, composer);
            y13 keyOptions = new y13(7, 123);
            PasswordVisualTransformation hiddenTransformation = new PasswordVisualTransformation();
            boolean keyChanged = clearModelsBits == 1048576 | composer.changed(draft);
            Object keyCallback = composer.rememberedValue();
            if (keyChanged || keyCallback == empty) {
                keyCallback = (Function1) value -> {
                    // Models fetched with another key no longer apply.
                    draft.setValue(AiConfigEdits.apiKey(getConfigState(draft), (String) value));
                    onClearModels.invoke();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(keyCallback);
            }
            p93.c(apiKey, (Function1) keyCallback, fillMaxWidth, keyLabel, false, editable, true, 0, 0, keyOptions,
                    hiddenTransformation, null, null, 0L, null, null, null, composer, 806879616, 0, 129424);
            String model = ((AiConfig) draft.getValue()).getModel();
            String modelLabel = b93.F(R.string.ai_model, composer);
            boolean modelChanged = composer.changed(draft);
            Object modelCallback = composer.rememberedValue();
            if (modelChanged || modelCallback == empty) {
                modelCallback = (Function1) value -> {
                    draft.setValue(AiConfigEdits.model(getConfigState(draft), (String) value));
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(modelCallback);
            }
            p93.c(model, (Function1) modelCallback, fillMaxWidth, modelLabel, false, editable, true, 0, 0, null, null, null,
                    null, 0L, null, null, null, composer, 1573248, 0, 130960);
            Alignment.Vertical centerVertically = aq5.h0;
            Arrangement.Horizontal arrangementStart = Arrangement.INSTANCE.getStart();
            MeasurePolicy rowPolicy = ln5.a(arrangementStart, centerVertically, composer, 48);
            int rowKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = mz.Z(composer, fillMaxWidth);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            mm6.p(setMeasurePolicy, composer, rowPolicy);
            mm6.p(setLocalMap, composer, rowLocalMap);
            k35.p(rowKey, composer, setCompositeKey, composer);
            mm6.p(setModifier, composer, rowMaterialized);
            boolean loadChanged = composer.changedInstance(focusManager) | composer.changed(keyboardController)
                    | (dirty & 0x70000) == 131072 | composer.changed(draft);
            Object loadCallback = composer.rememberedValue();
            if (loadChanged || loadCallback == empty) {
                loadCallback = (Function0) () -> {
                    focusManager.clearFocus(false);
                    if (keyboardController != null) {
                        keyboardController.hide();
                    }
                    onLoadModels.invoke(draft.getValue());
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(loadCallback);
            }
            // The load button is enabled only when models are not loading and nothing is busy. mb
            // carries the focus manager, the keyboard controller, onLoadModels and draft; it is
            // rebuilt when any of them changes, with onLoadModels tested through bits 16–18 equal
            // to 131072.
            lz.e((Function0) loadCallback, null, !loadingModels && !busy, false,
                    rv.N(-387497637, (Function3<RowScope, Composer, Integer, Unit>) (labelScope, labelComposer, labelChanged) -> {
                        AiConfigForms.LoadModelsLabel(loadingModels, labelComposer, 0);
                        return Unit.INSTANCE;
                    }, composer), composer, 24576, 10);
            RowScope rowScope = RowScopeInstance.INSTANCE;
            Modifier modifierCompanion = yw3.a;
            SpacerKt.Spacer(rowScope.weight(modifierCompanion, 1.0F, true), composer, 0);
            // The model menu dc receives the models, the width measured above, both flags, the
            // label, the focus and keyboard objects, and draft.
            q93.b(rv.N(369318893, (Function2<Composer, Integer, Unit>) (menuComposer, menuChanged) -> {
                AiConfigForms.ModelMenu(models, modelMenuWidth, loadingModels, busy, modelListLabel, focusManager,
                        keyboardController, draft, menuComposer, 0);
                return Unit.INSTANCE;
            }, composer), composer, 6);
            composer.endNode();
            // When the list is empty, a hint text in the h() colour appears below the row; the
            // other branch only calls d0.
            if (models.isEmpty()) {
                composer.startReplaceGroup(-116661856);
                String emptyModels = b93.F(R.string.ai_empty_models, composer);
                TextStyle emptyStyle = ((Typography) composer.consume(localTypography)).getBodySmall();
                r43.f(emptyModels, null, ((ai0) composer.consume(bi0.a)).h(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, emptyStyle, composer, 0, 0, 131066);
            } else {
                composer.startReplaceGroup(-116524433);
            }
            composer.endReplaceGroup();
            q93.b(rv.N(-967333111, (Function2<Composer, Integer, Unit>) (switchComposer, switchChanged) -> {
                AiConfigForms.ConfigSwitch(1, busy, focusManager, keyboardController, draft, switchComposer, 0);
                return Unit.INSTANCE;
            }, composer), composer, 6);
            q93.b(rv.N(-1949845888, (Function2<Composer, Integer, Unit>) (switchComposer, switchChanged) -> {
                AiConfigForms.ConfigSwitch(0, busy, focusManager, keyboardController, draft, switchComposer, 0);
                return Unit.INSTANCE;
            }, composer), composer, 6);
            // The button reads ai_directory_choose when draft's f is empty and ai_directory_change
            // otherwise.
            String directoryAction = b93.F(((AiConfig) draft.getValue()).getLocalRootUri().length() == 0 ? R.string.ai_directory_choose
                    : R.string.ai_directory_change, composer);
            pv4 noPadding = new pv4(0.0F, 0.0F, 0.0F, 0.0F);
            boolean pickChanged = composer.changedInstance(focusManager) | composer.changed(keyboardController)
                    | composer.changedInstance(directoryLauncher);
            Object pickCallback = composer.rememberedValue();
            if (pickChanged || pickCallback == empty) {
                pickCallback = (Function0) () -> {
                    focusManager.clearFocus(false);
                    if (keyboardController != null) {
                        keyboardController.hide();
                    }
                    directoryLauncher.launch(null);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(pickCallback);
            }
            a97.b(directoryAction, null, null, null, noPadding, (Function0) pickCallback, editable, composer, 100663296,
                    1278);
            // For a chosen directory the row shows the last path segment of its URI, or "" when
            // Uri gives none, followed by a clear button built from i7 with config, draft and
            // context.
            if (((AiConfig) draft.getValue()).getLocalRootUri().length() > 0) {
                composer.startReplaceGroup(-114845969);
                MeasurePolicy directoryRowPolicy = ln5.a(arrangementStart, centerVertically, composer, 48);
                int directoryKey = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap directoryLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier directoryMaterialized = mz.Z(composer, fillMaxWidth);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(createNode);
                } else {
                    composer.useNode();
                }
                mm6.p(setMeasurePolicy, composer, directoryRowPolicy);
                mm6.p(setLocalMap, composer, directoryLocalMap);
                k35.p(directoryKey, composer, setCompositeKey, composer);
                mm6.p(setModifier, composer, directoryMaterialized);
                String lastPathSegment = Uri.parse(((AiConfig) draft.getValue()).getLocalRootUri()).getLastPathSegment();
                String directoryName = lastPathSegment == null ? "" : lastPathSegment;
                Modifier nameWeight = rowScope.weight(modifierCompanion, 1.0F, true);
                TextStyle nameStyle = ((Typography) composer.consume(localTypography)).getBodySmall();
                r43.f(directoryName, nameWeight, ((ai0) composer.consume(bi0.a)).h(), 0L, null, null, 0L, null, 0L, 2,
                        false, 1, 0, null, nameStyle, composer, 0, 24960, 110584);
                boolean clearDirectoryChanged = composer.changed(draft) | (configBits == 4 || composer.changedInstance(config))
                        | composer.changedInstance(context);
                Object clearDirectoryCallback = composer.rememberedValue();
                if (clearDirectoryChanged || clearDirectoryCallback == empty) {
                    clearDirectoryCallback = (Function0) () -> {
                        releaseReplacedDirectory(config, draft, context);
                        draft.setValue(AiConfigEdits.localRootUri(getConfigState(draft), ""));
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(clearDirectoryCallback);
                }
                lz.g((Function0) clearDirectoryCallback, null, editable, false, 0L, 0.0F, 0.0F, 0.0F, tk2.s, composer,
                        100663296, 250);
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-114261681);
                composer.endReplaceGroup();
            }
            // tb holds directoryFailed. While it is true, an error line in the d() colour appears
            // below the directory controls.
            if ((Boolean) directoryFailed.getValue()) {
                composer.startReplaceGroup(-280779340);
                r43.f(b93.F(R.string.ai_directory_failed, composer), null, ((ai0) composer.consume(bi0.a)).d(), 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, ((Typography) composer.consume(localTypography)).getBodySmall(), composer, 0,
                        0, 131066);
            } else {
                composer.startReplaceGroup(-114100977);
            }
            composer.endReplaceGroup();
            String mcpTitle = b93.F(R.string.ai_mcp_title, composer);
            pv4 mcpPadding = new pv4(0.0F, 0.0F, 0.0F, 0.0F);
            Function2 addIcon = tk2.t;
            // noticeBits is the onClearMcpNotice slot in dirty1 (bits 4–6), where 32 means
            // changed. The add callback and each row's edit callback both depend on it.
            int noticeBits = dirty1 & 0x70;
            boolean addChanged = noticeBits == 32 | composer.changedInstance(focusManager) | composer.changed(keyboardController);
            Object addCallback = composer.rememberedValue();
            if (addChanged || addCallback == empty) {
                addCallback = (Function0) () -> {
                    focusManager.clearFocus(false);
                    if (keyboardController != null) {
                        keyboardController.hide();
                    }
                    onClearMcpNotice.invoke();
                    editingServer.setValue(new McpServerConfig());
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(addCallback);
            }
            a97.b(mcpTitle, null, null, addIcon, mcpPadding, (Function0) addCallback, editable, composer, 102236160, 1214);
            composer.startReplaceGroup(-280757539);
            // One button for each server in draft's g list, labelled with the server's a field.
            // Each row's jb callback holds that server and editingServer, and the mr1 trailing
            // content holds the server, onClearMcpNotice, draft and busy.
            for (McpServerConfig server : getConfigState(draft).getMcpServers()) {
                String serverName = server.getName();
                pv4 serverPadding = new pv4(0.0F, 0.0F, 0.0F, 0.0F);
                ComposableLambda serverTrailing = ComposableLambdaKt.rememberComposableLambda(1177438630, true,
                        (Function2<Composer, Integer, Unit>) (switchComposer, switchChanged) -> {
                            AiConfigForms.ServerSwitch(server, onClearMcpNotice, draft, busy, switchComposer, 0);
                            return Unit.INSTANCE;
                        }, composer, 0);
                boolean editChanged = noticeBits == 32 | composer.changedInstance(focusManager) | composer.changed(keyboardController)
                        | composer.changedInstance(server);
                Object editCallback = composer.rememberedValue();
                if (editChanged || editCallback == empty) {
                    editCallback = (Function0) () -> {
                        focusManager.clearFocus(false);
                        if (keyboardController != null) {
                            keyboardController.hide();
                        }
                        onClearMcpNotice.invoke();
                        editingServer.setValue(server);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(editCallback);
                }
                a97.b(serverName, null, null, serverTrailing, serverPadding, (Function0) editCallback, editable, composer,
                        102236160, 1214);
            }
            composer.endReplaceGroup();
            MeasurePolicy buttonsPolicy = ln5.a(Arrangements.spacedBy(8.0F), aq5.g0, composer, 6);
            // Here the key and local map come from wv.N and z() instead of T and l(), and D()
            // takes the place of S; the rest of the sequence is unchanged.
            int buttonsKey = Long.hashCode(wv.N(composer));
            CompositionLocalMap buttonsLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier buttonsMaterialized = mz.Z(composer, modifierCompanion);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            mm6.p(setMeasurePolicy, composer, buttonsPolicy);
            mm6.p(setLocalMap, composer, buttonsLocalMap);
            k35.p(buttonsKey, composer, setCompositeKey, composer);
            mm6.p(setModifier, composer, buttonsMaterialized);
            // Cancel uses the same handleBack as the system back path. Save wraps onSave and draft
            // in vb, which is rebuilt when the onSave slot (bits 13–15 of dirty1 equal to 16384)
            // or draft changes.
            gt.a(handleBack, rowScope.weight(modifierCompanion, 1.0F, true), editable, 0.0F, 0.0F, 0.0F, null, null, null,
                    tk2.u, composer, 0, 6, 1016);
            Modifier saveWeight = rowScope.weight(modifierCompanion, 1.0F, true);
            ButtonColors saveColors = ButtonDefaults.INSTANCE.buttonColors(composer, 0);
            boolean saveChanged = (dirty1 & 0xe000) == 16384 | composer.changed(draft);
            Object saveCallback = composer.rememberedValue();
            if (saveChanged || saveCallback == empty) {
                saveCallback = (Function0) () -> {
                    onSave.invoke(draft.getValue());
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(saveCallback);
            }
            gt.a((Function0) saveCallback, saveWeight, editable, 0.0F, 0.0F, 0.0F, saveColors, null, null, tk2.v, composer,
                    0, 6, 952);
            // The three s() calls close, innermost first, the button row, the form column and the
            // outer column.
            composer.endNode();
            composer.endNode();
            composer.endNode();
            // A non-null editingServer opens the dialog. isNew is true when no server in draft's g
            // list has the same id e, so a server being added counts as new until it is placed in
            // draft.
            McpServerConfig editing = (McpServerConfig) editingServer.getValue();
            if (editing == null) {
                composer.startReplaceGroup(-733302928);
                composer.endReplaceGroup();
            } else {
                String editingId = editing.getId();
                composer.startReplaceGroup(-733302927);
                List servers = getConfigState(draft).getMcpServers();
                boolean exists = false;
                if (!servers.isEmpty()) {
                    Iterator iterator = servers.iterator();
                    while (iterator.hasNext()) {
                        if (objectEquals(((McpServerConfig) iterator.next()).getId(), editingId)) {
                            exists = true;
                            break;
                        }
                    }
                }
                boolean isNew = !exists;
                // Test results are shown only for the server they belong to: when mcpTestServerId
                // differs, the message is null and the tools list is rj1.T.
                String testMessage = objectEquals(mcpTestServerId, editingId) ? mcpTestMessage : null;
                List testTools = objectEquals(mcpTestServerId, editingId) ? mcpTestTools : emptyList;
                int clearTestBits = dirty1 & 0x380;
                // clearTestBits is the onClearMcpTest slot in dirty1 (bits 7–9). The dismiss, save
                // and delete callbacks all hold onClearMcpTest.
                int clearTestChanged = clearTestBits == 256 ? 1 : 0;
                Object dismissObject = composer.rememberedValue();
                if (clearTestChanged != 0 || dismissObject == empty) {
                    dismissObject = (Function0) () -> {
                        onClearMcpTest.invoke();
                        editingServer.setValue(null);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(dismissObject);
                }
                Function0 onDismiss = (Function0) dismissObject;
                boolean saveServerChanged = composer.changed(draft) | composer.changed(exists) | clearTestBits == 256;
                Object saveServerObject = composer.rememberedValue();
                if (saveServerChanged || saveServerObject == empty) {
                    saveServerObject = (Function1) saved -> {
                        // A saved server takes its own place in the list; a new one goes to the end.
                        McpServerConfig savedServer = (McpServerConfig) saved;
                        ArrayList<McpServerConfig> savedServers = new ArrayList<>();
                        for (McpServerConfig listed : getConfigState(draft).getMcpServers()) {
                            savedServers.add(objectEquals(listed.getId(), savedServer.getId()) ? savedServer : listed);
                        }
                        if (isNew) {
                            savedServers.add(savedServer);
                        }
                        draft.setValue(AiConfigEdits.mcpServers(getConfigState(draft), savedServers));
                        onClearMcpTest.invoke();
                        editingServer.setValue(null);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(saveServerObject);
                }
                Function1 onSaveServer = (Function1) saveServerObject;
                boolean deleteChanged = composer.changed(draft) | composer.changedInstance(editing) | clearTestBits == 256;
                Object deleteObject = composer.rememberedValue();
                if (deleteChanged || deleteObject == empty) {
                    deleteObject = (Function0) () -> {
                        ArrayList<McpServerConfig> keptServers = new ArrayList<>();
                        for (McpServerConfig listed : getConfigState(draft).getMcpServers()) {
                            if (!objectEquals(listed.getId(), editing.getId())) {
                                keptServers.add(listed);
                            }
                        }
                        draft.setValue(AiConfigEdits.mcpServers(getConfigState(draft), keptServers));
                        onClearMcpTest.invoke();
                        editingServer.setValue(null);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(deleteObject);
                }
                // The changed word for the dialog moves three slots. dirty >> 15 & 0x380 takes
                // mcpTesting from bits 22–24 to bits 7–9, dirty1 << 12 & 0x70000 takes
                // onClearMcpNotice from bits 4–6 to 16–18, and dirty1 << 9 & 0x380000 takes
                // onTestMcp from bits 10–12 to 19–21. These land on the dialog's testing,
                // onClearNotice and onTest slots.
                McpServerDialog(editing, isNew, mcpTesting, testMessage, testTools, onClearMcpNotice, onTestMcp,
                        onDismiss, onSaveServer, (Function0) deleteObject, composer,
                        dirty >> 15 & 0x380 | dirty1 << 12 & 0x70000 | dirty1 << 9 & 0x380000);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart object keeps the original changed word; both dirty words are computed
            // again from the arguments on each call.
            scope.updateScope((Composer restartComposer, Integer restartChanged) -> {
                AiConfigContent(config, models, loadingModels, busy, onBack, onLoadModels, onClearModels, mcpTesting,
                        mcpTestMessage, mcpTestServerId, mcpTestTools, onClearMcpNotice, onClearMcpTest, onTestMcp,
                        onSave, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Defaults bit 8 clear makes field true, bit 0x10 clear makes syntheticMethod true, and
     * requireHasFieldFlag is always true. So defaults 0 asks for the field form, 8 asks only for
     * the method form, and 24 asks for neither and always returns null.
     */
    public static MemberSignature resolvePropertySignatureDefault(ProtoBuf.Property proto, NameResolver nameResolver, TypeTable typeTable, int defaults) {
        return resolvePropertySignature(proto, nameResolver, typeTable, (defaults & 8) == 0, (defaults & 0x10) == 0,
                true);
    }

    /**
     * Reads the current v9 from a config state holder; the cast fails if the holder carries
     * another type.
     */
    public static final AiConfig getConfigState(MutableState state) {
        return (AiConfig) state.getValue();
    }

    public static final Modifier thenDefaultElement(Modifier modifier) {
        return IntrinsicKt.height(modifier, IntrinsicSize.Min);
    }

    /**
     * Releases the persisted read and write grant (flags 1 | 2 = 3) for the draft's directory when
     * one is set and it differs from the saved config's directory, so a directory picked but not
     * kept does not hold on to its grant. A directory equal to the saved one is never released
     * here.
     */
    public static final void releaseReplacedDirectory(AiConfig config, MutableState draft, Context context) {
        if (((AiConfig) draft.getValue()).getLocalRootUri().length() > 0 && !objectEquals(((AiConfig) draft.getValue()).getLocalRootUri(), config.getLocalRootUri())) {
            try {
                context.getContentResolver().releasePersistableUriPermission(Uri.parse(((AiConfig) draft.getValue()).getLocalRootUri()), 3);
            } catch (Throwable ignored) {
                // The permission may already have been released
            }
        }
    }

    /**
     * ORs all ten limbs together before the final test. For example, combined 0 gives (0 - 1) & ~0
     * = -1, which stays -1 after >> 31; combined 5 gives 4 & ~5 = 0. A negative combined has its
     * sign bit removed by ~combined, so it also gives 0.
     */
    public static int isZeroMask(int[] limbs) {
        int combined = 0;
        for (int index = 0; index < 10; index++) {
            combined |= limbs[index];
        }
        // -1 when every limb is zero, 0 otherwise
        return (combined - 1 & ~combined) >> 31;
    }

    /**
     * Chat panel: a top bar, then the message list (or a spinner or empty text), a
     * scroll-to-bottom button, and a bottom column with status rows, attachment chips, a length
     * counter and the input field. After these come up to six dialogs for downloads, history,
     * deletions, approvals and errors. The state is a ChatUiState read from viewModel.uiState through getAiState,
     * and the local menu and pending states are remembered with no keys.
     */
    public static final void AiChatPanel(AgentToolViewModel viewModel, Function0 onOpenFilePicker, LazyListState listState, MutableState autoScrollState,
            boolean followsViewModel, Composer composer, int changed) {
        LazyListState resolvedListState = listState;
        Alignment.Vertical centerVertically = aq5.h0;
        Alignment center = aq5.b0;
        composer.startRestartGroup(1634247873);
        // One slot for each of the five parameters. The mask 0x2493 with target 9362 covers all of
        // them plus bit 0.
        int dirty = changed | (composer.changedInstance(viewModel) ? 4 : 2) | (composer.changedInstance(onOpenFilePicker) ? 32 : 16)
                | (composer.changed(listState) ? 256 : 128) | (composer.changed(autoScrollState) ? 2048 : 1024)
                | (composer.changed(followsViewModel) ? 16384 : 8192);
        if (composer.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            Object empty = xl0.a;
            State generatingState;
            // With followsViewModel true, the state follows viewModel.uiState through ht.o. With
            // false, the value at the first pass is copied into a state created once with no keys,
            // so later values of viewModel.uiState do not reach this holder.
            if (followsViewModel) {
                composer.startReplaceGroup(-1445816738);
                generatingState = ht.o(viewModel.uiState, composer);
            } else {
                composer.startReplaceGroup(-1870610483);
                Object snapshot = composer.rememberedValue();
                if (snapshot == empty) {
                    snapshot = ba3.V(viewModel.uiState.getValue());
                    composer.updateRememberedValue(snapshot);
                }
                generatingState = (MutableState) snapshot;
            }
            composer.endReplaceGroup();
            // A null listState is replaced by one from rememberLazyListState. The restart object still receives
            // the original null, so each later call takes this branch again.
            if (listState == null) {
                composer.startReplaceGroup(-1445812616);
                resolvedListState = LazyListStateKt.rememberLazyListState(0, 0, composer, 0, 3);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1445813019);
                composer.endReplaceGroup();
            }
            Object historyMenuObject = composer.rememberedValue();
            if (historyMenuObject == empty) {
                historyMenuObject = ba3.V(Boolean.FALSE);
                composer.updateRememberedValue(historyMenuObject);
            }
            MutableState historyMenu = (MutableState) historyMenuObject;
            Object downloadMenuObject = composer.rememberedValue();
            if (downloadMenuObject == empty) {
                downloadMenuObject = ba3.V(Boolean.FALSE);
                composer.updateRememberedValue(downloadMenuObject);
            }
            MutableState downloadMenu = (MutableState) downloadMenuObject;
            Object pendingDeleteDownloadObject = composer.rememberedValue();
            if (pendingDeleteDownloadObject == empty) {
                pendingDeleteDownloadObject = ba3.V(null);
                composer.updateRememberedValue(pendingDeleteDownloadObject);
            }
            MutableState pendingDeleteDownload = (MutableState) pendingDeleteDownloadObject;
            Object pendingExportObject = composer.rememberedValue();
            if (pendingExportObject == empty) {
                pendingExportObject = ba3.V(null);
                composer.updateRememberedValue(pendingExportObject);
            }
            MutableState pendingExportDownload = (MutableState) pendingExportObject;
            Object pendingDeleteHistoryObject = composer.rememberedValue();
            if (pendingDeleteHistoryObject == empty) {
                pendingDeleteHistoryObject = ba3.V(null);
                composer.updateRememberedValue(pendingDeleteHistoryObject);
            }
            MutableState pendingDeleteHistory = (MutableState) pendingDeleteHistoryObject;
            // The input area's height is kept in a MutableIntState, which the size callback on the
            // bottom column sets, and is converted to dp through the density. It is added to the list's end
            // padding and to the scroll button's offset, so both clear the input area.
            Object composerHeightObject = composer.rememberedValue();
            if (composerHeightObject == empty) {
                composerHeightObject = SnapshotIntStateKt.mutableIntStateOf(0);
                composer.updateRememberedValue(composerHeightObject);
            }
            MutableIntState composerHeight = (MutableIntState) composerHeightObject;
            float composerHeightDp = composerHeight.getIntValue() / ((Density) composer.consume(sm0.h)).getDensity();
            String inputText = getAiState(generatingState).getDraft();
            boolean inputChanged = composer.changed(inputText);
            Object countObject = composer.rememberedValue();
            if (inputChanged || countObject == empty) {
                // codePointCount counts a surrogate pair as one, so "a" followed by an emoji has
                // length 3 but a count of 2. The count is recomputed only when inputText changes,
                // and it drives both the limit warning and the send lambda.
                countObject = inputText.codePointCount(0, inputText.length());
                composer.updateRememberedValue(countObject);
            }
            int inputCodePoints = ((Number) countObject).intValue();
            FocusManager focusManager = (FocusManager) composer.consume(sm0.i);
            SoftwareKeyboardController keyboardController = (SoftwareKeyboardController) composer.consume(sm0.q);
            ActivityResultContracts.OpenMultipleDocuments pickFilesContract = new ActivityResultContracts.OpenMultipleDocuments();
            // XOR with 6 turns the viewModel slot into a test value. Slot 0 (unknown) gives 6,
            // which is above 4, so h(viewModel) decides. Slot 4 (changed) gives 2, but (dirty & 6)
            // == 4 is true. Slot 2 (same) gives 4 and slot 6 gives 0, so both tests fail and the
            // callback is kept. Every callback keyed on viewModel below uses this same pair of
            // tests.
            int viewModelBits = (dirty & 0xe) ^ 6;
            boolean attachChanged = viewModelBits > 4 && composer.changedInstance(viewModel) || (dirty & 6) == 4;
            Object attachCallback = composer.rememberedValue();
            if (attachChanged || attachCallback == empty) {
                attachCallback = (Function1) uris -> {
                    viewModel.attachFiles((List) uris);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(attachCallback);
            }
            ActivityResultLauncher attachLauncher = zs6.T(pickFilesContract, (Function1) attachCallback, composer, 0);
            // The export picker creates a document of type application/octet-stream; its callback holds both
            // viewModel and pendingExportDownload.
            ActivityResultContracts.CreateDocument createDocumentContract = new ActivityResultContracts.CreateDocument("application/octet-stream");
            boolean exportChanged = viewModelBits > 4 && composer.changedInstance(viewModel) || (dirty & 6) == 4;
            Object exportCallback = composer.rememberedValue();
            if (exportChanged || exportCallback == empty) {
                exportCallback = (Function1) uri -> {
                    DownloadedFile download = (DownloadedFile) pendingExportDownload.getValue();
                    pendingExportDownload.setValue(null);
                    if (uri != null && download != null) {
                        viewModel.exportDownload(download, (Uri) uri);
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(exportCallback);
            }
            ActivityResultLauncher exportLauncher = zs6.T(createDocumentContract, (Function1) exportCallback, composer, 0);
            UriHandler codeHighlightTheme = (UriHandler) composer.consume(sm0.s);
            long background = Themes.colors(composer).e();
            long onSurface = Themes.colors(composer).i();
            // The text theme is rebuilt only when the background or onSurface colour changes. A
            // builder lambda fills a kp3 builder, and its base style, heading map, code style and block map go
            // into a single lp3 inside jp3.
            boolean themeChanged = composer.changed(background) | composer.changed(onSurface);
            Object themeObject = composer.rememberedValue();
            if (themeChanged || themeObject == empty) {
                Function1 themeBuilder = (Function1) theme -> {
                    ((kp3) theme).colors(background, onSurface);
                    return Unit.INSTANCE;
                };
                kp3 stackColorTheme = new kp3();
                themeBuilder.invoke(stackColorTheme);
                TextStyle baseStyle = stackColorTheme.a;
                Map headingStyles = MapsKt.toMap(stackColorTheme.b);
                SpanStyle codeStyle = stackColorTheme.c;
                Map blockStyles = MapsKt.toMap(stackColorTheme.d);
                List themes = CollectionsKt.listOf(new lp3(baseStyle, headingStyles, codeStyle, blockStyles));
                jp3 builtTheme = new jp3(themes);
                composer.updateRememberedValue(builtTheme);
                themeObject = builtTheme;
            }
            jp3 stackCodeTheme = (jp3) themeObject;
            State isNearBottom = DragInteractionKt.collectIsDraggedAsState(resolvedListState.getInteractionSource(), composer, 0);
            Object autoScrollObject = composer.rememberedValue();
            if (autoScrollObject == empty) {
                autoScrollObject = ba3.V(Boolean.TRUE);
                composer.updateRememberedValue(autoScrollObject);
            }
            MutableState autoScroll = (MutableState) autoScrollObject;
            // The local auto-scroll state is created first in either case, so the same P()/m0
            // sequence runs whether or not the caller supplies autoScrollState. A supplied holder
            // then replaces it for everything below.
            if (autoScrollState != null) {
                autoScroll = autoScrollState;
            }
            // The lambdas below capture these final copies of the auto-scroll holder and the list
            // state.
            MutableState autoScrollHolder = autoScroll;
            LazyListState listStateHolder = resolvedListState;
            // activeMessages is rebuilt only when changed reports a change in the messages; it is
            // chatItems' result reversed, the newest first for the list laid out from its end.
            boolean messagesChanged = composer.changed(getAiState(generatingState).getMessages());
            Object activeMessagesObject = composer.rememberedValue();
            if (messagesChanged || activeMessagesObject == empty) {
                List messageItems = AiChatPartsKt.chatItems(getAiState(generatingState).getMessages());
                activeMessagesObject = CollectionsKt.asReversed(messageItems);
                composer.updateRememberedValue(activeMessagesObject);
            }
            List activeMessages = (List) activeMessagesObject;
            // sessionKey is the id of the message jh0.I1 takes from the messages (the last), or
            // null when I1 gives null.
            ChatMessage latest = (ChatMessage) jh0.I1(getAiState(generatingState).getMessages());
            String sessionKey;
            if (latest != null) {
                sessionKey = latest.id;
            } else {
                sessionKey = null;
            }
            Boolean nearBottom = (Boolean) isNearBottom.getValue();
            boolean nearBottomChanged = composer.changed(isNearBottom) | composer.changed(autoScroll);
            Object nearBottomEffect = composer.rememberedValue();
            if (nearBottomChanged || nearBottomEffect == empty) {
                nearBottomEffect = (Function2) (effectScope, continuation) -> {
                    // A finger dragging the list turns auto-scroll off
                    if ((Boolean) isNearBottom.getValue()) {
                        setBooleanState(autoScrollHolder, false);
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(nearBottomEffect);
            }
            // This effect restarts when nearBottom's value changes, and holds isNearBottom and
            // autoScroll. The next effect restarts when the list state object changes.
            launchedEffect((Function2) nearBottomEffect, composer, nearBottom);
            boolean listEffectChanged = composer.changed(isNearBottom) | composer.changed(resolvedListState) | composer.changed(autoScroll);
            Object listEffect = composer.rememberedValue();
            if (listEffectChanged || listEffect == empty) {
                listEffect = (Function2) (effectScope, continuation) -> AiChatPartsKt.followChatBottom(listStateHolder, isNearBottom,
                        autoScrollHolder, (Continuation) continuation);
                composer.updateRememberedValue(listEffect);
            }
            launchedEffect((Function2) listEffect, composer, resolvedListState);
            Modifier modifierCompanion = yw3.a;
            Modifier fillMaxSize = t26.b(modifierCompanion);
            Arrangement.Vertical arrangementTop = Arrangement.INSTANCE.getTop();
            Alignment.Horizontal alignStart = Alignment.Companion.getStart();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(arrangementTop, alignStart, composer, 0);
            int compositeKey = Long.hashCode(wv.N(composer));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, fillMaxSize);
            composer.startReusableNode();
            boolean inserting = composer.getInserting();
            Function0 createNode = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            mm6.p(setMeasurePolicy, composer, columnPolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            mm6.p(setLocalMap, composer, localMap);
            Integer boxedKey = compositeKey;
            Function2 setCompositeKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            mm6.p(setCompositeKey, composer, boxedKey);
            mm6.m(composer);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            mm6.p(setModifier, composer, materialized);
            // The top bar body receives viewModel, the focus and keyboard objects, autoScroll,
            // the list state, onOpenFilePicker, both menu states and the state holder.
            mz.b(t26.c(modifierCompanion), null,
                    rv.N(1425305229, (Function3) (row, rowComposer, rowChanged) -> {
                        AiChatPartsKt.ChatTopBar((RowScope) row, viewModel, focusManager, keyboardController, autoScrollHolder,
                                listStateHolder, onOpenFilePicker, downloadMenu, generatingState, historyMenu, (Composer) rowComposer, 0);
                        return Unit.INSTANCE;
                    }, composer),
                    composer, 3078, 6);
            Modifier contentWeight = t26.c(new LayoutWeightElement(1.0F, true));
            MeasurePolicy contentPolicy = o30.c(aq5.X, false);
            int contentKey = Long.hashCode(wv.N(composer));
            CompositionLocalMap contentLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier contentMaterialized = mz.Z(composer, contentWeight);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            mm6.p(setMeasurePolicy, composer, contentPolicy);
            mm6.p(setLocalMap, composer, contentLocalMap);
            k35.p(contentKey, composer, setCompositeKey, composer);
            mm6.p(setModifier, composer, contentMaterialized);
            // The checks run in this order: while isLoading, a centred spinner is shown even if
            // messages exist; otherwise an empty message list shows ai_empty; only after both does the
            // message list appear.
            if (getAiState(generatingState).isLoading()) {
                composer.startReplaceGroup(1089373569);
                Modifier loadingFill = t26.b(modifierCompanion);
                MeasurePolicy loadingPolicy = o30.c(center, false);
                int loadingKey = Long.hashCode(wv.N(composer));
                CompositionLocalMap loadingLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier loadingMaterialized = mz.Z(composer, loadingFill);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(createNode);
                } else {
                    composer.useNode();
                }
                mm6.p(setMeasurePolicy, composer, loadingPolicy);
                mm6.p(setLocalMap, composer, loadingLocalMap);
                k35.p(loadingKey, composer, setCompositeKey, composer);
                mm6.p(setModifier, composer, loadingMaterialized);
                LoadingSpinner(null, null, 0.0F, 0.0F, composer, 0, 31);
                composer.endNode();
                composer.endReplaceGroup();
            } else if (getAiState(generatingState).getMessages().isEmpty()) {
                composer.startReplaceGroup(1089574077);
                Modifier emptyFill = t26.b(modifierCompanion);
                MeasurePolicy emptyPolicy = o30.c(center, false);
                int emptyKey = Long.hashCode(wv.N(composer));
                CompositionLocalMap emptyLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier emptyMaterialized = mz.Z(composer, emptyFill);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(createNode);
                } else {
                    composer.useNode();
                }
                mm6.p(setMeasurePolicy, composer, emptyPolicy);
                mm6.p(setLocalMap, composer, emptyLocalMap);
                k35.p(emptyKey, composer, setCompositeKey, composer);
                mm6.p(setModifier, composer, emptyMaterialized);
                r43.f(b93.F(R.string.ai_empty, composer), null, Themes.colors(composer).h(), 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 262138);
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1089937180);
                // The list's end padding is the measured input height plus 20, and items are
                // spaced 14 apart. Its body is rebuilt when the messages, the followsViewModel slot
                // (bits 13–15 equal to 16384), the state holder, sessionKey or either code theme
                // changes.
                Modifier listModifier = t26.b(modifierCompanion).then(new AiMessagesNodeElement());
                PaddingValues listPadding = e30.c(composerHeightDp + 20.0F);
                Arrangement.Vertical listSpacing = Arrangements.spacedBy(14.0F, Alignment.Companion.getBottom());
                boolean listChanged = composer.changedInstance(activeMessages) | (dirty & 0xe000) == 16384
                        | composer.changed(generatingState) | composer.changed(sessionKey) | composer.changed(stackCodeTheme)
                        | composer.changedInstance(codeHighlightTheme);
                Object listContent = composer.rememberedValue();
                if (listChanged || listContent == empty) {
                    // Each item is a message, or a run of tool calls shown as one WorkProcessGroup.
                    listContent = (Function1) list -> {
                        ((LazyListScope) list).items(activeMessages.size(), null, (Function1) index -> null,
                                (Function4) ComposableLambdaKt.composableLambdaInstance(1089937181, true, (Function4) (item, index, itemComposer, itemChanged) -> {
                                    ChatItem chatItem = (ChatItem) activeMessages.get((Integer) index);
                                    if (chatItem instanceof CustomChatItem) {
                                        WorkProcessGroup(((CustomChatItem) chatItem).getContent(), (Composer) itemComposer, 0);
                                    } else {
                                        AiChatPartsKt.ChatMessageRow(((MessageChatItem) chatItem).getMessage(), stackCodeTheme,
                                                codeHighlightTheme, (Function3) (attachment, thumbComposer, thumbChanged) -> {
                                                    AttachmentThumbnail(Uri.parse(((Attachment) attachment).uri),
                                                            ((Attachment) attachment).mimeType, (Composer) thumbComposer, 0);
                                                    return Unit.INSTANCE;
                                                }, (Composer) itemComposer, 0);
                                    }
                                    return Unit.INSTANCE;
                                }));
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(listContent);
                }
                ua3.a(listModifier, resolvedListState, listPadding, true, listSpacing, null, null, false, null,
                        (Function1) listContent, composer, 27654, 480);
                composer.endReplaceGroup();
            }
            boolean autoScrollEnabled = (Boolean) autoScroll.getValue();
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The scroll button appears only when auto-scroll is off and there is at least one
            // message. It is a 44-unit circle aligned by aq5.f0 and placed through e30.E with 20
            // and composerHeightDp + 8. Its click turns autoScroll on.
            if (!autoScrollEnabled && !getAiState(generatingState).getMessages().isEmpty()) {
                composer.startReplaceGroup(1093641308);
                boolean scrollChanged = composer.changed(autoScroll) | composer.changed(resolvedListState);
                Object scrollCallback = composer.rememberedValue();
                if (scrollChanged || scrollCallback == empty) {
                    scrollCallback = (Function0) () -> {
                        setBooleanState(autoScrollHolder, true);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(scrollCallback);
                }
                Function0 onScrollToBottom = (Function0) scrollCallback;
                Modifier buttonModifier = t26.h(e30.E(boxScope.align(modifierCompanion, aq5.f0), 0.0F, 0.0F, 20.0F,
                        composerHeightDp + 8.0F, 3), 44.0F);
                Shape circle = bn5.a;
                lz.g(onScrollToBottom, fg.s(p93.a0(buttonModifier, 2.0F, circle, 0L, 0L, 28), Themes.colors(composer).b(),
                        circle), false, false, 0L, 0.0F, 0.0F, 0.0F, tk2.f, composer, 100663296, 252);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1094264997);
                composer.endReplaceGroup();
            }
            Modifier bottomAligned = boxScope.align(modifierCompanion, aq5.e0);
            Object sizeCallback = composer.rememberedValue();
            if (sizeCallback == empty) {
                sizeCallback = (Function1) height -> {
                    composerHeight.setIntValue((Integer) height);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(sizeCallback);
            }
            // The size callback is built once with no keys because the holder it captures, composerHeight, is
            // itself remembered once and keeps the same identity.
            Modifier bottomModifier = e30.f(zs6.K(bottomAligned, (Function1) sizeCallback));
            MeasurePolicy bottomPolicy = ColumnKt.columnMeasurePolicy(arrangementTop, alignStart, composer, 0);
            int bottomKey = Long.hashCode(wv.N(composer));
            CompositionLocalMap bottomLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier bottomMaterialized = mz.Z(composer, bottomModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            mm6.p(setMeasurePolicy, composer, bottomPolicy);
            mm6.p(setLocalMap, composer, bottomLocalMap);
            k35.p(bottomKey, composer, setCompositeKey, composer);
            mm6.p(setModifier, composer, bottomMaterialized);
            // Status row while isSending. An explicit statusText wins. Otherwise a pending
            // approval gives ai_waiting_approval, then the stage maps Preparing, Waiting and
            // Answering to their own strings, and any other phase shows ai_running.
            if (getAiState(generatingState).isSending()) {
                composer.startReplaceGroup(-40103182);
                Modifier statusPadding = e30.B(modifierCompanion, 20.0F, 4.0F);
                MeasurePolicy statusPolicy = ln5.a(Arrangements.spacedBy(8.0F), centerVertically, composer, 54);
                int statusKey = Long.hashCode(wv.N(composer));
                CompositionLocalMap statusLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier statusMaterialized = mz.Z(composer, statusPadding);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(createNode);
                } else {
                    composer.useNode();
                }
                mm6.p(setMeasurePolicy, composer, statusPolicy);
                mm6.p(setLocalMap, composer, statusLocalMap);
                k35.p(statusKey, composer, setCompositeKey, composer);
                mm6.p(setModifier, composer, statusMaterialized);
                LoadingSpinner(null, null, 2.0F, 14.0F, composer, 27648, 7);
                String statusText = getAiState(generatingState).getStatusText();
                if (statusText == null) {
                    composer.startReplaceGroup(-1324735739);
                    statusText = b93.F(getAiState(generatingState).getPendingApproval() != null ? R.string.ai_waiting_approval
                            : getAiState(generatingState).getStage() == ChatStage.Preparing ? R.string.ai_preparing
                            : getAiState(generatingState).getStage() == ChatStage.Waiting ? R.string.ai_waiting_response
                            : getAiState(generatingState).getStage() == ChatStage.Answering ? R.string.ai_answering
                            : R.string.ai_running, composer);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1324736545);
                    composer.endReplaceGroup();
                }
                r43.f(statusText, null, Themes.colors(composer).h(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        Themes.typography(composer).getBodySmall(), composer, 0, 0, 131066);
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-39275761);
                composer.endReplaceGroup();
            }
            // While isAttaching, a row with a small spinner and the ai_attachments_loading text
            // appears above the chips.
            if (getAiState(generatingState).isAttaching()) {
                composer.startReplaceGroup(-39215280);
                Modifier attachPadding = e30.B(modifierCompanion, 20.0F, 4.0F);
                MeasurePolicy attachPolicy = ln5.a(Arrangements.spacedBy(8.0F), centerVertically, composer, 54);
                int attachKey = Long.hashCode(wv.N(composer));
                CompositionLocalMap attachLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier attachMaterialized = mz.Z(composer, attachPadding);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(createNode);
                } else {
                    composer.useNode();
                }
                mm6.p(setMeasurePolicy, composer, attachPolicy);
                mm6.p(setLocalMap, composer, attachLocalMap);
                k35.p(attachKey, composer, setCompositeKey, composer);
                mm6.p(setModifier, composer, attachMaterialized);
                LoadingSpinner(null, null, 2.0F, 14.0F, composer, 27648, 7);
                r43.f(b93.F(R.string.ai_attachments_loading, composer), null, Themes.colors(composer).h(), 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, Themes.typography(composer).getBodySmall(), composer, 0, 0, 131066);
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-38785713);
                composer.endReplaceGroup();
            }
            // Attachment chips appear while the draft has attachments; their body holds the state
            // holder and viewModel.
            if (!getAiState(generatingState).getPendingAttachments().isEmpty()) {
                composer.startReplaceGroup(-971079379);
                Modifier attachmentsFill = t26.c(modifierCompanion);
                PaddingValues attachmentsPadding = e30.b(2, 0.0F);
                Arrangement.Horizontal attachmentsSpacing = Arrangements.spacedBy(8.0F);
                boolean attachmentsChanged = composer.changed(generatingState)
                        | (viewModelBits > 4 && composer.changedInstance(viewModel) || (dirty & 6) == 4);
                Object attachmentsContent = composer.rememberedValue();
                if (attachmentsChanged || attachmentsContent == empty) {
                    attachmentsContent = (Function1) list -> {
                        List attachments = getAiState(generatingState).getPendingAttachments();
                        ((LazyListScope) list).items(attachments.size(), null, (Function1) index -> null,
                                (Function4) ComposableLambdaKt.composableLambdaInstance(-971079380, true, (Function4) (item, index, chipComposer, chipChanged) -> {
                                    Attachment attachment = (Attachment) attachments.get((Integer) index);
                                    AiChatPartsKt.AttachmentChip(attachment, (Function0) () -> {
                                        viewModel.removeAttachment(attachment);
                                        return Unit.INSTANCE;
                                    }, (Function3) (shown, thumbComposer, thumbChanged) -> {
                                        AttachmentThumbnail(Uri.parse(attachment.uri), attachment.mimeType, (Composer) thumbComposer, 0);
                                        return Unit.INSTANCE;
                                    }, (Composer) chipComposer, 0);
                                    return Unit.INSTANCE;
                                }));
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(attachmentsContent);
                }
                ua3.b(attachmentsFill, null, attachmentsPadding, attachmentsSpacing, null, null, false, null,
                        (Function1) attachmentsContent, composer, 6, 490);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-37342353);
                composer.endReplaceGroup();
            }
            // A counter appears from 30000 code points, formatted with the count and the limit
            // 32000. Above 32000 it uses the over-limit string and the d() colour. For example,
            // 31000 shows the normal count and 32001 shows the over-limit text.
            if (inputCodePoints >= 30000) {
                composer.startReplaceGroup(-37271022);
                String countText = b93.G(inputCodePoints > 32000 ? R.string.ai_input_over_limit
                        : R.string.ai_input_count, new Object[]{inputCodePoints, 32000}, composer);
                Modifier countModifier = e30.C(ColumnScopeInstance.INSTANCE.align(Modifier.Companion, Alignment.Companion.getEnd()), 20.0F, 0.0F, 2);
                TextStyle countStyle = Themes.typography(composer).getBodySmall();
                long countColor;
                if (inputCodePoints > 32000) {
                    composer.startReplaceGroup(-971021256);
                    countColor = Themes.colors(composer).d();
                } else {
                    composer.startReplaceGroup(-971020150);
                    countColor = Themes.colors(composer).h();
                }
                composer.endReplaceGroup();
                r43.f(countText, countModifier, countColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        countStyle, composer, 0, 0, 131064);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-36812625);
                composer.endReplaceGroup();
            }
            // The change callback holds only viewModel, so it is rebuilt by the same viewModel
            // tests as the other callbacks.
            int inputCallbackChanged = viewModelBits > 4 && composer.changedInstance(viewModel) || (dirty & 6) == 4 ? 1 : 0;
            Object inputCallback = composer.rememberedValue();
            if (inputCallbackChanged != 0 || inputCallback == empty) {
                inputCallback = (Function1) text -> {
                    viewModel.updateInput((String) text);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(inputCallback);
            }
            Function1 onInputChanged = (Function1) inputCallback;
            // The field is disabled while isLoading, the same flag that puts the spinner in place
            // of the list.
            boolean inputEnabled = !getAiState(generatingState).isLoading();
            Modifier inputPadding = e30.D(t26.c(modifierCompanion), 20.0F, 8.0F, 20.0F, 16.0F);
            Shape inputShape = bn5.a(24.0F);
            long black = qh0.b;
            Modifier inputShadow = p93.a0(inputPadding, 2.0F, inputShape, qh0.b(0.08F, black), qh0.b(0.08F, black), 4);
            long borderColor = qh0.b(0.08F, Themes.colors(composer).e());
            Shape borderShape = bn5.a(24.0F);
            y46 borderBrush = new y46(borderColor);
            Modifier inputModifier = inputShadow.then(x20.a(borderBrush, borderShape));
            float defaultMinHeight = si6.b;
            TextFieldColors inputColors = si6.a(Themes.colors(composer).b(), 0L, composer, 3072, 6);
            long inputContentPadding = jy.e(16.0F, 8.0F);
            String promptLabel = b93.F(R.string.ai_prompt, composer);
            // Besides the text and its change callback, the field gets two composable slots. The
            // leading one holds the attach launcher and the state holder, the trailing one
            // viewModel, the state holder, the text, autoScroll, the list state and the code point
            // count.
            p93.c(inputText, onInputChanged, inputModifier, promptLabel, true, inputEnabled, false, 0, 4, null, null,
                    null, inputColors, inputContentPadding, null,
                    rv.N(-134706183, (Function2) (slotComposer, slotChanged) -> {
                        AiChatPartsKt.ChatAttachButton(attachLauncher, generatingState, (Composer) slotComposer, 0);
                        return Unit.INSTANCE;
                    }, composer),
                    rv.N(-1119272, (Function2) (slotComposer, slotChanged) -> {
                        AiChatPartsKt.ChatSendButton(viewModel, generatingState, inputText, autoScrollHolder, listStateHolder,
                                inputCodePoints, (Composer) slotComposer, 0);
                        return Unit.INSTANCE;
                    }, composer), composer, 100687872, 1772544, 20160);
            // The three s() calls close the bottom column, the content box and the outer column,
            // in that order.
            composer.endNode();
            composer.endNode();
            composer.endNode();
            // The dialogs are drawn after the main column, each behind its own flag or pending
            // value. Dismiss lambdas that only capture remembered holders are built once with no
            // keys.
            if ((Boolean) downloadMenu.getValue()) {
                composer.startReplaceGroup(-1855569128);
                String downloadsTitle = b93.F(R.string.ai_downloads, composer);
                Object dismissDownloads = composer.rememberedValue();
                if (dismissDownloads == empty) {
                    dismissDownloads = (Function0) () -> {
                        setBooleanState(downloadMenu, false);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(dismissDownloads);
                }
                hy6.b(true, null, downloadsTitle, 0L, null, 0L, 0L, false, (Function0) dismissDownloads, 0L, 0L, false, 0.0F,
                        rv.N(-449638242, (Function2) (dialogComposer, dialogChanged) -> {
                            AiChatPartsKt.DownloadsDialogContent(generatingState, exportLauncher, pendingExportDownload,
                                    pendingDeleteDownload, downloadMenu, (Composer) dialogComposer, 0);
                            return Unit.INSTANCE;
                        }, composer), composer, 100663302, 65274);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1854268895);
                composer.endReplaceGroup();
            }
            // A pending download deletion opens a confirm dialog that names the download by its
            // name. Its dismiss holds pendingDeleteDownload and downloadMenu, and its content
            // holds viewModel, the download and both holders.
            DownloadedFile downloadToDelete = (DownloadedFile) pendingDeleteDownload.getValue();
            if (downloadToDelete == null) {
                composer.startReplaceGroup(-1854226767);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1854226766);
                String deleteTitle = b93.F(R.string.ai_download_delete, composer);
                String downloadName = downloadToDelete.getName();
                Object dismissDelete = composer.rememberedValue();
                if (dismissDelete == empty) {
                    dismissDelete = (Function0) () -> {
                        pendingDeleteDownload.setValue(null);
                        setBooleanState(downloadMenu, true);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(dismissDelete);
                }
                hy6.b(true, null, deleteTitle, 0L, downloadName, 0L, 0L, false, (Function0) dismissDelete, 0L, 0L, false,
                        0.0F, rv.N(1640033472, (Function2) (dialogComposer, dialogChanged) -> {
                            AiChatPartsKt.DialogActions(b93.F(R.string.action_delete, (Composer) dialogComposer), (Function0) () -> {
                                viewModel.deleteDownload(downloadToDelete);
                                pendingDeleteDownload.setValue(null);
                                setBooleanState(downloadMenu, true);
                                return Unit.INSTANCE;
                            }, b93.F(R.string.action_cancel, (Composer) dialogComposer), (Function0) () -> {
                                pendingDeleteDownload.setValue(null);
                                setBooleanState(downloadMenu, true);
                                return Unit.INSTANCE;
                            }, (Composer) dialogComposer, 0);
                            return Unit.INSTANCE;
                        }, composer), composer, 100663302, 65258);
                composer.endReplaceGroup();
            }
            if ((Boolean) historyMenu.getValue()) {
                composer.startReplaceGroup(-1853577471);
                String historyTitle = b93.F(R.string.ai_history, composer);
                Object dismissHistory = composer.rememberedValue();
                if (dismissHistory == empty) {
                    dismissHistory = (Function0) () -> {
                        setBooleanState(historyMenu, false);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(dismissHistory);
                }
                hy6.b(true, null, historyTitle, 0L, null, 0L, 0L, false, (Function0) dismissHistory, 0L, 0L, false, 0.0F,
                        rv.N(-2059173355, (Function2) (dialogComposer, dialogChanged) -> {
                            AiChatPartsKt.HistoryDialogContent(generatingState, viewModel, autoScrollHolder, listStateHolder,
                                    historyMenu, pendingDeleteHistory, (Composer) dialogComposer, 0);
                            return Unit.INSTANCE;
                        }, composer), composer, 100663302, 65274);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1852685663);
                composer.endReplaceGroup();
            }
            // The same confirm pattern for history entries: the chat's title is shown, and the
            // content holds viewModel, the entry and both holders.
            ChatSession historyToDelete = (ChatSession) pendingDeleteHistory.getValue();
            if (historyToDelete == null) {
                composer.startReplaceGroup(-1852644031);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1852644030);
                String deleteTitle = b93.F(R.string.ai_history_delete, composer);
                String historyName = historyToDelete.getTitle();
                Object dismissDelete = composer.rememberedValue();
                if (dismissDelete == empty) {
                    dismissDelete = (Function0) () -> {
                        pendingDeleteHistory.setValue(null);
                        setBooleanState(historyMenu, true);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(dismissDelete);
                }
                hy6.b(true, null, deleteTitle, 0L, historyName, 0L, 0L, false, (Function0) dismissDelete, 0L, 0L, false,
                        0.0F, rv.N(701511408, (Function2) (dialogComposer, dialogChanged) -> {
                            AiChatPartsKt.DialogActions(b93.F(R.string.action_delete, (Composer) dialogComposer), (Function0) () -> {
                                viewModel.deleteSession(historyToDelete);
                                pendingDeleteHistory.setValue(null);
                                setBooleanState(historyMenu, true);
                                return Unit.INSTANCE;
                            }, b93.F(R.string.action_cancel, (Composer) dialogComposer), (Function0) () -> {
                                pendingDeleteHistory.setValue(null);
                                setBooleanState(historyMenu, true);
                                return Unit.INSTANCE;
                            }, (Composer) dialogComposer, 0);
                            return Unit.INSTANCE;
                        }, composer), composer, 100663302, 65258);
                composer.endReplaceGroup();
            }
            // A pending approval opens a dialog showing its description. Dismissing declines the
            // tool call, and the content holds the approval and viewModel.
            ToolApproval approval = getAiState(generatingState).getPendingApproval();
            if (approval == null) {
                composer.startReplaceGroup(-1851985312);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1851985311);
                String approvalTitle = b93.F(R.string.ai_approval, composer);
                String approvalText = approval.getDescription();
                int declineChanged = viewModelBits > 4 && composer.changedInstance(viewModel) || (dirty & 6) == 4 ? 1 : 0;
                Object declineCallback = composer.rememberedValue();
                if (declineChanged != 0 || declineCallback == empty) {
                    declineCallback = (Function0) () -> {
                        viewModel.declineTool();
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(declineCallback);
                }
                hy6.b(true, null, approvalTitle, 0L, approvalText, 0L, 0L, false, (Function0) declineCallback, 0L, 0L, false,
                        0.0F, rv.N(2007436403, (Function2) (dialogComposer, dialogChanged) -> {
                            AiChatPartsKt.DialogActions(b93.F(R.string.ai_approve, (Composer) dialogComposer), (Function0) () -> {
                                viewModel.approveTool();
                                return Unit.INSTANCE;
                            }, b93.F(R.string.ai_decline, (Composer) dialogComposer), (Function0) () -> {
                                viewModel.declineTool();
                                return Unit.INSTANCE;
                            }, (Composer) dialogComposer, 0);
                            return Unit.INSTANCE;
                        }, composer), composer, 6, 65258);
                composer.endReplaceGroup();
            }
            // Any error string opens an error dialog; its dismiss and its content both hold
            // viewModel.
            String error = getAiState(generatingState).getError();
            if (error == null) {
                composer.startReplaceGroup(-1851219798);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1851219797);
                int dismissErrorChanged = viewModelBits > 4 && composer.changedInstance(viewModel) || (dirty & 6) == 4 ? 1 : 0;
                Object dismissError = composer.rememberedValue();
                if (dismissErrorChanged != 0 || dismissError == empty) {
                    dismissError = (Function0) () -> {
                        viewModel.dismissError();
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(dismissError);
                }
                hy6.b(true, null, b93.F(R.string.ai_error, composer), 0L, error, 0L, 0L, false, (Function0) dismissError, 0L,
                        0L, false, 0.0F, rv.N(752864186, (Function2) (dialogComposer, dialogChanged) -> {
                            AiChatPartsKt.DialogActions(b93.F(R.string.action_ok, (Composer) dialogComposer), (Function0) () -> {
                                viewModel.dismissError();
                                return Unit.INSTANCE;
                            }, null, null, (Composer) dialogComposer, 0);
                            return Unit.INSTANCE;
                        }, composer), composer, 6, 65258);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Stores the arguments as received, including a null listState or autoScrollState.
            scope.updateScope((Function2) (restartComposer, restartChanged) -> {
                AiChatPanel(viewModel, onOpenFilePicker, listState, autoScrollState, followsViewModel, (Composer) restartComposer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Appends Modifier.onKeyEvent with onKeyEvent to keyHandler's chain.
     */
    public static final Modifier withOnKey(Modifier keyHandler, Function1 onKeyEvent) {
        return KeyInputModifierKt.onKeyEvent(keyHandler, onKeyEvent);
    }

    /**
     * Reads the current ChatUiState from a state holder; the cast fails if the holder carries
     * another type.
     */
    public static final ChatUiState getAiState(State state) {
        return (ChatUiState) state.getValue();
    }

    /**
     * Multiplies two 10-limb elements with one Karatsuba step: each input splits into limbs 0–4
     * and 5–9, giving a low product, a high product and a product of the limb-wise sums, and
     * subtractions recover the middle terms. Because limb widths are uneven (26, 26, 25, 26, 25),
     * a product is doubled (<< 1) where its two limbs' bit positions add up to one more than the
     * target limb's position. Terms above limb 9 are folded back into the low limbs with factors
     * 38 and 76.
     */
    public static void multiplyFieldElements(int[] a, int[] b, int[] out) {
        int a0 = a[0];
        int b0 = b[0];
        int a1 = a[1];
        int b1 = b[1];
        int a2 = a[2];
        int b2 = b[2];
        int a3 = a[3];
        int b3 = b[3];
        int a4 = a[4];
        int b4 = b[4];
        int a5 = a[5];
        int b5 = b[5];
        int a6 = a[6];
        int b6 = b[6];
        int a7 = a[7];
        int b7 = b[7];
        int a8 = a[8];
        int b8 = b[8];
        int a9 = a[9];
        int b9 = b[9];
        // All partial sums are signed 64-bit, so input limbs must stay small enough for the
        // products and their sums to fit; mulAdd combines four such terms into one coefficient.
        long la0 = a0;
        long lb0 = b0;
        long low0 = la0 * lb0;
        long lb1 = b1;
        long la1 = a1;
        long low1 = la1 * lb0 + la0 * lb1;
        long lb2 = b2;
        long la2 = a2;
        long low2 = la2 * lb0 + (la1 * lb1 + la0 * lb2);
        long lb3 = b3;
        long la3 = a3;
        long low3 = mulAdd(la3, lb0, la0 * lb3, la2 * lb1 + la1 * lb2 << 1);
        long lb4 = b4;
        long la4 = a4;
        long low4 = mulAdd(la4, lb0, la3 * lb1 + (la1 * lb3 + la0 * lb4), la2 * lb2 << 1);
        long low5 = la4 * lb1 + (la3 * lb2 + (la2 * lb3 + la1 * lb4)) << 1;
        long low6 = la3 * lb3 + (la4 * lb2 + la2 * lb4 << 1);
        long low7 = la4 * lb3 + la3 * lb4;
        long low8 = la4 * lb4 << 1;
        long la5 = a5;
        long lb5 = b5;
        long high0 = la5 * lb5;
        long lb6 = b6;
        long la6 = a6;
        long high1 = la6 * lb5 + la5 * lb6;
        long lb7 = b7;
        long la7 = a7;
        long high2 = la7 * lb5 + (la6 * lb6 + la5 * lb7);
        long lb8 = b8;
        long la8 = a8;
        long high3 = mulAdd(la8, lb5, la5 * lb8, la7 * lb6 + la6 * lb7 << 1);
        long lb9 = b9;
        long la9 = a9;
        long high4 = mulAdd(la9, lb5, la8 * lb6 + (la6 * lb8 + la5 * lb9), la7 * lb7 << 1);
        // Each reduced term combines a low-half coefficient with the high-half products of the
        // same position. Each is used twice below: subtracted from a middle-product coefficient
        // and added into a folded low limb.
        long reduced0 = low0 - (lb6 * la9 + (la8 * lb7 + (la7 * lb8 + la6 * lb9))) * 76L;
        long reduced1 = low1 - (la8 * lb8 + (lb7 * la9 + la7 * lb9 << 1)) * 38L;
        long reduced2 = low2 - (la9 * lb8 + la8 * lb9) * 38L;
        long reduced3 = low3 - lb9 * la9 * 76L;
        long reduced5 = low5 - high0;
        long reduced6 = low6 - high1;
        long reduced7 = low7 - high2;
        long reduced8 = low8 - high3;
        int sumA3 = a3 + a8;
        int sumA4 = a4 + a9;
        int sumB4 = b4 + b9;
        long sa0 = a0 + a5;
        long sb0 = b0 + b5;
        long mid0 = sa0 * sb0;
        long sb1 = b1 + b6;
        long sa1 = a1 + a6;
        long mid1 = sa1 * sb0 + sa0 * sb1;
        long sb2 = b2 + b7;
        long sa2 = a2 + a7;
        long mid2 = sa2 * sb0 + (sa1 * sb1 + sa0 * sb2);
        long sb3 = b3 + b8;
        long sa3 = sumA3;
        long mid3 = mulAdd(sa3, sb0, sa0 * sb3, sa2 * sb1 + sa1 * sb2 << 1);
        long sb4 = sumB4;
        long sa4 = sumA4;
        long mid4 = mulAdd(sa4, sb0, sa3 * sb1 + (sa1 * sb3 + sa0 * sb4), sa2 * sb2 << 1);
        // Limbs 8 and 9 are formed first because the carry out of limb 9 (carry9 >> 25) must go
        // into the computation of limb 0. After that, carries run upward from limb 0 to limb 8,
        // using 26 or 25 bits to match each limb's width.
        long carry8 = mid3 - reduced3 + reduced8;
        int limb8 = (int) carry8 & 0x3ffffff;
        long carry9 = mid4 - low4 - high4 + (carry8 >> 26);
        int limb9 = (int) carry9 & 0x1ffffff;
        long t0 = ((carry9 >> 25) + (sb1 * sa4 + (sa3 * sb2 + (sa2 * sb3 + sa1 * sb4)) << 1) - reduced5) * 38L
                + reduced0;
        out[0] = (int) t0 & 0x3ffffff;
        long t1 = (sa3 * sb3 + (sb2 * sa4 + sa2 * sb4 << 1) - reduced6) * 38L + reduced1 + (t0 >> 26);
        out[1] = (int) t1 & 0x3ffffff;
        long t2 = (sa4 * sb3 + sa3 * sb4 - reduced7) * 38L + reduced2 + (t1 >> 26);
        out[2] = (int) t2 & 0x1ffffff;
        long t3 = ((sb4 * sa4 << 1) - reduced8) * 38L + reduced3 + (t2 >> 25);
        out[3] = (int) t3 & 0x3ffffff;
        long t4 = mulAdd(high4, 38L, low4, t3 >> 26);
        out[4] = (int) t4 & 0x1ffffff;
        long t5 = mid0 - reduced0 + reduced5 + (t4 >> 25);
        out[5] = (int) t5 & 0x3ffffff;
        long t6 = mid1 - reduced1 + reduced6 + (t5 >> 26);
        out[6] = (int) t6 & 0x3ffffff;
        long t7 = mid2 - reduced2 + reduced7 + (t6 >> 26);
        out[7] = (int) t7 & 0x1ffffff;
        long t8 = (t7 >> 25) + limb8;
        out[8] = (int) t8 & 0x3ffffff;
        // out[9] gets limb9 plus the last carry with no mask, so it can be slightly wider than 25
        // bits; reduceCarry folds such excess back into limb 0.
        out[9] = limb9 + (int) (t8 >> 26);
    }

    /**
     * a × b + c + d in signed 64-bit arithmetic: the four-term coefficient that
     * multiplyFieldElements and squareFieldInto build their middle limbs and carries from.
     */
    private static long mulAdd(long a, long b, long c, long d) {
        return a * b + c + d;
    }

    /**
     * Boxes value with Boolean.valueOf, which returns the shared TRUE or FALSE instance.
     */
    public static final void setBooleanState(MutableState state, boolean value) {
        state.setValue(Boolean.valueOf(value));
    }

    /**
     * Nat224.mul fills a new 14-word buffer from x and y, and reduceWide folds that buffer into the 7
     * words of out. out is written only after the buffer is complete, so out may be the same array
     * as x or y.
     */
    public static void squareAndReduce(int[] x, int[] y, int[] out) {
        int[] wide = new int[14];
        Nat224.mul(x, y, wide);
        reduceWide(wide, out);
    }

    /**
     * Reads the vc state from viewModel.g and picks out config, models, the loading and busy flags
     * and the MCP test fields. It builds callbacks: tc for back, method references for loadModels,
     * clearModels, clearMcpNotice, clearMcpTest and testMcp, and e1 for save, then calls
     * AiConfigContent. Only the back and save callbacks also hold onBack.
     */
    public static final void AiConfigScreen(AgentToolViewModel viewModel, Function0 onBack, Composer composer, int changed) {
        composer.startRestartGroup(-216445144);
        int dirty = changed | (composer.changedInstance(viewModel) ? 4 : 2) | (composer.changedInstance(onBack) ? 32 : 16);
        if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            State state = ht.o(viewModel.uiState, composer);
            AiConfig config = ((ChatUiState) state.getValue()).getConfig();
            List models = ((ChatUiState) state.getValue()).getModels();
            boolean loadingModels = ((ChatUiState) state.getValue()).isLoadingModels();
            boolean busy = ((ChatUiState) state.getValue()).getBusy();
            int viewModelBits = dirty & 0xe;
            // A callback is rebuilt when the viewModel slot is 4 or h(viewModel) reports a change.
            // onBackBits == 32 adds the changed onBack slot for the two callbacks that hold it.
            int viewModelChanged = viewModelBits != 4 && !composer.changedInstance(viewModel) ? 0 : 1;
            int onBackBits = dirty & 0x70;
            int backChanged = viewModelChanged | (onBackBits == 32 ? 1 : 0);
            Object backObject = composer.rememberedValue();
            Object empty = xl0.a;
            if (backChanged != 0 || backObject == empty) {
                backObject = (Function0) () -> {
                    // The test of a server belongs to this screen and ends with it.
                    viewModel.clearMcpTest();
                    onBack.invoke();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(backObject);
            }
            Function0 handleBack = (Function0) backObject;
            int loadChanged = viewModelBits != 4 && !composer.changedInstance(viewModel) ? 0 : 1;
            Object loadObject = composer.rememberedValue();
            if (loadChanged != 0 || loadObject == empty) {
                // The JVM descriptor names the bound method's signature:
                // "loadModels(Lcom/zenvovia/skyadb/ai/AiConfig;)V" takes one config and returns
                // void.
                loadObject = (Function1) draftConfig -> {
                    viewModel.loadModels((AiConfig) draftConfig);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(loadObject);
            }
            Function1 onLoadModels = (Function1) loadObject;
            int clearModelsChanged = viewModelBits != 4 && !composer.changedInstance(viewModel) ? 0 : 1;
            Object clearModelsObject = composer.rememberedValue();
            if (clearModelsChanged != 0 || clearModelsObject == empty) {
                Function0 clearModels = () -> {
                    viewModel.clearModels();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(clearModels);
                clearModelsObject = clearModels;
            }
            Function0 onClearModels = (Function0) clearModelsObject;
            boolean mcpTesting = ((ChatUiState) state.getValue()).isTestingMcp();
            String mcpTestMessage = ((ChatUiState) state.getValue()).getMcpTestMessage();
            String mcpTestServerId = ((ChatUiState) state.getValue()).getMcpTestServerId();
            List mcpTestTools = ((ChatUiState) state.getValue()).getMcpTools();
            int clearNoticeChanged = viewModelBits != 4 && !composer.changedInstance(viewModel) ? 0 : 1;
            Object clearNoticeObject = composer.rememberedValue();
            if (clearNoticeChanged != 0 || clearNoticeObject == empty) {
                Function0 clearNotice = () -> {
                    viewModel.clearMcpNotice();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(clearNotice);
                clearNoticeObject = clearNotice;
            }
            Function0 onClearMcpNotice = (Function0) clearNoticeObject;
            int clearTestChanged = viewModelBits != 4 && !composer.changedInstance(viewModel) ? 0 : 1;
            Object clearTestObject = composer.rememberedValue();
            if (clearTestChanged != 0 || clearTestObject == empty) {
                Function0 clearTest = () -> {
                    viewModel.clearMcpTest();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(clearTest);
                clearTestObject = clearTest;
            }
            Function0 onClearMcpTest = (Function0) clearTestObject;
            int testChanged = viewModelBits != 4 && !composer.changedInstance(viewModel) ? 0 : 1;
            Object testObject = composer.rememberedValue();
            if (testChanged != 0 || testObject == empty) {
                Function1 testMcp = (Function1) testedServer -> {
                    viewModel.testMcp((McpServerConfig) testedServer);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(testMcp);
                testObject = testMcp;
            }
            Function1 onTestMcp = (Function1) testObject;
            int saveChanged = (viewModelBits != 4 && !composer.changedInstance(viewModel) ? 0 : 1) | (onBackBits == 32 ? 1 : 0);
            Object saveObject = composer.rememberedValue();
            if (saveChanged != 0 || saveObject == empty) {
                saveObject = (Function1) savedConfig -> {
                    // The screen closes once the config is saved.
                    viewModel.saveConfig((AiConfig) savedConfig, onBack);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(saveObject);
            }
            Function1 onSave = (Function1) saveObject;
            AiConfig.Companion configCompanion = AiConfig.Companion;
            // changed is the constant 8 rather than a computed word, so AiConfigContent computes
            // every slot itself; the 8 lands in the config slot, as described at configBits there.
            AiConfigContent(config, models, loadingModels, busy, handleBack, onLoadModels, onClearModels, mcpTesting,
                    mcpTestMessage, mcpTestServerId, mcpTestTools, onClearMcpNotice, onClearMcpTest, onTestMcp, onSave,
                    composer, 8);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // y61 stores the original changed word, viewModel and onBack.
            scope.updateScope((Composer restartComposer, Integer restartChanged) -> {
                AiConfigScreen(viewModel, onBack, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Reads bit 23 of limb 9, then runs reduceCarry twice. The first call adds 19 × topBit on top
     * of folding the bits above limb 9's low 24 bits. The second call folds any overflow that
     * produced and subtracts 19 × topBit again, so the extra term cancels and only the carries
     * remain. For example, t[9] = 0x800000 gives topBit 1.
     */
    public static void reduceFieldElement(int[] t) {
        int topBit = (t[9] >>> 23) & 1;

        reduceCarry(t, topBit);
        reduceCarry(t, -topBit);
    }

    /**
     * Shows a 40-unit thumbnail with 8-unit rounded corners on a 6% tint. It draws a bitmap loaded
     * through loadThumbnail when one is available, and otherwise the ai_file label.
     */
    public static final void AttachmentThumbnail(Uri uri, String mimeType, Composer composer, int changed) {
        composer.startRestartGroup(-1299653951);
        int dirty = changed | (composer.changedInstance(uri) ? 4 : 2) | (composer.changed(mimeType) ? 32 : 16);
        if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            Context context = (Context) composer.consume(gg.b);
            // The loader is rebuilt when the mimeType slot is 32 (changed) or h reports a new
            // context or uri; p93.R starts from null and is keyed on uri and mimeType.
            boolean loaderChanged = (dirty & 0x70) == 32 | (composer.changedInstance(context) | composer.changedInstance(uri));
            Object loaderObject = composer.rememberedValue();
            if (loaderChanged || loaderObject == xl0.a) {
                loaderObject = (Function2) (produceScope, continuation) -> AiChatPartsKt.loadThumbnail((ProduceStateScope) produceScope,
                        context, uri, mimeType, (Continuation) continuation);
                composer.updateRememberedValue(loaderObject);
            }
            Function2 loader = (Function2) loaderObject;
            int shifted = dirty << 3;
            // dirty << 3 moves the uri slot (bits 1–3) to bits 4–6 and the mimeType slot (bits
            // 4–6) to bits 7–9, the slots of p93.R's second and third arguments. The value 6 marks
            // the first argument, null, as fixed.
            State bitmapState = p93.R(null, uri, mimeType, loader, composer, shifted & 0x70 | 6 | shifted & 0x380);
            Modifier clipped = mz.v(t26.h(e30.E(yw3.a, 0.0F, 0.0F, 8.0F, 0.0F, 11), 40.0F), bn5.a(8.0F));
            ProvidableCompositionLocal localColors = bi0.a;
            Modifier background = fg.s(clipped, qh0.b(0.06F, ((ai0) composer.consume(localColors)).e()), RectangleShapeKt.getRectangleShape());
            MeasurePolicy boxPolicy = o30.c(aq5.b0, false);
            int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, background);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, boxPolicy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
            Integer boxedKey = compositeKey;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, boxedKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
            if ((Bitmap) bitmapState.getValue() != null) {
                composer.startReplaceGroup(12057850);
                Bitmap bitmap = (Bitmap) bitmapState.getValue();
                kt.d(AndroidImageBitmapKt.asImageBitmap(bitmap), null, t26.c, ContentScale.Companion.getCrop(), composer, 25008, 232);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(373933472);
                String fileLabel = b93.F(R.string.ai_file, composer);
                TextStyle labelStyle = ((Typography) composer.consume(pl6.a)).getBodySmall();
                r43.f(fileLabel, null, ((ai0) composer.consume(localColors)).h(), 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, labelStyle, composer, 0, 0, 131066);
                composer.endReplaceGroup();
            }
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart lambda stores the original changed word, uri and mimeType.
            scope.updateScope((Function2) (restartComposer, restartChanged) -> {
                AttachmentThumbnail(uri, mimeType, (Composer) restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Appends an on-globally-positioned element holding callback to modifier's chain.
     */
    public static final Modifier thenCallbackElement(Modifier modifier, Function1 callback) {
        return OnGloballyPositionedModifierKt.onGloballyPositioned(modifier, callback);
    }

    /**
     * Circular spinner drawn on a canvas. Rotation animates from 0 to 360 with a 1000 ms spec,
     * while the sweep follows keyframes between 30 and 120; both feed the draw lambda, which draws
     * the track and indicator colours at the given stroke and size. Defaults bit 1 stands for the
     * modifier (yw3.a), bit 8 for strokeWidth (4.0F) and bit 0x10 for size (30.0F).
     */
    public static final void LoadingSpinner(Modifier modifier, j55 colors, float strokeWidth, float size, Composer composer,
            int changed, int defaults) {
        composer.startRestartGroup(-1862162051);
        int modifierDefault = defaults & 1;
        int dirty;
        Modifier resolvedModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            resolvedModifier = modifier;
        } else if ((changed & 6) == 0) {
            resolvedModifier = modifier;
            dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        } else {
            resolvedModifier = modifier;
            dirty = changed;
        }
        // 0xb0 is always ORed in, fixing bits in slots 1 and 2 whatever the caller passed.
        // strokeWidth and size then use slots 3 and 4 (1024/2048 and 8192/16384).
        int dirtyAll = dirty | 0xb0;
        int strokeDefault = defaults & 8;
        if (strokeDefault != 0) {
            dirtyAll = dirty | 0xcb0;
        } else if ((changed & 0xc00) == 0) {
            dirtyAll |= composer.changed(strokeWidth) ? 2048 : 1024;
        }
        int sizeDefault = defaults & 0x10;
        if (sizeDefault != 0) {
            dirtyAll |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirtyAll |= composer.changed(size) ? 16384 : 8192;
        }
        j55 resolvedColors;
        if (composer.shouldExecute((dirtyAll & 0x2493) != 9362, dirtyAll & 1)) {
            composer.startDefaults();
            int dirtyResolved;
            // On this path the arguments are used as passed. On the other path each default
            // applies only when its own defaults bit is set, and the colours come from ba3.Z.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                dirtyResolved = dirtyAll & ~0x380;
                resolvedColors = colors;
            } else {
                if (modifierDefault != 0) {
                    resolvedModifier = yw3.a;
                }
                resolvedColors = ba3.Z(composer);
                dirtyResolved = dirtyAll & ~0x380;
                strokeWidth = strokeDefault != 0 ? 4.0F : strokeWidth;
                if (sizeDefault != 0) {
                    size = 30.0F;
                }
            }
            composer.endDefaults();
            long trackColor = resolvedColors.c;
            long indicatorColor = resolvedColors.a;
            composer.startReplaceGroup(-1871509691);
            InfiniteTransition transition = InfiniteTransitionKt.rememberInfiniteTransition("InfiniteTransition", composer, 0, 0);
            TweenSpec rotationSpec = AnimationSpecKt.tween(1000, 0, EasingKt.getLinearEasing());
            State rotation = InfiniteTransitionKt.animateFloat(transition, 0.0F, 360.0F, dg2.a(rotationSpec), "FloatAnimation", composer, 0, 0);
            Object keyframesObject = composer.rememberedValue();
            Object empty = xl0.a;
            if (keyframesObject == empty) {
                // The sweep grows from 30 to 120 over the first half of the second and shrinks
                // back over the second half, in step with one turn.
                keyframesObject = (Function1<KeyframesSpec.KeyframesSpecConfig<Float>, Unit>) config -> {
                    config.setDurationMillis(1000);
                    config.at(120.0F, 500);
                    config.at(30.0F, 1000);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(keyframesObject);
            }
            Function1 keyframesBlock = (Function1) keyframesObject;
            KeyframesSpec.KeyframesSpecConfig keyframesConfig = new KeyframesSpec.KeyframesSpecConfig();
            keyframesBlock.invoke(keyframesConfig);
            KeyframesSpec sweepSpec = new KeyframesSpec(keyframesConfig);
            State sweep = InfiniteTransitionKt.animateFloat(transition, 30.0F, 120.0F, dg2.a(sweepSpec), "FloatAnimation", composer, 0, 0);
            Object semanticsObject = composer.rememberedValue();
            if (semanticsObject == empty) {
                // Accessibility reads the spinner as progress of unknown amount.
                semanticsObject = (Function1<SemanticsPropertyReceiver, Unit>) semantics -> {
                    SemanticsPropertiesKt.setProgressBarRangeInfo(semantics, ProgressBarRangeInfo.Companion.getIndeterminate());
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(semanticsObject);
            }
            Modifier canvasModifier = t26.h(SemanticsModifierKt.semantics(resolvedModifier, false, (Function1) semanticsObject), size);
            // The draw object is rebuilt when the size or strokeWidth slot shows a change, when
            // either colour differs, or when either animation object changes.
            boolean drawChanged = (dirtyResolved & 0xe000) == 16384 | (dirtyResolved & 0x1c00) == 2048
                    | composer.changed(trackColor) | composer.changed(indicatorColor) | composer.changed(rotation) | composer.changed(sweep);
            Object drawObject = composer.rememberedValue();
            if (drawChanged || drawObject == empty) {
                float drawStroke = strokeWidth;
                float drawSize = size;
                drawObject = (Function1<DrawScope, Unit>) draw -> {
                    ProgressDrawing.spinner(draw, drawStroke, drawSize, trackColor, indicatorColor, rotation, sweep);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(drawObject);
            }
            CanvasKt.Canvas(canvasModifier, (Function1) drawObject, composer, 0);
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
            resolvedColors = colors;
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Stores the resolved modifier and colours together with the stroke and size, which
            // may now hold their defaults, plus the original changed and defaults.
            Modifier restartModifier = resolvedModifier;
            float restartStroke = strokeWidth;
            float restartSize = size;
            scope.updateScope((nextComposer, force) -> {
                LoadingSpinner(restartModifier, resolvedColors, restartStroke, restartSize, nextComposer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Wraps value in an offset modifier element: the content moves down by value, and not across.
     */
    public static Modifier dimensionModifier(float value) {
        return z84.a(value);
    }

    /**
     * Density comes from the display metrics and font scale from the configuration. The served
     * Compose scales fonts linearly by that scale (it has no table of non-linear converters), so
     * the two numbers are all the density needs.
     */
    public static final Density createDensity(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        return DensityKt.Density(context.getResources().getDisplayMetrics().density, fontScale);
    }

    /**
     * Sets the element to the integer 1: limb 0 is 1 and limbs 1 to 9 are 0.
     */
    public static void setOne(int[] limbs) {
        limbs[0] = 1;
        for (int index = 1; index < 10; index++) {
            limbs[index] = 0;
        }
    }

    /**
     * Diagnostics screen: a top bar with back and an actions lambda (holding onCopy, entries and
     * onClear) above a list of entries under a header with their count. The slot handling mirrors
     * SyslogScreenContent, with four argument slots after slot 0.
     */
    public static final void DiagnosticsContent(List entries, Function0 onBack, Function0 onClear, Function0 onCopy, Composer composer,
            int changed, int defaults) {
        composer.startRestartGroup(-1707522998);
        int dirty;
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composer.changed(0.0F) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composer.changed(entries) : composer.changedInstance(entries)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onBack) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onClear) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(onCopy) ? 16384 : 8192;
        }
        if (composer.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            Modifier fillMaxSize = t26.c;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, fillMaxSize);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnPolicy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
            Integer boxedKey = compositeKey;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, boxedKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
            pp6.a(b93.F(R.string.settings_diagnostics_title, composer), null, 0L, 0L, null, 0L,
                    rv.N(-201697151, (Function2<Composer, Integer, Unit>) (navComposer, navChanged) -> {
                        IconButtonKt.IconButton(onBack, null, false, null, null, null, (Function2) rv.N(-201697152,
                                (Function2<Composer, Integer, Unit>) (iconComposer, iconChanged) -> {
                                    vd2.a(androidx.compose.material.icons.automirrored.outlined.ArrowBackKt.getArrowBack(
                                            Icons.AutoMirrored.Outlined.INSTANCE), b93.F(R.string.action_back, iconComposer), null,
                                            0L, iconComposer, 0, 12);
                                    return Unit.INSTANCE;
                                }, navComposer), navComposer, 0, 62);
                        return Unit.INSTANCE;
                    }, composer),
                    rv.N(-1061646920, (Function3<RowScope, Composer, Integer, Unit>) (actions, actionsComposer, actionsChanged) -> {
                        // Copy and clear are off while there is nothing recorded.
                        IconButtonKt.IconButton(onCopy, null, !entries.isEmpty(), null, null, null, (Function2) rv.N(-1061646921,
                                (Function2<Composer, Integer, Unit>) (iconComposer, iconChanged) -> {
                                    vd2.a(androidx.compose.material.icons.outlined.ContentCopyKt.getContentCopy(
                                            Icons.Outlined.INSTANCE), b93.F(R.string.diagnostics_copy_desc, iconComposer), null, 0L,
                                            iconComposer, 0, 12);
                                    return Unit.INSTANCE;
                                }, actionsComposer), actionsComposer, 0, 58);
                        IconButtonKt.IconButton(onClear, null, !entries.isEmpty(), null, null, null, (Function2) rv.N(-1061646922,
                                (Function2<Composer, Integer, Unit>) (iconComposer, iconChanged) -> {
                                    vd2.a(androidx.compose.material.icons.outlined.DeleteSweepKt.getDeleteSweep(
                                            Icons.Outlined.INSTANCE), b93.F(R.string.diagnostics_clear_desc, iconComposer), null, 0L,
                                            iconComposer, 0, 12);
                                    return Unit.INSTANCE;
                                }, actionsComposer), actionsComposer, 0, 58);
                        return Unit.INSTANCE;
                    }, composer), false, 0.0F, 0.0F, 0.0F, null,
                    composer, 14155776, 16190);
            pv4 contentPadding = new pv4(20.0F, 20.0F, 20.0F, 20.0F);
            Arrangement.HorizontalOrVertical spacing = Arrangements.spacedBy(16.0F);
            // The list body is rebuilt only when the entries slot equals 32, or when bit 0x40 is
            // set and h(entries) answers true, and also on the first pass.
            int entriesChanged = (dirty & 0x70) != 32 && ((dirty & 0x40) == 0 || !composer.changedInstance(entries)) ? 0 : 1;
            Object itemsObject = composer.rememberedValue();
            if (entriesChanged != 0 || itemsObject == xl0.a) {
                // The header (recent errors, with their count, 0 included), then one entry each.
                itemsObject = (Function1<LazyListScope, Unit>) list -> {
                    list.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-1707522999, true,
                            (Function3<LazyItemScope, Composer, Integer, Unit>) (item, itemComposer, itemChanged) -> {
                                ComponentsKt.SectionHeader(b93.F(R.string.diagnostics_recent_errors_title, itemComposer),
                                        b93.G(R.string.diagnostics_count_format, new Object[] {entries.size()}, itemComposer), null,
                                        itemComposer, 0, 4);
                                return Unit.INSTANCE;
                            }));
                    LazyDslKt.items(list, entries, entry -> ((DiagnosticEntry) entry).getId(), entry -> null,
                            (Function4) ComposableLambdaKt.composableLambdaInstance(-114486651, true,
                                    (Function4<LazyItemScope, Object, Composer, Integer, Unit>) (item, entry, itemComposer, itemChanged) -> {
                                        DiagnosticsEntry((DiagnosticEntry) entry, itemComposer, 0);
                                        return Unit.INSTANCE;
                                    }));
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(itemsObject);
            }
            LazyDslKt.LazyColumn(fillMaxSize, null, contentPadding, false, spacing, null, null, false, null, (Function1) itemsObject,
                    composer, 6, 490);
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart lambda stores the arguments with the original changed and defaults words.
            scope.updateScope((restartComposer, restartChanged) -> {
                DiagnosticsContent(entries, onBack, onClear, onCopy, restartComposer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Reads up to 16001 bytes and stops early only at end of stream; InputStream.read with a
     * positive length returns at least one byte or -1, so the loop ends. decodeText builds the text
     * from at most 16000 bytes, with a flag saying whether the input was longer. For example, a
     * 20000-byte stream keeps 16000 bytes and has "\n[truncated]" appended, while exactly 16000
     * bytes gets no marker.
     */
    public static String readTextLimited(InputStream stream) throws IOException {
        // One byte more than the limit tells whether the text was cut
        byte[] buffer = new byte[16001];
        int total;
        int read;
        for (total = 0; total < 16001; total += read) {
            read = stream.read(buffer, total, 16001 - total);
            if (read < 0) {
                break;
            }
        }
        return decodeText(Math.min(total, 16000), total > 16000, buffer).concat(total > 16000 ? "\n[truncated]" : "");
    }

    /**
     * The first length bytes as UTF-8 text. When the input was cut, a character whose bytes run
     * past the cut is left out rather than shown as a replacement character.
     */
    private static String decodeText(int length, boolean truncated, byte[] bytes) {
        int end = length;
        if (truncated) {
            // Step back over continuation bytes (10xxxxxx) to the start of the last character,
            // and drop that character when its lead byte promises more bytes than remain.
            int start = end;
            while (start > 0 && start > end - 4 && (bytes[start - 1] & 0xC0) == 0x80) {
                start--;
            }
            if (start > 0) {
                int lead = bytes[start - 1] & 0xFF;
                int size = lead >= 0xF0 ? 4 : lead >= 0xE0 ? 3 : lead >= 0xC0 ? 2 : 1;
                if (end - (start - 1) < size) {
                    end = start - 1;
                }
            }
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    /**
     * Draws one diagnostics entry as a column: the category's label joined to the operation with
     * " · ", the optional target, the reason in the d() colour, the suggestion, an optional error
     * message, and the time formatted as a string.
     */
    public static final void DiagnosticsEntry(DiagnosticEntry entry, Composer composer, int changed) {
        composer.startRestartGroup(-114486650);
        int dirty = changed | (composer.changed(entry) ? 4 : 2);
        if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            Modifier fillMaxWidth = t26.a;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangements.spacedBy(8.0F), Alignment.Companion.getStart(), composer, 6);
            int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, fillMaxWidth);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnPolicy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
            Integer boxedKey = compositeKey;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, boxedKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
            r43.f(k35.k(b93.F(entry.getCategory().getLabelRes(), composer), " \u00b7 ", entry.getOperation()), null, 0L, 0L,
                    null, null, 0L, null, 0L, 0, false, 0, 0, null, Themes.typography(composer).getTitleSmall(), composer, 0, 0, 131070);
            String detail = entry.getTarget();
            if (detail == null) {
                composer.startReplaceGroup(477206878);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(477206879);
                r43.f(detail, null, Themes.colors(composer).h(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        kl6.a(Themes.typography(composer).getBodySmall(), 0L, 16777183), composer, 0, 0, 131066);
                composer.endReplaceGroup();
            }
            r43.f(entry.getReason(), null, Themes.colors(composer).d(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    Themes.typography(composer).getBodyMedium(), composer, 0, 0, 131066);
            r43.f(entry.getSuggestion(), null, Themes.colors(composer).h(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    Themes.typography(composer).getBodySmall(), composer, 0, 0, 131066);
            // The extra line is dropped when the error message is null or blank.
            String extra = entry.getErrorMessage();
            if (extra == null || StringsKt.isBlank(extra)) {
                extra = null;
            }
            if (extra == null) {
                composer.startReplaceGroup(477834814);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(477834815);
                r43.f(extra, null, Themes.colors(composer).h(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        kl6.a(Themes.typography(composer).getBodySmall(), 0L, 16777183), composer, 0, 0, 131066);
                composer.endReplaceGroup();
            }
            long timestamp = entry.getTime();
            // A new SimpleDateFormat is built on each pass, so no formatter is shared. The pattern
            // prints year, month and day, then 24-hour time, in the default locale and the default
            // time zone.
            String formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(new Date(timestamp));
            r43.f(formattedTime, null, Themes.colors(composer).V(), 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, Themes.typography(composer).getLabelSmall(), composer, 0, 0, 131066);
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart lambda stores the entry and the original changed word.
            scope.updateScope((restartComposer, restartChanged) -> {
                DiagnosticsEntry(entry, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Carries through all ten limbs in one pass. The bits of limb 9 above bit 23, plus topBit, are
     * multiplied by 19 and added to limb 0. Each limb then keeps its width (26, 26, 25, 26, 25,
     * 26, 26, 25, 26 and 24 bits, 255 in all) and passes the rest upward, and limb 9 ends as its
     * low 24 bits plus the final carry. For example, t[9] = 0x1000005 with topBit 0 adds 19 to
     * limb 0 and leaves 5 in limb 9 before that carry.
     */
    public static void reduceCarry(int[] t, int topBit) {
        int top = t[9];
        int topLow = 0xffffff & top;
        // top >> 24 is an arithmetic shift, so a negative limb 9 folds a negative amount into limb
        // 0, and the signed long carries absorb it.
        long carry0 = (long) (((top >> 24) + topBit) * 19) + t[0];
        t[0] = (int) carry0 & 0x3ffffff;
        long carry1 = (carry0 >> 26) + t[1];
        t[1] = (int) carry1 & 0x3ffffff;
        long carry2 = (carry1 >> 26) + t[2];
        t[2] = (int) carry2 & 0x1ffffff;
        long carry3 = (carry2 >> 25) + t[3];
        t[3] = (int) carry3 & 0x3ffffff;
        long carry4 = (carry3 >> 26) + t[4];
        t[4] = (int) carry4 & 0x1ffffff;
        long carry5 = (carry4 >> 25) + t[5];
        t[5] = (int) carry5 & 0x3ffffff;
        long carry6 = (carry5 >> 26) + t[6];
        t[6] = (int) carry6 & 0x3ffffff;
        long carry7 = (carry6 >> 26) + t[7];
        t[7] = 0x1ffffff & (int) carry7;
        long carry8 = (carry7 >> 25) + t[8];
        t[8] = 0x3ffffff & (int) carry8;
        t[9] = topLow + (int) (carry8 >> 26);
    }

    /**
     * Outer diagnostics screen: resolves the DiagnosticsViewModel the same way SyslogScreen
     * resolves its view model, collects entries from its flow starting from the flow's current
     * value, and passes the list, onBack, a clear lambda and a copy callback to DiagnosticsContent.
     */
    public static final void DiagnosticsScreen(Function0 onBack, DiagnosticsViewModel viewModel, Composer composer, int changed) {
        composer.startRestartGroup(1657174164);
        int dirty = (composer.changedInstance(onBack) ? 32 : 16) | changed | 0x80;
        DiagnosticsViewModel resolvedViewModel;
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            composer.startDefaults();
            int dirtyResolved;
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                dirtyResolved = dirty & ~0x380;
                resolvedViewModel = viewModel;
            } else {
                ViewModelStoreOwner owner = ok3.a(composer);
                if (owner == null) {
                    w33.u("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                CreationExtras extras = un6.k(owner);
                resolvedViewModel = (DiagnosticsViewModel) hy6.q(hg5.a.b(DiagnosticsViewModel.class), owner, extras, composer);
                dirtyResolved = dirty & ~0x380;
            }
            composer.endDefaults();
            DiagnosticsViewModel diagnostics = resolvedViewModel;
            StateFlow entriesFlow = resolvedViewModel.getEntries();
            Object initialValue = entriesFlow.getValue();
            CoroutineContext emptyContext = oj1.T;
            boolean collectChanged = composer.changedInstance(emptyContext) | composer.changedInstance(entriesFlow);
            Object collectObject = composer.rememberedValue();
            Object empty = xl0.a;
            if (collectChanged || collectObject == empty) {
                // The collector sets each value of the flow as the state's; the context is the
                // empty one, so it collects where produceState runs it.
                collectObject = (Function2<ProduceStateScope<Object>, Continuation<? super Unit>, Object>) (producer, continuation) ->
                        entriesFlow.collect((FlowCollector<Object>) (value, emitContinuation) -> {
                            producer.setValue(value);
                            return Unit.INSTANCE;
                        }, continuation);
                composer.updateRememberedValue(collectObject);
            }
            // produceState starts from initialValue and uses the lambda above as its collector,
            // which is rebuilt when h reports a change in oj1.T or in the flow.
            State entriesState = SnapshotStateKt.produceState(initialValue, entriesFlow, emptyContext, (Function2) collectObject, composer, 0);
            Clipboard clipboard = (Clipboard) composer.consume(CompositionLocalsKt.getLocalClipboard());
            Context context = (Context) composer.consume(gg.b);
            Object scopeObject = composer.rememberedValue();
            if (scopeObject == empty) {
                scopeObject = rememberSavableScope(composer);
                composer.updateRememberedValue(scopeObject);
            }
            CoroutineScope coroutineScope = (CoroutineScope) scopeObject;
            String clipLabel = b93.F(R.string.diagnostics_clip_label, composer);
            String copiedToast = b93.F(R.string.diagnostics_copied_toast, composer);
            List entries = (List) entriesState.getValue();
            boolean clearChanged = composer.changedInstance(resolvedViewModel);
            Object clearObject = composer.rememberedValue();
            if (clearChanged || clearObject == empty) {
                clearObject = (Function0) () -> {
                    diagnostics.clear();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(clearObject);
            }
            Function0 onClear = (Function0) clearObject;
            boolean copyChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(clipboard) | composer.changed(clipLabel)
                    | composer.changedInstance(resolvedViewModel) | composer.changed(entriesState) | composer.changedInstance(context)
                    | composer.changed(copiedToast);
            Object copyObject = composer.rememberedValue();
            if (copyChanged || copyObject == empty) {
                // The report of the entries shown goes on the context's clipboard, then the toast.
                Function0 copyEntries = () -> {
                    String report = diagnostics.report((List) entriesState.getValue());
                    context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(clipLabel, report));
                    Toast.makeText(context, copiedToast, Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(copyEntries);
                copyObject = copyEntries;
            }
            // Same slot move as in SyslogScreen: the onBack slot goes from bits 4–6 to bits 7–9,
            // where DiagnosticsContent expects it.
            DiagnosticsContent(entries, onBack, onClear, (Function0) copyObject, composer, 6 | dirtyResolved << 3 & 0x380, 0);
        } else {
            composer.skipToGroupEnd();
            resolvedViewModel = viewModel;
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart lambda gets resolvedViewModel, so a later call through it uses the same
            // view model without resolving it again.
            DiagnosticsViewModel restartViewModel = resolvedViewModel;
            scope.updateScope((restartComposer, restartChanged) -> {
                DiagnosticsScreen(onBack, restartViewModel, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Folds a 14-word product (32-bit words, least significant first) into 7 words. The first pass
     * sets out[i] to wide[i] + 6803 × wide[7+i] + wide[6+i] for i of 1 or more (without the last
     * term for i = 0), with unsigned carries between words. The carry out of word 6 plus wide[13]
     * forms overflow, which is folded the same way into words 0 to 3.
     */
    public static void reduceWide(int[] wide, int[] out) {
        // The mask & 0xffffffffL turns each signed int into its unsigned value, so a word of -1
        // counts as 4294967295.
        long wide7 = wide[7] & 0xffffffffL;
        long sum0 = 6803L * wide7 + (wide[0] & 0xffffffffL);
        int first0 = out[0] = (int) sum0;
        long wide8 = wide[8] & 0xffffffffL;
        long sum1 = 6803L * wide8 + wide7 + (wide[1] & 0xffffffffL) + (sum0 >>> 32);
        int first1 = out[1] = (int) sum1;
        long wide9 = wide[9] & 0xffffffffL;
        long sum2 = 6803L * wide9 + wide8 + (wide[2] & 0xffffffffL) + (sum1 >>> 32);
        int first2 = out[2] = (int) sum2;
        long wide10 = wide[10] & 0xffffffffL;
        long sum3 = 6803L * wide10 + wide9 + (wide[3] & 0xffffffffL) + (sum2 >>> 32);
        int first3 = out[3] = (int) sum3;
        long wide11 = wide[11] & 0xffffffffL;
        long sum4 = 6803L * wide11 + wide10 + (wide[4] & 0xffffffffL) + (sum3 >>> 32);
        out[4] = (int) sum4;
        long wide12 = wide[12] & 0xffffffffL;
        long sum5 = 6803L * wide12 + wide11 + (wide[5] & 0xffffffffL) + (sum4 >>> 32);
        out[5] = (int) sum5;
        long wide13 = wide[13] & 0xffffffffL;
        long sum6 = 6803L * wide13 + wide12 + (wide[6] & 0xffffffffL) + (sum5 >>> 32);
        out[6] = (int) sum6;
        long overflow = (sum6 >>> 32) + wide13;
        long overflowLow = overflow & 0xffffffffL;
        long second0 = 6803L * overflowLow + (first0 & 0xffffffffL);
        out[0] = (int) second0;
        long overflowHigh = overflow >>> 32;
        long second1 = 6803L * overflowHigh + overflowLow + (first1 & 0xffffffffL) + (second0 >>> 32);
        out[1] = (int) second1;
        long second2 = overflowHigh + (first2 & 0xffffffffL) + (second1 >>> 32);
        out[2] = (int) second2;
        long second3 = (second2 >>> 32) + (first3 & 0xffffffffL);
        out[3] = (int) second3;
        // The method returns without a final subtraction when no carry left word 3 (or Nat.incAt
        // returned 0) and the result is not flagged by the out[6] == -1 test plus Nat224.gte against
        // ORDER_LIMBS; otherwise Nat.add33To(7, 6803, out) runs once.
        if ((second3 >>> 32 == 0L ? 0 : Nat.incAt(7, out, 4)) == 0
                && (out[6] != -1 || !Nat224.gte(out, ORDER_LIMBS))) {
            return;
        }
        Nat.add33To(7, 6803, out);
    }

    /**
     * Builds an ea1 from effect when key changes or on the first pass, and remembers it. On
     * other passes nothing new is built, so a different effect from a later pass is not used until
     * key changes.
     */
    public static final void disposableEffect(Object key, Function1 effect, Composer composer) {
        boolean keyChanged = composer.changed(key);
        Object current = composer.rememberedValue();
        if (keyChanged || current == xl0.a) {
            current = new ea1(effect);
            composer.updateRememberedValue(current);
        }
        ea1 disposable = (ea1) current;
    }

    /**
     * With a non-zero carry (treated as unsigned), adds carry × 6803 to word 0 and carry to word
     * 1, with unsigned carries into word 2. A carry out of word 2 goes to Nat.incAt; if that returns
     * non-zero, Nat.add33To(7, 6803, t) runs and the method returns. Otherwise, as in reduceWide, a top
     * word of -1 with Nat224.gte matching ORDER_LIMBS triggers Nat.add33To once. A zero carry goes straight
     * to that last test.
     */
    public static void conditionalReduce(int[] t, int carry) {
        if (carry != 0) {
            long carryValue = carry & 0xffffffffL;
            long sum0 = 6803L * carryValue + (t[0] & 0xffffffffL);
            t[0] = (int) sum0;
            long sum1 = carryValue + (t[1] & 0xffffffffL) + (sum0 >>> 32);
            t[1] = (int) sum1;
            long sum2 = (sum1 >>> 32) + (0xffffffffL & t[2]);
            t[2] = (int) sum2;
            if ((sum2 >>> 32 != 0L ? Nat.incAt(7, t, 3) : 0) != 0) {
                Nat.add33To(7, 6803, t);
                return;
            }
        }
        if (t[6] != -1 || !Nat224.gte(t, ORDER_LIMBS)) {
            return;
        }
        Nat.add33To(7, 6803, t);
    }

    /**
     * Same as disposableEffect with two keys; the | operator makes both checks run on every pass.
     */
    public static final void disposableEffectTwoKeys(Object key1, Object key2, Function1 effect, Composer composer) {
        boolean keysChanged = composer.changed(key1) | composer.changed(key2);
        Object current = composer.rememberedValue();
        if (keysChanged || current == xl0.a) {
            current = new ea1(effect);
            composer.updateRememberedValue(current);
        }
        ea1 disposable = (ea1) current;
    }

    /**
     * Drops the frames up to and including the last one whose class is className, so the trace
     * starts at that class's caller. For example, [A, Util, Util, B] with className Util keeps
     * [B]. With no match, lastIndex goes from -1 to 0 and the full trace is kept.
     */
    public static void sanitizeStackTrace(RuntimeException exception, String className) {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int length = stackTrace.length;
        int lastIndex = -1;
        for (int index = 0; index < length; index++) {
            if (className.equals(stackTrace[index].getClassName())) {
                lastIndex = index;
            }
        }
        lastIndex++;
        exception.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex, length));
    }

    /**
     * Builds a LaunchedEffectImpl from the composer's apply context and block when key changes or
     * on the first pass, and remembers it. A new block on a later pass with the same key is not
     * picked up.
     */
    public static final void launchedEffect(Function2 block, Composer composer, Object key) {
        CoroutineContext effectContext = composer.getApplyCoroutineContext();
        boolean keyChanged = composer.changed(key);
        Object current = composer.rememberedValue();
        if (keyChanged || current == xl0.a) {
            current = new LaunchedEffectImpl(effectContext, block);
            composer.updateRememberedValue(current);
        }
        LaunchedEffectImpl effect = (LaunchedEffectImpl) current;
    }

    /**
     * Accepts path only when it starts with '/', it has at most 4096 characters, and it holds no
     * NUL character. The path and the external storage root are both made canonical, which
     * resolves "." and ".." and symbolic links. The result must equal the root or start with the
     * root plus File.separator, so a sibling whose name only starts with the root's name is not
     * counted as inside the root.
     */
    public static File resolveSharedStorageFile(String path) throws IOException {
        if (StringsKt.startsWith(path, '/', false) && path.length() <= 4096 && !StringsKt.contains(path, '\0', false)) {
            File storageRoot = Environment.getExternalStorageDirectory().getCanonicalFile();
            File requested = new File(path).getCanonicalFile();
            if (!objectEquals(requested, storageRoot)) {
                String requestedPath = requested.getPath();
                if (!StringsKt.startsWith(requestedPath, storageRoot.getPath() + File.separator, false)) {
                    // On rejection an IllegalArgumentException carries the message, so callers
                    // never receive a rejected path.
                    throw new IllegalArgumentException("Only shared storage is accessible");
                }
            }
            return requested;
        }
        throw new IllegalArgumentException("Invalid local path");
    }

    /**
     * Same as launchedEffect with two keys; both checks always run.
     */
    public static final void launchedEffectTwoKeys(Object key1, Object key2, Function2 block, Composer composer) {
        CoroutineContext effectContext = composer.getApplyCoroutineContext();
        boolean keysChanged = composer.changed(key1) | composer.changed(key2);
        Object current = composer.rememberedValue();
        if (keysChanged || current == xl0.a) {
            current = new LaunchedEffectImpl(effectContext, block);
            composer.updateRememberedValue(current);
        }
        LaunchedEffectImpl effect = (LaunchedEffectImpl) current;
    }

    /**
     * Squares count times in total: the first call reads input, and later calls square out in
     * place, so count 3 squares input three times in a row. A count of 0 or less still squares
     * once, because the first call runs unconditionally and --count > 0 then fails.
     */
    public static void squareRepeatedly(int count, int[] input, int[] out) {
        squareFieldInto(input, out);
        while (--count > 0) {
            squareFieldInto(out, out);
        }
    }

    /**
     * Same as launchedEffect with three keys; key3 is checked through changed like the others.
     */
    public static final void launchedEffectThreeKeys(Object key1, Object key2, Number key3, Function2 block,
            Composer composer) {
        CoroutineContext effectContext = composer.getApplyCoroutineContext();
        boolean keysChanged = composer.changed(key1) | composer.changed(key2) | composer.changed(key3);
        Object current = composer.rememberedValue();
        if (keysChanged || current == xl0.a) {
            current = new LaunchedEffectImpl(effectContext, block);
            composer.updateRememberedValue(current);
        }
        LaunchedEffectImpl effect = (LaunchedEffectImpl) current;
    }

    /**
     * Squares a 10-limb element with the same split and folding as multiplyFieldElements, but
     * precomputes doubled limbs (twoX1, twoX2 and so on) because each cross product x_i·x_j
     * appears twice. All limbs are read into locals before m is written, so n and m may be the
     * same array, which squareRepeatedly depends on. The doubling x * 2 is done in int before
     * widening, so each limb must stay well below 2^30 in magnitude.
     */
    public static void squareFieldInto(int[] n, int[] m) {
        int x0 = n[0];
        int x1 = n[1];
        int x2 = n[2];
        int x3 = n[3];
        int x4 = n[4];
        int x5 = n[5];
        int x6 = n[6];
        int x7 = n[7];
        int x8 = n[8];
        int x9 = n[9];
        long lx0 = x0;
        long lowSq0 = lx0 * lx0;
        long twoX1 = x1 * 2;
        long lowProd1 = lx0 * twoX1;
        long twoX2 = x2 * 2;
        long lx1 = x1;
        long lowProd2 = lx1 * lx1 + lx0 * twoX2;
        long twoX3 = x3 * 2;
        long lowProd3 = lx0 * twoX3 + twoX1 * twoX2;
        long twoX4 = x4 * 2;
        long lowProd4 = lx1 * twoX3 + (lx0 * twoX4 + x2 * twoX2);
        long lowProd5 = twoX2 * twoX3 + twoX1 * twoX4;
        long lx3 = x3;
        long lowProd6 = lx3 * lx3 + twoX2 * twoX4;
        long lowProd7 = x4 * twoX4;
        long lowProd8 = lx3 * twoX4;
        long lx5 = x5;
        long highSq0 = lx5 * lx5;
        long twoX6 = x6 * 2;
        long highProd1 = lx5 * twoX6;
        long twoX7 = x7 * 2;
        long lx6 = x6;
        long highProd2 = lx6 * lx6 + lx5 * twoX7;
        long twoX8 = x8 * 2;
        long twoX9 = x9 * 2;
        long highProd4 = lx6 * twoX8 + (lx5 * twoX9 + x7 * twoX7);
        long lx8 = x8;
        long reduced0 = lowSq0 - (twoX7 * twoX8 + twoX6 * twoX9) * 38L;
        long reduced1 = lowProd1 - (lx8 * lx8 + twoX7 * twoX9) * 38L;
        long reduced2 = lowProd2 - lx8 * twoX9 * 38L;
        long reduced3 = lowProd3 - x9 * twoX9 * 38L;
        long reduced5 = lowProd5 - highSq0;
        long reduced6 = lowProd6 - highProd1;
        long reduced7 = lowProd7 - (lx5 * twoX8 + twoX6 * twoX7);
        int sum1 = x1 + x6;
        int sum2 = x2 + x7;
        int sum3 = x3 + x8;
        int sum4 = x4 + x9;
        long reduced8 = lowProd8 - highProd2;
        long ls0 = x0 + x5;
        long midSq0 = ls0 * ls0;
        long twoS1 = sum1 * 2;
        long midProd1 = ls0 * twoS1;
        long twoS2 = sum2 * 2;
        long ls1 = sum1;
        long midProd2 = ls1 * ls1 + ls0 * twoS2;
        long twoS3 = sum3 * 2;
        long twoS4 = sum4 * 2;
        long ls3 = sum3;
        long carry8 = ls0 * twoS3 + twoS1 * twoS2 - reduced3 + reduced7;
        int limb8 = (int) carry8 & 0x3ffffff;
        long carry9 = ls1 * twoS3 + (ls0 * twoS4 + sum2 * twoS2) - lowProd4 - highProd4 + (carry8 >> 26);
        int limb9 = (int) carry9 & 0x1ffffff;
        long t0 = ((carry9 >> 25) + (twoS3 * twoS2 + twoS1 * twoS4) - reduced5) * 38L + reduced0;
        m[0] = (int) t0 & 0x3ffffff;
        long t1 = (ls3 * ls3 + twoS2 * twoS4 - reduced6) * 38L + reduced1 + (t0 >> 26);
        m[1] = (int) t1 & 0x3ffffff;
        long t2 = (ls3 * twoS4 - reduced8) * 38L + reduced2 + (t1 >> 26);
        m[2] = (int) t2 & 0x1ffffff;
        long t3 = (sum4 * twoS4 - reduced7) * 38L + reduced3 + (t2 >> 25);
        m[3] = (int) t3 & 0x3ffffff;
        long t4 = mulAdd(highProd4, 38L, lowProd4, t3 >> 26);
        m[4] = (int) t4 & 0x1ffffff;
        long t5 = midSq0 - reduced0 + reduced5 + (t4 >> 25);
        m[5] = (int) t5 & 0x3ffffff;
        long t6 = midProd1 - reduced1 + reduced6 + (t5 >> 26);
        m[6] = (int) t6 & 0x3ffffff;
        long t7 = midProd2 - reduced2 + reduced8 + (t6 >> 26);
        m[7] = (int) t7 & 0x1ffffff;
        long t8 = (t7 >> 25) + limb8;
        m[8] = (int) t8 & 0x3ffffff;
        m[9] = limb9 + (int) (t8 >> 26);
    }

    /**
     * Copies keys, then includes the key count through changed(int), so a change in how many keys
     * are passed also counts as a change; each key is then checked with changed. If nothing
     * changed and rememberedValue() returned a stored value, the method returns early; otherwise a
     * new LaunchedEffectImpl is remembered.
     */
    public static final void launchedEffectKeys(Object[] keys, Function2 block, Composer composer) {
        CoroutineContext effectContext = composer.getApplyCoroutineContext();
        Object[] keysCopy = Arrays.copyOf(keys, keys.length);
        boolean invalid = composer.changed(keysCopy.length);
        for (Object key : keysCopy) {
            invalid |= composer.changed(key);
        }
        Object current = composer.rememberedValue();
        if (!invalid && current != xl0.a) {
            return;
        }
        composer.updateRememberedValue(new LaunchedEffectImpl(effectContext, block));
    }

    /**
     * Like squareAndReduce, but Nat224.square fills the 14-word buffer from a single input.
     */
    public static void squareReduce(int[] input, int[] out) {
        int[] wide = new int[14];
        Nat224.square(input, wide);
        reduceWide(wide, out);
    }

    /**
     * Full-width horizontal progress bar of the given height. It is indeterminate, with a phase
     * from 0 to 1 over a 1250 ms spec, when progress is null, and determinate otherwise, with
     * progress clamped to 0 to 1 (1.4 becomes 1.0 and -0.2 becomes 0.0). Defaults bit 2 turns
     * progress into null. On the default path the colours come from ba3.Z and height is set to
     * 6.0F.
     */
    public static final void LinearProgress(Modifier modifier, Float progress, j55 colors, float height, Composer composer,
            int changed, int defaults) {
        composer.startRestartGroup(-1506912277);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(modifier) ? 4 : 2);
        } else {
            dirty = changed;
        }
        int progressDefault = defaults & 2;
        int dirtyProgress;
        Float resolvedProgress;
        if (progressDefault != 0) {
            dirtyProgress = dirty | 0x30;
            resolvedProgress = progress;
        } else {
            resolvedProgress = progress;
            dirtyProgress = dirty | (composer.changed(progress) ? 32 : 16);
        }
        // 0xc80 is always ORed in, setting fixed bits in the colors and height slots whatever the
        // caller passed.
        int dirtyAll = dirtyProgress | 0xc80;
        j55 resolvedColors;
        if (composer.shouldExecute((dirtyAll & 0x493) != 1170, dirtyAll & 1)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                resolvedColors = colors;
            } else {
                if (progressDefault != 0) {
                    resolvedProgress = null;
                }
                resolvedColors = ba3.Z(composer);
                height = 6.0F;
            }
            composer.endDefaults();
            long trackColor = resolvedColors.c;
            long indicatorColor = resolvedColors.a;
            Object empty = xl0.a;
            if (resolvedProgress == null) {
                composer.startReplaceGroup(-1425025214);
                InfiniteTransition transition = InfiniteTransitionKt.rememberInfiniteTransition("InfiniteTransition", composer, 0, 0);
                TweenSpec animationSpec = AnimationSpecKt.tween(1250, 0, EasingKt.getLinearEasing());
                State phase = InfiniteTransitionKt.animateFloat(transition, 0.0F, 1.0F, dg2.a(animationSpec), "FloatAnimation", composer, 0, 0);
                Object semanticsObject = composer.rememberedValue();
                if (semanticsObject == empty) {
                    // Accessibility reads the bar as progress of unknown amount.
                    semanticsObject = (Function1<SemanticsPropertyReceiver, Unit>) semantics -> {
                        SemanticsPropertiesKt.setProgressBarRangeInfo(semantics, ProgressBarRangeInfo.Companion.getIndeterminate());
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(semanticsObject);
                }
                Modifier barModifier = t26.d(SemanticsModifierKt.semantics(modifier, false, (Function1) semanticsObject).then(t26.a), height);
                boolean drawChanged = composer.changed(trackColor) | composer.changed(phase) | composer.changed(indicatorColor);
                Object drawObject = composer.rememberedValue();
                if (drawChanged || drawObject == empty) {
                    Function1<DrawScope, Unit> drawIndeterminate = draw -> {
                        ProgressDrawing.indeterminateBar(draw, trackColor, indicatorColor, phase);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(drawIndeterminate);
                    drawObject = drawIndeterminate;
                }
                CanvasKt.Canvas(barModifier, (Function1) drawObject, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1424111551);
                // The semantics and draw objects depend on the clamped fraction, so two inputs
                // that clamp to the same value, such as 1.2 and 1.5, do not rebuild them.
                float fraction = RangesKt.coerceIn(resolvedProgress.floatValue(), 0.0F, 1.0F);
                boolean fractionChanged = composer.changed(fraction);
                Object semanticsObject = composer.rememberedValue();
                if (fractionChanged || semanticsObject == empty) {
                    // Accessibility reads the bar as the fraction of 0 to 1 it shows.
                    semanticsObject = (Function1<SemanticsPropertyReceiver, Unit>) semantics -> {
                        SemanticsPropertiesKt.setProgressBarRangeInfo(semantics,
                                new ProgressBarRangeInfo(fraction, RangesKt.rangeTo(0.0F, 1.0F), 0));
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(semanticsObject);
                }
                Modifier barModifier = t26.d(SemanticsModifierKt.semantics(modifier, false, (Function1) semanticsObject).then(t26.a), height);
                boolean drawChanged = composer.changed(trackColor) | composer.changed(fraction) | composer.changed(indicatorColor);
                Object drawObject = composer.rememberedValue();
                if (drawChanged || drawObject == empty) {
                    Function1<DrawScope, Unit> drawDeterminate = draw -> {
                        ProgressDrawing.determinateBar(draw, fraction, trackColor, indicatorColor);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(drawDeterminate);
                    drawObject = drawDeterminate;
                }
                CanvasKt.Canvas(barModifier, (Function1) drawObject, composer, 0);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
            resolvedColors = colors;
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart lambda stores the resolved progress and colours with the original
            // changed and defaults words.
            Float restartProgress = resolvedProgress;
            float restartHeight = height;
            scope.updateScope((nextComposer, force) -> {
                LinearProgress(modifier, restartProgress, resolvedColors, restartHeight, nextComposer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Like squareRepeatedly, but each round goes through the 14-word buffer: Nat224.square and then
     * reduceWide, reusing one buffer. A count of 0 or less still runs one round.
     */
    public static void squareReduceRepeatedly(int count, int[] input, int[] out) {
        int[] wide = new int[14];
        Nat224.square(input, wide);
        while (true) {
            reduceWide(wide, out);
            if (--count <= 0) {
                return;
            }
            Nat224.square(out, wide);
        }
    }

    /**
     * Filter controls: a keyword field, a selector over the line limits in
     * SystemLogUiState.LINE_LIMITS, and a selector over the levels in SystemLogUiState.LEVELS,
     * where "ALL" is shown as a localised label. indexOf gives -1 when
     * the current value is not in its list, and that -1 is passed to mz.i as it is.
     */
    public static final void SyslogFilters(SystemLogUiState state, Function1 onQueryChanged, Function1 onLevelSelected,
            Function1 onLineLimitSelected, Composer composer, int changed) {
        composer.startRestartGroup(1823895403);
        int dirty = changed | (composer.changed(state) ? 4 : 2) | (composer.changedInstance(onQueryChanged) ? 32 : 16)
                | (composer.changedInstance(onLevelSelected) ? 256 : 128) | (composer.changedInstance(onLineLimitSelected) ? 2048 : 1024);
        if (composer.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            Modifier fillMaxWidth = t26.a;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, fillMaxWidth);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnPolicy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
            Integer boxedKey = compositeKey;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, boxedKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
            // The flag word passes the onQueryChanged slot (dirty & 0x70, bits 4–6, which is also
            // the slot of p93.c's second argument) and adds the fixed bits 0x180180.
            p93.c(state.getQuery(), onQueryChanged, fillMaxWidth, b93.F(R.string.syslog_keyword_label, composer), false, false,
                    true, 0, 0, null, null, null, null, 0L, null, null, null, composer, dirty & 0x70 | 0x180180, 0,
                    130992);
            Iterable lineLimits = SystemLogUiState.LINE_LIMITS;
            ArrayList limitLabels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lineLimits, 10));
            for (Number limit : (Iterable<Number>) lineLimits) {
                limitLabels.add(String.valueOf(limit.intValue()));
            }
            int limitIndex = SystemLogUiState.LINE_LIMITS.indexOf(state.getLineLimit());
            // These callbacks are rebuilt only from the slots: a changed onLineLimitSelected (bits
            // 10–12 equal to 2048) here, and a changed onLevelSelected (bits 7–9 equal to 256)
            // below.
            int limitChanged = (dirty & 0x1c00) == 2048 ? 1 : 0;
            Object limitCallback = composer.rememberedValue();
            Object empty = xl0.a;
            if (limitChanged != 0 || limitCallback == empty) {
                // The selector hands over the index of the chip tapped; the callback gets its limit.
                limitCallback = (Function1) index -> {
                    onLineLimitSelected.invoke(SystemLogUiState.LINE_LIMITS.get((Integer) index));
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(limitCallback);
            }
            mz.i(limitLabels, limitIndex, (Function1) limitCallback, null, 0.0F, 0.0F, composer, 0, 56);
            composer.startReplaceGroup(-1390782845);
            Iterable levels = SystemLogUiState.LEVELS;
            ArrayList levelLabels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(levels, 10));
            // Each level opens a group: "ALL" goes through k35.g with the localised string, and
            // the others through an empty d0/q pair, so the number of groups always equals the
            // number of levels.
            for (String level : (Iterable<String>) levels) {
                if (objectEquals(level, "ALL")) {
                    level = k35.g(composer, -43191352, R.string.logs_level_all, composer, false);
                } else {
                    composer.startReplaceGroup(-43189949);
                    composer.endReplaceGroup();
                }
                levelLabels.add(level);
            }
            composer.endReplaceGroup();
            int levelIndex = SystemLogUiState.LEVELS.indexOf(state.getLevel());
            int levelChanged = (dirty & 0x380) == 256 ? 1 : 0;
            Object levelCallback = composer.rememberedValue();
            if (levelChanged != 0 || levelCallback == empty) {
                levelCallback = (Function1) index -> {
                    onLevelSelected.invoke(SystemLogUiState.LEVELS.get((Integer) index));
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(levelCallback);
            }
            mz.i(levelLabels, levelIndex, (Function1) levelCallback, null, 48.0F, 0.0F, composer, 24576, 40);
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((restartComposer, restartChanged) -> {
                SyslogFilters(state, onQueryChanged, onLevelSelected, onLineLimitSelected, restartComposer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Limb-wise subtraction with no borrow. Limbs can become negative, which the signed multiply
     * and square code takes as input as long as their magnitudes stay small.
     */
    public static void subtractFieldElements(int[] left, int[] right, int[] out) {
        for (int index = 0; index < 10; index++) {
            out[index] = left[index] - right[index];
        }
    }

    /**
     * One log line: the text is limited to 3 lines when collapsed and unlimited when expanded, and
     * a chevron appears once the text overflows or is expanded. The row is built by a97.z with the
     * expand toggle on a tap and a copy action on a long press that holds the context, the
     * description, the line and the toast text.
     */
    public static final void SyslogLine(String line, Composer composer, int changed) {
        composer.startRestartGroup(-1284034642);
        int dirty = changed | (composer.changed(line) ? 4 : 2);
        if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            int lineBits = dirty & 0xe;
            // expanded and hasOverflow are reset to false only when the line slot is 4, that is
            // when f(line) answered true or the caller marked the line changed. The same test
            // rebuilds the copy callback.
            int expandedReset = lineBits == 4 ? 1 : 0;
            Object expandedObject = composer.rememberedValue();
            Object empty = xl0.a;
            if (expandedReset != 0 || expandedObject == empty) {
                expandedObject = ba3.V(Boolean.FALSE);
                composer.updateRememberedValue(expandedObject);
            }
            MutableState expanded = (MutableState) expandedObject;
            int overflowReset = lineBits == 4 ? 1 : 0;
            Object overflowObject = composer.rememberedValue();
            if (overflowReset != 0 || overflowObject == empty) {
                overflowObject = ba3.V(Boolean.FALSE);
                composer.updateRememberedValue(overflowObject);
            }
            MutableState hasOverflow = (MutableState) overflowObject;
            Context context = (Context) composer.consume(gg.b);
            String copyDescription = b93.F(R.string.syslog_copy_desc, composer);
            String copiedToast = b93.F(R.string.syslog_copied_toast, composer);
            Modifier clipped = mz.v(t26.a, bn5.a(12.0F));
            String toggleLabel = b93.F(((Boolean) expanded.getValue()).booleanValue() ? R.string.action_collapse
                    : R.string.action_expand, composer);
            boolean copyChanged = lineBits == 4 | (composer.changedInstance(context) | composer.changed(copyDescription))
                    | composer.changed(copiedToast);
            Object copyObject = composer.rememberedValue();
            if (copyChanged || copyObject == empty) {
                Function0 copyLine = () -> {
                    context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(copyDescription, line));
                    Toast.makeText(context, copiedToast, Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(copyLine);
                copyObject = copyLine;
            }
            Function0 onCopy = (Function0) copyObject;
            boolean toggleChanged = composer.changed(expanded);
            Object toggleObject = composer.rememberedValue();
            if (toggleChanged || toggleObject == empty) {
                toggleObject = (Function0) () -> {
                    expanded.setValue(!(Boolean) expanded.getValue());
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(toggleObject);
            }
            Modifier rowModifier = e30.C(a97.z(clipped, toggleLabel, copyDescription, onCopy, (Function0) toggleObject), 0.0F,
                    3.0F, 1);
            Alignment.Vertical alignTop = aq5.g0;
            MeasurePolicy rowPolicy = ln5.a(Arrangement.INSTANCE.getStart(), alignTop, composer, 48);
            int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, rowModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, rowPolicy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
            Integer boxedKey = compositeKey;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, boxedKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
            LayoutWeightElement weight = new LayoutWeightElement(1.0F, true);
            ProvidableCompositionLocal localColors = bi0.a;
            long textColor = ((ai0) composer.consume(localColors)).f();
            TextStyle lineStyle = kl6.a(((Typography) composer.consume(pl6.a)).getBodySmall(), 0L, 16777183);
            int maxLines = ((Boolean) expanded.getValue()).booleanValue() ? Integer.MAX_VALUE : 3;
            // The text layout callback holds both holders; it is rebuilt when either holder
            // changes. While collapsed, it records whether the text overflows its three lines.
            boolean layoutChanged = composer.changed(expanded) | composer.changed(hasOverflow);
            Object layoutObject = composer.rememberedValue();
            if (layoutChanged || layoutObject == empty) {
                layoutObject = (Function1) layout -> {
                    if (!(Boolean) expanded.getValue()) {
                        hasOverflow.setValue(((TextLayoutResult) layout).getHasVisualOverflow());
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(layoutObject);
            }
            Function1 onTextLayout = (Function1) layoutObject;
            r43.f(line, weight, textColor, 0L, null, null, 0L, null, 0L, 2, false, maxLines, 0, onTextLayout,
                    lineStyle, composer, lineBits, 384, 45048);
            // The chevron is hidden only when there is no overflow and the line is collapsed; an
            // expanded line keeps it so it can be collapsed again.
            if (!(Boolean) hasOverflow.getValue() && !(Boolean) expanded.getValue()) {
                composer.startReplaceGroup(-668266064);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-160111804);
                vd2.a(gt.s(), null,
                        q93.g0(t26.h(yw3.a, 18.0F), ((Boolean) expanded.getValue()).booleanValue() ? 90.0F : 270.0F),
                        ((ai0) composer.consume(localColors)).h(), composer, 48, 0);
                composer.endReplaceGroup();
            }
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart lambda stores the line and the original changed word.
            scope.updateScope((restartComposer, restartChanged) -> {
                SyslogLine(line, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Calls Nat224.sub with x and y into dst and, when it returns non-zero, applies Nat.sub33From(7, 6803,
     * dst) once.
     */
    public static void multiplyIfOk(int[] x, int[] y, int[] dst) {
        if (Nat224.sub(x, y, dst) != 0) {
            Nat.sub33From(7, 6803, dst);
        }
    }

    /**
     * Draws a device status according to its type. IdleState draws nothing; ProgressState draws
     * its message below an optional indeterminate bar; MessageState draws its message; ErrorState
     * formats its title and detail into device_status_error_format in the d() colour. Any other
     * type goes to Unreachable.fail() and returns early.
     */
    public static final void DeviceStatusText(DeviceStatus status, boolean showProgress, Composer composer, int changed) {
        composer.startRestartGroup(-1311110168);
        int dirty = changed | (composer.changed(status) ? 4 : 2) | (composer.changed(showProgress) ? 32 : 16);
        if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            if (objectEquals(status, IdleState.INSTANCE)) {
                composer.startReplaceGroup(-1551450164);
                composer.endReplaceGroup();
            } else if (status instanceof ProgressState) {
                composer.startReplaceGroup(-1551448480);
                MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangements.spacedBy(8.0F), Alignment.Companion.getStart(), composer, 6);
                int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                Modifier materialized = mz.Z(composer, yw3.a);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(ComposeUiNode.Companion.getConstructor());
                } else {
                    composer.useNode();
                }
                mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnPolicy);
                mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
                Integer boxedKey = compositeKey;
                mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, boxedKey);
                mm6.m(composer);
                mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
                if (showProgress) {
                    composer.startReplaceGroup(499529804);
                    // Defaults 14 sets bits 2, 4 and 8, so progress counts as defaulted (null) and
                    // the bar is indeterminate.
                    LinearProgress(t26.a, null, null, 0.0F, composer, 6, 14);
                } else {
                    composer.startReplaceGroup(-1694388559);
                }
                composer.endReplaceGroup();
                r43.f(((ProgressState) status).message, null, ((ai0) composer.consume(bi0.a)).h(), 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, ((Typography) composer.consume(pl6.a)).getBodyMedium(), composer, 0, 0, 131066);
                composer.endNode();
                composer.endReplaceGroup();
            } else if (status instanceof MessageState) {
                composer.startReplaceGroup(-1551438406);
                r43.f(((MessageState) status).message, null, ((ai0) composer.consume(bi0.a)).h(), 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, ((Typography) composer.consume(pl6.a)).getBodyMedium(), composer, 0, 0, 131066);
                composer.endReplaceGroup();
            } else {
                if (!(status instanceof ErrorState)) {
                    composer.startReplaceGroup(-1551450911);
                    composer.endReplaceGroup();
                    Unreachable.fail();
                    return;
                }
                composer.startReplaceGroup(-1551433402);
                Object[] formatArgs = new Object[2];
                ErrorState error = (ErrorState) status;
                formatArgs[0] = error.title;
                formatArgs[1] = error.detail;
                r43.f(b93.G(R.string.device_status_error_format, formatArgs, composer), null,
                        ((ai0) composer.consume(bi0.a)).d(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        ((Typography) composer.consume(pl6.a)).getBodyMedium(), composer, 0, 0, 131066);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nextComposer, force) -> {
                DeviceStatusText(status, showProgress, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * The message reads "lateinit property <name> has not been initialized". Removing this class's
     * frames makes the trace start at the code that read the property.
     */
    public static void throwUninitialized(String propertyName) {
        String message = k35.k("lateinit property ", propertyName, " has not been initialized");
        UninitializedPropertyAccessException exception = new UninitializedPropertyAccessException(message);
        sanitizeStackTrace(exception, SkyAdbUtils.class.getName());
        throw exception;
    }

    /**
     * Dialog for one MCP server. The title depends on isNew, and hc holds a working copy (edited),
     * an advanced-settings flag, the test state and every callback. edited and advancedVisible are
     * keyed on the server's id e rather than the object, so a new fq3 with the same id keeps the
     * edits made in the dialog.
     */
    public static final void McpServerDialog(McpServerConfig server, boolean isNew, boolean testing, String testMessage,
            List testTools, Function0 onClearNotice, Function1 onTest, Function0 onDismiss, Function1 onSaveServer, Function0 onDelete,
            Composer composer, int changed) {
        String serverId = server.getId();
        composer.startRestartGroup(122166489);
        int dirty;
        if ((changed & 6) == 0) {
            // Bit 8 of changed makes h rather than f check server; testTools uses bit 0x8000 the
            // same way.
            dirty = (((changed & 8) == 0 ? composer.changed(server) : composer.changedInstance(server)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(isNew) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(testing) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changed(testMessage) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= ((0x8000 & changed) == 0 ? composer.changed(testTools) : composer.changedInstance(testTools)) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changedInstance(onClearNotice) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changedInstance(onTest) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composer.changedInstance(onDismiss) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= composer.changedInstance(onSaveServer) ? 67108864 : 33554432;
        }
        // onDelete takes slot 9 (bits 28–30); the skip mask 0x12492493 covers all ten slots.
        int dirtyAll = (0x30000000 & changed) == 0 ? dirty | (composer.changedInstance(onDelete) ? 536870912 : 268435456) : dirty;
        if (composer.shouldExecute((dirtyAll & 0x12492493) != 306783378, dirtyAll & 1)) {
            boolean serverChanged = composer.changed(serverId);
            Object editedObject = composer.rememberedValue();
            Object empty = xl0.a;
            if (serverChanged || editedObject == empty) {
                editedObject = ba3.V(server);
                composer.updateRememberedValue(editedObject);
            }
            MutableState edited = (MutableState) editedObject;
            boolean serverChangedAgain = composer.changed(serverId);
            Object advancedObject = composer.rememberedValue();
            if (serverChangedAgain || advancedObject == empty) {
                advancedObject = ba3.V(Boolean.FALSE);
                composer.updateRememberedValue(advancedObject);
            }
            MutableState advancedVisible = (MutableState) advancedObject;
            FocusManager focusManager = (FocusManager) composer.consume(sm0.i);
            SoftwareKeyboardController keyboardController = (SoftwareKeyboardController) composer.consume(sm0.q);
            // The flag word moves onDismiss from bits 22–24 to bits 25–27, the slot of hy6.b's
            // ninth argument, where onDismiss is passed, and 6 marks the first argument as fixed.
            hy6.b(true, null, b93.F(isNew ? R.string.ai_mcp_add : R.string.ai_mcp_server, composer), 0L, null, 0L, 0L,
                    false, onDismiss, 0L, 0L, false, 0.0F,
                    rv.N(-302461605, (Function2<Composer, Integer, Unit>) (formComposer, formChanged) -> {
                        AiConfigForms.McpServerForm(testing, edited, advancedVisible, onClearNotice, testMessage, testTools,
                                focusManager, keyboardController, onTest, isNew, onDelete, onDismiss, onSaveServer,
                                formComposer, 0, 0);
                        return Unit.INSTANCE;
                    }, composer), composer, dirtyAll << 3 & 0xe000000 | 6, 65274);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // ic stores every argument with the original changed word.
            scope.updateScope((Composer restartComposer, Integer restartChanged) -> {
                McpServerDialog(server, isNew, testing, testMessage, testTools, onClearNotice, onTest, onDismiss,
                        onSaveServer, onDelete, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Does nothing below API level 29; from 29 on, Trace.setCounter receives the name and the value.
     */
    public static final void setTraceCounter(long value, String name) {
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.setCounter(name, value);
        }
    }

    /**
     * A row holding a weighted column with the title and an optional subtitle, followed by
     * optional trailing content. Defaults bit 2 makes subtitle null and bit 4 makes trailing null.
     */
    public static final void LabeledRow(String title, String subtitle, Function2 trailing, Composer composer, int changed,
            int defaults) {
        composer.startRestartGroup(127125228);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int subtitleDefault = defaults & 2;
        int dirtySubtitle;
        String resolvedSubtitle;
        if (subtitleDefault != 0) {
            dirtySubtitle = dirty | 0x30;
            resolvedSubtitle = subtitle;
        } else {
            resolvedSubtitle = subtitle;
            dirtySubtitle = dirty | (composer.changed(subtitle) ? 32 : 16);
        }
        int trailingDefault = defaults & 4;
        Function2 resolvedTrailing;
        if (trailingDefault != 0) {
            dirtySubtitle |= 0x180;
            resolvedTrailing = trailing;
        } else if ((changed & 0x180) == 0) {
            resolvedTrailing = trailing;
            dirtySubtitle |= composer.changedInstance(trailing) ? 256 : 128;
        } else {
            resolvedTrailing = trailing;
        }
        if (composer.shouldExecute((dirtySubtitle & 0x93) != 146, dirtySubtitle & 1)) {
            if (subtitleDefault != 0) {
                resolvedSubtitle = null;
            }
            if (trailingDefault != 0) {
                resolvedTrailing = null;
            }
            Modifier fillMaxWidth = t26.a;
            MeasurePolicy rowPolicy = ln5.a(Arrangement.INSTANCE.getSpaceBetween(), aq5.h0, composer, 54);
            int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, fillMaxWidth);
            composer.startReusableNode();
            boolean inserting = composer.getInserting();
            Function0 createNode = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            mm6.p(setMeasurePolicy, composer, rowPolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            mm6.p(setLocalMap, composer, localMap);
            Integer boxedKey = compositeKey;
            Function2 setCompositeKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            mm6.p(setCompositeKey, composer, boxedKey);
            mm6.m(composer);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            mm6.p(setModifier, composer, materialized);
            LayoutWeightElement weight = new LayoutWeightElement(1.0F, true);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int columnKey = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = mz.Z(composer, weight);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(createNode);
            } else {
                composer.useNode();
            }
            mm6.p(setMeasurePolicy, composer, columnPolicy);
            mm6.p(setLocalMap, composer, columnLocalMap);
            k35.p(columnKey, composer, setCompositeKey, composer);
            mm6.p(setModifier, composer, columnMaterialized);
            ProvidableCompositionLocal localTypography = pl6.a;
            r43.f(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    ((Typography) composer.consume(localTypography)).getTitleMedium(), composer, dirtySubtitle & 0xe, 0, 131070);
            if (resolvedSubtitle != null) {
                composer.startReplaceGroup(559161800);
                r43.f(resolvedSubtitle, null, ((ai0) composer.consume(bi0.a)).h(), 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, ((Typography) composer.consume(localTypography)).getBodyMedium(), composer, dirtySubtitle >> 3 & 0xe, 0,
                        131066);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(559384752);
                composer.endReplaceGroup();
            }
            composer.endNode();
            if (resolvedTrailing != null) {
                composer.startReplaceGroup(-586475336);
                // trailing is called with its own slot moved from bits 7–9 to bits 1–3 by >> 6 &
                // 0xe, because that is the first parameter slot of the lambda.
                resolvedTrailing.invoke(composer, dirtySubtitle >> 6 & 0xe);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-586442662);
                composer.endReplaceGroup();
            }
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Stores the resolved subtitle and trailing, so once defaults have applied they are
            // null in the restart object too.
            String restartSubtitle = resolvedSubtitle;
            Function2 restartTrailing = resolvedTrailing;
            scope.updateScope((nextComposer, force) -> {
                LabeledRow(title, restartSubtitle, restartTrailing, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                        defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Appends an intrinsic-width element (the minimum intrinsic width) to modifier's chain.
     */
    public static final Modifier thenAlternateElement(Modifier modifier) {
        return IntrinsicKt.width(modifier, IntrinsicSize.Min);
    }

    /**
     * Hands effect to the composer, which adds a side-effect operation holding it to its change
     * list; nothing here runs the effect.
     */
    public static final void recordSideEffect(Function0 effect, Composer composer) {
        composer.recordSideEffect(effect);
    }

    /**
     * Queues all of bytes on the ByteChannel's write buffer through write(bytes, 0, length), then
     * calls flushIfNeeded with the continuation. COROUTINE_SUSPENDED is passed back unchanged so
     * the caller suspends, and any other result becomes Unit.INSTANCE. The cast fails for any
     * channel that is not a ByteChannel.
     */
    public static Object writeFully(ByteWriteChannel channel, byte[] bytes, Continuation continuation) {
        int length = bytes.length;
        ByteChannel byteChannel = (ByteChannel) channel;
        byteChannel.getWriteBuffer().write(bytes, 0, length);
        Object result = ByteWriteChannelKt.flushIfNeeded(byteChannel, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
