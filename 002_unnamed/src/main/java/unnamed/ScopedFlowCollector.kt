/*
 * One collector whose kind picks among three handlers for each emitted value, with the four
 * constructor values cast to the types that handler needs. Kind 0 handles whatever is stored in
 * ref.P and stores a replacement built for the new value; kind 1 calls cw.c0 or cw.t depending on
 * a Boolean; any other kind keeps running counts from paired events and mirrors them into three
 * flags on a gd0.
 */
package unnamed

internal class ScopedFlowCollector(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
) : vu0 {

    override suspend fun h(value: Any?) {
        when (kind) {
            0 -> {
                val ref = first as ag2
                val flowScope = second as g80
                val collectingJob = third as ay
                val transform = fourth as vu0

                // The earlier value in ref.P gets c with the message and then F before ref.P is
                // overwritten, so the older one is handled before its replacement is stored.
                val job = ref.P as nc1?
                if (job != null) {
                    job.c(hy("Child of the scoped flow was cancelled", 0))
                    job.F()
                }

                ref.P = sn.j0(
                    flowScope,
                    null,
                    xx(collectingJob, transform, value, null),
                    1
                )
            }

            1 -> {
                val isScrollInProgress = value as Boolean
                val node = third as v63
                val scrollController = first as hj1
                val scrollContext = second as j73
                val axis = fourth as o71

                // A false value always takes the else branch, whatever b() returns.
                if (isScrollInProgress && scrollController.b()) {
                    val scrollAmount = node.n()
                    val scrollToEnd = node.b
                    cw.c0(
                        scrollContext,
                        scrollController,
                        scrollAmount,
                        axis,
                        scrollToEnd
                    )
                } else {
                    cw.t(scrollController)
                }
            }

            else -> {
                val event = value as wa1
                val pressCount = first as yf2
                val hoverCount = second as yf2
                val focusCount = third as yf2
                // Both yb2 and wb2 lower the press count and unmatched events change nothing; a
                // count above zero means active, so two xb2 then one yb2 leave pressed true.
                when (event) {
                    is xb2 -> pressCount.P++
                    is yb2 -> pressCount.P--
                    is wb2 -> pressCount.P--
                    is r51 -> hoverCount.P++
                    is s51 -> hoverCount.P--
                    is iw0 -> focusCount.P++
                    is jw0 -> focusCount.P--
                }

                val pressed = pressCount.P > 0
                val hovered = hoverCount.P > 0
                val focused = focusCount.P > 0

                (fourth as gd0).let { interactionState ->
                    var changed = false
                    if (interactionState.e0 != pressed) {
                        interactionState.e0 = pressed
                        changed = true
                    }
                    if (interactionState.f0 != hovered) {
                        interactionState.f0 = hovered
                        changed = true
                    }
                    if (interactionState.g0 != focused) {
                        interactionState.g0 = focused
                        changed = true
                    }
                    // xv.R runs at most once per value and only when a flag changed, which in that
                    // example none did.
                    if (changed) {
                        xv.R(interactionState)
                    }
                }
            }
        }
    }
}
