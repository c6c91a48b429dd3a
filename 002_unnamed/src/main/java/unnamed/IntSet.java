/*
 * Open-addressing hash set of primitive ints that keeps one control byte per slot, packed eight to
 * a long, beside a parallel int array of elements. add, contains and remove run the same probe: a
 * scrambled hash yields hash1, where probing starts before stepping group by group, and hash2,
 * seven bits kept in the control byte so eight slots are screened per long. remove only marks a
 * slot deleted. Once growthLeft is spent, add either rehashes in place to drop deleted slots or
 * grows the table. equals, hashCode and toString walk the full bytes group by group.
 */
package unnamed;

import java.util.Arrays;

public final class IntSet {
    /**
     * Counts the inserts into empty slots still allowed before add must rehash or grow. Reusing a
     * deleted slot costs nothing and remove gives nothing back, so deleted slots keep counting
     * against it.
     */
    public int growthLeft;

    /**
     * Control bytes, eight per long: 0x80 is empty, 0xFE deleted, 0xFF the sentinel after the last
     * slot, and a value below 0x80 is a full slot holding its hash2. Word 0 is also copied into a
     * trailing word, so an eight-byte read near the end sees slots 0 to 6.
     */
    public long[] control;
    public int size;
    /**
     * Elements sit at the same index as their control byte, and a slot's value counts only while
     * its byte is full.
     */
    public int[] slots;

    /**
     * Serves as both the probe mask and the slot count: slots run 0 to capacityMask − 1, and byte
     * capacityMask holds the sentinel. It is at least 7 once a table is allocated.
     */
    public int capacityMask;

    public IntSet(int initialCapacity) {
        this.control = HashTableSupport.EMPTY_CONTROL;
        this.slots = IntArrays.EMPTY;
        // Negative capacities are rejected before any table is allocated.
        if (initialCapacity < 0) {
            ErrorLog.fail("Capacity must be a positive value.");
            throw null;
        }
        allocateTable(HashTableSupport.unloadedCapacity(initialCapacity));
    }

