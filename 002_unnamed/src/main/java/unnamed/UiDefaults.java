/*
 * Shared UI constants, all static finals assigned once when the class loads: a tint taken from
 * AdbEnvironment, a byte alpha, five float spacing, border and corner values, a default shape, and
 * three long sizes computed through MathUtils.sp and MathUtils.scaleFloat.
 */
package unnamed;

public abstract class UiDefaults {
   public static final h10 defaultTint = AdbEnvironment.CENTER_HORIZONTAL_BIAS;
   public static final byte defaultAlpha;
   public static final float smallSpacing;
   public static final float mediumSpacing;
   public static final float largeSpacing;
   public static final float borderWidth;
   public static final float cornerRadius;
   public static final long labelSize;
   public static final ShapeType defaultShape;
   public static final long iconSize;
   public static final long defaultTextSize;

   static {
      defaultAlpha = 5;
      smallSpacing = 12.0F;
      mediumSpacing = 8.0F;
      largeSpacing = 24.0F;
      borderWidth = 1.0F;
      cornerRadius = 8.0F;
      labelSize = MathUtils.sp(14);
      defaultShape = ShapeType.DEFAULT;
      iconSize = MathUtils.sp(20);
      defaultTextSize = MathUtils.scaleFloat(0.1F, 4294967296L);
   }
}
