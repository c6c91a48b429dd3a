/*
 * Adapts a Method argument into a new MethodWrapper, so the constructor can be passed wherever a
 * one-argument MapperFunction is expected.
 */
package unnamed;

import java.lang.reflect.Method;

/** Constructor reference that wraps a {@link Method} in a {@link MethodWrapper}. */
public final class MethodWrapperFunction extends FunctionReferenceBase implements MapperFunction {
    /** Instance singleton. */
    public static final MethodWrapperFunction INSTANCE = new MethodWrapperFunction(1, MethodWrapper.class, "<init>", "<init>(Ljava/lang/reflect/Method;)V", 0);

    @Override
    public final Object invoke(Object obj) {
        Method method = (Method) obj;
        // Throws NullPointerException when the argument is null, before any wrapper is built.
        method.getClass();
        return new MethodWrapper(method);
    }

    public MethodWrapperFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
