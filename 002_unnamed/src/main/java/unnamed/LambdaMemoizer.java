/*
 * Keeps one qc3 entry per key in a ResourceCache and hands out its lazily created sk0. An entry is
 * reused only while its index and type still match. findValue asks the cache first and then the
 * owner's nd3 provider.
 */
package unnamed;

public final class LambdaMemoizer {
    public final ResourceCache cache;
    public final ActionRunner owner;
    public final cq5 saver;

    public LambdaMemoizer(cq5 saver, ActionRunner owner) {
        this.saver = saver;
        this.owner = owner;
        long[] emptyGroup = pr5.a;
        this.cache = new ResourceCache();
    }

    /**
     * A mismatch in index or type replaces the entry under the same key, so the caller gets a new
     * sk0.
     */
    public final j02 getOrCreate(int index, Object key, Object type) {
        ResourceCache cache = this.cache;
        qc3 cached = (qc3) cache.g(key);
        if (cached != null && cached.c == index && SkyAdbUtils.J(cached.b, type)) {
            sk0 content = cached.d;
            if (content == null) {
                content = new sk0(818252804, true, new ComposeLambda(cached.e, cached, (byte) 28));
                cached.d = content;
            }
            return content;
        }
        qc3 created = new qc3(this, index, key, type);
        cache.m(key, created);
        sk0 content = created.d;
        if (content == null) {
            content = new sk0(818252804, true, new ComposeLambda(this, created, (byte) 28));
            created.d = content;
        }
        return content;
    }

    /**
     * A null key returns null. Otherwise the cached entry's b is returned (the field getOrCreate
     * compares with type), else the provider's value at the key's position, else null.
     */
    public final Object findValue(Object key) {
        if (key == null) {
            return null;
        }
        qc3 cached = (qc3) this.cache.g(key);
        if (cached != null) {
            return cached.b;
        }
        nd3 provider = (nd3) this.owner.c();
        int position = provider.d.f(key);
        if (position != -1) {
            return provider.b(position);
        }
        return null;
    }
}
