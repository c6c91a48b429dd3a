/*
 * Immutable value type holding the parameters of one elliptical arc segment: two radii, a rotation
 * angle theta, two direction flags and a start point. The constructor passes 3 to zx4 and stores
 * every argument unchanged. equals, hashCode and toString all cover the same seven fields, so two
 * instances built from identical arguments compare equal and hash alike.
 */
package unnamed;

public final class ArcTo extends zx4 {
  public final float horizontalEllipseRadius;
  public final float verticalEllipseRadius;
  public final float theta;
  public final boolean isMoreThanHalf;
  public final boolean isPositiveArc;
  public final float arcStartX;
  public final float arcStartY;

  public ArcTo(
      float horizontalEllipseRadius,
      float verticalEllipseRadius,
      float theta,
      boolean isMoreThanHalf,
      boolean isPositiveArc,
      float arcStartX,
      float arcStartY) {
    super(3);
    this.horizontalEllipseRadius = horizontalEllipseRadius;
    this.verticalEllipseRadius = verticalEllipseRadius;
    this.theta = theta;
    this.isMoreThanHalf = isMoreThanHalf;
    this.isPositiveArc = isPositiveArc;
    this.arcStartX = arcStartX;
    this.arcStartY = arcStartY;
  }

  /**
   * Floats are compared with Float.compare rather than ==, so two NaN values count as equal while
   * 0.0f and -0.0f do not; the first field that differs ends the check with false.
   */
  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ArcTo)) {
      return false;
    }
    ArcTo arcTo = (ArcTo) obj;
    if (Float.compare(this.horizontalEllipseRadius, arcTo.horizontalEllipseRadius) != 0) {
      return false;
    }
    if (Float.compare(this.verticalEllipseRadius, arcTo.verticalEllipseRadius) != 0) {
      return false;
    }
    if (Float.compare(this.theta, arcTo.theta) != 0) {
      return false;
    }
    if (this.isMoreThanHalf != arcTo.isMoreThanHalf) {
      return false;
    }
    if (this.isPositiveArc != arcTo.isPositiveArc) {
      return false;
    }
    if (Float.compare(this.arcStartX, arcTo.arcStartX) != 0) {
      return false;
    }
    return Float.compare(this.arcStartY, arcTo.arcStartY) == 0;
  }

  /**
   * Starts from the horizontal radius hash times 31, threads each later field through the
   * CssWriter helpers with multiplier 31 in declaration order, and adds the arcStartY hash last.
   */
  @Override
  public final int hashCode() {
    return Float.hashCode(this.arcStartY)
        + CssWriter.c(
            this.arcStartX,
            CssWriter.e(
                CssWriter.e(
                    CssWriter.c(
                        this.theta,
                        CssWriter.c(
                            this.verticalEllipseRadius,
                            Float.hashCode(this.horizontalEllipseRadius) * 31,
                            31),
                        31),
                    31,
                    this.isMoreThanHalf),
                31,
                this.isPositiveArc),
            31);
  }

  /**
   * The opening label, the two radii and their labels go to CssWriter.o; the remaining fields are
   * appended to its result in declaration order, followed by the closing parenthesis.
   */
  @Override
  public final String toString() {
    return CssWriter.o(
            "ArcTo(horizontalEllipseRadius=",
            this.horizontalEllipseRadius,
            ", verticalEllipseRadius=",
            this.verticalEllipseRadius,
            ", theta=")
        .append(this.theta)
        .append(", isMoreThanHalf=")
        .append(this.isMoreThanHalf)
        .append(", isPositiveArc=")
        .append(this.isPositiveArc)
        .append(", arcStartX=")
        .append(this.arcStartX)
        .append(", arcStartY=")
        .append(this.arcStartY)
        .append(")")
        .toString();
  }
}
