/*
 * Ignores its argument and returns a new ExitHandler for the same controller; kind 0 yields an
 * ExitHandler of kind 1, and any other kind yields one of kind 0.
 */
package unnamed;

public final class ExitMapper implements MapperFunction {
   public final byte kind;
   public final ExitController controller;

   public ExitMapper(ExitController controller, byte kind) {
      this.kind = kind;
      this.controller = controller;
   }

   @Override
   public final Object invoke(Object event) {
      byte kind = this.kind;
      ExitController controller = this.controller;
      switch(kind) {
      case 0:
         return new ExitHandler(controller, (byte)1);
      default:
         return new ExitHandler(controller, (byte)0);
      }
   }
}
