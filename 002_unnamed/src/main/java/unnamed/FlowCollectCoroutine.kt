/*
 * Extension helpers that link an upstream flow to a downstream collector: one passes a single
 * value on, and the other starts collection.
 */
package unnamed

/**
 * Hands one upstream [value] and the downstream [collector] to the transform held by the receiver.
 */
private suspend fun mc0.interceptCollect(
    collector: yu1,
    value: Any?,
) {
    X.h(collector, value)
}

/**
 * Collects the upstream flow of [horizontalScrollView] into [recyclerView] through a collector that shares one
 * fresh reference holder for all collected values.
 */
private suspend fun gs0.collectSlices(
    horizontalScrollView: mc0,
    recyclerView: yu1,
) {
    // Created on each call, so separate collections never share this holder.
    val scrollSliceJob = pe5()
    horizontalScrollView.W.a(lc0(scrollSliceJob, this, horizontalScrollView, recyclerView, 0))
}
