/*
 * Deletes a number of code points before the selection start and after the selection end of an sg1
 * buffer. The constructor reports negative counts through bh2.a. a first converts each count into
 * a char count, taking two chars for every surrogate pair it meets. It then deletes after the end
 * before deleting before the start, so the start index it reads later still points to the same
 * text.
 */
package unnamed;

public final class DeleteSurroundingTextInCodePointsCommand implements rg1 {
   public final int lengthAfterCursor;
   public final int lengthBeforeCursor;

   public DeleteSurroundingTextInCodePointsCommand(int lengthBeforeCursor, int lengthAfterCursor) {
      this.lengthBeforeCursor = lengthBeforeCursor;
      this.lengthAfterCursor = lengthAfterCursor;
      boolean valid;
      if(lengthBeforeCursor >= 0 && lengthAfterCursor >= 0) {
         valid = true;
      } else {
         valid = false;
      }

      if(valid ^ true) {
         bh2.a("Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were " + lengthBeforeCursor + " and " + lengthAfterCursor + " respectively.");
      }

   }

   // Lengths are counted in code points, so a surrogate pair counts as one.
   public final void a(sg1 buffer) {
      int afterIndex = 0;
      int beforeLength = 0;

      // Example: start 5 with a surrogate pair at chars 3 and 4 and a count of 1 gives next 1,
      // checks chars 3 and 4, and yields beforeLength 2.
      for(int step = 0; step < this.lengthBeforeCursor; ++step) {
         int next = beforeLength + 1;
         int selectionStart = buffer.b;
         // When the needed chars would reach the text start, the loop clamps to all chars before
         // the start; with start 1 and a count of 3 it stops at 1.
         if(selectionStart <= next) {
            beforeLength = selectionStart;
            break;
         }

         char high = buffer.b(selectionStart - next - 1);
         char low = buffer.b(buffer.b - next);
         if(Character.isHighSurrogate(high) && Character.isLowSurrogate(low)) {
            beforeLength += 2;
         } else {
            beforeLength = next;
         }
      }

      int afterLength = 0;

      for(; afterIndex < this.lengthAfterCursor; ++afterIndex) {
         int next = afterLength + 1;
         int selectionEnd = buffer.c;
         m0 text = buffer.a;
         // The after range is clamped the same way, to the chars remaining from the selection end
         // to the end of the text.
         if(selectionEnd + next >= text.l()) {
            afterLength = text.l() - buffer.c;
            break;
         }

         char high = buffer.b(buffer.c + next - 1);
         char low = buffer.b(buffer.c + next);
         if(Character.isHighSurrogate(high) && Character.isLowSurrogate(low)) {
            afterLength += 2;
         } else {
            afterLength = next;
         }
      }

      int end = buffer.c;
      // Deleting [end, end+afterLength) first leaves the positions before end, including buffer.b,
      // unchanged.
      buffer.a(end, afterLength + end);
      int start = buffer.b;
      buffer.a(start - beforeLength, start);
   }

   public final boolean equals(Object other) {
      boolean result = true;
      if(this != other) {
         if(!(other instanceof DeleteSurroundingTextInCodePointsCommand)) {
            result = false;
         } else {
            DeleteSurroundingTextInCodePointsCommand command = (DeleteSurroundingTextInCodePointsCommand)other;
            if(this.lengthBeforeCursor != command.lengthBeforeCursor) {
               result = false;
            } else if(this.lengthAfterCursor != command.lengthAfterCursor) {
               result = false;
            }
         }
      } else {
         result = true;
      }

      return result;
   }

   public final int hashCode() {
      // Example: counts 2 and 3 hash to 65; equal commands always give equal hashes, as equals
      // compares exactly these two fields.
      return this.lengthBeforeCursor * 31 + this.lengthAfterCursor;
   }

   public final String toString() {
      return ListFormatter.g(this.lengthBeforeCursor, this.lengthAfterCursor, "DeleteSurroundingTextInCodePointsCommand(lengthBeforeCursor=", ", lengthAfterCursor=", ")");
   }
}
