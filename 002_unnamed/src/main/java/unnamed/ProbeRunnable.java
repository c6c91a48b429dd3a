/*
 * Runs the stored action on the entry's value and returns aw6.a; all four kind branches do the
 * same thing, so kind never changes the outcome. entry.value is read on each run, not captured at
 * construction.
 */
package unnamed;

public final class ProbeRunnable implements ActionLabelProvider {
   public final byte kind;
   public final MapperFunction action;
   public final ProbeEntry entry;

   public ProbeRunnable(MapperFunction action, ProbeEntry entry, byte kind) {
      this.kind = kind;
      this.action = action;
      this.entry = entry;
   }

   @Override
   public final Object run() {
      byte kind = this.kind;
      aw6 unit = aw6.a;
      ProbeEntry entry = this.entry;
      MapperFunction action = this.action;
      switch(kind) {
      case 0: {
         action.invoke(entry.value);
         return unit;
      }
      case 1: {
         action.invoke(entry.value);
         return unit;
      }
      case 2: {
         action.invoke(entry.value);
         return unit;
      }
      default: {
         action.invoke(entry.value);
         return unit;
      }
      }
   }
}
