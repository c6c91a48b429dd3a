package unnamed;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * ComposeUiNode's setters by number, as AdbEnvironment's companion keeps them (SPEC_20 to 23): 20
 * the modifier, 21 the composition locals, 22 the measure policy, 23 the composite key hash.
 */
public final class NodeProperty implements Function2<ComposeUiNode, Object, Unit> {
    private final byte kind;

    public NodeProperty(byte kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(ComposeUiNode node, Object value) {
        ComposeUiNode.Companion nodes = ComposeUiNode.Companion;
        switch (kind) {
            case 20:
                return nodes.getSetModifier().invoke(node, (Modifier) value);
            case 21:
                return nodes.getSetResolvedCompositionLocals().invoke(node, (CompositionLocalMap) value);
            case 22:
                return nodes.getSetMeasurePolicy().invoke(node, (MeasurePolicy) value);
            default:
                return nodes.getSetCompositeKeyHash().invoke(node, (Integer) value);
        }
    }
}
