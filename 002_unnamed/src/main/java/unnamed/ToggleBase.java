/*
 * Abstract base that fixes an enabled flag at construction for subclasses to read.
 */
package unnamed;

public abstract class ToggleBase {
   public final boolean enabled;

   public ToggleBase(boolean enabled) {
      this.enabled = enabled;
   }
}
