/*
 * Drives a loading animation to its end value and resets the loading flag afterwards.
 */
package unnamed

/**
 * Runs the loading animation of [safeBlur] and always clears its loading flag when the animation stops.
 */
private suspend fun processResult(
    recreateDo: Boolean,
    safeBlur: DeviceState,
    spec: gt1,
    result: n42,
) {
    val loading = safeBlur.loadingState
    val dim = safeBlur.animator
    try {
        if (recreateDo) {
            // On a restart, the animator is first brought back to 0, so the run below covers the
            // full range from 0 to 1.
            dim.animateTo(0F)
        }
        dim.runAnimation(
            targetValue = 1F,
            animationSpec = spec,
            onFrame = LoadingIndicatorAction(result, safeBlur, 0),
        )
    } finally {
        loading.value = false
    }
}
