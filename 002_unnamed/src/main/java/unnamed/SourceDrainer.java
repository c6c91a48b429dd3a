/*
 * Suspendable two-argument task whose kind byte picks one of four jobs: kinds 0, 1 and 2 store the
 * int held in maxBytes into the third, second or first int setting of a PreferenceEditor, and kind
 * 3 pulls data from a DrainSource's ChunkSource into its ReadBuffer. create builds a fresh
 * instance bound to a new receiver, and invoke calls create and then runs invokeSuspend on the
 * result at once. invokeSuspend does the work only after CommonUtils.throwIfFailure has checked
 * the incoming result.
 */
package unnamed;

import java.io.EOFException;

public final class SourceDrainer extends od6 implements j02 {
   public final byte kind;
   public final int maxBytes;
   /**
    * Holds a PreferenceEditor for kinds 0 to 2 and a DrainSource for kind 3; create puts the new
    * receiver into the copy it returns.
    */
   public Object receiver;

   public SourceDrainer(DrainSource source, int maxBytes, uq0 completion) {
      super(2, completion);
      this.kind = 3;
      this.receiver = source;
      this.maxBytes = maxBytes;
   }

   @Override
   public final uq0 create(Object value, uq0 completion) {
      byte kind = this.kind;
      int maxBytes = this.maxBytes;
      switch(kind) {
      case 0: {
         SourceDrainer drainer = new SourceDrainer(maxBytes, completion, (byte)0);
         drainer.receiver = value;
         return drainer;
      }
      case 1: {
         SourceDrainer drainer = new SourceDrainer(maxBytes, completion, (byte)1);
         drainer.receiver = value;
         return drainer;
      }
      case 2: {
         SourceDrainer drainer = new SourceDrainer(maxBytes, completion, (byte)2);
         drainer.receiver = value;
         return drainer;
      }
      default:
         // Kind 3 reuses this instance's DrainSource and ignores value, so the copy drains the
         // same source.
         return new SourceDrainer((DrainSource)this.receiver, maxBytes, completion);
      }
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      byte kind = this.kind;
      aw6 unit = aw6.a;
      switch(kind) {
      case 0: {
         ((SourceDrainer)create((PreferenceEditor)scope, (uq0)completion)).invokeSuspend(unit);
         return unit;
      }
      case 1: {
         ((SourceDrainer)create((PreferenceEditor)scope, (uq0)completion)).invokeSuspend(unit);
         return unit;
      }
      case 2: {
         ((SourceDrainer)create((PreferenceEditor)scope, (uq0)completion)).invokeSuspend(unit);
         return unit;
      }
      default: {
         ((SourceDrainer)create((gs0)scope, (uq0)completion)).invokeSuspend(unit);
         return unit;
      }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      byte kind = this.kind;
      aw6 unit = aw6.a;
      int maxBytes = this.maxBytes;
      switch(kind) {
      case 0: {
         PreferenceEditor editor = (PreferenceEditor)this.receiver;
         CommonUtils.throwIfFailure(result);
         editor.put(PreferenceKeys.thirdIntSetting, Integer.valueOf(maxBytes));
         return unit;
      }
      case 1: {
         PreferenceEditor editor = (PreferenceEditor)this.receiver;
         CommonUtils.throwIfFailure(result);
         editor.put(PreferenceKeys.secondIntSetting, Integer.valueOf(maxBytes));
         return unit;
      }
      case 2: {
         PreferenceEditor editor = (PreferenceEditor)this.receiver;
         CommonUtils.throwIfFailure(result);
         editor.put(PreferenceKeys.firstIntSetting, Integer.valueOf(maxBytes));
         return unit;
      }
      default: {
         DrainSource drainSource = (DrainSource)this.receiver;
         ChunkSource input = drainSource.source;
         ReadBuffer buffer = drainSource.buffer;
         CommonUtils.throwIfFailure(result);
         long read = 0L;
         // Reads until the buffer holds maxBytes or the source is exhausted
         while(buffer.size < maxBytes && read >= 0L) {
            // Reset before each call so that an EOFException leaves read at -1, which ends the
            // loop the same way as a -1 return.
            read = -1L;
            try {
               read = input.readInto(buffer, Long.MAX_VALUE);
            } catch (EOFException e) {
            }
         }

         // The input, the closer and the result are touched only when the last read hit the end; a
         // filled buffer leaves the source open. Example: with maxBytes 8192, reads of 4096 and
         // 4096 stop the loop with read at 4096 and nothing is closed. If the buffer already held
         // 8192 bytes, the loop never runs, read stays 0 and nothing is closed.
         if(read == -1L) {
            input.close();
            drainSource.closer.close();
            drainSource.result = new DrainResult(null);
         }

         return unit;
      }
      }
   }

   public SourceDrainer(int maxBytes, uq0 completion, byte kind) {
      super(2, completion);
      this.kind = kind;
      this.maxBytes = maxBytes;
   }
}
