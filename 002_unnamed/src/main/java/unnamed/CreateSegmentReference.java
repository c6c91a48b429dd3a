/*
 * Function reference object for createSegment from the kotlinx coroutines semaphore code. invoke
 * unboxes the first argument as a long segment id, casts the second to the previous
 * SemaphoreSegment, and returns a new SemaphoreSegment built from both, with 0 as its third
 * argument.
 */
package unnamed;

public final class CreateSegmentReference extends FunctionReferenceImpl implements Function2 {
    public static final CreateSegmentReference CREATE_SEGMENT = new CreateSegmentReference(2, SemaphoreKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public CreateSegmentReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long id = ((Number) obj).longValue();
        SemaphoreSegment previous = (SemaphoreSegment) obj2;
        int constant = SemaphoreKt.CONSTANT;
        return new SemaphoreSegment(id, previous, 0);
    }
}
