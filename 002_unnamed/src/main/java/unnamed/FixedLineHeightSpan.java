/*
 * Forces each line to a fixed height. The descent is scaled by the ratio of the target height to
 * the font's height, and the ascent takes whatever remains.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class FixedLineHeightSpan implements LineHeightSpan {
    public final float lineHeight;

    public FixedLineHeightSpan(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public final void chooseHeight(CharSequence charSequence, int start, int end, int spanStartV, int lineHeightV, Paint.FontMetricsInt fontMetricsInt) {
        int currentHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
        // Metrics with zero or negative height are left alone. This also avoids dividing by zero
        // below.
        if (currentHeight <= 0) {
            return;
        }
        int targetHeight = (int) ((float) Math.ceil(this.lineHeight));
        // Scale the descent proportionally and give the rest to the ascent
        int newDescent = (int) Math.ceil((double) fontMetricsInt.descent * ((targetHeight * 1.0f) / currentHeight));
        fontMetricsInt.descent = newDescent;
        fontMetricsInt.ascent = newDescent - targetHeight;
    }
}
