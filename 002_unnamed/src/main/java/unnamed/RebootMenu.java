/*
 * Draws a fastboot panel through the composer. It shows a header with connection status, a table
 * of device variables taken from probeInfo, an optional status message, and a grid of reboot
 * buttons. Each button passes its command line to onSelect. Header actions and buttons both follow
 * the same rule: they are disabled while a probe or another operation is running.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;

import com.zenvovia.skyadb.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class RebootMenu {
    /**
     * Each entry pairs a label resource with a command line. List order is button order, and
     * Content draws the list in groups of two per row.
     */
    public static final List rebootCommands = fw.z0(new Pair[]{
            new Pair(R.string.fastboot_reboot_system, "fastboot reboot"),
            new Pair(R.string.fastboot_reboot_bootloader, "fastboot reboot bootloader"),
            new Pair(R.string.fastboot_reboot_recovery, "fastboot reboot recovery"),
            new Pair(R.string.fastboot_reboot_fastbootd, "fastboot reboot fastboot")
    });

    public static final void Content(
            RebootState state,
            ActionLabelProvider actionLabels,
            Function1 onSelect,
            Function1 onAction,
            Composer composer,
            int i
    ) {
        Function2 modifierSpec = ComposeUiNode.Companion.getSetModifier();
        Function2 keyHashSpec = ComposeUiNode.Companion.getSetCompositeKeyHash();
        Function2 localsSpec = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        Function2 measurePolicySpec = ComposeUiNode.Companion.getSetMeasurePolicy();
        Alignment.Vertical rowAlignment = Alignment.Companion.getCenterVertically();
        // The getClass calls act as null checks: a null argument throws NullPointerException
        // before anything is drawn.
        state.getClass();
        boolean connected = state.connected;
        ProbeInfo probeInfo = state.probeInfo;
        boolean busy = state.busy;
        actionLabels.getClass();
        onSelect.getClass();
        onAction.getClass();
        composer = composer.startRestartGroup(686160814);
        // Each argument adds one of two bits, depending on the composer check: 4 or 2 for state,
        // 32 or 16 for actionLabels, 256 or 128 for onSelect, and 2048 or 1024 for onAction. For
        // example, with i = 0 and only onSelect reporting true, dirty = 2|16|256|1024 = 1298.
        int dirty = i | (((i & 8) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 4 : 2)
                | (composer.changedInstance(actionLabels) ? 32 : 16) | (composer.changedInstance(onSelect) ? 256 : 128)
                | (composer.changedInstance(onAction) ? 2048 : 1024);
        // 0x493 keeps bits 1, 2, 16, 128 and 1024, and the result equals 1170 only when all four
        // checks reported false and bit 1 is clear. In that case the body is skipped and
        // skipToGroupEnd is called. In the example above (1298 & 0x493) = 1042, so the body runs.
        if (composer.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            // Commands are blocked while a probe or another operation is running
            boolean disabled = busy || state.operation instanceof RunningOperation;
            composer.startReplaceGroup(-2024405080);
            // These five labels are paired by position with ProbeInfo.VARIABLE_NAMES further down,
            // so both lists must keep the same order and length.
            Iterable keys = fw.z0(new Integer[]{
                    R.string.fastboot_product,
                    R.string.fastboot_serial,
                    R.string.fastboot_bootloader_version,
                    R.string.fastboot_slot,
                    R.string.fastboot_mode
            });
            ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
            for (Number next : (Iterable<Number>) keys) {
                labels.add(b93.F(next.intValue(), composer));
            }
            composer.endReplaceGroup();
            String placeholder;
            // While the first probe is still running (no probeInfo yet and busy), missing values
            // show an em dash instead of the "not provided" text.
            if (probeInfo == null && busy) {
                composer.startReplaceGroup(1668066595);
                composer.endReplaceGroup();
                placeholder = "\u2014";
            } else {
                placeholder = k35.g(composer, -2024401060, R.string.fastboot_not_provided, composer, false);
            }
            Iterable variableNames = ProbeInfo.VARIABLE_NAMES;
            ArrayList values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(variableNames, 10));
            for (String name : (Iterable<String>) variableNames) {
                Map variables;
                String value;
                if (probeInfo != null && (variables = probeInfo.variables) != null) {
                    value = (String) variables.get(name);
                } else {
                    value = null;
                }
                // is-userspace is translated for display: "yes" becomes fastbootd, "no" becomes
                // Bootloader, and anything else, including absent, becomes the placeholder. Other
                // variables fall back to the placeholder only when they are missing.
                if (SkyAdbUtils.objectEquals(name, "is-userspace")) {
                    if (SkyAdbUtils.objectEquals(value, "yes")) {
                        value = "fastbootd";
                    } else if (SkyAdbUtils.objectEquals(value, "no")) {
                        value = "Bootloader";
                    } else {
                        value = placeholder;
                    }
                } else if (value == null) {
                    value = placeholder;
                }
                values.add(value);
            }
            Modifier columnModifier = t26.a;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangements.spacedBy(10.0F), Alignment.Companion.getStart(), composer, 6);
            int compoundKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap currentLocals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = mz.Z(composer, columnModifier);
            ComposeUiNode.Companion.getClass();
            composer.startReusableNode();
            boolean inserting = composer.getInserting();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            // While inserting, a node is created from nodeFactory; otherwise useNode is called.
            // The same branch and the four updates that follow are repeated for every row below.
            if (inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            mm6.p(measurePolicySpec, composer, columnPolicy);
            mm6.p(localsSpec, composer, currentLocals);
            k35.p(compoundKeyHash, composer, keyHashSpec, composer);
            mm6.p(modifierSpec, composer, materialized);
            // FunctionAdapter is not used here. FunctionSummaryContent receives disabled and
            // onAction, so the header's actions are blocked under the same condition as the reboot
            // buttons.
            SkyAdbUtils.y(b93.F(R.string.fastboot_summary_title, composer),
                    b93.F(connected ? R.string.fastboot_connected : R.string.fastboot_not_connected, composer),
                    rv.N(551149427, new FastbootSummaryContent(state, actionLabels, disabled, onAction, labels, values), composer),
                    composer, 384, 0);
            composer.startReplaceGroup(-1384258578);
            for (Pair entry : (Iterable<Pair>) CollectionsKt.zip(labels, values)) {
                String label = (String) entry.getFirst();
                String value = (String) entry.getSecond();
                Modifier rowModifier = t26.a;
                MeasurePolicy rowPolicy = ln5.a(Arrangements.spacedBy(12.0F), rowAlignment, composer, 6);
                int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                Modifier rowMaterialized = mz.Z(composer, rowModifier);
                ComposeUiNode.Companion.getClass();
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                mm6.p(measurePolicySpec, composer, rowPolicy);
                mm6.p(localsSpec, composer, rowLocals);
                k35.p(rowKeyHash, composer, keyHashSpec, composer);
                mm6.p(modifierSpec, composer, rowMaterialized);
                RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                Modifier baseModifier = yw3.a;
                Modifier labelModifier = rowScope.weight(baseModifier, 1.0F, true);
                CompositionLocal typography = pl6.a;
                TextStyle labelStyle = ((Typography) composer.consume(typography)).getBodyMedium();
                r43.f(label, labelModifier, ((ai0) composer.consume(bi0.a)).h(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, labelStyle, composer, 0, 0, 131064);
                r43.f(value, rowScope.weight(baseModifier, 1.6F, true), 0L, 0L, null, null, 0L, null, 0L, 2, false, 2, 0, null,
                        ((Typography) composer.consume(typography)).getTitleSmall(), composer, 0, 24960, 110588);
                // In this method every startReusableNode is matched by endNode and every
                // startReplaceGroup by endReplaceGroup. Any
                // change must keep these pairs balanced.
                composer.endNode();
            }
            composer.endReplaceGroup();
            String statusMessage = state.statusMessage;
            // Both branches open and close a group, with different keys, whether or not a message
            // is shown.
            if (statusMessage == null) {
                composer.startReplaceGroup(38358263);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(38358264);
                TextStyle messageStyle = ((Typography) composer.consume(pl6.a)).getBodyMedium();
                r43.f(statusMessage, null, ((ai0) composer.consume(bi0.a)).d(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, messageStyle, composer, 0, 0, 131066);
                composer.endReplaceGroup();
            }
            a97.e(null, ((ai0) composer.consume(bi0.a)).V(), composer, 0, 3);
            r43.f(b93.F(R.string.fastboot_reboot_to, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, ((Typography) composer.consume(pl6.a)).getTitleSmall(), composer, 0, 0, 131070);
            composer.startReplaceGroup(-1384222436);
            // The commands are taken in groups of size 2 (chunked), and each group is drawn as one
            // row of equally weighted buttons.
            Iterator chunks = CollectionsKt.chunked(RebootMenu.rebootCommands, 2).iterator();
            while (chunks.hasNext()) {
                Iterable chunk = (List) chunks.next();
                Modifier rowModifier = t26.a;
                MeasurePolicy rowPolicy = ln5.a(Arrangements.spacedBy(8.0F), rowAlignment, composer, 6);
                int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                Modifier rowMaterialized = mz.Z(composer, rowModifier);
                ComposeUiNode.Companion.getClass();
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                mm6.p(measurePolicySpec, composer, rowPolicy);
                mm6.p(localsSpec, composer, rowLocals);
                k35.p(rowKeyHash, composer, keyHashSpec, composer);
                mm6.p(modifierSpec, composer, rowMaterialized);
                composer.startReplaceGroup(1112061232);
                for (Pair command : (Iterable<Pair>) chunk) {
                    int labelRes = ((Number) command.getFirst()).intValue();
                    String commandLine = (String) command.getSecond();
                    // A button is enabled only when the device is connected and not disabled, so
                    // no reboot can start during a probe or another running operation.
                    boolean enabled = connected && !disabled;
                    Modifier weight = new LayoutWeightElement(1.0F, true);
                    // The stored click handler is rebuilt when onSelect's bits equal 256, when
                    // commandLine reports a change, or when nothing is remembered yet.
                    // Otherwise the remembered RunCommandAction is reused.
                    boolean changed = (dirty & 0x380) == 256 | composer.changed(commandLine);
                    Object onClick = composer.rememberedValue();
                    if (changed || onClick == xl0.a) {
                        onClick = new RunCommandAction(onSelect, commandLine, (byte) 0);
                        composer.updateRememberedValue(onClick);
                    }
                    gt.a((ActionLabelProvider) onClick, weight, enabled, 0.0F, 0.0F, 0.0F, null, null, null,
                            rv.N(2049687987, new RebootButtonLabel(labelRes), composer), composer, 0, 6, 1016);
                }
                composer.endReplaceGroup();
                composer.endNode();
            }
            composer.endReplaceGroup();
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        // If endRestartGroup returns a scope, it receives a RebootMenuRestart that holds the same arguments,
        // so Content can be run again later.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new RebootMenuRestart(state, actionLabels, onSelect, onAction, i));
        }
    }
}
