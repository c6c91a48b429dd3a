/*
 * Waits a delay read from node and calls D0's c if present. For phases 0 and 1 it then possibly
 * calls a(0), sets a flag, cancels the matching job and clears two fields.
 */
package unnamed

import kotlinx.coroutines.delay

suspend fun ShutdownCoroutine(phase: Byte, node: ji0) {
    when (phase.toInt()) {
        0 -> {
            val session = (gt.o(node, sm0.t) as f17).c()
            delay(session)
            ((node.D0))?.c()

            if (node.E0) {
                (gt.o(node, sm0.l) as b62 as a05).a(0)
            }

            node.L0 = true
            node.J0?.cancel()
            node.J0 = null
            node.I0 = null
        }

        1 -> {
            val session = (gt.o(node, sm0.t) as f17).c()
            delay(session)
            ((node.D0))?.c()
            if (node.E0) {
                (gt.o(node, sm0.l) as b62 as a05).a(0)
            }
            node.S0 = true
            node.Q0?.cancel()
            node.Q0 = null
            node.P0 = null
        }

        else -> {
            val session = (gt.o(node, sm0.t) as f17).c()
            delay(session)
            ((node.D0))?.c()
        }
    }
}
