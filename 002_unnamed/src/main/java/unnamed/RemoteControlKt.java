/*
 * Builds a remote-control screen from composable UI functions that give each button a KeyCode and
 * hand it to a caller's onKey callback. RemoteScreenRoute gets a RemoteViewModel, collects its
 * state and binds the model's sendKey as onKey. RemoteScreen lays out a top bar, DeviceStatusText
 * and a ContentBox. The buttons built by KeyRow, DpadLayout and KeyButton all end in ActionButton,
 * which wraps an icon button. Every function follows one protocol with the shared composer: open a
 * restart group, fold per-parameter change bits into a dirty mask, run or skip the body, then
 * register a block that can re-run it with the same arguments.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeftKt;
import androidx.compose.material.icons.automirrored.filled.VolumeUpKt;
import androidx.compose.material.icons.filled.HomeKt;
import androidx.compose.material.icons.filled.MenuKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.zenvovia.skyadb.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public abstract class RemoteControlKt {
    /**
     * Each of these four lists holds three KeyIcon pairs of key code and icon, filled once in the
     * static initializer below. KeyRow walks a list of this shape and lays out one button per
     * entry.
     */
    public static final List PowerButtons;
    public static final List NavigationButtons;
    public static final List VolumeButtons;
    public static final List MediaButtons;

    /**
     * Draws one icon button for key, with the icon turned by iconRotation, by delegating to
     * ActionButton. Bit 16 of defaults means the caller left iconRotation out, and it then becomes
     * 0.
     */
    public static final void KeyButton(
            final KeyCode key,
            final ImageVector icon,
            Modifier modifier,
            final Function1 onKey,
            float iconRotation,
            Composer composer,
            final int changed,
            final int defaults
    ) {
        int dirty;
        int noRotation;
        composer.startRestartGroup(-4916253);
        // Each parameter owns a three-bit slot in changed: key 6, icon 48, modifier 384, onKey
        // 3072, rotation 24576. A zero slot means the caller did not decide, so the composer is
        // asked. The slot then gets its higher bit when the value differs (4 for key) or its lower
        // bit when it matches (2 for key).
        if ((changed & 6) == 0) {
            dirty = (composer.changed(key.ordinal()) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(icon) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changed(modifier) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.changedInstance(onKey) ? 2048 : 1024;
        }
        noRotation = defaults & 16;
        // A defaulted rotation gets both bits of its slot, 24576, so it is never compared.
        if (noRotation != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= composer.changed(iconRotation) ? 16384 : 8192;
        }
        // 9363 keeps bit 0 plus the lower "same" bit of every slot, and the body is skipped only
        // when the result is exactly 9362. For example, a changed icon sets 32 instead of 16, the
        // masked value becomes 9346, and the body runs.
        if (composer.shouldExecute((dirty & 9363) != 9362, dirty & 1)) {
            if (noRotation != 0) {
                iconRotation = 0.0f;
            }

            // KeyButton always uses the default rounded shape and container color, so only the
            // icon, its rotation and the key vary between buttons.
            Shape shape = CornerShapes.DEFAULT_SHAPE;
            long containerColor = ColorValue.CONTAINER_COLOR;
            Object content = rv.N(
                    -1586301411,
                    new IconContent(icon, iconRotation),
                    composer
            );

            // Shifting by 3 moves the modifier slot (384) to ActionButton's modifier slot (48) and
            // the onKey slot (3072) to ActionButton's onKey slot (384), while dirty & 14 keeps key
            // in place. 221184 is 196608 | 24576, which fills ActionButton's content and color
            // slots so it never compares those values.
            int shifted = dirty >> 3;
            ActionButton(key,
                    modifier,
                    onKey,
                    shape,
                    containerColor,
                    content,
                    composer,
                    dirty & 14 | 221184 | shifted & 112 | shifted & 896,
                    0
            );
        } else {
            // When no parameter changed, the composer keeps the group it emitted last time.
            composer.skipToGroupEnd();
        }
        // If a scope is returned, its block gets an updater built from the original arguments with
        // the caller's changed and defaults, not the computed dirty, so a re-run starts from the
        // same inputs.
        final ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new KeyButtonUpdater(key, icon, modifier, onKey, iconRotation, changed, defaults));
        }
    }

    static {
        // Runs once when the class loads and builds the four button groups in the order of their
        // arrays. Back, Home, Menu and Volume Up get their icons from factory calls, the rest from
        // static fields.
        PowerButtons = fw.z0(new KeyIcon[]{
                new KeyIcon(KeyCode.Wakeup, IconLibrary.wakeIcon),
                new KeyIcon(KeyCode.Power, IconLibrary.powerIcon),
                new KeyIcon(KeyCode.Sleep, IconLibrary.sleepIcon)
        });

        NavigationButtons = fw.z0(new KeyIcon[]{
                new KeyIcon(KeyCode.Back, ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE)),
                new KeyIcon(KeyCode.Home, HomeKt.getHome(Icons.Filled.INSTANCE)),
                new KeyIcon(KeyCode.Menu, MenuKt.getMenu(Icons.Filled.INSTANCE))
        });

        KeyIcon keyIcon3 = new KeyIcon(KeyCode.VolumeDown, IconLibrary.volumeDownIcon);
        // The field is read first so that an icon already stored there is reused rather than built
        // again.
        ImageVector icon = ComposeHelpers.volumeOffIcon;
        // Builds the volume-off icon once and caches it.
        if (icon == null) {
            // The builder gets a name, a 24 by 24 size and a 1191.6 by 1191.6 drawing space, and
            // every path coordinate below lies inside that space.
            me2 builder = new me2(
                    "VolumeOff.Regular",
                    24.0f,
                    24.0f,
                    1191.6f,
                    1191.6f,
                    0L,
                    0,
                    false,
                    224
            );
            int defaultFillType = oz6.a;

            // The path added next belongs to this group until popGroup closes it, so the order add
            // group, add path, pop group must be kept.
            builder.a(
                    "",
                    0.0f,
                    0.0f,
                    0.0f,
                    1.0f,
                    -1.0f,
                    0.0f,
                    1191.6f,
                    rj1.T
            );

            // The path has three closed subpaths, each opened by a MoveToNode and ended by
            // CloseNode, and is filled with a solid ColorValue.ICON_COLOR brush.
            me2.b(
                    builder,
                    fw.z0(new PathNode[]{
                            new PathNode.MoveTo(1030.8f, 278.3f),
                            new PathNode.LineTo(258.8f, 1051.3f),
                            new PathNode.QuadTo(246.8f, 1063.3f, 236.3f, 1063.8f),
                            new PathNode.QuadTo(225.8f, 1064.3f, 215.8f, 1055.3f),
                            new PathNode.LineTo(195.8f, 1036.3f),
                            new PathNode.QuadTo(185.8f, 1027.3f, 186.3f, 1015.8f),
                            new PathNode.QuadTo(186.8f, 1004.3f, 197.8f, 993.3f),
                            new PathNode.LineTo(973.8f, 217.3f),
                            new PathNode.QuadTo(982.8f, 208.3f, 993.3f, 206.8f),
                            new PathNode.QuadTo(1003.8f, 205.3f, 1014.8f, 217.3f),
                            new PathNode.LineTo(1033.8f, 236.3f),
                            new PathNode.QuadTo(1043.8f, 246.3f, 1042.8f, 256.8f),
                            new PathNode.QuadTo(1041.8f, 267.3f, 1030.8f, 278.3f),
                            PathNode.Close.INSTANCE,


                            new PathNode.MoveTo(841.8f, 117.3f),
                            new PathNode.QuadTo(849.8f, 127.3f, 851.3f, 144.8f),
                            new PathNode.QuadTo(852.8f, 162.3f, 852.8f, 206.3f),
                            new PathNode.VerticalTo(220.3f),
                            new PathNode.LineTo(774.8f, 299.3f),
                            new PathNode.QuadTo(771.8f, 302.3f, 769.8f, 300.8f),
                            new PathNode.QuadTo(767.8f, 299.3f, 767.8f, 295.3f),
                            new PathNode.VerticalTo(227.3f),
                            new PathNode.LineTo(623.8f, 343.3f),
                            new PathNode.LineTo(607.8f, 356.3f),
                            new PathNode.QuadTo(589.8f, 372.3f, 577.8f, 378.3f),
                            new PathNode.QuadTo(561.8f, 387.3f, 539.8f, 391.3f),
                            new PathNode.QuadTo(518.8f, 394.3f, 479.8f, 394.3f),
                            new PathNode.HorizontalTo(324.8f),
                            new PathNode.QuadTo(296.8f, 394.3f, 285.3f, 395.3f),
                            new PathNode.QuadTo(273.8f, 396.3f, 265.8f, 401.3f),
                            new PathNode.QuadTo(247.8f, 409.3f, 240.8f, 425.3f),
                            new PathNode.QuadTo(235.8f, 434.3f, 234.8f, 445.8f),
                            new PathNode.QuadTo(233.8f, 457.3f, 233.8f, 485.3f),
                            new PathNode.VerticalTo(705.3f),
                            new PathNode.QuadTo(233.8f, 727.3f, 234.8f, 742.3f),
                            new PathNode.QuadTo(235.8f, 757.3f, 238.8f, 766.3f),
                            new PathNode.QuadTo(247.8f, 782.3f, 265.8f, 790.3f),
                            new PathNode.QuadTo(273.8f, 793.3f, 281.8f, 796.3f),
                            new PathNode.LineTo(215.8f, 861.3f),
                            new PathNode.QuadTo(198.8f, 850.3f, 185.8f, 836.3f),
                            new PathNode.QuadTo(172.8f, 822.3f, 163.8f, 804.3f),
                            new PathNode.QuadTo(152.8f, 783.3f, 150.3f, 753.8f),
                            new PathNode.QuadTo(147.8f, 724.3f, 147.8f, 654.3f),
                            new PathNode.VerticalTo(536.3f),
                            new PathNode.QuadTo(147.8f, 467.3f, 150.3f, 437.8f),
                            new PathNode.QuadTo(152.8f, 408.3f, 164.8f, 387.3f),
                            new PathNode.QuadTo(186.8f, 342.3f, 226.8f, 324.3f),
                            new PathNode.QuadTo(247.8f, 313.3f, 277.3f, 310.8f),
                            new PathNode.QuadTo(306.8f, 308.3f, 376.8f, 308.3f),
                            new PathNode.HorizontalTo(494.8f),
                            new PathNode.QuadTo(515.8f, 308.3f, 533.8f, 300.8f),
                            new PathNode.QuadTo(551.8f, 293.3f, 567.8f, 279.3f),
                            new PathNode.LineTo(729.8f, 147.3f),
                            new PathNode.LineTo(745.8f, 135.3f),
                            new PathNode.QuadTo(769.8f, 115.3f, 782.3f, 107.3f),
                            new PathNode.QuadTo(794.8f, 99.3f, 804.8f, 99.3f),
                            new PathNode.QuadTo(815.8f, 99.3f, 825.8f, 104.3f),
                            new PathNode.QuadTo(835.8f, 109.3f, 841.8f, 117.3f),
                            PathNode.Close.INSTANCE,


                            new PathNode.MoveTo(841.8f, 1074.3f),
                            new PathNode.QuadTo(835.8f, 1082.3f, 825.8f, 1087.3f),
                            new PathNode.QuadTo(815.8f, 1092.3f, 804.8f, 1092.3f),
                            new PathNode.QuadTo(794.8f, 1092.3f, 782.3f, 1084.3f),
                            new PathNode.QuadTo(769.8f, 1076.3f, 745.8f, 1056.3f),
                            new PathNode.QuadTo(741.8f, 1054.3f, 737.8f, 1050.8f),
                            new PathNode.QuadTo(733.8f, 1047.3f, 729.8f, 1044.3f),
                            new PathNode.LineTo(534.8f, 889.3f),
                            new PathNode.LineTo(596.8f, 828.3f),
                            new PathNode.LineTo(767.8f, 965.3f),
                            new PathNode.VerticalTo(657.3f),
                            new PathNode.LineTo(852.8f, 571.3f),
                            new PathNode.VerticalTo(985.3f),
                            new PathNode.QuadTo(852.8f, 1029.3f, 851.3f, 1047.8f),
                            new PathNode.QuadTo(849.8f, 1066.3f, 841.8f, 1074.3f),
                            PathNode.Close.INSTANCE
                    }),
                    0,
                    new y46(qh0.b),
                    null,
                    0.0f,
                    0,
                    0,
                    16356
            );

            builder.d();
            icon = builder.c();
            ComposeHelpers.volumeOffIcon = icon;
        }

        // The mute entry sits between Volume Down and Volume Up and uses the icon that was cached
        // or just built above.
        KeyIcon[] keyIconArray = new KeyIcon[]{
                keyIcon3,
                new KeyIcon(KeyCode.Mute, icon),
                new KeyIcon(KeyCode.VolumeUp, VolumeUpKt.getVolumeUp(Icons.AutoMirrored.Filled.INSTANCE))
        };
        VolumeButtons = fw.z0(keyIconArray);

        MediaButtons = fw.z0(new KeyIcon[]{
                new KeyIcon(KeyCode.Previous, IconLibrary.skipPreviousIcon),
                new KeyIcon(KeyCode.PlayPause, IconLibrary.playPauseIcon),
                new KeyIcon(KeyCode.Next, IconLibrary.skipNextIcon)
        });
    }

    /**
     * Lays out a square pad of side size with five buttons, each a third of size wide: Up, Left,
     * Right and Down at the edge centres and Center in the middle. All five send their key to
     * onKey.
     */
    public static final void DpadLayout(final float size, final Function1 onKey, Composer composer, final int changed) {
        int dirty;
        composer.startRestartGroup(-308728461);
        // Unlike KeyButton, the caller's slots are not checked first: size and onKey are always
        // compared, and the results are ORed over whatever the caller passed.
        dirty = (composer.changed(size) ? 4 : 2) | changed | (composer.changedInstance(onKey) ? 32 : 16);

        // 19 keeps bit 0 and the "same" bits of size (2) and onKey (16), so the body is skipped
        // only when both matched.
        if (composer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            // size / 3 is cut to a whole number before use. A size of 200 gives buttons of 66
            // rather than 66.67, leaving 2 units of slack along each side of the pad.
            float buttonSize = (int) (size / 3.0f);
            Modifier base = Modifier.Companion;
            Modifier modifier = Modifiers.size(base, size);
            CompositionLocal colorsKey = bi0.a;
            // The theme colors come from the composition local LOCAL_COLORS. Surface fills the
            // pad's background, and the same local later supplies the Center button's tint.
            long surface = ((ai0) composer.consume(colorsKey)).j();
            Shape shape = CornerShapes.DEFAULT_SHAPE;
            Modifier dpadModifier = Backgrounds.background(modifier, surface, shape);
            // The box's own policy places children at top start, but each button below sets its
            // alignment through BoxAligner, which puts it at its own edge or at the centre.
            MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(UiConstants.TOP_START, false);
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier resolvedModifier = ComposedModifierKt.materializeModifier(composer, dpadModifier);

            // On first composition inserting is true and a new layout node is created. Later
            // passes reuse the existing node, and the setValue calls push the policy, locals, key
            // hash and modifier into it.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }

            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, policy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, localMap);
            Integer compositeKey = compositeKeyHash;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, compositeKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, resolvedModifier);

            ImageVector arrowIcon = KeyboardArrowLeftKt.getKeyboardArrowLeft(Icons.AutoMirrored.Filled.INSTANCE);
            Alignment topCenter = UiConstants.TOP_CENTER;
            BoxScopeInstance aligner = BoxScopeInstance.INSTANCE;
            Modifier alignedModifier = Modifiers.size(aligner.align(base, topCenter), buttonSize);
            // dirty << 6 & 7168 moves the onKey slot (16 or 32) to KeyButton's onKey slot (1024 or
            // 2048), so an unchanged onKey is not compared again. verticalFlags adds 24582, which
            // is 6 for the key slot plus 24576 for the rotation slot, because both are literals
            // here.
            int onKeyFlags = dirty << 6 & 7168;
            int verticalFlags = onKeyFlags | 24582;
            // Up and Down reuse arrowIcon turned by 90 and 270 degrees, and Left shows it
            // unturned.
            KeyButton(KeyCode.Up, arrowIcon, alignedModifier, onKey, 90.0f, composer, verticalFlags, 0);

            arrowIcon = KeyboardArrowLeftKt.getKeyboardArrowLeft(Icons.AutoMirrored.Filled.INSTANCE);
            alignedModifier = Modifiers.size(aligner.align(base, UiConstants.CENTER_START), buttonSize);
            // The horizontal buttons pass only the key slot: they leave rotation to its default
            // through defaults bit 16, and that fills the rotation slot anyway.
            int horizontalFlags = onKeyFlags | 6;
            KeyButton(KeyCode.Left, arrowIcon, alignedModifier, onKey, 0.0f, composer, horizontalFlags, 16);

            // Right does not turn arrowIcon. It uses its own chevron icon from
            // ComposeHelpers.chevronForwardIcon, which is built below only if that field is null.
            ImageVector chevronIcon = ComposeHelpers.chevronForwardIcon;
            // Builds the forward chevron icon once and caches it.
            if (chevronIcon == null) {
                // This uses the same builder sequence as the volume-off icon, with a 1207.2-unit
                // drawing space and a single closed subpath.
                me2 builder = new me2("ChevronForward.Regular", 24.0f, 24.0f, 1207.2f, 1207.2f,
                        0L, 0, false, 224);
                int defaultFillType = oz6.a;
                builder.a("", 0.0f, 0.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1207.2f, rj1.T);
                me2.b(builder,
                        fw.z0(new PathNode[]{new PathNode.MoveTo(362.6f, 1099.6f), new PathNode.LineTo(333.6f, 1071.6f),
                                new PathNode.QuadTo(326.6f, 1063.6f, 326.1f, 1052.6f), new PathNode.QuadTo(325.6f, 1041.6f, 333.6f, 1033.6f),
                                new PathNode.LineTo(764.6f, 602.6f), new PathNode.LineTo(333.6f, 170.6f),
                                new PathNode.QuadTo(325.6f, 162.6f, 326.6f, 152.6f),
                                new PathNode.QuadTo(327.6f, 142.6f, 336.6f, 133.6f), new PathNode.LineTo(354.6f, 115.6f),
                                new PathNode.QuadTo(368.6f, 101.6f, 379.1f, 101.1f), new PathNode.QuadTo(389.6f, 100.6f, 399.6f, 110.6f),
                                new PathNode.LineTo(873.6f, 583.6f), new PathNode.QuadTo(881.6f, 591.6f, 881.6f, 602.6f),
                                new PathNode.QuadTo(881.6f, 613.6f, 874.6f, 620.6f), new PathNode.LineTo(397.6f, 1097.6f),
                                new PathNode.QuadTo(389.6f, 1105.6f, 379.6f, 1106.1f),
                                new PathNode.QuadTo(369.6f, 1106.6f, 362.6f, 1099.6f), PathNode.Close.INSTANCE}),
                        0, new y46(qh0.b), null, 0.0f, 0, 0, 16356);
                builder.d();
                chevronIcon = builder.c();
                ComposeHelpers.chevronForwardIcon = chevronIcon;
            }
            alignedModifier = Modifiers.size(aligner.align(base, UiConstants.CENTER_END), buttonSize);
            KeyButton(KeyCode.Right, chevronIcon, alignedModifier, onKey, 0.0f, composer, horizontalFlags, 16);

            arrowIcon = KeyboardArrowLeftKt.getKeyboardArrowLeft(Icons.AutoMirrored.Filled.INSTANCE);
            alignedModifier = Modifiers.size(aligner.align(base, UiConstants.BOTTOM_CENTER), buttonSize);
            KeyButton(KeyCode.Down, arrowIcon, alignedModifier, onKey, 270.0f, composer, verticalFlags, 0);

            // Center is drawn directly with ActionButton instead of KeyButton, so it takes the
            // theme's tint as container color and the fixed CENTER_CONTENT lambda in place of an
            // icon.
            Modifier centerModifier = Modifiers.size(aligner.align(base, UiConstants.CENTER), buttonSize);
            long tintColor = ((ai0) composer.consume(colorsKey)).tintColor();
            Object centerContent = RemoteSingletons.CENTER_CONTENT;

            // dirty << 3 & 896 moves onKey's slot to ActionButton's onKey slot. 196614 is 196608
            // for content plus 6 for key, because both are constants here.
            ActionButton(KeyCode.Center, centerModifier, onKey, shape, tintColor,
                    centerContent,
                    composer,
                    dirty << 3 & 896 | 196614,
                    0);

            // Closes the layout node opened by startReusableNode; each startReusableNode in the
            // body must be paired with this call.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps size, onKey and the caller's changed.
            scope.updateScope(new IconContent(size, onKey, changed));
        }

    }

    /**
     * Lays out the whole screen as a column. It holds a top bar with the remote title and a
     * navigation lambda built around onBack, then the device status pill, then a ContentBox filled
     * from onKey.
     */
    public static final void RemoteScreen(
            final RemoteState state,
            final ActionLabelProvider onBack,
            final Function1 onKey,
            Composer composer,
            int changed,
            final int defaults
    ) {
        int dirty;

        composer.startRestartGroup(743412395);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composer.changed(0.0f) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }

        // For state, bit 64 of the caller's changed selects changedInstance over changed;
        // RemoteScreenRoute sets that bit.
        if ((changed & 48) == 0) {
            dirty |= ((changed & 64) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 32 : 16;
        }

        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(onBack) ? 256 : 128;
        }

        if ((changed & 3072) == 0) {
            dirty |= composer.changedInstance(onKey) ? 2048 : 1024;
        }

        // 1171 keeps bit 0 plus the "same" bits of the four slots (2, 16, 128, 1024), and 1170
        // means all four matched.
        if (composer.shouldExecute((dirty & 1171) != 1170, dirty & 1)) {
            Modifier screenModifier = Paddings.padding(Modifiers.FILL_SIZE, 0.0f, 0.0f, 0.0f, 0.0f, 7);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangements.TOP, UiConstants.START, composer, 0);
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocals = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, screenModifier);

            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }

            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, columnPolicy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, currentCompositionLocals);
            Integer compositeKey = compositeKeyHash;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, compositeKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, modifier);

            TopBars.topBar(ComposeResources.string(R.string.remote_title, composer), null, 0L, 0L, null, 0L,
                    rv.N(179373396, new NavigationLambda(onBack, (byte) 10), composer),
                    null, false, 0.0f, 0.0f, 0.0f, null, composer, 1572864, 16318);

            // Only state.status is passed down, so DeviceStatusText is compared on the status
            // alone.
            DeviceStatusText(state.status, composer, 0);
            // The weight of 1 with fill set gives the content box all the height left after the
            // top bar and status pill. dirty >> 6 & 112 moves onKey's slot (1024 or 2048) to
            // ContentBox's content slot (16 or 32).
            ContentBox(new LayoutWeightElement(1.0f, true).then(Modifiers.FILL_WIDTH), onKey, composer, dirty >> 6 & 112);

            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }

        final ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new RemoteScreenUpdater(state, onBack, onKey, changed, defaults));
        }

    }

    /**
     * Connects RemoteScreen to a RemoteViewModel. It resolves the model from the current
     * ViewModelStoreOwner, reads its state each pass and passes a remembered reference to its
     * sendKey as onKey.
     */
    public static final void RemoteScreenRoute(final ActionLabelProvider onBack, RemoteViewModel viewModel, Composer composer, final int changed) {
        int dirty;
        composer.startRestartGroup(1762662628);
        // The viewModel slot is set to 128 whatever the caller passed, so that parameter never
        // makes the body run. The slot is cleared again below before the bits are forwarded.
        dirty = (composer.changedInstance(onBack) ? 32 : 16) | changed | 128;

        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            composer.startDefaults();
            // Bit 0 of changed together with valid defaults lets the composer skip recomputing the
            // default. Otherwise viewModel is always replaced by the one from the store owner,
            // even if the caller passed one.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            } else {
                ViewModelStoreOwner viewModelStoreOwner = ok3.a(composer);
                // Without an owner, w33.u throws with the message.
                if (viewModelStoreOwner == null) {
                    w33.u("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                CreationExtras extras = un6.k(viewModelStoreOwner);
                viewModel = (RemoteViewModel) hy6.q(
                        hg5.a.b(RemoteViewModel.class),
                        viewModelStoreOwner,
                        extras,
                        composer
                );
            }

            int screenDirty = dirty & ~896;
            RemoteViewModel vm = viewModel;
            composer.endDefaults();
            // The current RemoteState is taken from vm.state through collectAsState.
            RemoteState state = (RemoteState) StateFactory.collectAsState(vm.state, composer).getValue();

            // The sendKey reference is rebuilt only when vm is a different instance or nothing has
            // been remembered yet. RemoteScreen therefore gets the same onKey object across passes
            // and can skip when nothing else changed.
            boolean changedVm = composer.changedInstance(vm);
            Object rememberedValue = composer.rememberedValue();
            if (changedVm || rememberedValue == xl0.a) {
                ReceiverInvoker sendKey = new ReceiverInvoker(
                        1,
                        vm,
                        RemoteViewModel.class,
                        "sendKey",
                        "sendKey(Lcom/example/adbremote/ui/remote/RemoteKey;)V",
                        0,
                        (byte) 18
                );
                composer.updateRememberedValue(sendKey);
                rememberedValue = sendKey;
            }

            // 70 is 6 for RemoteScreen's slot 0 plus 64, which makes RemoteScreen compare state
            // with changedInstance. screenDirty << 3 & 896 moves onBack's slot (16 or 32) to
            // RemoteScreen's onBack slot (128 or 256). The onKey slot is left at 0, so
            // RemoteScreen compares the remembered reference itself.
            RemoteScreen(state,
                    onBack,
                    (Function1) rememberedValue,
                    composer,
                    70 | screenDirty << 3 & 896,
                    0);
            viewModel = vm;
        } else {
            composer.skipToGroupEnd();
        }

        final ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block carries onBack and the resolved viewModel, so a re-run reuses the
            // same model.
            scope.updateScope(new SizeCallback((byte) 15, changed, onBack, viewModel));
        }

    }

    /**
     * The button every key ends up in: an icon button with the given shape and container color,
     * whose click action and semantics label both come from key. Bit 8 of defaults means shape was
     * left out and is replaced by an 18-unit rounded corner.
     */
    public static final void ActionButton(
            final KeyCode key,
            Modifier modifier,
            final Function1 onKey,
            Shape shape,
            long containerColor,
            final Object content,
            Composer composer,
            int changed,
            final int defaults
    ) {
        int dirty;
        composer.startRestartGroup(2083421642);
        if ((changed & 6) == 0) {
            dirty = (composer.changed(key.ordinal()) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }

        if ((changed & 48) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }

        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(onKey) ? 256 : 128;
        }

        // A defaulted shape gets the fixed "same" bit 1024 and is not compared, because its real
        // value is only created below.
        if ((changed & 3072) == 0) {
            int shapeFlag;
            if ((defaults & 8) == 0) {
                shapeFlag = composer.changed(shape) ? 2048 : 1024;
            } else {
                shapeFlag = 1024;
            }
            dirty |= shapeFlag;
        }

        if ((changed & 24576) == 0) {
            dirty |= composer.changed(containerColor) ? 16384 : 8192;
        }

        if ((changed & 196608) == 0) {
            dirty |= composer.changedInstance(content) ? 131072 : 65536;
        }

        // 74899 keeps bit 0 plus the "same" bit of each of the six slots, and 74898 means all six
        // matched.
        if (composer.shouldExecute((dirty & 74899) != 74898, dirty & 1)) {
            composer.startDefaults();
            // In both paths that use the default shape, the shape slot is cleared before the bits
            // are passed on.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 8) != 0) {
                    dirty &= ~7168;
                }
            } else if ((defaults & 8) != 0) {
                shape = CornerShapes.roundedCorner(18.0f);
                dirty &= ~7168;
            }

            composer.endDefaults();
            // The label comes from the string resource named by key.labelRes, so each KeyCode
            // carries its own label text.
            String stringResource = ComposeResources.string(key.labelRes, composer);
            // The click action is rebuilt when onKey's slot shows a change (256), when key's slot
            // shows a change (4), or when nothing is remembered yet. A new onKey makes dirty & 896
            // equal 256 and invalid 1. A slot of 6 never forces a rebuild.
            int invalid = ((dirty & 896) == 256 ? 1 : 0) | ((dirty & 14) == 4 ? 1 : 0);
            Object clickValue = composer.rememberedValue();
            Object empty = xl0.a;
            if (invalid != 0 || clickValue == empty) {
                clickValue = new KeyClickAction(onKey, key, (byte) 16);
                composer.updateRememberedValue(clickValue);
            }
            ActionLabelProvider onClick = (ActionLabelProvider) clickValue;

            // The semantics block is remembered per label string, so a different string rebuilds
            // it.
            boolean labelChanged = composer.changed(stringResource);
            Object labelValue = composer.rememberedValue();
            if (labelChanged || labelValue == empty) {
                labelValue = new LabelSemantics(stringResource, (byte) 7);
                composer.updateRememberedValue(labelValue);
            }

            // dirty & 64512 passes on only the shape (7168) and container color (57344) slots, in
            // their current positions.
            BlankLineWriter.iconButton(onClick, SemanticsModifierKt.semantics(modifier, false, (Function1) labelValue), false, shape,
                    containerColor, 0L, null,
                    rv.N(-2007272417, new IconContent2(content, (byte) 6), composer),
                    composer, dirty & 64512, 996);
        } else {
            composer.skipToGroupEnd();
        }

        final ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ActionButtonUpdater(key, modifier, onKey, shape, containerColor, content, changed, defaults));
        }
    }

    /**
     * Centers content built from the given Function1 in a box padded 16 by 8 around modifier.
     */
    public static final void ContentBox(Modifier modifier, Function1 content, Composer composer, int changed) {
        int dirty;

        composer.startRestartGroup(-427821386);
        if ((changed & 6) == 0) {
            dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }

        if ((changed & 48) == 0) {
            dirty |= composer.changedInstance(content) ? 32 : 16;
        }

        // 19 keeps bit 0 and the "same" bits of modifier (2) and content (16).
        if (composer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            BoxKt.Box(Paddings.paddingXY(modifier, 16.0f, 8.0f), UiConstants.CENTER, false,
                    (Function3) rv.N(-1411386100, new ContentBoxContent(content, (byte) 0), composer),
                    composer, 3120, 4);
        } else {
            composer.skipToGroupEnd();
        }

        final ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ContentBoxUpdater((byte) 5, changed, modifier, content));
        }

    }

    /**
     * Lays out one row of equally weighted buttons, one per KeyIcon in icons. Each is 56 high on
     * the theme's surface color and uses ActionButton's default shape, because shape is null and
     * defaults is 8. An empty list gives an empty row.
     */
    public static final void KeyRow(final List icons, final Function1 onKey, Composer composer, final int changed) {
        int dirty;

        composer.startRestartGroup(-309612123);
        dirty = (composer.changed(icons) ? 4 : 2) | changed | (composer.changedInstance(onKey) ? 32 : 16);
        if (composer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            Modifier rowModifier = Modifiers.FILL_WIDTH;
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(
                    Arrangements.spacedBy(8.0f),
                    UiConstants.CENTER_VERTICALLY,
                    composer,
                    6
            );

            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocals = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, rowModifier);

            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }

            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, rowPolicy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, currentCompositionLocals);
            Integer compositeKey = compositeKeyHash;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, compositeKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, modifier);

            // The loop sits in its own replace group so the composer can match a different number
            // of buttons between passes. end(false) closes that group before end(true) closes the
            // row node.
            composer.startReplaceGroup(1291011518);
            for (KeyIcon keyIcon : (List<KeyIcon>) icons) {
                KeyCode key = keyIcon.key;
                ImageVector icon = keyIcon.icon;
                // 196608 fills the content slot because the lambda is remembered, and dirty << 3 &
                // 896 moves KeyRow's onKey slot to ActionButton's. The key, modifier and color
                // slots stay 0 and are compared.
                ActionButton(key, Modifiers.height(new LayoutWeightElement(1.0f, true), 56.0f), onKey, null,
                        ((ai0) composer.consume(bi0.a)).j(),
                        rv.N(455705453, new SizeCallback(icon, key, (byte) 16), composer),
                        composer,
                        196608 | dirty << 3 & 896, 8);
            }

            composer.endReplaceGroup();
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }

        final ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new KeyRowUpdater(icons, onKey, changed, (byte) 0));
        }

    }

    /**
     * Shows a pill with a text line for status. When status is an ErrorState, the pill can be
     * tapped to toggle a banner with the error's message and detail.
     */
    public static final void DeviceStatusText(final DeviceStatus status, Composer composer, final int changed) {
        int dirty;
        composer.startRestartGroup(-690005669);
        dirty = changed | (composer.changed(status) ? 4 : 2);
        if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            // The expanded state is recreated as false whenever status's slot reports a change
            // (4), so switching status closes any open banner.
            int statusChanged = (dirty & 14) != 4 ? 0 : 1;
            Object rememberedValue = composer.rememberedValue();
            Object empty = xl0.a;
            if (statusChanged != 0 || rememberedValue == empty) {
                rememberedValue = StateFactory.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(rememberedValue);
            }

            MutableState expanded = (MutableState) rememberedValue;
            String deviceStatusText;
            // Each branch opens and closes its own replace group with a distinct key, so the
            // composer sees a different group per status type. The empty status shows an empty
            // string.
            if (AppUtils.objectEquals(status, IdleState.INSTANCE)) {
                composer.startReplaceGroup(-245222941);
                composer.endReplaceGroup();
                deviceStatusText = "";
            } else if (status instanceof ProgressState) {
                composer.startReplaceGroup(-1670476737);
                composer.endReplaceGroup();
                deviceStatusText = ((ProgressState) status).message;
            } else if (status instanceof MessageState) {
                composer.startReplaceGroup(-1670475009);
                composer.endReplaceGroup();
                deviceStatusText = ((MessageState) status).message;
            } else {
                // A status of any other type calls ErrorReporter.fail and then returns without
                // drawing anything.
                if (!(status instanceof ErrorState)) {
                    composer.startReplaceGroup(-1670479756);
                    composer.endReplaceGroup();
                    Unreachable.fail();
                    return;
                }
                composer.startReplaceGroup(-1670472946);
                Object[] formatArgs = new Object[2];
                ErrorState errorStatus = (ErrorState) status;
                formatArgs[0] = errorStatus.title;
                formatArgs[1] = errorStatus.detail;
                // An error's text is formatted from device_status_error_format, with message first
                // and detail second.
                deviceStatusText = ComposeResources.format(R.string.device_status_error_format, formatArgs, composer);
                composer.endReplaceGroup();
            }

            // The pill fills the width, is 32 high, is padded by 20 horizontally and is clipped to
            // a 12-unit rounded corner.
            Modifier pillModifier = ClipKt.clip(
                    Paddings.paddingHorizontal(Modifiers.height(Modifiers.FILL_WIDTH, 32.0f), 20.0f, 0.0f, 2),
                    CornerShapes.roundedCorner(12.0f));
            boolean isError = status instanceof ErrorState;
            ClickRole role = new ClickRole(0);
            // The toggle action is remembered per expanded object. That object is replaced only
            // when status changes, so the same ActionRunner is usually reused.
            boolean expandedChanged = composer.changed(expanded);
            Object toggleValue = composer.rememberedValue();
            if (expandedChanged || toggleValue == empty) {
                toggleValue = new ActionRunner(expanded, (byte) 27);
                composer.updateRememberedValue(toggleValue);
            }

            // Only an error status can be clicked to show its details.
            Modifier clickableModifier = Clickables.clickable(pillModifier, isError, null, role, null,
                    (ActionLabelProvider) toggleValue, 10);

            MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(UiConstants.CENTER, false);
            int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocals = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, clickableModifier);

            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }

            mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, policy);
            mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, currentCompositionLocals);
            Integer compositeKey = compositeKeyHash;
            mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, compositeKey);
            mm6.m(composer);
            mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, modifier);

            // Error text uses the theme's error color and other statuses the normal text color,
            // each choice in its own replace group.
            long textColor;
            if (isError) {
                composer.startReplaceGroup(1661707014);
                textColor = Themes.colors(composer).errorColor();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1661708632);
                textColor = Themes.colors(composer).textColor();
                composer.endReplaceGroup();
            }

            BlankLineWriter.text(deviceStatusText, null, textColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                    Themes.typography(composer).getBodyMedium(), composer, 0, 24960, 110586);

            // Closes the pill's box node before the optional banner, so the banner is a sibling of
            // the pill rather than its child.
            composer.endNode();

            // Checking isError as well keeps the cast to ErrorState below valid.
            if ((Boolean) expanded.getValue() && isError) {
                composer.startReplaceGroup(-244224863);
                ErrorState errorStatus = (ErrorState) status;
                String message = errorStatus.title;
                String detail = errorStatus.detail;
                boolean dismissChanged = composer.changed(expanded);
                Object dismissValue = composer.rememberedValue();
                // Like the toggle, the dismiss action is remembered per expanded object.
                if (dismissChanged || dismissValue == empty) {
                    dismissValue = new ActionRunner(expanded, (byte) 28);
                    composer.updateRememberedValue(dismissValue);
                }

                ComposeViews.banner(true, null, message, 0L, detail, 0L, 0L, false, (ActionLabelProvider) dismissValue,
                        0L, 0L, false, 0.0f,
                        rv.N(-1887696648, new StatusBannerContent(expanded, (byte) 0), composer),
                        composer, 6, 65258);
                composer.endReplaceGroup();
            } else {
                // An empty replace group takes the banner's place, so the composer still finds a
                // group here when no banner is shown.
                composer.startReplaceGroup(-243874873);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }

        final ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps only status and the caller's changed.
            scope.updateScope(new DeviceStatusUpdater(status, changed, (byte) 10));
        }

    }

}
