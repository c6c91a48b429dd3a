/*
 * Checks a curve point against its curve equation and, when asked, an order test, recording the
 * outcome in a ValidityInfo that later calls can reuse. validate takes any earlier result. A
 * recorded failure is returned at once, and a stage already marked passed is skipped, so each
 * stage runs at most once until it passes. The equation test branches first on point.kind (0 for
 * binary-field curves, anything else for prime-field curves) and then on the coordinate system.
 * The order test uses cofactor shortcuts for binary curves and otherwise calls
 * point.satisfiesOrder().
 */
package unnamed;

import java.math.BigInteger;

/**
 * Validates a curve point: its curve equation and, when requested, its order.
 * The result is cached in a {@link ValidityInfo}.
 */
public final class PointValidator implements PrecomputeCallback {
    /**
     * Controls the equation stage. The equation is evaluated only while this is false; when true,
     * the stage is marked passed without evaluation.
     */
    public final boolean checkCurve;
    /**
     * When true, the order stage runs after the equation stage has passed.
     */
    public final boolean checkOrder;
    public final CurvePoint point;

    public PointValidator(CurvePoint point, boolean checkCurve, boolean checkOrder) {
        this.checkCurve = checkCurve;
        this.checkOrder = checkOrder;
        this.point = point;
    }

