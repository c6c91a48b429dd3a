/*
 * A flow collector whose behaviour on emit is fixed by the integer kind set at construction. The
 * three untyped fields mean different things for each kind. Kind 0 writes a boolean result into a
 * mutable value. Kind 1 forwards values downstream once a predicate has first failed. Any other
 * kind passes each value, with a context, to TransformRunner.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CollectorAdapter : FlowCollector {
  val kind: Int
  val scope: Any?
  val state: Any?
  val block: Any?

  constructor(collector: FlowCollector, context: CoroutineContext) {
      // This constructor always picks the TransformRunner branch. It stores the context's elements
      // as state and an EmitTask wrapping the collector as block.
      kind = 2
      scope = context
      state = CoroutineSupport.contextElements(context)
      block = EmitTask(collector, null, 17)
  }

  constructor(scope: Any?, state: Any?, block: Any?, kind: Int) {
      this.kind = kind
      this.scope = scope
      this.state = state
      this.block = block
  }

  override suspend fun emit(value: Any?) {
      when (kind) {
          0 -> {
              val booleanValue = value as Boolean
              val pair = state as ValueHolderPair
              (scope as MutableValue).value =
                  if (booleanValue) {
                      ((block as ReadableValue).value as Function2<Any?, Any?, Any?>).invoke(
                          pair.primary.read(),
                          pair.secondary.value
                      ) as Boolean
                  } else {
                      // A false input short-circuits: the stored function is not called and false
                      // is written.
                      false
                  }
          }

          1 -> {
              val collector = state as FlowCollector
              val flag = scope as Initializer
              if (flag.initialized) {
                  collector.emit(value)
              } else {
                  // Values are dropped until the predicate first fails; from then on all pass.
                  if (!(block as suspend (Any?) -> Boolean)(value)) {
                      flag.initialized = true
                      collector.emit(value)
                  }
              }
          }

          else -> {
              TransformRunner.run(scope as CoroutineContext, value, state, block as EmitTask)
          }
      }
  }
}
