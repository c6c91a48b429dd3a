/*
 * Every instance is equal to every other and hashes to 0. New nodes start empty, and an update
 * detaches and drops any value a node holds.
 */
package unnamed

internal class SingletonNodeElement : BaseResponseHandler() {
    override fun createResult(): ModifierNode {
        return SingletonModifierNode().apply { value = null }
    }

    override fun handleResult(node: ModifierNode) {
        val singletonNode = node as SingletonModifierNode
        singletonNode.value?.let(singletonNode::detach)
        singletonNode.value = null
    }

    override fun hashCode(): Int = 0

    override fun equals(other: Any?): Boolean = this === other || other is SingletonNodeElement
}
