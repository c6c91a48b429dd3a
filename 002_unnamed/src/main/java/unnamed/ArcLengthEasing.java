/*
 * Maps time to a point moving at constant speed along a quarter ellipse between two points. It
 * uses a straight line instead when direction is 3 or either delta is under 0.001. The constructor
 * measures the arc with 90 chords and builds a 101-entry table from arc fraction to angle
 * fraction. setProgress turns a time into an angle through that table, and xVelocity and yVelocity
 * read that angle.
 */
package unnamed;

import java.util.Arrays;

public final class ArcLengthEasing {
    public final float[] lookupTable;

    public final float startTime;
    public final float endTime;
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    public final float inverseRange;
    public final float arcLength;
    public final float totalLength;

    public final float originX;
    public final float originY;
    public final float dxScale;
    public final float dyScale;

    public final boolean linear;
    public float cosAngle;
    public float sinAngle;

    /**
     * -1 for direction 1, for direction 4 with deltaY > 0, or for direction 5 with deltaY < 0; it
     * makes time run back from endTime and flips the ellipse.
     */
    public final float sign;

    public ArcLengthEasing(int direction, float startTime, float endTime, float startX, float startY,
                    float endX, float endY) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;

        float deltaX = endX - startX;
        float deltaY = endY - startY;

        boolean isDown = direction == 1 || (direction == 4 ? deltaY > 0 : direction == 5 && deltaY < 0);
        sign = isDown ? -1f : 1f;
        inverseRange = 1f / (endTime - startTime);

        lookupTable = new float[101];

        boolean useLinear = direction == 3 || Math.abs(deltaX) < 0.001f || Math.abs(deltaY) < 0.001f;
        if (useLinear)
        {
            linear = true;
            // The linear path fills no table and marks the curve scales as NaN.
            arcLength = (float) Math.hypot(deltaY, deltaX);
            totalLength = arcLength * inverseRange;
            originX = deltaX * inverseRange;
            originY = deltaY * inverseRange;
            dxScale = Float.NaN;
            dyScale = Float.NaN;
            return;
        }

        linear = false;
        dxScale = deltaX * sign;
        dyScale = deltaY * -sign;
        originX = isDown ? endX : startX;
        originY = isDown ? startY : endY;

        float gapX = endX - startX;
        float gapY = startY - endY;
        float length = 0f;
        float prevX = 0f;
        // The walk starts at angle zero, the point (0, gapY).
        float prevY = gapY;

        float[] table = SkyAdbUtils.ANGLE_TABLE;
        for (int step = 1; step <= 90; step++) {
            // 割圆法
            float theta = (float) (step * 90.0 / 90 * (Math.PI / 180));
            float x = (float) Math.sin(theta) * gapX;
            float y = (float) Math.cos(theta) * gapY;
            // 计算两个点之间的欧几里得距离，并累加到总弧长。
            length += (float) Math.hypot(x - prevX, y - prevY);

            // table[step] holds the arc length up to step degrees; it is later divided by the
            // total, giving a fraction that rises to 1.
            table[step] = length;
            prevX = x;
            prevY = y;
        }
        arcLength = length;
        for (int step = 1; step <= 90; step++) {
            table[step] /= arcLength;
        }
        for (int step = 0; step < lookupTable.length; step++) {
            float percent = step / 100f;
            // Finds the angle that reaches each 1% of arc length. A miss inside the table
            // interpolates between neighbours: with table[44] = 0.49 and table[45] = 0.51, percent
            // 0.5 gives 44.5, so lookupTable holds 44.5 / 90.
            int index = Arrays.binarySearch(table, 0, 91, percent);
            if (index >= 0) {
                lookupTable[step] = index / 90f;
            } else if (index == -1) {
                lookupTable[step] = 0f;
            } else {
                // -index - 2 is the insertion point minus one, the last entry below percent.
                int insertion = -index - 2;
                float start = table[insertion];
                float range = table[insertion + 1] - start;
                float steps = insertion + (percent - start) / range;
                lookupTable[step] = steps / 90f;
            }
        }
        totalLength = arcLength * inverseRange;
    }

    public final void setProgress(float progress) {
        float deltaProgress;
        // With sign -1, elapsed time counts back from endTime.
        if (sign == -1f) deltaProgress = endTime - progress; else deltaProgress = progress - startTime;

        float clampedProgress;
        float finalProgress = deltaProgress * inverseRange;
        if (finalProgress <= 0f) {
            clampedProgress = 0f;
        } else if (finalProgress >= 1f) {
            clampedProgress = 1f;

        } else {
            // finalProgress is under 1 here, so index is at most 99 and index + 1 stays within the
            // 101 entries. Example: times 0 to 2 and progress 0.5 give 0.25, so index is 25 and
            // the result is lookupTable[25].
            float scaledProgress = finalProgress * 100f;
            // 获取整数索引
            int index = (int) scaledProgress;

            // 线性插值
            clampedProgress = lookupTable[index] + (scaledProgress - index) * (lookupTable[index + 1] - lookupTable[index]);
        }

        // Scales the angle fraction to a quarter turn in radians.
        double radians = clampedProgress * 1.5707964f;
        sinAngle = (float) Math.sin(radians);
        cosAngle = (float) Math.cos(radians);
    }

    /**
     * setProgress must run first to set the angle. Takes the curve direction (dxScale cos,
     * -dyScale sin), normalises it and scales it to totalLength, the arc length per unit time, so
     * the speed stays constant.
     */
    public final float xVelocity() {
        float scaledCos = dxScale * cosAngle;
        float scaledSin = -dyScale * sinAngle;
        float magnitude = (float) Math.hypot(scaledCos, scaledSin);
        return scaledCos * sign * (totalLength / magnitude);
    }

    /**
     * Uses the same vector as xVelocity and returns its y component.
     */
    public final float yVelocity() {
        float scaledCos = dxScale * cosAngle;
        float scaledSin = -dyScale * sinAngle;
        float magnitude = (float) Math.hypot(scaledCos, scaledSin);
        return scaledSin * sign * (totalLength / magnitude);
    }
}
