package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The runtime's Updater, as the inlined layouts of the compiled files call it: set a node's
 * property when it changed, and the deactivated-node check on every pass.
 */
public final class mm6 {
    private mm6() {
    }

    /** Updater.set: the setter runs on the node while inserting or when the value changed. */
    public static void p(Function2 setter, Composer composer, Object value) {
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter);
        }
    }

    /** Updater.reconcile with ComposeUiNode's check that the node is not deactivated. */
    public static void m(Composer composer) {
        Function1 assertion = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
        composer.apply(Unit.INSTANCE, (Function2<Object, Unit, Unit>) (node, unit) -> {
            assertion.invoke(node);
            return Unit.INSTANCE;
        });
    }
}
