/*
 * Function whose invoke passes its argument to call on the lazily held host.i0 value and returns
 * aw6.a; A exposes host.
 */
package unnamed;

public final class CallbackInvoker extends u31 implements f02 {
   public final f31 host;

   public CallbackInvoker(f31 host) {
      this.host = host;
   }

   public final e41 A() {
      return this.host;
   }

   public final Object invoke(Object value) {
      ((CallbackInvoker)this.host.i0.getValue()).call(value);
      return aw6.a;
   }
}