    public final boolean add(int element) {
        int previousSize = this.size;
        // Scrambles the element's hash by a multiply and an xor-shift. The upper 25 bits (hash1)
        // choose where probing starts, and the low 7 bits (hash2) are what a full control byte
        // stores.
        int hashSeed = Integer.hashCode(element) * -862048943;
        int hash = hashSeed ^ hashSeed << 16;
        int hash1 = hash >>> 7;
        int hash2 = hash & 0x7f;
        int mask = this.capacityMask;
        int probeOffset = hash1 & mask;
        int probeIndex = 0;
        while (true) {
            long[] control = this.control;
            // Reads the eight control bytes from probeOffset on, which can straddle two longs.
            // When shift is 0 the -shift >> 63 mask is zero, so only one word counts. For example,
            // probeOffset 13 reads word 1 from bit 40 plus the low bytes of word 2, which are
            // bytes 13 to 20. The extra words from allocateTable keep groupIndex + 1 in range.
            int groupIndex = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            long low = control[groupIndex] >>> shift;
            long group = -(long) shift >> 63 & control[groupIndex + 1] << 64 - shift | low;
            long hash2Bits = hash2;
            // matches gets a high bit for each of the eight bytes that may equal hash2. A flag can
            // be spurious, which is harmless because each candidate's element is compared before
            // it counts as found.
            long matchBits = group ^ hash2Bits * 72340172838076673L;
            long matches = matchBits - 72340172838076673L & ~matchBits & 0x8080808080808080L;
            while (true) {
                int slot;
                if (matches != 0L) {
                    // The lowest flagged byte gives the slot, and matches &= matches - 1 clears
                    // that flag so the next one can be tried.
                    slot = (Long.numberOfTrailingZeros(matches) >> 3) + probeOffset & mask;
                    if (this.slots[slot] != element) {
                        matches &= matches - 1L;
                        continue;
                    }
                } else {
                    // Only a group with an empty byte ends the search. The shift by 6 rules out
                    // deleted 0xFE and sentinel 0xFF bytes, so probing passes deleted slots,
                    // beyond which an element inserted earlier may still lie.
                    if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
                        probeIndex += 8;
                        // The step grows by 8 each round (+8, then +16 more, then +24 more) and
                        // wraps through the mask.
                        probeOffset = probeOffset + probeIndex & mask;
                        break;
                    }
                    // The element is absent, so its slot is the first empty or deleted one on its
                    // own probe path. That slot may lie before the group that ended the search.
                    slot = findEmptySlot(hash1);
                    // If growth is used up and the chosen byte is empty rather than deleted, room
                    // must be made first. A deleted slot can be reused without that.
                    if (this.growthLeft == 0 && (this.control[slot >> 3] >> ((slot & 7) << 3) & 0xffL) != 254L) {
                        int capacity = this.capacityMask;
                        // Rehashes in place only above capacity 8, when size is at most 25/32 of
                        // capacity, compared unsigned. With capacity 15, size 11 gives 352 ≤ 375
                        // and rehashes, while size 12 gives 384 and grows.
                        if (capacity > 8
                                && Long.compare(this.size * 32L ^ 0x8000000000000000L, capacity * 25L ^ 0x8000000000000000L) <= 0) {
                            // Enough deleted slots: rehash in place instead of growing
                            long[] metadata = this.control;
                            int oldCapacity = this.capacityMask;
                            int[] elements = this.slots;
                            int groupCount = oldCapacity + 7 >> 3;
                            // First pass: every full byte becomes 0xFE, standing for an element
                            // not yet placed, and every empty, deleted or sentinel byte becomes
                            // 0x80. This discards the deleted slots.
                            for (int g = 0; g < groupCount; g++) {
                                long fullBits = metadata[g] & 0x8080808080808080L;
                                metadata[g] = 0xfefefefefefefefeL & ~fullBits + (fullBits >>> 7);
                            }
                            int lastIndex = StdlibHelpers.lastIndex(metadata);
                            int beforeLast = lastIndex - 1;
                            // That pass also flattened the sentinel and the copy, so 0xFF is
                            // written back as the top byte of the word before the last, and word 0
                            // is copied into the last word.
                            metadata[beforeLast] = metadata[beforeLast] & 0xffffffffffffffL | 0xff00000000000000L;
                            metadata[lastIndex] = metadata[0];
                            int index = 0;
                            // Second pass: only bytes still 0xFE hold elements to place, and
                            // everything else is skipped.
                            while (index != oldCapacity) {
                                int currentGroup = index >> 3;
                                long currentWord = metadata[currentGroup];
                                int currentShift = (index & 7) << 3;
                                long currentByte = currentWord >> currentShift & 0xffL;
                                if (currentByte == 128L || currentByte != 254L) {
                                    index++;
                                    continue;
                                }
                                int movedSeed = Integer.hashCode(elements[index]) * -862048943;
                                int movedHash = movedSeed ^ movedSeed << 16;
                                int movedHash1 = movedHash >>> 7;
                                // metadata is this.control, so findEmptySlot already sees the
                                // bytes placed earlier in this pass.
                                int target = findEmptySlot(movedHash1);
                                int probeStart = movedHash1 & oldCapacity;
                                // If the free slot lies in the same eight-wide probe step as the
                                // current slot, measured from the element's probe start, lookups
                                // reach it equally well where it is. The element then stays, and
                                // its byte just becomes hash2.
                                if ((target - probeStart & oldCapacity) / 8 == (index - probeStart & oldCapacity) / 8) {
                                    metadata[currentGroup] = ~(255L << currentShift) & metadata[currentGroup] | (long) (movedHash & 0x7f) << currentShift;
                                    metadata[metadata.length - 1] = metadata[0] & 0xffffffffffffffL | 0x8000000000000000L;
                                    index++;
                                } else {
                                    int targetGroup = target >> 3;
                                    long targetWord = metadata[targetGroup];
                                    int targetShift = (target & 7) << 3;
                                    // If the target is empty, the element moves there and its old
                                    // slot is marked empty.
                                    if ((targetWord >> targetShift & 0xffL) == 128L) {
                                        metadata[targetGroup] = targetWord & ~(255L << targetShift) | (long) (movedHash & 0x7f) << targetShift;
                                        metadata[currentGroup] = metadata[currentGroup] & ~(255L << currentShift) | 128L << currentShift;
                                        elements[target] = elements[index];
                                        elements[index] = 0;
                                    } else {
                                        // If the target holds another unplaced element, the two
                                        // are swapped and the target is marked placed. index--
                                        // cancels the coming increment, so the swapped-in element
                                        // is handled at this index next.
                                        metadata[targetGroup] = (long) (movedHash & 0x7f) << targetShift | targetWord & ~(255L << targetShift);
                                        int swapped = elements[target];
                                        elements[target] = elements[index];
                                        elements[index] = swapped;
                                        index--;
                                    }
                                    // Keeps the trailing copy of word 0 current after each change.
                                    metadata[metadata.length - 1] = metadata[0] & 0xffffffffffffffL | 0x8000000000000000L;
                                    index++;
                                }
                            }
                            // With the deleted slots gone, growth is recomputed from size alone.
                            this.growthLeft = HashTableSupport.loadedCapacity(this.capacityMask) - this.size;
                        } else {
                            // Grow the table and reinsert every element
                            int newCapacity = HashTableSupport.nextCapacity(this.capacityMask);
                            long[] oldControl = this.control;
                            int[] oldSlots = this.slots;
                            int oldCapacity = this.capacityMask;
                            // allocateTable derives growthLeft from size, which is unchanged, so
                            // it already counts the elements reinserted below.
                            allocateTable(newCapacity);
                            long[] newControl = this.control;
                            int[] newSlots = this.slots;
                            int newMask = this.capacityMask;
                            for (int j = 0; j < oldCapacity; j++) {
                                // Bytes below 0x80 are full; empty, deleted and sentinel bytes are
                                // skipped.
                                if ((oldControl[j >> 3] >> ((j & 7) << 3) & 0xffL) < 128L) {
                                    int value = oldSlots[j];
                                    int valueSeed = Integer.hashCode(value) * -862048943;
                                    int valueHash = valueSeed ^ valueSeed << 16;
                                    int target = findEmptySlot(valueHash >>> 7);
                                    int targetGroup = target >> 3;
                                    int targetShift = (target & 7) << 3;
                                    // Copy write: for slots 0 to 6 the index lands on the trailing
                                    // word that copies word 0, and elsewhere on the slot's own
                                    // word. With mask 7 and slot 3, ((3 − 7) & 7) + 7 = 11, which
                                    // is word 1. With mask 15 and slot 9, 2 + 7 = 9, which is word
                                    // 1, the slot's own word.
                                    newControl[(target - 7 & newMask) + (newMask & 7) >> 3] = newControl[targetGroup] = newControl[targetGroup] & ~(255L << targetShift)
                                            | (long) (valueHash & 0x7f) << targetShift;
                                    newSlots[target] = value;
                                }
                            }
                        }
                        // The table was rebuilt, so the slot found before is stale and the search
                        // runs again.
                        slot = findEmptySlot(hash1);
                    }
                    this.size++;
                    int growth = this.growthLeft;
                    long[] table = this.control;
                    int slotGroup = slot >> 3;
                    long slotWord = table[slotGroup];
                    int slotShift = (slot & 7) << 3;
                    // Only filling an empty byte uses up growth; reusing a deleted byte leaves
                    // growthLeft as it was.
                    this.growthLeft = growth - ((slotWord >> slotShift & 0xffL) == 128L ? 1 : 0);
                    int currentMask = this.capacityMask;
                    table[(slot - 7 & currentMask) + (currentMask & 7) >> 3] = table[slotGroup] = slotWord & ~(255L << slotShift) | hash2Bits << slotShift;
                }
                this.slots[slot] = element;
                // A duplicate reaches this point through the match branch with size unchanged, and
                // only rewrites the same value. add therefore returns false for a duplicate and
                // true for a new element.
                return this.size != previousSize;
            }
        }
    }

    /**
     * Runs add's probe without changing anything: a compared hit gives true, and a group with an
     * empty byte gives false.
     */
    public final boolean contains(int element) {
        int hashSeed = Integer.hashCode(element) * -862048943;
        int hash = hashSeed ^ hashSeed << 16;
        int hash2 = hash & 0x7f;
        int mask = this.capacityMask;
        int probeOffset = hash >>> 7 & mask;
        int probeIndex = 0;
        while (true) {
            long[] control = this.control;
            int groupIndex = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            long low = control[groupIndex] >>> shift;
            long group = control[groupIndex + 1] << 64 - shift & -(long) shift >> 63 | low;
            long matchBits = hash2 * 72340172838076673L ^ group;
            long matches = ~matchBits & matchBits - 72340172838076673L & 0x8080808080808080L;
            while (true) {
                int slot;
                if (matches != 0L) {
                    slot = (Long.numberOfTrailingZeros(matches) >> 3) + probeOffset & mask;
                    if (this.slots[slot] != element) {
                        matches &= matches - 1L;
                        continue;
                    }
                } else {
                    if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
                        probeIndex += 8;
                        probeOffset = probeOffset + probeIndex & mask;
                        break;
                    }
                    slot = -1;
                }
                return slot >= 0;
            }
        }
    }

    // Returns the first empty or deleted slot on the probe sequence of hash1
    public final int findEmptySlot(int hash1) {
        int mask = this.capacityMask;
        int probeOffset = hash1 & mask;
        int probeIndex = 0;
        while (true) {
            long[] control = this.control;
            int groupIndex = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            long low = control[groupIndex] >>> shift;
            long group = control[groupIndex + 1] << 64 - shift & -(long) shift >> 63 | low;
            // Flags bytes with the high bit set and bit 0 clear, which means empty 0x80 or deleted
            // 0xFE, never the sentinel 0xFF. The loop ends only once such a byte turns up.
            long available = group & ~group << 7 & 0x8080808080808080L;
            if (available != 0L) {
                return probeOffset + (Long.numberOfTrailingZeros(available) >> 3) & mask;
            }
            probeIndex += 8;
            probeOffset = probeOffset + probeIndex & mask;
        }
    }

    public final void allocateTable(int capacity) {
        int newCapacity;
        if (capacity > 0) {
            // A capacity of zero keeps the shared empty control array. Any positive request is
            // normalised and raised to at least 7 slots.
            newCapacity = Math.max(7, HashTableSupport.normalizeCapacity(capacity));
        } else {
            newCapacity = 0;
        }
        this.capacityMask = newCapacity;
        long[] table;
        if (newCapacity == 0) {
            table = HashTableSupport.EMPTY_CONTROL;
        } else {
            // (capacity + 15) rounded down to a multiple of 8, counted in words, covers the slot
            // bytes, the sentinel and the trailing copy of word 0. Capacity 7 gives 2 words and
            // capacity 15 gives 3.
            int groupCount = (newCapacity + 15 & ~7) >> 3;
            table = new long[groupCount];
            Arrays.fill(table, 0, groupCount, -9187201950435737472L);
        }
        this.control = table;
        // Byte capacityMask becomes the 0xFF sentinel, which findEmptySlot never returns and which
        // doesn't count as empty when a probe decides whether to stop.
        int sentinelGroup = newCapacity >> 3;
        long word = table[sentinelGroup];
        long sentinel = 255L << ((newCapacity & 7) << 3);
        table[sentinelGroup] = word & ~sentinel | sentinel;
        // This uses the current size, so growing can call this method before reinserting the old
        // elements.
        this.growthLeft = HashTableSupport.loadedCapacity(this.capacityMask) - this.size;
        this.slots = new int[newCapacity];
    }

    /**
     * Uses the same probe as contains. A hit goes to eraseSlot and the method returns true; a miss
     * changes nothing.
     */
    public final boolean remove(int element) {
        int hashSeed = Integer.hashCode(element) * -862048943;
        int hash = hashSeed ^ hashSeed << 16;
        int hash2 = hash & 0x7f;
        int mask = this.capacityMask;
        int probeOffset = hash >>> 7 & mask;
        boolean removed = false;
        int probeIndex = 0;
        while (true) {
            long[] control = this.control;
            int groupIndex = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            long low = control[groupIndex] >>> shift;
            long group = control[groupIndex + 1] << 64 - shift & -(long) shift >> 63 | low;
            long matchBits = hash2 * 72340172838076673L ^ group;
            long matches = ~matchBits & matchBits - 72340172838076673L & 0x8080808080808080L;
            while (true) {
                int slot;
                if (matches != 0L) {
                    slot = (Long.numberOfTrailingZeros(matches) >> 3) + probeOffset & mask;
                    if (this.slots[slot] != element) {
                        matches &= matches - 1L;
                        continue;
                    }
                } else {
                    if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
                        probeIndex += 8;
                        probeOffset = probeOffset + probeIndex & mask;
                        break;
                    }
                    slot = -1;
                }
                if (slot >= 0) {
                    removed = true;
                }
                if (removed) {
                    eraseSlot(slot);
                }
                return removed;
            }
        }
    }

    // Marks the slot as deleted and mirrors the change into the cloned group
    public final void eraseSlot(int index) {
        // growthLeft is not restored. The 0xFE byte still keeps probes from stopping and is only
        // reclaimed by a later insert there or by an in-place rehash.
        this.size--;
        long[] control = this.control;
        int mask = this.capacityMask;
        int groupIndex = index >> 3;
        int shift = (index & 7) << 3;
        control[(index - 7 & mask) + (mask & 7) >> 3] = control[groupIndex] = control[groupIndex] & ~(255L << shift) | 254L << shift;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof IntSet) {
            IntSet intSet = (IntSet) obj;
            if (intSet.size == this.size) {
                int[] elements = this.slots;
                long[] metadata = this.control;
                // Index of the last group holding slots; the final word is only the copy of word
                // 0. Capacity 7 gives 0 and capacity 15 gives 1.
                int length = metadata.length - 2;
                if (length >= 0) {
                    int i = 0;
                    while (true) {
                        long j = metadata[i];
                        // Skips a group whose bytes are all empty or deleted.
                        if ((~j << 7 & j & 0x8080808080808080L) != -9187201950435737472L) {
                            // The last group has 7 slots because its top byte is the sentinel,
                            // while earlier groups have 8. With capacity 15, group 0 covers slots
                            // 0–7 and group 1 covers slots 8–14.
                            int groupSize = 8 - (~(i - length) >>> 31);
                            for (int k = 0; k < groupSize; k++) {
                                // The sizes already match, so finding each of this set's elements
                                // in the other proves equality whatever the slot layout.
                                if ((j & 255) < 128 && !intSet.contains(elements[(i << 3) + k])) {
                                    return false;
                                }
                                j >>= 8;
                            }
                            if (groupSize != 8) {
                                return true;
                            }
                        }
                        if (i == length) {
                            return true;
                        }
                        i++;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int[] elements = this.slots;
        long[] metadata = this.control;
        int length = metadata.length - 2;
        int result = 0;
        if (length >= 0) {
            int i = 0;
            while (true) {
                long j = metadata[i];
                if ((~j << 7 & j & 0x8080808080808080L) != -9187201950435737472L) {
                    int groupSize = 8 - (~(i - length) >>> 31);
                    for (int k = 0; k < groupSize; k++) {
                        if ((j & 255) < 128) {
                            // A plain sum, so the result ignores slot order and agrees for equal
                            // sets. {1, 2} gives 3, since Integer.hashCode returns the int itself.
                            result = Integer.hashCode(elements[(i << 3) + k]) + result;
                        }
                        j >>= 8;
                    }
                    if (groupSize != 8) {
                        return result;
                    }
                }
                if (i == length) {
                    return result;
                }
                i++;
            }
        } else {
            return 0;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int[] elements = this.slots;
        long[] metadata = this.control;
        int length = metadata.length - 2;
        if (length >= 0) {
            int groupIndex = 0;
            int count = 0;
            while (true) {
                long j = metadata[groupIndex];
                if ((~j << 7 & j & 0x8080808080808080L) != -9187201950435737472L) {
                    int groupSize = 8 - (~(groupIndex - length) >>> 31);
                    for (int k = 0; k < groupSize; k++) {
                        if ((j & 255) < 128) {
                            // Elements print in slot order, not insertion order, for example [1,
                            // 2]. An allocated set with no elements prints [].
                            int element = elements[(groupIndex << 3) + k];
                            if (count == -1) {
                                sb.append("...");
                                return sb.toString();
                            }
                            if (count != 0) {
                                sb.append(", ");
                            }
                            sb.append(element);
                            count++;
                        }
                        j >>= 8;
                    }
                    if (groupSize != 8) {
                        break;
                    }
                }
                if (groupIndex == length) {
                    break;
                }
                groupIndex++;
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public IntSet() {
        this(6);
    }
}
