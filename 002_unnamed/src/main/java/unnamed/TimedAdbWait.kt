/*
 * Runs one of several actions on the owner's fling controller, chosen by the variant byte. Variant
 * 0 waits, 1 runs a converter at user-input priority, 2 posts a recorded fling and any other value
 * posts an unrecorded one.
 */
package unnamed

internal class TimedAdbWait(
    private val variant: Byte,
    private val owner: ScrollHost,
    private val timeoutMs: Long
) {
    /**
     * This variant-0 constructor stores a timeout of 0, so calling run() without an argument waits
     * with 0.
     */
    constructor(owner: ScrollHost) : this(0, owner, 0L)

    // Variant 0 receives its value when invoked; the other variants use the one given at construction.
    suspend fun run(value: Long = timeoutMs): Any? = when (variant.toInt()) {
        0 -> waitFor(owner.flingController, value)
        1 -> {
            owner.flingController.runInScope(InputPriority.UserInput, SparseImageConverter(timeoutMs, null))
            Unit
        }
        2 -> {
            owner.flingController.dispatchPostFling(timeoutMs, recordFling = true)
            Unit
        }
        else -> {
            owner.flingController.dispatchPostFling(timeoutMs, recordFling = false)
            Unit
        }
    }
}
