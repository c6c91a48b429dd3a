/*
 * A no-argument supplier whose c() does one of four jobs, chosen by kind, using the captured long
 * value and target object. The two constructors differ only in argument order.
 */
package unnamed;

public final class BranchingSupplier implements uz1 {
    public final byte kind;
    public final long value;
    public final Object target;

    public BranchingSupplier(long value, Object target, byte kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override
    public final Object c() {
        byte b = this.kind;
        // Kind 0 passes value to l06.b, and 1 reports whether value differs from lk1.c0. Kind 2
        // passes a converted value to m34.a.g, and any other kind builds "Request timed out after
        // <ke1.c(value)>ms: " plus the request's kind.
        switch (b) {
            case 0: {
                n40 n = (n40) this.target;
                long l = value;
                return ((l06) n).b(l);
            }
            case 1:
                return Boolean.valueOf(this.value != ((lk1) this.target).c0);
            case 2: {
                m34 m = (m34) this.target;
                float f = ke1.c(vm6.a(value));
                m.a.g(f);
                return aw6.a;
            }
            default: {
                long l = value;
                McpRequest request = (McpRequest) target;
                return "Request timed out after " + ke1.c(l) + "ms: " + request.getKind();
            }
        }
    }

    public BranchingSupplier(Object target, long value, byte kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
