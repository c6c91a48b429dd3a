/*
 * Channel-backed flow operator that carries an Interceptor alongside its chunk source. fuse
 * rebuilds it with new context, capacity and overflow settings while keeping both sources, and
 * collect runs the collection inside a coroutine scope.
 */
package unnamed;

public final class ChannelFlowSlice extends ChannelFlowOperator {
    public final Interceptor dataSource;

    public ChannelFlowSlice(Interceptor interceptor, ChunkSource chunkSource, ContextElement element, int i, OverflowPolicy overflowPolicy) {
        super(chunkSource, element, i, overflowPolicy);
        this.dataSource = interceptor;
    }

    @Override
    public final FlowOperator fuse(ContextElement element, int i, OverflowPolicy overflowPolicy) {
        return new ChannelFlowSlice(this.dataSource, this.source, element, i, overflowPolicy);
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // If the scope suspends, the COROUTINE_SUSPENDED marker is passed up unchanged. Otherwise
        // collection has finished and Unit is returned.
        Object coroutineScope = CharHelper.coroutineScope(new FlowCollectCoroutine(this, flowCollector, null), continuation);
        if (coroutineScope == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return coroutineScope;
        }
        return Unit.INSTANCE;
    }
}
