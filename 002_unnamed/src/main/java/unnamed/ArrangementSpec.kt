/*
 * Bundles layout placement, a packed scale computation and several small hooks in one class whose
 * behaviour depends on the kind byte. The placement methods g and i hand totalSize, sizes and
 * outPositions to zs6.M when kind is 0 and to zs6.O otherwise, writing into the caller's
 * outPositions. It also reads package signatures through PackageManager and runs collected suspend
 * blocks one after another.
 */
package unnamed

import android.content.pm.PackageManager
import android.content.pm.Signature

/**
 * Only 0, 1 and 10 are matched anywhere in this class; every other value, including the 2 set by
 * the no-argument constructor, takes the default branches.
 */
class ArrangementSpec(
    val kind: Byte
) : hs, wr0, ce6, sp0, za2, gv0, ld5, es {

    constructor() : this(
        kind = 2
    ) {
        zm3(16)
        pr5.a
        uz3()
    }

    companion object {
        // Returns the current bit of o41.d and moves it on to the next one.
        @JvmStatic
        fun nextFlag(): Int {
            // With d at 4 this returns 4 and leaves 8; once d reaches 1 shl 31 the next shift
            // gives 0, and every later call returns 0.
            val flag = o41.d
            o41.d = flag shl 1
            return flag
        }
    }

    override fun a(): Float {
        when (this.kind.toInt()) {
            0 -> {
                return 0f
            }
            else -> {
                return 0f
            }
        }
    }

    override fun b(): n43 {
        throw IllegalStateException("This method should not be called")
    }

    override fun c(srcSize: Long, dstSize: Long): Long {
        when (this.kind.toInt()) {
            10 -> {
                // srcSize and dstSize each pack two Float bit patterns, one in the high 32 bits
                // and one in the low 32 bits; the larger ratio wins, so src (100, 50) and dst
                // (200, 200) give max(2, 4) = 4.
                val scale = maxOf(
                    Float.fromBits((dstSize shr 32).toInt()) / Float.fromBits((srcSize shr 32).toInt()),
                    Float.fromBits((dstSize and 0xffffffffL).toInt()) / Float.fromBits((srcSize and 0xffffffffL).toInt())
                )
                // Both halves get the same bits, so the 4 from the example becomes a pair of equal
                // scales.
                val bits = (scale.toRawBits().toLong() shl 32) or (scale.toRawBits().toLong() and 0xffffffffL)
                or5.a
                return bits
            }
            else -> {
                val scale = fw.x(srcSize, dstSize)
                val bits = (scale.toRawBits().toLong() shl 32) or (scale.toRawBits().toLong() and 0xffffffffL)
                or5.a
                return bits
            }
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // Throws PackageManager.NameNotFoundException when no package of that name is installed;
        // the returned array may be null.
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    override fun f(plugin: Any, scope: na2) {
        // A plugin that is not a k01 fails here with ClassCastException before scope is touched.
        val k = plugin as k01
        scope.Y.g(tb2.i, j01(k, null, 0.toByte()))
    }

    override fun g(density: qq3, totalSize: Int, sizes: IntArray, layoutDirection: e93, outPositions: IntArray) {
        val ltr = e93.Ltr
        when (this.kind.toInt()) {
            0 -> {
                // Any layout direction other than Ltr passes true, so the same placement function
                // runs reversed.
                if (layoutDirection == ltr) {
                    zs6.M(totalSize, sizes, outPositions, false)
                } else {
                    zs6.M(totalSize, sizes, outPositions, true)
                }
            }
            else -> {
                if (layoutDirection == ltr) {
                    zs6.O(totalSize, sizes, outPositions, false)
                } else {
                    zs6.O(totalSize, sizes, outPositions, true)
                }
            }
        }
    }

    override fun getKey(): zu {
        return k01.c
    }

    override fun h(node: Any?): Iterable<*> {
        // The nullable cast lets null through, but a non-null node of another type throws
        // ClassCastException; a null node and a null b.n() both yield rj1.T.
        val b = node as b90?
        if (b != null) {
            val collection = b.n()
            if (collection != null) {
                return collection
            }
        }
        return rj1.T
    }

    /**
     * Unlike g, the reverse flag is always false here and density is not used.
     */
    override fun i(totalSize: Int, density: qq3, sizes: IntArray, outPositions: IntArray) {
        when (this.kind.toInt()) {
            0 -> {
                zs6.M(totalSize, sizes, outPositions, false)
            }
            else -> {
                zs6.O(totalSize, sizes, outPositions, false)
            }
        }
    }

    override fun j(block: f02): Any {
        return k01(block)
    }

    // Runs every collected block; failures are gathered and the first one is rethrown with the rest suppressed.
    suspend fun invokeAllSuspend(list: List<*>, source: jw0): Any {
        val collected = ArrayList<suspend () -> Any?>()
        // ItemCollector fills collected before any block runs, so the blocks execute only after
        // collection ends, in the order they were added.
        source.a(ItemCollector(list, collected, null, 1.toByte()))
        var error: Throwable? = null
        for (block in collected) {
            try {
                block()
            } catch (e: Throwable) {
                if (error == null) {
                    error = e
                } else {
                    rv.f(error, e)
                }
            }
        }
        if (error != null) throw error
        return aw6.a
    }

    override fun toString(): String {
        when (this.kind.toInt()) {
            0 -> {
                return "Arrangement#Center"
            }
            1 -> {
                return "Arrangement#SpaceEvenly"
            }
            else -> {
                return super.toString()
            }
        }
    }
}
