/*
 * Linked node holding a thread and a next link; the no-argument constructor records the current
 * thread through f3.Y.b0.
 */
package unnamed;

public final class WaiterNode {
   public static final WaiterNode SENTINEL = new WaiterNode(0);
   public volatile Thread thread;
   public volatile WaiterNode next;

   public WaiterNode(int unused) {
   }

   public WaiterNode() {
      f3.Y.b0(this, Thread.currentThread());
   }
}
