/*
 * Passes every constructor argument unchanged to ConflatedChannel and adds no behaviour of its
 * own.
 */
package unnamed;

public final class ConflatedSubscriber extends ConflatedChannel {
    public ConflatedSubscriber(Scope scope, Dispatcher dispatcher, Job2 job,
                               boolean delayInit, int capacity, Clock deferred) {
        super(scope, dispatcher, job, delayInit, capacity, deferred);
    }
}
