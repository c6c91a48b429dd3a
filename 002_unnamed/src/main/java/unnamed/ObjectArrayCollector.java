/*
 * Reads element 0 of out as an object array and passes each element to sink.b in array order. The
 * other arguments are not used.
 */
package unnamed;

public final class ObjectArrayCollector extends au1 {
    public static final ObjectArrayCollector DEFAULT = new ObjectArrayCollector(0, 1, 1);

    @Override // unnamed.au1
    public void d(ch0 out, br sink, d36 inputs, tg5 resultOffset, rs4 resultWriter) {
        Object[] os = (Object[]) out.e(0);
        for (Object obj : os) {
            sink.b(obj);
        }
    }

    public ObjectArrayCollector(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
