/*
 * Animates the scroll animation state toward a target index, using the scope as the animation
 * scope.
 */
package unnamed

internal suspend fun ScrollAnimationScope.animateScrollAnimation(
    animationState: ScrollAnimation,
    targetIndex: Int,
    animationConfig: ValueHolder<FixedRemeasureLayoutCache>,
    remainingScroll: Float
) {
    // A positive remainingScroll starts from rest; a zero or negative one is used directly as the
    // initial velocity.
    animationState.animateTo(
        targetValue = targetIndex.toFloat(),
        animationSpec = animationConfig.value.maxVisibleCacheRows,
        initialVelocity = if (remainingScroll > 0f) 0f else remainingScroll,
        scope = this
    )
}
