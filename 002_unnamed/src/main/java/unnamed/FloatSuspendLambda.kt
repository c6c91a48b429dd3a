/*
 * Turns a Float amount into a packed long and passes it, wrapped in e12, to the i01 found under
 * rs2.e in macroState.a.d.P. It returns the Float held in the low 32 bits of the e12 that comes
 * back, suspending if that call does.
 */
package unnamed

class FloatSuspendLambda(
    val macroState: t30,
    completion: y60?,
) : p23(2, completion), i01 {

    var label: Int = 0
    var value: Float = 0f

    override fun create(value: Any?, completion: y60): y60 {
        val fsl = FloatSuspendLambda(macroState, completion)
        fsl.value = (value as Number).toFloat()
        return fsl
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        val flVal = (value as Number).toFloat()
        return (create(flVal, completion as y60) as FloatSuspendLambda).invokeSuspend(sc3.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        if (label != 0) {
            if (label != 1) {
                h.t("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ta2.z(result)
        } else {
            ta2.z(result)
            val amount = value
            val moduleScope = macroState.a.d
            val key = rs2.e
            val runner = moduleScope.P.g(key) as i01?
                ?: throw lb2.g("Required value was null.")
            val engineRegistry = macroState.a.d.c(ct2.w) as qn2

            // Packs (0, amount) as two float bit patterns into one long
            val packedPayload = (0.0f.toRawBits().toLong() shl 32) or
                (amount.toRawBits().toLong() and 0xFFFFFFFFL)
            // Example: 1.0f has bits 0x3F800000, so the payload is 0x000000003F800000. The mask
            // stops a negative float such as -1.0f (0xBF800000) from filling the high 32 bits
            // through sign extension.
            val payload = e12(packedPayload)

            label = 1
            outcome = runner.invoke(payload, this)
            val suspended = h80.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        // The consumed amount is the low 32 bits of the packed response
        return Float.fromBits(((outcome as e12).a and 0xFFFFFFFFL).toInt())
    }
}
