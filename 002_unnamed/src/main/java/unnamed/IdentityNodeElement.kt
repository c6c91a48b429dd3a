/*
 * A single instance that creates a fresh as1 node each time, ignores updates and equals only
 * itself.
 */
package unnamed

internal object IdentityNodeElement : at1() {
    override fun f(): vs1 {
        return as1()
    }

    override fun g(node: vs1) {
        // no-op
    }

    override fun hashCode(): Int {
        return System.identityHashCode(this)
    }

    override fun equals(other: Any?): Boolean {
        return other === this
    }
}
