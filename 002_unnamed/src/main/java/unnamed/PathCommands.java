/*
 * Turns parsed path commands into calls on an android.graphics.Path, one node at a time. applyTo
 * walks the nodes in order and threads two pieces of state through apply. The first is a six-float
 * array holding the current point, the last control point and the subpath start. The second is the
 * previous command letter, which S and T check before reflecting a control point. Arcs go to arc,
 * which finds the ellipse centre and draws the sweep as cubic curves.
 */
package unnamed;

import android.graphics.Path;

/**
 * Draws parsed SVG path data into an android.graphics.Path, as androidx.core's PathParser does:
 * M L H V C S Q T A Z, upper case absolute and lower case relative to the current point.
 */
public final class PathCommands {
    private PathCommands() {
    }

    public static void applyTo(PathCommand[] nodes, Path path) {
        // x, y: current point; cx, cy: last control point; sx, sy: start of the subpath.
        float[] p = new float[6];
        // Lower-case m is not a curve or quad letter, so a leading S or T takes the current point
        // as its first control point instead of reflecting one.
        char previous = 'm';
        for (PathCommand node : nodes) {
            previous = apply(path, p, previous, node.type, node.params);
        }
    }

    private static char apply(Path path, float[] p, char previous, char command, float[] v) {
        float x = p[0], y = p[1], cx = p[2], cy = p[3], sx = p[4], sy = p[5];
        boolean relative = Character.isLowerCase(command);
        char c = Character.toLowerCase(command);
        if (c == 'z') {
            path.close();
            x = sx;
            y = sy;
            cx = sx;
            cy = sy;
            path.moveTo(x, y);
        }
        // Numbers used per drawing step. C with twelve numbers draws two curves, and leftover
        // numbers short of a full group are skipped. Z and unknown letters get v.length + 1, so
        // the loop does not run for them.
        int step = c == 'm' || c == 'l' || c == 't' ? 2 : c == 'h' || c == 'v' ? 1
                : c == 's' || c == 'q' ? 4 : c == 'c' ? 6 : c == 'a' ? 7 : v.length + 1;
        float ox;
        float oy;
        for (int k = 0; k + step <= v.length; k += step) {
            // Offsets come from the point reached by the previous group, so l 5 0 5 0 from (0, 0)
            // goes to (5, 0) and then to (10, 0).
            ox = relative ? x : 0;
            oy = relative ? y : 0;
            switch (c) {
                case 'm':
                    x = v[k] + ox;
                    y = v[k + 1] + oy;
                    // Only the first pair of an M starts a subpath and sets its start. Later pairs
                    // become lines, so M 10 10 20 20 moves to (10, 10) and then draws a line to
                    // (20, 20).
                    if (k > 0) {
                        path.lineTo(x, y);
                    } else {
                        path.moveTo(x, y);
                        sx = x;
                        sy = y;
                    }
                    cx = x;
                    cy = y;
                    break;
                case 'l':
                    x = v[k] + ox;
                    y = v[k + 1] + oy;
                    path.lineTo(x, y);
                    cx = x;
                    cy = y;
                    break;
                case 'h':
                    x = v[k] + ox;
                    path.lineTo(x, y);
                    cx = x;
                    break;
                case 'v':
                    y = v[k] + oy;
                    path.lineTo(x, y);
                    cy = y;
                    break;
                case 'c':
                    path.cubicTo(v[k] + ox, v[k + 1] + oy, v[k + 2] + ox, v[k + 3] + oy,
                            v[k + 4] + ox, v[k + 5] + oy);
                    cx = v[k + 2] + ox;
                    cy = v[k + 3] + oy;
                    x = v[k + 4] + ox;
                    y = v[k + 5] + oy;
                    break;
                case 's': {
                    // The control point is reflected only directly after a C or S. With the
                    // current point at (5, 5) and the last control point at (4, 6), the first
                    // control point is (6, 4); otherwise the current point itself is used.
                    boolean smooth = "csCS".indexOf(previous) >= 0;
                    float rx = smooth ? 2 * x - cx : x;
                    float ry = smooth ? 2 * y - cy : y;
                    path.cubicTo(rx, ry, v[k] + ox, v[k + 1] + oy, v[k + 2] + ox, v[k + 3] + oy);
                    cx = v[k] + ox;
                    cy = v[k + 1] + oy;
                    x = v[k + 2] + ox;
                    y = v[k + 3] + oy;
                    break;
                }
                case 'q':
                    path.quadTo(v[k] + ox, v[k + 1] + oy, v[k + 2] + ox, v[k + 3] + oy);
                    cx = v[k] + ox;
                    cy = v[k + 1] + oy;
                    x = v[k + 2] + ox;
                    y = v[k + 3] + oy;
                    break;
                case 't': {
                    boolean smooth = "qtQT".indexOf(previous) >= 0;
                    cx = smooth ? 2 * x - cx : x;
                    cy = smooth ? 2 * y - cy : y;
                    x = v[k] + ox;
                    y = v[k + 1] + oy;
                    path.quadTo(cx, cy, x, y);
                    break;
                }
                case 'a':
                    // The numbers are rx, ry, rotation in degrees, the large-arc flag, the sweep
                    // flag, then the end point. Only the end point is offset for a relative arc,
                    // and any non-zero flag counts as set.
                    arc(path, x, y, v[k + 5] + ox, v[k + 6] + oy, v[k], v[k + 1], v[k + 2],
                            v[k + 3] != 0, v[k + 4] != 0);
                    x = v[k + 5] + ox;
                    y = v[k + 6] + oy;
                    cx = x;
                    cy = y;
                    break;
                default:
                    break;
            }
            // Later groups of the same command see it as previous, so the second curve of an S
            // with eight numbers reflects the first.
            previous = command;
        }
        p[0] = x;
        p[1] = y;
        p[2] = cx;
        p[3] = cy;
        p[4] = sx;
        p[5] = sy;
        return command;
    }

