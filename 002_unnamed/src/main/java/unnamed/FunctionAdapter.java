/*
 * Adapts two function objects to zq5: apply forwards the value to mapper, and combine forwards the
 * scope and value to combiner. Both return the result unchanged.
 */
package unnamed;

public final class FunctionAdapter implements zq5 {
    public final j02 combiner;
    public final MapperFunction mapper;

    public FunctionAdapter(j02 combiner, MapperFunction mapper) {
        this.combiner = combiner;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj) {
        return this.mapper.invoke(obj);
    }

    @Override
    public final Object combine(bq5 scope, Object obj) {
        return this.combiner.invoke(scope, obj);
    }
}
