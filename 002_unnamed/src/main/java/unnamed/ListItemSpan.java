/*
 * Styles and draws one nesting level of a list or alert block in Android text. It sets the text
 * paint, reserves a leading margin, fills row backgrounds, and paints a vertical bar for each
 * level, plus an icon and label on an alert's first line. A nested line is covered by several
 * overlapping spans, so each drawing method first asks isNestedAt and leaves the work to the
 * deepest span. That span then paints every level from 0 to its own, using colours from the spans
 * found at that offset. getSpansAt caches those lookups per offset for the last text seen, and the
 * two static paints are shared and recoloured before each draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.MetricAffectingSpan;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ListItemSpan extends MetricAffectingSpan implements LeadingMarginSpan, LineBackgroundSpan {

    /**
     * Shared by all instances, so each draw sets the colour again before painting.
     */
    public static final Paint marginPaint;
    public static final Paint backgroundPaint;
    public final ColorSet colors;
    public final ListStyle style;
    public final int level;
    public final Context context;
    public final AlertSpan listInfo;
    public final float indentWidth;
    public final TextStyleInfo textStyle;
    /**
     * Colour for the bars and alert text: the alert's colour for its type when one is mapped,
     * otherwise style.color.
     */
    public final int color;
    /**
     * Row background colour; only spans without an alert have one, and a configured zero leaves it
     * null.
     */
    public final Integer bulletColor;
    public final LazyValue textPaint;
    public final LazyValue bulletPaint;
    public final int bulletSize;
    public final boolean isRtl;
    /**
     * Maps an offset to the ListItemSpan array found there in cachedSpanned; it is emptied
     * whenever a different text object is queried.
     */
    public final LinkedHashMap spanCache = new LinkedHashMap();

    public ListItemSpan(ListStyle style, int level, Context context, ColorSet colors, AlertSpan listInfo) {

        this.style = style;
        this.level = level;
        this.context = context;
        this.colors = colors;
        this.listInfo = listInfo;

        // One level's horizontal step; for example, bulletWidth 4 and gapWidth 20 give 24, which
        // is used for the margin and the per-level offsets.
        indentWidth = style.bulletWidth + style.gapWidth;
        textStyle = new TextStyleInfo(style.textSize, "sans-serif", "", style.fontWeight);

        ColorSpec alertColor;
        if (listInfo != null) {
            // An alert type with no mapped colour gives null here, and the code below then falls
            // back to style.color.
            alertColor = (ColorSpec) style.alertColors.get(listInfo.type);
        } else {
            alertColor = null;
        }
        color = alertColor != null ? alertColor.color : style.color;
        Integer baseBulletColor = listInfo == null ? style.bulletColor : null;
        // A zero colour means no background
        bulletColor = baseBulletColor != null && baseBulletColor.intValue() != 0 ? baseBulletColor : null;
        // Icon box size in pixels, the text size rounded up, e.g. 13.2 becomes 14.
        bulletSize = (int) Math.ceil(style.textSize);
        isRtl = p93.E(context.getResources());

        textPaint = new LazyValue(new TextPaintFactory(this, (byte) 12));
        bulletPaint = new LazyValue(new BulletPaintFactory((byte) 5));
        new Path();
        new RectF();
    }

    public final void applyTextStyle(TextPaint paint) {
        TextStyleInfo textStyle = this.textStyle;
        paint.setTextSize(textStyle.size);
        Typeface p = paint.getTypeface();
        // Keeps only the two typeface style bits (bold 1, italic 2) before applyFont replaces the
        // typeface.
        int oldStyle = (p != null ? p.getStyle() : 0) & 3;
        TextStyleUtils.applyFont(paint, textStyle, context);
        // Keep the bold/italic bits of the previous typeface
        if (oldStyle != 0) {
            Typeface base = paint.getTypeface();
            if (base == null) {
                base = Typeface.DEFAULT;
            }
            paint.setTypeface(Typeface.create(base, oldStyle));
        }
        int d = textStyle.decoration;
        int[] colorsArray = colors.colors;
        // A copy of the colour array is passed, so applyDecoration cannot change this span's
        // ColorSet.
        TextStyleUtils.applyDecoration(paint, d, Arrays.copyOf(colorsArray, colorsArray.length));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // getClass() throws NullPointerException for a null paint before any styling is done.
        textPaint.getClass();
        applyTextStyle(textPaint);
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        textPaint.getClass();
        applyTextStyle(textPaint);
    }

    /**
     * True when a deeper span covers start: levels {0,1,2} with this level 1 give max 2 > 1, so
     * this span stays silent. With no spans the max is -1, and the result is false.
     */
    public final boolean isNestedAt(CharSequence text, int start) {
        if (!(text instanceof Spanned)) {
            return false;
        }
        ListItemSpan[] spans = getSpansAt((Spanned) text, start);
        Integer maxLevel = null;
        if (spans.length != 0) {
            maxLevel = Integer.valueOf(spans[0].level);
            int lastIndex = spans.length - 1;
            if (1 <= lastIndex) {
                int i = 1;
                while (true) {
                    Integer curLevel = Integer.valueOf(spans[i].level);
                    if (maxLevel.compareTo(curLevel) < 0) {
                        maxLevel = curLevel;
                    }
                    if (i == lastIndex) {
                        break;
                    }
                    i++;
                }
            }
        }
        return (maxLevel != null ? maxLevel.intValue() : -1) > level;
    }

    /**
     * Picks the lowest level among the spans at start; on a tie the earlier one in getSpans order
     * wins, and null means no span is there.
     */
    public final ListItemSpan findOutermost(Spanned text, int start) {
        ListItemSpan[] spans = getSpansAt(text, start);
        if (spans.length == 0) {
            return null;
        }
        ListItemSpan outermost = spans[0];
        int lastIndex = spans.length - 1;
        if (lastIndex == 0) {
            return outermost;
        }
        int outermostLevel = outermost.level;
        if (1 <= lastIndex) {
            int i = 1;
            while (true) {
                ListItemSpan span = spans[i];
                int spanLevel = span.level;
                if (outermostLevel > spanLevel) {
                    outermost = span;
                    outermostLevel = spanLevel;
                }
                if (i == lastIndex) {
                    break;
                }
                i++;
            }
        }
        return outermost;
    }

    public Spanned cachedSpanned;

    // Spans are cached per offset for the most recently queried text
    public final ListItemSpan[] getSpansAt(Spanned text, int start) {
        Spanned cachedText = cachedSpanned;
        LinkedHashMap cache = spanCache;
        // Identity, not equals, decides whether the cached entries belong to this text.
        if (cachedText != text) {
            cachedSpanned = text;
            cache.clear();
        }
        Integer key = start;
        Object cachedArray = cache.get(key);
        if (cachedArray == null) {
            // The range start..start+1 covers the single character at start; callers pass the
            // line's first offset.
            Object[] typedArray = text.getSpans(start, start + 1, ListItemSpan.class);
            cachedArray = (ListItemSpan[]) typedArray;
            spanCache.put(key, cachedArray);
        }
        return (ListItemSpan[]) cachedArray;
    }

    @Override
    public final void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {
        canvas.getClass();
        paint.getClass();
        text.getClass();
        // Only the deepest span on the line paints, and it covers every outer level as well.
        if (isNestedAt(text, start)) {
            return;
        }
        float leftF = (float) left;
        float rightF = (float) right;
        Spanned spanned = (Spanned) (text instanceof Spanned ? text : null);
        ListStyle style = this.style;
        style.getClass();
        Paint paint2 = ListItemSpan.backgroundPaint;
        // Without span data, only this span's own background fills the whole row.
        if (spanned == null) {
            Integer color = bulletColor;
            if (color != null) {
                paint2.setColor(color.intValue());
                canvas.drawRect(leftF, (float) top, rightF, (float) bottom, paint2);
            }
            return;
        }
        int level = this.level;
        if (level < 0) {
            return;
        }
        ListItemSpan listItemSpan;
        // For each level i up to this one, level 0 takes the outermost span (the lowest level
        // present) and the others take the first span with exactly level i. Levels with no span or
        // no background are skipped.
        int i = 0;
        while (true) {
            if (i != 0) {
                ListItemSpan[] spans = getSpansAt(spanned, start);
                Object result = null;
                for (Object element : spans) {
                    if (((ListItemSpan) element).level == i) {
                        result = element;
                        break;
                    }
                }
                listItemSpan = (ListItemSpan) result;
            } else {
                listItemSpan = findOutermost(spanned, start);
            }

            if (listItemSpan != null) {
                Integer bgColor = listItemSpan.bulletColor;
                if (bgColor != null) {
                    paint2.setColor(bgColor.intValue());
                    // Each fill starts i indents in from the leading edge: in LTR the left edge
                    // moves, in RTL the right one; e.g. i 2 with indent 24 shifts it by 48.
                    float offset = (float) i * this.indentWidth;
                    canvas.drawRect(this.isRtl ? leftF : (leftF + offset), (float) top, this.isRtl ? (rightF - offset) : rightF, (float) bottom, paint2);
                }
            }

            if (i == level) {
                break;
            }
            i++;
        }
    }

    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        canvas.getClass();
        paint.getClass();
        if (isNestedAt(text, start)) {
            return;
        }

        Paint paint2 = ListItemSpan.marginPaint;
        int color = this.color;
        paint2.setColor(color);
        ListStyle style = this.style;
        style.getClass();
        float bulletX = style.bulletWidth;
        float left = (float) x;
        float top2 = (float) top;
        float lastBottom = (float) bottom;

        Spanned spanned = text instanceof Spanned ? (Spanned) text : null;
        float indentWidth = this.indentWidth;
        int level = this.level;

        // Without span data, every bar takes this span's colour.
        if (spanned == null) {
            if (level >= 0) {
                for (int i = 0; i <= level; i++) {
                    float m = (float) i;
                    // dir is +1 or -1, so bars step right in LTR and left in RTL, and min/max keep
                    // the rectangle ordered. Example: x 100, dir -1, indent 24, bulletWidth 4 and
                    // i 1 give lx 76, rx 72, and a rect from 72 to 76.
                    float offset = m * indentWidth * (float) dir;
                    float lx = left + offset;
                    float rx = (float) dir * bulletX + lx;
                    canvas.drawRect(Math.min(lx, rx), top2, Math.max(lx, rx), lastBottom, paint2);
                }
            }
            return;
        }

        ListItemSpan outermost = findOutermost(spanned, start);
        if (level >= 0) {
            for (int i = 0; i <= level; i++) {

                float m = (float) i;
                float offset = m * indentWidth * (float) dir;
                float lx = left + offset;
                float rx = (float) dir * bulletX + lx;
                float finalLeft = Math.min(lx, rx);
                float finalRight = Math.max(lx, rx);

                float levelTop = top2 + 0f;
                float levelBottom = lastBottom - 0f;

                ListItemSpan target;
                if (i == 0) {
                    target = outermost;
                } else {
                    target = null;
                    ListItemSpan[] spans = getSpansAt(spanned, start);
                    for (ListItemSpan s : spans) {
                        if (s.level == i) {
                            target = s;
                            break;
                        }
                    }
                }

                // Each bar takes the colour of the span at its level, or this span's colour if no
                // span is found.
                paint2.setColor(target != null ? target.color : color);
                canvas.drawRect(finalLeft, levelTop, finalRight, levelBottom, paint2);
            }
        }

        AlertSpan listInfo = this.listInfo;
        if (listInfo != null) {
            String type = listInfo.type;
            // The icon and label are drawn only on the line where the alert span begins, so a
            // multi-line alert shows them once.
            if (start == spanned.getSpanStart(listInfo)) {
                float height = listInfo.height;
                // The marker starts (level+1) indents from x in the text direction, just past the
                // last bar's region.
                float iconRight = ((float) (level + 1) * indentWidth * (float) dir) + left;
                float markerX = iconRight;

                Path path = (Path) ((Map) HtmlEscaper.iconPaths.getValue()).get(type);
                if (path != null) {
                    int size = bulletSize;
                    // The path is scaled by size/16, e.g. 24 gives 1.5, and centerY places the
                    // size-high box in the middle of listInfo.height.
                    float scale = (float) size / 16.0f;
                    float centerY = (height - (float) size) / 2.0f + top2;
                    Paint p = (Paint) bulletPaint.getValue();
                    p.setColor(color);

                    // save, with restoreToCount in finally, undoes the translate and scale even if
                    // drawing throws.
                    int saveCount = canvas.save();
                    float tx = dir >= 0 ? markerX : markerX - (float) size;
                    try {
                        canvas.translate(tx, centerY);
                        canvas.scale(scale, scale);
                        canvas.drawPath(path, (Paint) bulletPaint.getValue());
                    } finally {
                        canvas.restoreToCount(saveCount);
                    }
                    // The label starts after the icon plus a gap of roundToInt(0.4·size); e.g.
                    // size 20 moves it 28 px in direction dir.
                    markerX = markerX + (float) ((MathUtils.roundToInt((float) size * 0.4f) + size) * dir);
                }

                TextPaint textPaint = (TextPaint) this.textPaint.getValue();
                textPaint.setColor(color);

                String label = HtmlEscaper.labelFor(type);
                Paint.FontMetrics fm = ((TextPaint) this.textPaint.getValue()).getFontMetrics();
                // This baseline centres the glyphs in the alert height: the midpoint minus half of
                // ascent+descent, where ascent is negative.
                float textY = height / 2.0f + top2 - (fm.ascent + fm.descent) / 2.0f;

                float baseX = markerX;
                // In RTL the text must end at the marker, so it is shifted left by its measured
                // width.
                if (dir < 0) {
                    baseX -= ((TextPaint) this.textPaint.getValue()).measureText(label);
                }

                canvas.drawText(label, baseX, textY, (TextPaint) this.textPaint.getValue());
            }
        }
    }

    @Override
    public final int getLeadingMargin(boolean first) {
        // The same margin is returned for first and later lines, truncated toward zero, e.g. 24.7
        // gives 24.
        return (int) indentWidth;
    }

    static {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; both paints fill shapes rather than stroke them.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        marginPaint = paint;

        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.FILL);
        backgroundPaint = paint2;
    }
}
