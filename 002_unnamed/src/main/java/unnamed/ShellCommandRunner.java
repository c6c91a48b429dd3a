/*
 * Runs one shell command over an AdbStream and returns a ServiceSuccess wrapping a ShellOutput
 * with the exit code, the command, the stdout text and the stderr text. create copies the runner's
 * settings and attaches a scope, and invoke chains create into invokeSuspend. invokeSuspend starts
 * a ShellStreamJob on the stream before reading. It then parses either shell-protocol packets or a
 * raw byte stream that ends with an exit marker. Both stdout and stderr pass through
 * appendLimited, which enforces maxBytes and sets a shared truncation flag. The job and the stream
 * are released in a finally block whether parsing succeeds or fails.
 */
package unnamed;

import com.bravevik.kadb.stream.AdbStream;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class ShellCommandRunner extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set only by create; invokeSuspend casts it to CoroutineScope and uses it as the scope in which the
    * ShellStreamJob is started.
    */
   public Object scope;
   public final String exitMarker;
   public final String command;
   /**
    * Applied to each output buffer separately, because appendLimited subtracts the target's own
    * current size, so stdout and stderr can each reach this many bytes.
    */
   public final int maxBytes;
   public final AdbStream stream;
   /**
    * True selects packet parsing with a one-byte exit packet; false selects raw reading, where the
    * exit code is parsed from text after exitMarker.
    */
   public final boolean usePackets;

   public ShellCommandRunner(boolean usePackets, AdbStream stream, String exitMarker, String command, int maxBytes, Continuation completion) {
      super(2, completion);
      this.usePackets = usePackets;
      this.stream = stream;
      this.exitMarker = exitMarker;
      this.command = command;
      this.maxBytes = maxBytes;
   }

   // Writes at most what still fits under the limit and flags the output as truncated otherwise.
   public static final void appendLimited(int limit, ByteArrayOutputStream out, Ref.BooleanRef truncated, byte[] data, int length) {
      // Example: limit 100, out already holds 90 bytes, length 20 gives room 10, so 10 bytes are
      // written and the flag is set; with 120 bytes already held the room clamps to 0 and nothing
      // is written.
      limit -= out.size();
      if(limit < 0) {
         limit = 0;
      }

      limit = Math.min(length, limit);
      if(limit > 0) {
         out.write(data, 0, limit);
      }

      // A zero-length call never sets the flag; once set, the flag is never cleared.
      if(limit < length) {
         truncated.element = true;
      }

   }

   public final Continuation create(Object value, Continuation completion) {
      // Every invocation gets a fresh runner with the same command settings, so scope is never
      // shared between runs.
      ShellCommandRunner runner = new ShellCommandRunner(this.usePackets, this.stream, this.exitMarker, this.command, this.maxBytes, completion);
      runner.scope = value;
      return runner;
   }

   public final Object invoke(Object value, Object completion) {
      return ((ShellCommandRunner)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object result) {
      try {
         String marker = this.exitMarker;
         CoroutineScope coroutineScope = (CoroutineScope)this.scope;
         ResultKt.throwOnFailure(result);
         AdbStream adbStream = this.stream;
         // Started with the UNDISPATCHED mode before any byte is read; the finally block below
         // cancels it once parsing ends.
         Job job = BuildersKt.launch(coroutineScope, Dispatchers.getIO(), CoroutineStart.UNDISPATCHED, new ShellStreamJob(adbStream, null, (byte)1));

         Object outcome;
         try {
            ByteArrayOutputStream stdout = new ByteArrayOutputStream();
            ByteArrayOutputStream stderr = new ByteArrayOutputStream();
            Ref.BooleanRef truncated = new Ref.BooleanRef();
            byte[] buffer = new byte[8192];
            CoroutineContext context = this.getContext();
            boolean packets = this.usePackets;
            // In raw mode only the last 128 bytes are kept for the marker search, so the marker
            // and the exit code must both fall inside them.
            int tailSize = 128;
            int limit = this.maxBytes;
            int exitCode;
            if(packets) {
               // Shell protocol: 1 = stdout, 2 = stderr, 3 = exit code (one byte).
               while(true) {
                  int packetType = adbStream.getSource().readByte() & 255;
                  int packetLength = adbStream.getSource().readIntLe();
                  // A negative length or any type other than 1, 2 or 3 ends parsing with an
                  // exception.
                  if(packetLength < 0 || packetType != 1 && packetType != 2 && packetType != 3) {
                     throw new IllegalArgumentException("Invalid shell packet");
                  }

                  if(packetType == 3) {
                     // The exit packet must carry exactly one byte, so the exit code is always
                     // between 0 and 255.
                     if(packetLength != 1) {
                        throw new IllegalArgumentException("Failed requirement.");
                     }

                     exitCode = adbStream.getSource().readByte() & 255;
                     break;
                  }

                  long remaining = (long)packetLength;
                  ByteArrayOutputStream target;
                  if(packetType == 1) {
                     target = stdout;
                  } else {
                     target = stderr;
                  }

                  // The whole payload is consumed even after the limit is reached, because
                  // appendLimited drops the excess; this keeps the next read aligned on a packet
                  // header.
                  while(remaining > 0L) {
                     JobKt.ensureActive(context);
                     int read = adbStream.getSource().read(buffer, 0, (int)Math.min(8192L, remaining));
                     // A stream that ends inside a payload is reported as EOFException rather than
                     // as short output.
                     if(read < 0) {
                        throw new EOFException();
                     }

                     appendLimited(limit, target, truncated, buffer, read);
                     remaining -= (long)read;
                  }
               }
            } else {
               // The last bytes are held back so the exit marker is never split across writes.
               byte[] tail = new byte[0];

               while(true) {
                  JobKt.ensureActive(this.getContext());
                  int read = adbStream.getSource().read(buffer, 0, 8192);
                  if(read < 0) {
                     break;
                  }

                  // The held-back tail and the new chunk are joined, and everything except the
                  // last 128 bytes is flushed. Example: tail 128 plus a read of 300 gives 428, so
                  // 300 are flushed; a first read of 50 flushes 0 and keeps all 50.
                  byte[] chunk = Arrays.copyOf(buffer, read);
                  byte[] combined = Arrays.copyOf(tail, tail.length + chunk.length);
                  System.arraycopy(chunk, 0, combined, tail.length, chunk.length);
                  int flushLength = combined.length - tailSize;
                  if(flushLength < 0) {
                     flushLength = 0;
                  }

                  appendLimited(limit, stdout, truncated, combined, flushLength);
                  tail = Arrays.copyOfRange(combined, flushLength, combined.length);
               }

               String tailText = new String(tail, StandardCharsets.ISO_8859_1);
               Integer parsedCode = null;
               // The tail is decoded one byte to a character (the marker is ASCII), so the
               // marker's index is also its byte offset; the text after the marker is trimmed and
               // read as a number to get the exit code.
               int markerIndex = tailText.indexOf(marker);
               if(markerIndex >= 0) {
                  String afterMarker = tailText.substring(marker.length() + markerIndex);
                  parsedCode = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) afterMarker).toString());
               }

               // The code is accepted only if it parsed and lies in 0..255; only the bytes before
               // the marker are then kept, so the marker line never appears in stdout.
               if(parsedCode != null && 0 <= parsedCode && parsedCode < 256) {
                  exitCode = parsedCode;
                  appendLimited(limit, stdout, truncated, tail, markerIndex);
               } else {
                  // Without a usable marker the whole tail counts as output and the exit code is
                  // reported as -1.
                  appendLimited(limit, stdout, truncated, tail, tail.length);
                  exitCode = -1;
               }
            }

            StringBuilder text = new StringBuilder();
            text.append(stdout.toString("UTF-8"));
            String suffix;
            // The flag is shared by stdout and stderr, so the note is added to stdout even when
            // only stderr exceeded the limit.
            if(truncated.element) {
               suffix = "\n[output truncated]";
            } else {
               suffix = "";
            }

            text.append(suffix);
            ServiceSuccess success = new ServiceSuccess(new ShellOutput(exitCode, this.command, text.toString(), Objects.requireNonNull(stderr.toString("UTF-8"))));
            outcome = success;
         } finally {
            // Runs on success and on failure, so the stream is always closed after this runner has
            // read from it.
            job.cancel(null);
            adbStream.close();
         }

         return outcome;
      } catch(Throwable thrown) {
         // Any failure, checked or not, propagates unchanged rather than wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions unchanged without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
