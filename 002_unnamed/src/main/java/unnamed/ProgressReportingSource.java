/*
 * Wraps a SourceHandle so that each read returning bytes can notify listener with the bytes read
 * so far and the minIntervalBytes value, at a limited rate; close goes straight to the wrapped
 * source.
 */
package unnamed;

public final class ProgressReportingSource implements ReadableSource {
   /**
    * Running total of bytes read; nothing in this class resets it.
    */
   public long bytesSinceLastReport;
   public long lastReportTime;
   public final SourceHandle source;
   public final long minIntervalBytes;
   public final j02 listener;

   public ProgressReportingSource(SourceHandle source, long minIntervalBytes, j02 listener) {
      this.source = source;
      this.minIntervalBytes = minIntervalBytes;
      this.listener = listener;
   }

   @Override
   public final void close() {
      this.source.close();
   }

   @Override
   public final long read(SinkBuffer sink, long byteCount) {
      long read = this.source.read(sink, byteCount);
      if(read > 0L) {
         this.bytesSinceLastReport += read;
         long now = System.currentTimeMillis();
         long total = this.minIntervalBytes;
         // Reports when the total is reached or at most every 150 ms
         if(total > 0L && this.bytesSinceLastReport >= total || now - this.lastReportTime >= 150L) {
            this.lastReportTime = now;
            long done = this.bytesSinceLastReport;
            long upper;
            // upper is the larger of total and done. For example, total 1000 and done 400 report
            // 400 with 1000, and done 1200 reports 1200 with 1000. Because lastReportTime starts
            // at 0, the first read that returns bytes always reports.
            if(total < done) {
               upper = done;
            } else {
               upper = total;
            }

            Long reported = done > upper ? upper : done;
            Long totalValue = total;
            this.listener.invoke(reported, totalValue);
         }
      }

      return read;
   }

   @Override
   public final xm6 timeout() {
      return xm6.d;
   }
}
