/*
 * Text span that applies a font family and size to a TextPaint. Both the draw and measure passes
 * set the text size and a typeface derived from the paint's current one. Only the draw pass also
 * applies the family's font variations with the captured weight.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.Arrays;

public final class FontSpan extends MetricAffectingSpan {
    public final FontFamilyStyle fontStyle;
    public final TextStyle textStyle;

    public final int fontWeight;

    public FontSpan(FontFamilyStyle fontStyle, TextStyle textStyle) {
        super();
        fontStyle.getClass();
        this.fontStyle = fontStyle;
        this.textStyle = textStyle;
        // The weight is copied once here, so later changes to textStyle.weight do not affect this
        // span.
        this.fontWeight = textStyle.weight;
    }

    public final void applyFont(TextPaint textPaint) {
        textPaint.setTextSize(this.textStyle.size);
        Typeface typeface = textPaint.getTypeface();
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        // Style 1 is Typeface.BOLD. If the current typeface has the italic bit (2), style 3 keeps
        // it as BOLD_ITALIC.
        int style = 1;
        if ((typeface.getStyle() & 2) != 0) {
            style = 3;
        }
        FontFamilyStyle fontStyle = this.fontStyle;
        if (fontStyle.familyName.length() > 0) {
            // A generic family of "normal" forces style 0, which drops both bold and italic. An
            // empty family name instead derives the style from the paint's current typeface.
            if (AppUtils.objectEquals(fontStyle.genericFamily, "normal")) {
                style = 0;
            }
            typeface = fontStyle.createTypeface(style, fontStyle.familyName);
        } else {
            typeface = Typeface.create(typeface, style);
        }
        textPaint.setTypeface(typeface);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.getClass();
        applyFont(textPaint);
        int[] iArr = this.fontStyle.variations;
        // A copy of the variations array is passed, so the callee cannot alter the span's own
        // array.
        FontPaintUtils.applyVariations(textPaint, this.fontWeight, Arrays.copyOf(iArr, iArr.length));
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        textPaint.getClass();
        applyFont(textPaint);
    }
}
