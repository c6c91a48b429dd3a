/*
 * Wraps a flow: collect goes straight to the wrapped flow, while fuse builds a buffered flow
 * around this wrapper using the requested context, capacity and overflow setting.
 */
package unnamed;

public final class DelegatingFlow implements Flow, ChannelFlow, TransformingFlow {
    public final Flow delegate;
    private final Job job;

    public DelegatingFlow(FlowDelegate flow) {
        this.delegate = flow;
        this.job = null;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        return this.delegate.collect(collector, continuation);
    }

    @Override
    public final ChannelFlow fuse(FlowContext context, int capacity, ChannelSource onBufferOverflow) {
        return UiHelpersKt.bufferedFlow(this, context, capacity, onBufferOverflow);
    }
}
