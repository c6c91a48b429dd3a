package unnamed

/**
 * Modifier element holding a callback in an [rk0] node; two elements are equal
 * only when they hold the same callback instance.
 */
internal class IdentityKeyElement(
    val innerElement: e01,
) : at1() {

    /**
     * Equality is by reference on the callback, so an equal-looking lambda that is a new instance
     * still counts as a change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val wrapperKey = other as? IdentityKeyElement ?: return false
        return innerElement === wrapperKey.innerElement
    }

    override fun f(): vs1 {
        val service = rk0()
        service.d0 = innerElement
        return service
    }

    /**
     * The existing node is reused; only its callback is swapped.
     */
    override fun g(node: vs1) {
        val service = node as rk0
        service.d0 = innerElement
    }

    /**
     * Equal elements share one innerElement instance, so their hashes always match.
     */
    override fun hashCode(): Int {
        return innerElement.hashCode()
    }
}
