/*
 * All instances are equal and share a fixed hash. create makes an AiMessagesNode keyed
 * "ai_messages", and update sets the same key on an existing node.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.TraversableNode

internal class AiMessagesNodeElement : ModifierNodeElement<AiMessagesNode>() {

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is AiMessagesNodeElement) return false
        return true
    }

    override fun hashCode(): Int {
        return -2036247677
    }

    override fun create(): AiMessagesNode {
        val node = AiMessagesNode()
        node.key = "ai_messages"

        return node
    }

    override fun update(node: AiMessagesNode) {
        (node as AiMessagesNode).key = "ai_messages"
    }
}

/** The chat's message list, found among the layout's nodes by its traverse key. */
internal class AiMessagesNode : Modifier.Node(), TraversableNode {
    var key: String = ""

    override val traverseKey: Any
        get() = key
}
