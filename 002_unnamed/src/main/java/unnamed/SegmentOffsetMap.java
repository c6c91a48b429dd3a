/*
 * Maps each segment's key c to a y42 record of its list index, its starting offset and its size d,
 * with offsets accumulated in list order. Example: sizes 3, 4 and 5 get offsets 0, 3 and 7.
 * shiftOffsets changes one segment's size and moves the start offset of every other segment at or
 * after it by the same difference.
 */
package unnamed;

import java.util.ArrayList;

public final class SegmentOffsetMap {
   public int cursor;
   public final ae6 lazyOffsets;
   public final bz3 offsetMap;
   public final ArrayList segments;
   public final int startIndex;
   public final ArrayList items;

   public SegmentOffsetMap(int startIndex, ArrayList segments) {
      this.segments = segments;
      this.startIndex = startIndex;
      if(startIndex < 0) {
         q25.a("Invalid start index");
      }

      this.items = new ArrayList();
      bz3 map = new bz3();
      int count = this.segments.size();
      int offset = 0;

      for(int index = 0; index < count; ++index) {
         s13 segment = (s13)this.segments.get(index);
         // Offsets come from list order, not key order, so shifting depends on the order the
         // segments were passed in.
         map.h(segment.c, new y42(index, offset, segment.d));
         offset += segment.d;
      }

      this.offsetMap = map;
      this.lazyOffsets = new ae6(new s3(this, (byte)21));
   }

   /**
    * Example: with the sizes above, resizing the second segment to 6 gives a difference of 2, so
    * the third start moves from 7 to 9. Returns false only when the key is absent.
    */
   public final boolean shiftOffsets(int key, int newSize) {
      hj2 map = this.offsetMap;
      y42 entry = (y42)map.b(key);
      if(entry != null) {
         int start = entry.b;
         int delta = newSize - entry.c;
         entry.c = newSize;
         if(delta != 0) {
            Object[] values = map.c;
            long[] metadata = map.a;
            int lastGroup = metadata.length - 2;
            if(lastGroup >= 0) {
               int group = 0;

               // Walk the occupied slots of the hash table, eight per metadata word.
               while(true) {
                  long word = metadata[group];
                  // A group is scanned only when its metadata word passes this mask test.
                  if((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                     // Evaluates to 8 for every group before the last and to 7 for the last group,
                     // after which the scan returns.
                     int slots = 8 - (~(group - lastGroup) >>> 31);

                     for(int slot = 0; slot < slots; ++slot) {
                        if((255L & word) < 128L) {
                           y42 other = (y42)values[(group << 3) + slot];
                           int otherStart = other.b;
                           // Entries that share the resized entry's start, such as zero-size
                           // segments, are shifted too; a shift that would go negative is skipped.
                           if(otherStart >= start && other != entry) {
                              int shifted = otherStart + delta;
                              if(shifted >= 0) {
                                 other.b = shifted;
                              }
                           }
                        }

                        word >>= 8;
                     }

                     if(slots != 8) {
                        return true;
                     }
                  }

                  if(group == lastGroup) {
                     return true;
                  }

                  ++group;
               }
            }
         }

         return true;
      }

      return false;
   }
}
