/*
 * Bulk USB transport over one claimed interface. The constructor finds the bulk IN and OUT
 * endpoints and force-claims the interface. readBulk polls the IN endpoint until it gets data,
 * times out, sees the transport closed or loses the device, and writeBulk sends to the OUT
 * endpoint in size-limited chunks. Both I/O methods call timeoutPolicy.run before each attempt,
 * and the closed flag shared with close stops further traffic once the transport is shut.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.Build;

import java.io.Closeable;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;

public final class FastbootUsbTransport implements Closeable {
   public final UsbDeviceConnection connection;
   public final UsbInterface usbInterface;
   public final ConnectionCheck healthCheck;
   public ActionLabelProvider timeoutPolicy;
   /**
    * Absolute System.nanoTime cutoff for reads; Long.MAX_VALUE leaves only readBulk's own
    * 300-second limit in force.
    */
   public long deadline;
   public final AtomicBoolean closed;
   public final UsbEndpoint inEndpoint;
   public final UsbEndpoint outEndpoint;

   public FastbootUsbTransport(UsbDeviceConnection connection, UsbInterface usbInterface, ConnectionCheck healthCheck) {
      this.connection = connection;
      this.usbInterface = usbInterface;
      this.healthCheck = healthCheck;
      this.timeoutPolicy = new PollingPolicy((byte)1);
      this.deadline = Long.MAX_VALUE;
      this.closed = new AtomicBoolean();
      // 128 is the IN direction, 0 the OUT direction
      this.inEndpoint = findBulkEndpoint(128);
      this.outEndpoint = findBulkEndpoint(0);
      if(!connection.claimInterface(usbInterface, true)) {
         Logger2.error("Cannot claim Fastboot USB interface");
         throw null;
      }
   }

   public final UsbEndpoint findBulkEndpoint(int direction) {
      UsbInterface usbInterface = this.usbInterface;
      Sequence endpoints = CollectionsKt.asSequence(RangesKt.until(0, usbInterface.getEndpointCount()));
      Function1 getEndpoint = (Object index) -> usbInterface.getEndpoint((Integer) index);
      Iterator iterator = endpoints.iterator();
      Object found;
      UsbEndpoint endpoint;
      do {
         if(!iterator.hasNext()) {
            found = null;
            break;
         }

         found = getEndpoint.invoke(iterator.next());
         endpoint = (UsbEndpoint)found;
      } while(endpoint.getType() != 2 || endpoint.getDirection() != direction);

      UsbEndpoint bulkEndpoint = (UsbEndpoint)found;
      if(bulkEndpoint != null) {
         return bulkEndpoint;
      }

      Logger2.error("Missing Fastboot bulk endpoint");
      return null;
   }

   @Override
   public final void close() {
      UsbDeviceConnection connection = this.connection;
      // compareAndSet lets only the first call release and close the connection, and a failed
      // release is swallowed so the connection is still closed.
      if(this.closed.compareAndSet(false, true)) {
         try {
            connection.releaseInterface(this.usbInterface);
         } catch (Throwable e) {
         }

         connection.close();
      }
   }

   public final int readBulk(int length, byte[] buffer) throws InterruptedException, SocketTimeoutException {
      // A read gives up 300 seconds after entry or at deadline, whichever comes first; with
      // deadline at Long.MAX_VALUE, the min picks the 300-second limit. Each attempt waits at most
      // 250 ms.
      long limit = System.nanoTime() + 300000000000L;
      while(true) {
         this.timeoutPolicy.invoke();
         if(System.nanoTime() >= Math.min(limit, this.deadline)) {
            throw new SocketTimeoutException("Fastboot USB read timed out");
         }

         if(this.closed.get()) {
            break;
         }

         int transferred = this.connection.bulkTransfer(this.inEndpoint, buffer, 0, length, 250);
         if(transferred > 0) {
            return transferred;
         }

         // A zero or negative transfer is retried while healthCheck reports the device present.
         // Only a negative result waits 10 ms before the retry, and a failed check returns 0.
         if((Boolean)this.healthCheck.run()) {
            if(System.nanoTime() >= Math.min(limit, this.deadline)) {
               throw new SocketTimeoutException("Fastboot USB read timed out");
            }

            if(transferred < 0) {
               Thread.sleep(10L);
            }

            continue;
         }

         ErrorLog.report("Fastboot USB disconnected");
         return 0;
      }

      Logger2.error("Fastboot USB closed");
      return 0;
   }

   public final void writeBulk(int length, byte[] data) {
      this.timeoutPolicy.invoke();
      if(!this.closed.get()) {
         int offset = 0;
         while(offset < length) {
            this.timeoutPolicy.invoke();
            // Chunks are capped at 16384 bytes below API 28 and at 262144 from API 28 on. For
            // example, 40000 bytes below API 28 go out as 16384, 16384 and 7232, each with a
            // 10-second timeout. A short chunk is reported and ends the write.
            int toWrite = Math.min(length - offset, Build.VERSION.SDK_INT < 28 ? 16384 : 262144);
            int written = this.connection.bulkTransfer(this.outEndpoint, data, offset, toWrite, 10000);
            if(written != toWrite) {
               ErrorLog.report("Fastboot USB short write: " + written + "/" + toWrite);
               break;
            }

            offset += written;
         }

         return;
      }

      Logger2.error("Fastboot USB closed");
   }
}
