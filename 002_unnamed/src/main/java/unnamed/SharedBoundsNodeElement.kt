/*
 * Creates a yu2 for its state; on update with a different state object, the old state's P.value
 * becomes false, the new one takes the node's c0, and P0 runs when c0 is true.
 */
package unnamed

internal data class SharedBoundsNodeElement(
    val sharedElementState: ev2
) : at1() {
    override fun f(): yu2 {
        return yu2(sharedElementState)
    }

    override fun g(node: vs1) {
        val boundsNode = node as yu2
        if (boundsNode.f0 !== sharedElementState) {
            val old = boundsNode.f0
            old.P.value = false
            boundsNode.f0 = sharedElementState
            val active = boundsNode.c0
            sharedElementState.P.value = active
            if (boundsNode.c0) {
                boundsNode.P0()
            }
        }
    }
}