    /**
     * Returns the same ValidityInfo it updates. failed, once set, is never cleared here.
     * curveEquationPassed and orderPassed are set only after their stage succeeds.
     */
    @Override
    public final PrecomputeInfo validate(PrecomputeInfo existing) {
        // Anything that is not a ValidityInfo, null included, is treated as no earlier result, and
        // a fresh record is built.
        ValidityInfo info = existing instanceof ValidityInfo ? (ValidityInfo) existing : null;
        boolean valid = false;
        if (info == null) {
            info = new ValidityInfo();
            info.failed = false;
            info.curveEquationPassed = false;
            info.orderPassed = false;
        }
        // Failure is sticky. Neither stage is re-run for a point already rejected.
        if (info.failed) {
            return info;
        }
        if (!info.curveEquationPassed) {
            if (!this.checkCurve) {
                boolean satisfied;
                switch (this.point.kind) {
                    case 0: {
                        // Binary field curve
                        FieldElement y = this.point.y;
                        FieldElement[] zCoords = this.point.zCoords;
                        CurveParams curve = this.point.curve;
                        FieldElement x = this.point.x;
                        FieldElement coeffA = curve.coeffA;
                        FieldElement coeffB = curve.coeffB;
                        byte coordSystem = curve.coordSystem;
                        FieldElement rhs;
                        FieldElement lhs;
                        // Coordinate system 6 uses its own equation form, with x equal to zero
                        // handled separately. When Z is one, the Z powers are left out.
                        if (coordSystem == 6) {
                            FieldElement z = zCoords[0];
                            boolean zIsOne = z.isOne();
                            if (x.isZero()) {
                                // With x zero, the equation reduces to y squared against b, or
                                // against b times Z squared when Z is not one.
                                satisfied = y.square().equals(!zIsOne ? coeffB.multiply(z.square()) : coeffB);
                                break;
                            }
                            FieldElement xSquared = x.square();
                            FieldElement lhsFactor;
                            if (zIsOne) {
                                lhsFactor = CssWriter.squarePlus(y, y, coeffA);
                                rhs = xSquared.square().add(coeffB);
                            } else {
                                FieldElement zSquared = z.square();
                                FieldElement zFourth = zSquared.square();
                                lhsFactor = y.add(z).multiplyPlusProduct(y, coeffA, zSquared);
                                rhs = xSquared.squarePlusProduct(coeffB, zFourth);
                            }
                            lhs = lhsFactor.multiply(xSquared);
                        } else {
                            // (y + x) * y expands to y^2 + xy, the left side of y^2 + xy = x^3 +
                            // ax^2 + b.
                            lhs = y.add(x).multiply(y);
                            if (coordSystem != 0) {
                                if (coordSystem != 1) {
                                    // Any coordinate system other than 0, 1 or 6 is reported and
                                    // counts as an equation failure.
                                    Logger2.report("unsupported coordinate system");
                                    satisfied = false;
                                    break;
                                }
                                FieldElement z = zCoords[0];
                                if (!z.isOne()) {
                                    // For system 1, the left side and a are scaled by Z and b by Z
                                    // cubed, so both sides share the same power of Z. If Z is one,
                                    // this is skipped.
                                    FieldElement zCubed = z.multiply(z.square());
                                    lhs = lhs.multiply(z);
                                    coeffA = coeffA.multiply(z);
                                    coeffB = coeffB.multiply(zCubed);
                                }
                            }
                            // (x + a) * x^2 + b expands to x^3 + ax^2 + b.
                            rhs = x.add(coeffA).multiply(x.square()).add(coeffB);
                        }
                        satisfied = lhs.equals(rhs);
                        break;
                    }
                    default: {
                        // Prime field curve: y^2 = (x^2 + a) * x + b
                        FieldElement[] zCoords = this.point.zCoords;
                        FieldElement x = this.point.x;
                        FieldElement y = this.point.y;
                        CurveParams curve = this.point.curve;
                        FieldElement coeffA = curve.coeffA;
                        FieldElement coeffB = curve.coeffB;
                        FieldElement lhs = y.square();
                        switch (this.point.coordinateSystem()) {
                            case 0:
                                // Affine form: compares y^2 with x^3 + ax + b.
                                satisfied = lhs.equals(x.square().add(coeffA).multiply(x).add(coeffB));
                                break;
                            case 1: {
                                FieldElement z = zCoords[0];
                                if (!z.isOne()) {
                                    FieldElement zSquared = z.square();
                                    FieldElement zCubed = z.multiply(zSquared);
                                    // Projective form: y^2 is scaled by Z, a by Z^2 and b by Z^3.
                                    // Both sides then match Y^2Z = X^3 + aXZ^2 + bZ^3.
                                    lhs = lhs.multiply(z);
                                    coeffA = coeffA.multiply(zSquared);
                                    coeffB = coeffB.multiply(zCubed);
                                }
                                satisfied = lhs.equals(x.square().add(coeffA).multiply(x).add(coeffB));
                                break;
                            }
                            case 2:
                            case 3:
                            case 4: {
                                FieldElement z = zCoords[0];
                                if (!z.isOne()) {
                                    FieldElement zSquared = z.square();
                                    FieldElement zFourth = zSquared.square();
                                    FieldElement zSixth = zSquared.multiply(zFourth);
                                    // For systems 2 to 4, a is scaled by Z^4 and b by Z^6. This
                                    // matches x = X/Z^2 and y = Y/Z^3 multiplied through by Z^6.
                                    coeffA = coeffA.multiply(zFourth);
                                    coeffB = coeffB.multiply(zSixth);
                                }
                                satisfied = lhs.equals(x.square().add(coeffA).multiply(x).add(coeffB));
                                break;
                            }
                            default:
                                Logger2.report("unsupported coordinate system");
                                satisfied = false;
                                break;
                        }
                        break;
                    }
                }
                if (!satisfied) {
                    // Marks the point rejected. The order stage is never reached.
                    info.failed = true;
                    return info;
                }
            }
            // Also reached when the equation was not evaluated because checkCurve is true.
            info.curveEquationPassed = true;
        }
        if (this.checkOrder && !info.orderPassed) {
            switch (this.point.kind) {
                case 0: {
                    CurveParams curve = this.point.curve;
                    BigInteger cofactor = curve.cofactor;
                    // For this cofactor, the normalized x must have a nonzero trace. A zero trace
                    // leaves valid false.
                    if (CurveConstants.TRACE_COFACTOR.equals(cofactor)) {
                        CurvePoint normalized = this.point.normalize();
                        normalized.checkNormalized();
                        if (((BinaryFieldElement) normalized.x).trace() == 0) {
                            break;
                        }
                    } else {
                        // Any cofactor other than the two shortcut values falls back to the
                        // general satisfiesOrder() test.
                        if (!CurveConstants.QUADRATIC_COFACTOR.equals(cofactor)) {
                            valid = this.point.satisfiesOrder();
                            break;
                        }
                        CurvePoint normalized = this.point.normalize();
                        normalized.checkNormalized();
                        FieldElement x = normalized.x;
                        // Solves a quadratic built from x + a. No root means the point fails.
                        // Otherwise the trace of x * root + y must be zero to pass.
                        FieldElement root = ((BinaryCurveParams) curve).solveQuadratic(x.add(curve.coeffA));
                        if (root == null) {
                            break;
                        }
                        normalized.checkNormalized();
                        FieldElement y = normalized.affineY();
                        if (((BinaryFieldElement) x.multiply(root).add(y)).trace() != 0) {
                            break;
                        }
                    }
                    valid = true;
                    break;
                }
                default:
                    valid = this.point.satisfiesOrder();
                    break;
            }
            // An order failure is recorded as failed, and orderPassed stays false.
            if (!valid) {
                info.failed = true;
                return info;
            }
            info.orderPassed = true;
        }
        return info;
    }
}
