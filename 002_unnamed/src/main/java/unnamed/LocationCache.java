/*
 * Three untyped slots that each constructor fills differently: three weak maps, a cache with lists
 * and a method, a context with a location manager and listeners, or a cache source with a chained
 * entry.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.WeakHashMap;

public final class LocationCache {
    public static LocationCache instance;
    public final Object primaryCache;
    public final Object secondaryCache;
    public final Object tertiaryCache;

    public LocationCache() {
        this.primaryCache = new WeakHashMap();
        this.secondaryCache = new WeakHashMap();
        this.tertiaryCache = new WeakHashMap();
    }

    /**
     * For the cache-source form: while the source still holds the value captured at construction,
     * the chained entry decides, and the answer is false when there is none. Once the value has
     * changed, the answer is true.
     */
    public boolean isUsable() {
        if (((Holder) primaryCache).getValue() == tertiaryCache) {
            LocationCache secondary = (LocationCache) this.secondaryCache;
            return secondary != null && secondary.isUsable();
        }
        return true;
    }

    public LocationCache(Cache primaryCache, List[] secondaryCache, Method tertiaryCache) {
        this.primaryCache = primaryCache;
        this.secondaryCache = secondaryCache;
        this.tertiaryCache = tertiaryCache;
    }

    public LocationCache(Context primaryCache, LocationManager secondaryCache) {
        this.tertiaryCache = new Listeners();
        this.primaryCache = primaryCache;
        this.secondaryCache = secondaryCache;
    }

    public LocationCache(CacheSource source, LocationCache secondary) {
        this.primaryCache = source;
        this.secondaryCache = secondary;
        // Captures the source's current value so isUsable can later tell whether it changed.
        this.tertiaryCache = source.value;
    }
}
