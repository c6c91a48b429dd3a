/*
 * Adapts four kinds of source to InputStream, chosen by the type byte. Type 0 reads from a w60
 * channel, type 1 from a q40 buffer, type 2 delegates to another SourceInputStream, and type 3
 * reads from an sc5 that has a buffer U, an upstream T and a closed flag V. Every method switches
 * on the type, so the source object must match its type; otherwise the casts fail.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SourceInputStream extends InputStream {
   public final Object source;
   public final byte type;

   public SourceInputStream(Object source, byte type) {
      super();
      this.type = type;
      this.source = source;
   }

   private final void noOp() {
   }

   public int available() throws IOException {
      int closedResult;
      int result;
      byte kind;
      label23: {
         closedResult = 0;
         kind = this.type;
         Object target = this.source;
         switch(kind) {
         case 1:
            // A long buffer size is clamped to Integer.MAX_VALUE because available returns an int.
            result = (int)Math.min(((q40)target).U, 2147483647L);
            break;
         case 2:
            result = ((SourceInputStream)target).available();
            break;
         case 3:
            sc5 bufferedSource = (sc5)target;
            // Once V is set, ErrorReporter.k("closed") is called, and 0 is returned if that call
            // returns.
            if(!bufferedSource.V) {
               closedResult = (int)Math.min(bufferedSource.U.U, 2147483647L);
            } else {
               ErrorReporter.k("closed");
            }

            result = closedResult;
            break;
         default:
            break label23;
         }

         return result;
      }

      // Type 0 reaches the base InputStream implementation.
      return super.available();
   }

   public final void close() throws IOException {
      byte kind = this.type;
      Object target = this.source;
      switch(kind) {
      case 0:
         // For type 0, closing is handed to ht.k with the channel; type 1 has nothing to release.
         ht.k((w60)target);
         return;
      case 1:
         break;
      case 2:
         // The wrapper's base close runs before the delegate is closed.
         super.close();
         ((SourceInputStream)target).close();
         break;
      default:
         ((sc5)target).close();
      }

   }

   public final int read(byte[] buffer, int offset, int length) {
      int result = 0;
      byte kind = this.type;
      Object target = this.source;
      switch(kind) {
      case 0:
         w60 channel = (w60)target;
         if(!channel.d()) {
            // When t() reports true on the channel's buffer, a b9 task is run through kt.Y before
            // the read.
            if(channel.c().t()) {
               b9 awaitTask = new b9(channel, null, (byte)2);
               kt.Y(oj1.T, awaitTask);
            }

            r40 readBuffer = channel.c();
            readBuffer.getClass();
            // The read is capped at readBuffer.V, so a call returns no more than the buffer holds,
            // even if length is larger.
            int count = Math.min((int)readBuffer.V, length);
            int read = channel.c().d(buffer, offset, count + offset);
            if(read >= 0) {
               return read;
            }

            // A negative read on a channel for which d() is still false returns 0 rather than end
            // of stream.
            if(!channel.d()) {
               return result;
            }
         }

         return -1;
      case 1:
         return ((q40)target).read(buffer, offset, length);
      case 2:
         return ((SourceInputStream)target).read(buffer, offset, length);
      default:
         sc5 bufferedSource = (sc5)target;
         q40 sourceBuffer = bufferedSource.U;
         if(!bufferedSource.V) {
            e30.i((long)buffer.length, (long)offset, (long)length);
            // An empty buffer pulls up to 8192 bytes from the upstream T; -1 is returned only when
            // that pull also yields -1.
            if(sourceBuffer.U == 0L && bufferedSource.T.read(sourceBuffer, 8192L) == -1L) {
               return -1;
            }

            result = sourceBuffer.read(buffer, offset, length);
         } else {
            ErrorReporter.k("closed");
         }

         return result;
      }
   }

   public String toString() {
      byte kind = this.type;
      Object target = this.source;
      switch(kind) {
      case 1:
         // Types 1 and 3 describe themselves as their source followed by ".inputStream()"; the
         // others use the default.
         target = (q40)target + ".inputStream()";
         break;
      case 3:
         target = (sc5)target + ".inputStream()";
         break;
      default:
         target = super.toString();
      }

      return (String)target;
   }

   public long transferTo(OutputStream out) throws IOException {
      switch(this.type) {
      case 3:
         sc5 bufferedSource = (sc5)this.source;
         q40 sourceBuffer = bufferedSource.U;
         boolean closed = bufferedSource.V;
         long total = 0L;
         if(!closed) {
            // Loops until the buffer is empty and a refill from T returns -1; each pass drains the
            // whole buffer.
            while(sourceBuffer.U != 0L || bufferedSource.T.read(sourceBuffer, 8192L) != -1L) {
               long count = sourceBuffer.U;
               total += count;
               e30.i(count, 0L, count);
               cw5 segment = sourceBuffer.T;

               // Write out and recycle each buffered segment.
               while(count > 0L) {
                  // Each write covers the segment's range from b up to c. Example: 10000 buffered
                  // bytes held as 8192 and 1808 take two writes, and the first segment is recycled
                  // in between.
                  int chunk = (int)Math.min(count, segment.c - segment.b);
                  out.write(segment.a, segment.b, chunk);
                  int position = segment.b += chunk;
                  long size = sourceBuffer.U;
                  long written = chunk;
                  sourceBuffer.U = size - written;
                  count -= written;
                  // An exhausted segment is replaced by the one a() returns and handed to fw5.a; U
                  // is lowered by each write so the buffer size stays correct.
                  if(position == segment.c) {
                     cw5 next = sourceBuffer.T = segment.a();
                     fw5.a(segment);
                     segment = next;
                  }
               }
            }

            return total;
         }

         ErrorReporter.k("closed");
         return total;
      default:
         return super.transferTo(out);
      }
   }

   public final int read() {
      int result = -1;
      byte kind = this.type;
      Object target = this.source;
      switch(kind) {
      case 0:
         w60 channel = (w60)target;
         if(!channel.d()) {
            if(channel.c().t()) {
               b9 awaitTask = new b9(channel, null, (byte)2);
               kt.Y(oj1.T, awaitTask);
            }

            // d() is checked again after the wait task, so a channel that closed while waiting
            // yields -1 instead of a byte.
            if(!channel.d()) {
               result = channel.c().readByte() & 255;
            }
         }

         return result;
      case 1:
         q40 buffer = (q40)target;
         int value;
         // A q40 buffer never refills itself, so an empty buffer means end of stream.
         if(buffer.U > 0L) {
            value = buffer.readByte() & 255;
         } else {
            value = -1;
         }

         return value;
      case 2:
         return ((SourceInputStream)target).read();
      default:
         sc5 bufferedSource = (sc5)target;
         q40 sourceBuffer = bufferedSource.U;
         if(!bufferedSource.V) {
            // Same refill rule as the array read: one pull of up to 8192 bytes from T when the
            // buffer is empty.
            if(sourceBuffer.U == 0L && bufferedSource.T.read(sourceBuffer, 8192L) == -1L) {
               return -1;
            } else {
               int next = sourceBuffer.readByte();
               return next & 255;
            }
         } else {
            ErrorReporter.k("closed");
            // A closed type-3 source returns 0 here if ErrorReporter.k returns.
            return 0;
         }
      }
   }
}
