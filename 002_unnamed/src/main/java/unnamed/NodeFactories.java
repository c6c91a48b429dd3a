package unnamed;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;

/** ComposeUiNode's factory, for AdbEnvironment's overlay host, which Kotlin can't reach. */
public final class NodeFactories {
    public static final Function0<ComposeUiNode> LAYOUT = ComposeUiNode.Companion.getConstructor();

    private NodeFactories() {
    }
}
