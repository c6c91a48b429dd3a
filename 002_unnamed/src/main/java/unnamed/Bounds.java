/*
 * Mutable holder of a target, four edge coordinates and a scale.
 */
package unnamed;

public final class Bounds {
   public BoundsTarget target;
   public double top;
   public double left;
   public double bottom;
   public double right;
   public double scale;
}