    /** An elliptical arc from (x0, y0) to (x1, y1), drawn as cubic curves (SVG's endpoint form). */
    private static void arc(Path path, float x0, float y0, float x1, float y1, float a, float b,
            float degrees, boolean large, boolean sweep) {
        double theta = Math.toRadians(degrees);
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        double px = ((x0 - x1) * cos + (y0 - y1) * sin) / 2;
        double py = (-(x0 - x1) * sin + (y0 - y1) * cos) / 2;
        double rx = Math.abs(a);
        double ry = Math.abs(b);
        // A zero radius cannot bend, so the arc becomes a straight line to its end point.
        if (rx == 0 || ry == 0) {
            path.lineTo(x1, y1);
            return;
        }
        // Above 1 the radii are too small to reach the end point, so both grow by the same factor.
        // For example, rx = ry = 1 from (0, 0) to (4, 0) gives px = -2, scale = 4, and radii of 2.
        double scale = px * px / (rx * rx) + py * py / (ry * ry);
        if (scale > 1) {
            rx *= Math.sqrt(scale);
            ry *= Math.sqrt(scale);
        }
        double num = rx * rx * ry * ry - rx * rx * py * py - ry * ry * px * px;
        double den = rx * rx * py * py + ry * ry * px * px;
        // The flags choose between the two possible centres by negating the root when large equals
        // sweep. The max with 0 keeps rounding from putting a negative number under the square
        // root once the radii just fit.
        double k = Math.sqrt(Math.max(0, num / den)) * (large == sweep ? -1 : 1);
        double cxp = k * rx * py / ry;
        double cyp = -k * ry * px / rx;
        double cx = cxp * cos - cyp * sin + (x0 + x1) / 2.0;
        double cy = cxp * sin + cyp * cos + (y0 + y1) / 2.0;
        double start = Math.atan2((py - cyp) / ry, (px - cxp) / rx);
        double sweepAngle = Math.atan2((-py - cyp) / ry, (-px - cxp) / rx) - start;
        if (sweep && sweepAngle < 0) {
            sweepAngle += 2 * Math.PI;
        } else if (!sweep && sweepAngle > 0) {
            sweepAngle -= 2 * Math.PI;
        }
        // Each cubic covers at most a quarter turn, so a sweep of 3π/2 becomes three segments.
        int segments = (int) Math.ceil(Math.abs(sweepAngle) / (Math.PI / 2));
        double delta = sweepAngle / segments;
        // Handle length for a unit-circle segment of angle delta; for a quarter turn it is about
        // 0.552.
        double t = 4.0 / 3 * Math.tan(delta / 4);
        double angle = start;
        for (int i = 0; i < segments; i++) {
            double c1 = Math.cos(angle);
            double s1 = Math.sin(angle);
            double c2 = Math.cos(angle + delta);
            double s2 = Math.sin(angle + delta);
            double[] e1 = {c1 - t * s1, s1 + t * c1};
            double[] e2 = {c2 + t * s2, s2 - t * c2};
            path.cubicTo(
                    (float) (cx + rx * e1[0] * cos - ry * e1[1] * sin),
                    (float) (cy + rx * e1[0] * sin + ry * e1[1] * cos),
                    (float) (cx + rx * e2[0] * cos - ry * e2[1] * sin),
                    (float) (cy + rx * e2[0] * sin + ry * e2[1] * cos),
                    (float) (cx + rx * c2 * cos - ry * s2 * sin),
                    (float) (cy + rx * c2 * sin + ry * s2 * cos));
            angle += delta;
        }
    }
}
