/*
 * Sets a single system gesture exclusion rect on view, covering width by height from the origin.
 */
package unnamed;

import android.graphics.Rect;

public class GestureExclusionHelper extends er2 {
   public GestureExclusionHelper(byte tag) {
      super(tag);
   }

   public final void v(d25 view, int width, int height) {
      view.setSystemGestureExclusionRects(fw.G0(new Rect[]{new Rect(0, 0, width, height)}));
   }
}
