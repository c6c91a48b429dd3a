/*
 * Runs one pipeline pass: seeds a result holder from a snapshot, lets each pending step change it
 * through a shared context, then returns the result's hash, a counter value and the result itself.
 */
package unnamed

import kotlin.jvm.internal.Ref

class PipelineRunner(
    private val wb: Pipeline,
    private val input: PipelineInput,
) : suspend () -> PipelineResult {

    override suspend fun invoke(): PipelineResult {
        val scope = vv1()
        val fastRenderState = Ref.BooleanRef()
        val fastResultHolder = Ref.ObjectRef<Any?>()
        fastResultHolder.element = wb.fetchSnapshot(true).value

        // Run the pending steps
        val ctx = PipelineContext(scope, fastRenderState, fastResultHolder, wb)
        @Suppress("UNCHECKED_CAST")
        (input.steps as List<suspend (PipelineContext) -> Any?>?)?.forEach { it(ctx) }
        // Clearing the steps means a second invoke runs none of them.
        input.steps = null

        scope.f()
        try {
            fastRenderState.element = true
        } finally {
            scope.i(null)
        }

        val result = fastResultHolder.element
        return PipelineResult(result.hashCode(), wb.counter().count(), result)
    }
}
