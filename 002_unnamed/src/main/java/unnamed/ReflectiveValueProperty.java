/*
 * get returns the simple class name of the inherited field Q for variant 1; for every other
 * variant it casts Q to AnimatedValue and returns its value. a simply returns get(), and g reads
 * bg2.a and returns this instance.
 */
package unnamed;

public final class ReflectiveValueProperty extends ed2 implements ed1 {
    public final int variant;

    public ReflectiveValueProperty(int flags, int variant, Class owner, Object receiver, String name, String signature) {
        super(receiver, owner, name, signature, flags);
        this.variant = variant;
    }

    @Override
    public final Object get() {
        int kind = this.variant;
        Object target = this.Q;
        switch (kind) {
            case 0:
                return ((AnimatedValue) target).getValue();
            case 1:
                return target.getClass().getSimpleName();
            case 2:
                return ((AnimatedValue) target).getValue();
            default:
                return ((AnimatedValue) target).getValue();
        }
    }

    @Override
    public final Object a() {
        return get();
    }

    @Override
    public final yc1 g() {
        bg2.a.getClass();
        return this;
    }
}
