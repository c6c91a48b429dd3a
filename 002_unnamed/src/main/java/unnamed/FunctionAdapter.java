/*
 * Adapts two function objects to zq5: apply forwards the value to mapper, and combine forwards the
 * scope and value to combiner. Both return the result unchanged.
 */
package unnamed;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FunctionAdapter implements zq5 {
    public final Function2 combiner;
    public final Function1 mapper;

    public FunctionAdapter(Function2 combiner, Function1 mapper) {
        this.combiner = combiner;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj) {
        return this.mapper.invoke(obj);
    }

    @Override
    public final Object combine(SaverScope scope, Object obj) {
        return this.combiner.invoke(scope, obj);
    }
}
