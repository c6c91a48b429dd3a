/*
 * Supplies a Compose modifier element that creates a VeilModifierNode and keeps its veil
 * animation, enter and exit transitions and transform state in step. Create sets these values on a
 * new node, and update reassigns them on a reused one. Data-class equality over all five values,
 * transition included, decides when Compose calls update.
 */
package unnamed

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Transition
import androidx.compose.ui.node.ModifierNodeElement

private data class VeilModifierElement(
    private val transition: Transition<*>,
    private val veilAnimation: VeilAnimation,
    private val enter: EnterTransition,
    private val exit: ExitTransition,
    private val mutableTransformState: TransformState
) : ModifierNodeElement<VeilModifierNode>() {
    override fun create() = VeilModifierNode().also {
        it.veilAnimation = veilAnimation
        it.enter = enter
        it.exit = exit
        it.mutableTransformState = mutableTransformState
    }

    override fun update(node: VeilModifierNode) {
        node.veilAnimation = veilAnimation
        node.enter = enter
        node.exit = exit
        node.mutableTransformState = mutableTransformState
    }
}
