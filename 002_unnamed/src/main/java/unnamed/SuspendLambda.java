package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The standard library's base class of suspend lambdas, as the compiled files extend it (Kotlin
 * code can't name the library's internal class itself).
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    protected SuspendLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
