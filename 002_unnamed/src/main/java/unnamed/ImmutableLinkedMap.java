/*
 * Wraps LinkedHashMap with a mutable flag that clear, put, putAll and remove check before changing
 * anything; once the flag is false, they throw UnsupportedOperationException. Null keys and values
 * are refused on insert. equals compares byte-array values by content, and hashCode hashes
 * byte-array keys and values by content. EMPTY is one shared frozen instance, and mutableCopy is
 * how to get an editable copy of a frozen map.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A {@link LinkedHashMap} that can be made immutable and that rejects null keys and values.
 * Byte array keys and values are compared and hashed by content.
 */
public final class ImmutableLinkedMap extends LinkedHashMap {
  /** An empty, immutable map. */
  public static final ImmutableLinkedMap EMPTY;

  static {
    EMPTY = new ImmutableLinkedMap();
    // Set directly, because the no-argument constructor makes every new map mutable.
    EMPTY.mutable=false;
  }

  public boolean mutable;

  public ImmutableLinkedMap() {
    this.mutable=true;
  }

  /**
   * Creates a copy of the given map; the copy starts out immutable.
   */
  public ImmutableLinkedMap(Map map) {
    // mutable is not assigned here, so it keeps the field default of false.
    super(map);
  }

  public void checkMutable() {
    if (mutable) return;
    throw new UnsupportedOperationException();
  }
  public ImmutableLinkedMap mutableCopy() {
    // An empty source yields a fresh mutable map rather than a copy.
    if (isEmpty()) return new ImmutableLinkedMap();
    ImmutableLinkedMap copy=new ImmutableLinkedMap(this);
    copy.mutable=true;
    return copy;
  }

  @Override
  public void clear() {
    checkMutable();
    super.clear();
  }

  @Override
  public Set entrySet() {
    if (isEmpty()) return Collections.EMPTY_SET;
    return super.entrySet();
  }

  /**
   * Returns whether the specified object is a map with the same entries. Byte array values are
   * compared by content.
   *
   * @param obj the object to compare to
   *
   * @return whether the specified object is equal to this one
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Map)) return false;

    Map that = (Map)obj;
    if (this == that) return true;

    if (this.size() != that.size()) return false;

    // Keys are matched with that.containsKey and that.get, so key equality follows the other map's
    // own lookup; only values get the byte-array content check.
    Iterator i = this.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry csElement=(Map.Entry)i.next();
      if (!that.containsKey(csElement.getKey())) return false;
      Object csValue = csElement.getValue();
      Object cs2Value = that.get(csElement.getKey());
      if (csValue instanceof byte[] && cs2Value instanceof byte[]) {
        if (!Arrays.equals((byte[])csValue, (byte[])cs2Value)) return false;
      } else {
        if (!csValue.equals(cs2Value)) return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    int ret = 0;
    Iterator i = entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry csElement=(Map.Entry)i.next();
      Object csKey = csElement.getKey();
      int csKeyHash;
      if (csKey instanceof byte[]) {
        byte[] csKeyBytes=(byte[])csKey;
        // The hash is seeded with the array length and then folded as 31*h + b, and a result of 0
        // becomes 1. For example, {1, 2} goes 2, then 63, then 1955.
        csKeyHash=csKeyBytes.length;
        for (byte b : csKeyBytes) {
          csKeyHash=31*csKeyHash+(int)b;
        }
        if (csKeyHash==0) {
          csKeyHash=1;
        }
      } else {
        csKeyHash=csKey.hashCode();
      }
      Object csValue = csElement.getValue();
      int csValueHash;
      if (csValue instanceof byte[]) {
        byte[] csValueBytes=(byte[])csValue;
        csValueHash=csValueBytes.length;
        for (byte b : csValueBytes) {
          csValueHash=31*csValueHash+(int)b;
        }
        if (csValueHash==0) {
          csValueHash=1;
        }
      } else {
        csValueHash=csValue.hashCode();
      }
      // Entry hashes are summed, so the result does not depend on iteration order, and an empty
      // map hashes to 0.
      ret+=csKeyHash^csValueHash;
    }
    return ret;
  }

  @Override
  public Object put(Object key, Object value) {
    checkMutable();
    Objects.requireNonNull(key);
    Objects.requireNonNull(value);
    return super.put(key, value);
  }

  @Override
  public void putAll(Map c) {
    checkMutable();
    // Every entry is checked before any is inserted, so a null key or value anywhere in c leaves
    // this map unchanged.
    for (Object key : c.keySet()) {
      Objects.requireNonNull(key);
      Objects.requireNonNull(c.get(key));
    }
    super.putAll(c);
  }

  @Override
  public Object remove(Object key) {
    checkMutable();
    return super.remove(key);
  }
}
