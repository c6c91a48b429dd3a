/*
 * Draws a fastboot panel through the composer. It shows a header with connection status, a table
 * of device variables taken from probeInfo, an optional status message, and a grid of reboot
 * buttons. Each button passes its command line to onSelect. Header actions and buttons both follow
 * the same rule: they are disabled while a probe or another operation is running.
 */
package unnamed;

import com.zenvovia.skyadb.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class RebootMenu {
    /**
     * Each entry pairs a label resource with a command line. List order is button order, and
     * Content draws the list in groups of two per row.
     */
    public static final List rebootCommands = ArchiveStreamUtils.z0(new HeaderEntry[]{
            new HeaderEntry(R.string.fastboot_reboot_system, "fastboot reboot"),
            new HeaderEntry(R.string.fastboot_reboot_bootloader, "fastboot reboot bootloader"),
            new HeaderEntry(R.string.fastboot_reboot_recovery, "fastboot reboot recovery"),
            new HeaderEntry(R.string.fastboot_reboot_fastbootd, "fastboot reboot fastboot")
    });

    public static final void Content(
            RebootState state,
            ActionLabelProvider actionLabels,
            MapperFunction onSelect,
            MapperFunction onAction,
            b22 composer,
            int i
    ) {
        al0 modifierSpec = AdbEnvironment.SPEC_MODIFIER;
        al0 keyHashSpec = AdbEnvironment.SPEC_KEY_HASH;
        al0 localsSpec = AdbEnvironment.SPEC_21;
        al0 measurePolicySpec = AdbEnvironment.SPEC_22;
        h10 rowAlignment = AdbEnvironment.ROW_ALIGNMENT;
        // The getClass calls act as null checks: a null argument throws NullPointerException
        // before anything is drawn.
        state.getClass();
        boolean connected = state.connected;
        ProbeInfo probeInfo = state.probeInfo;
        boolean busy = state.busy;
        actionLabels.getClass();
        onSelect.getClass();
        onAction.getClass();
        composer.e0(686160814);
        // Each argument adds one of two bits, depending on the composer check: 4 or 2 for state,
        // 32 or 16 for actionLabels, 256 or 128 for onSelect, and 2048 or 1024 for onAction. For
        // example, with i = 0 and only onSelect reporting true, dirty = 2|16|256|1024 = 1298.
        int dirty = i | (((i & 8) == 0 ? composer.f(state) : composer.h(state)) ? 4 : 2)
                | (composer.h(actionLabels) ? 32 : 16) | (composer.h(onSelect) ? 256 : 128)
                | (composer.h(onAction) ? 2048 : 1024);
        // 0x493 keeps bits 1, 2, 16, 128 and 1024, and the result equals 1170 only when all four
        // checks reported false and bit 1 is clear. In that case the body is skipped and X() is
        // called. In the example above (1298 & 0x493) = 1042, so the body runs.
        if (composer.U(dirty & 1, (dirty & 0x493) != 1170)) {
            // Commands are blocked while a probe or another operation is running
            boolean disabled = busy || state.operation instanceof RunningOperation;
            composer.d0(-2024405080);
            // These five labels are paired by position with ProbeInfo.VARIABLE_NAMES further down,
            // so both lists must keep the same order and length.
            Iterable keys = ArchiveStreamUtils.z0(new Integer[]{
                    R.string.fastboot_product,
                    R.string.fastboot_serial,
                    R.string.fastboot_bootloader_version,
                    R.string.fastboot_slot,
                    R.string.fastboot_mode
            });
            ArrayList labels = new ArrayList<>(CollectionSizes.l1(keys, 10));
            for (Number next : (Iterable<Number>) keys) {
                labels.add(ResultHolder.F(next.intValue(), composer));
            }
            composer.q(false);
            String placeholder;
            // While the first probe is still running (no probeInfo yet and busy), missing values
            // show an em dash instead of the "not provided" text.
            if (probeInfo == null && busy) {
                composer.d0(1668066595);
                composer.q(false);
                placeholder = "\u2014";
            } else {
                placeholder = k35.g(composer, -2024401060, R.string.fastboot_not_provided, composer, false);
            }
            Iterable variableNames = ProbeInfo.VARIABLE_NAMES;
            ArrayList values = new ArrayList<>(CollectionSizes.l1(variableNames, 10));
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
            xs1 columnModifier = t26.a;
            ei0 columnPolicy = ci0.a(new gs(10.0F, true, new w33((byte) 4)), AdbEnvironment.COLUMN_ALIGNMENT, composer, 6);
            int compoundKeyHash = Long.hashCode(composer.T);
            iy4 currentLocals = composer.l();
            bx3 materialized = mz.Z(composer, columnModifier);
            rl0.c.getClass();
            composer.g0();
            boolean inserting = composer.S;
            p73 nodeFactory = w93.L0;
            // When composer.S is set, a node is created from nodeFactory; otherwise p0 is called.
            // The same branch and the four updates that follow are repeated for every row below.
            if (inserting) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            mm6.p(measurePolicySpec, composer, columnPolicy);
            mm6.p(localsSpec, composer, currentLocals);
            k35.p(compoundKeyHash, composer, keyHashSpec, composer);
            mm6.p(modifierSpec, composer, materialized);
            // FunctionAdapter is not used here. FunctionSummaryContent receives disabled and
            // onAction, so the header's actions are blocked under the same condition as the reboot
            // buttons.
            SkyAdbUtils.y(ResultHolder.F(R.string.fastboot_summary_title, composer),
                    ResultHolder.F(connected ? R.string.fastboot_connected : R.string.fastboot_not_connected, composer),
                    rv.N(551149427, new FastbootSummaryContent(state, actionLabels, disabled, onAction, labels, values), composer),
                    composer, 384, 0);
            composer.d0(-1384258578);
            for (HeaderEntry entry : (Iterable<HeaderEntry>) ListUtil.h2(labels, values)) {
                String label = (String) entry.T;
                String value = (String) entry.U;
                xs1 rowModifier = t26.a;
                mn5 rowPolicy = ln5.a(new gs(12.0F, true, new w33((byte) 4)), rowAlignment, composer, 6);
                int rowKeyHash = Long.hashCode(composer.T);
                iy4 rowLocals = composer.l();
                bx3 rowMaterialized = mz.Z(composer, rowModifier);
                rl0.c.getClass();
                composer.g0();
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.p0();
                }
                mm6.p(measurePolicySpec, composer, rowPolicy);
                mm6.p(localsSpec, composer, rowLocals);
                k35.p(rowKeyHash, composer, keyHashSpec, composer);
                mm6.p(modifierSpec, composer, rowMaterialized);
                nn5 rowScope = nn5.a;
                yw3 baseModifier = yw3.a;
                bx3 labelModifier = nn5.b(rowScope, baseModifier, 1.0F);
                qe1 typography = pl6.a;
                kl6 labelStyle = ((ol6) composer.j(typography)).b();
                r43.f(label, labelModifier, ((ai0) composer.j(bi0.a)).h(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, labelStyle, composer, 0, 0, 131064);
                r43.f(value, nn5.b(rowScope, baseModifier, 1.6F), 0L, 0L, null, null, 0L, null, 0L, 2, false, 2, 0, null,
                        ((ol6) composer.j(typography)).a(), composer, 0, 24960, 110588);
                // In this method every g0 is matched by q(true) and every d0 by q(false). Any
                // change must keep these pairs balanced.
                composer.q(true);
            }
            composer.q(false);
            String statusMessage = state.statusMessage;
            // Both branches open and close a group, with different keys, whether or not a message
            // is shown.
            if (statusMessage == null) {
                composer.d0(38358263);
                composer.q(false);
            } else {
                composer.d0(38358264);
                kl6 messageStyle = ((ol6) composer.j(pl6.a)).b();
                r43.f(statusMessage, null, ((ai0) composer.j(bi0.a)).d(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, messageStyle, composer, 0, 0, 131066);
                composer.q(false);
            }
            a97.e(null, ((qh0) ((ai0) composer.j(bi0.a)).W.getValue()).a, composer, 0, 3);
            r43.f(ResultHolder.F(R.string.fastboot_reboot_to, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, ((ol6) composer.j(pl6.a)).a(), composer, 0, 0, 131070);
            composer.d0(-1384222436);
            // The commands are taken in groups from t1 with size 2, and each group is drawn as one
            // row of equally weighted buttons.
            Iterator chunks = ListUtil.t1(RebootMenu.rebootCommands, 2).iterator();
            while (chunks.hasNext()) {
                Iterable chunk = (List) chunks.next();
                xs1 rowModifier = t26.a;
                mn5 rowPolicy = ln5.a(new gs(8.0F, true, new w33((byte) 4)), rowAlignment, composer, 6);
                int rowKeyHash = Long.hashCode(composer.T);
                iy4 rowLocals = composer.l();
                bx3 rowMaterialized = mz.Z(composer, rowModifier);
                rl0.c.getClass();
                composer.g0();
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.p0();
                }
                mm6.p(measurePolicySpec, composer, rowPolicy);
                mm6.p(localsSpec, composer, rowLocals);
                k35.p(rowKeyHash, composer, keyHashSpec, composer);
                mm6.p(modifierSpec, composer, rowMaterialized);
                composer.d0(1112061232);
                for (HeaderEntry command : (Iterable<HeaderEntry>) chunk) {
                    int labelRes = ((Number) command.T).intValue();
                    String commandLine = (String) command.U;
                    // A button is enabled only when the device is connected and not disabled, so
                    // no reboot can start during a probe or another running operation.
                    boolean enabled = connected && !disabled;
                    na3 weight = new na3(1.0F, true);
                    // The stored click handler is rebuilt when onSelect's bits equal 256, when
                    // commandLine reports a change, or when P() returns the xl0.a sentinel.
                    // Otherwise the remembered RunCommandAction is reused.
                    boolean changed = (dirty & 0x380) == 256 | composer.f(commandLine);
                    Object onClick = composer.P();
                    if (changed || onClick == xl0.a) {
                        onClick = new RunCommandAction(onSelect, commandLine, (byte) 0);
                        composer.m0(onClick);
                    }
                    gt.a((ActionLabelProvider) onClick, weight, enabled, 0.0F, 0.0F, 0.0F, null, null, null,
                            rv.N(2049687987, new RebootButtonLabel(labelRes), composer), composer, 0, 6, 1016);
                }
                composer.q(false);
                composer.q(true);
            }
            composer.q(false);
            composer.q(true);
        } else {
            composer.X();
        }
        // If u() returns a scope, it receives a RebootMenuRestart that holds the same arguments,
        // so Content can be run again later.
        ud5 scope = composer.u();
        if (scope != null) {
            scope.d = new RebootMenuRestart(state, actionLabels, onSelect, onAction, i);
        }
    }
}
