/*
 * A Runnable for an activity that, depending on its id byte, either runs the back-press fallback
 * (0) or invalidates the options menu (any other value).
 */
package unnamed;

public final class ActivityRunnable implements Runnable {
   public final byte id;
   public final ComponentActivity activity;

   public ActivityRunnable(ComponentActivity activity, byte id) {
      this.id = id;
      this.activity = activity;
   }

   @Override
   public final void run() {
      byte id = this.id;
      ComponentActivity activity = this.activity;
      switch(id) {
      case 0:
         ActivityHelpers.onBackPressedFallback(activity);
         return;
      default:
         activity.invalidateMenu();
         return;
      }
   }
}
