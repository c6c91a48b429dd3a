/*
 * Draws a rounded, tinted background with an outline behind a span. The span can break across
 * lines. For each line, drawBackground asks textViewHolder for the span's horizontal ranges and
 * fills one rectangle per range. It rounds only the corners where the span really starts or ends,
 * then strokes only the edges that close the shape. The two Paint objects are static and are
 * recoloured on every draw. The Path and RectF are reused per instance, so drawing is not
 * reentrant.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.style.LineBackgroundSpan;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public final class RoundedBackgroundSpan implements LineBackgroundSpan, TextViewAware {
    /**
     * Corner radius in pixels, used for both the rounded rectangles and the hand-drawn quadratic
     * corners.
     */
    private static final float CORNER_RADIUS = 6.0f;
    public final StyleProvider owner;
    /**
     * Holds the host TextView as a weak reference in its first slot and supplies lineRanges.
     */
    public final PayloadHolder textViewHolder;
    public final Path path;
    public final RectF rect;
    public static final Paint FILL_PAINT;
    public static final Paint STROKE_PAINT;

    static {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so fills and strokes are antialiased.
        Paint fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL);
        FILL_PAINT = fillPaint;
        Paint strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.0f);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        STROKE_PAINT = strokePaint;
    }

    public RoundedBackgroundSpan(StyleProvider styleProvider) {
        styleProvider.getClass();
        this.owner = styleProvider;
        this.rect = new RectF();
        this.path = new Path();
        this.textViewHolder = new PayloadHolder((byte) 10);
    }

    /**
     * Replaces the stored weak reference only when the view differs from the one it already holds.
     * A cleared reference counts as null.
     */
    @Override
    public final void setTextView(SpanHostTextView textView) {
        Reference reference = (WeakReference) this.textViewHolder.first;
        if ((reference != null ? (TextView) reference.get() : null) != textView) {
            this.textViewHolder.first = new WeakReference<>(textView);
        }
    }

    /**
     * Draws nothing unless the text is Spanned, this span is attached with a nonempty range, and
     * the visible alpha over the part on this line is positive.
     */
    @Override
    public final void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
            CharSequence text, int start, int end, int lineNumber) {
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            int spanStart = spanned.getSpanStart(this);
            int spanEnd = spanned.getSpanEnd(this);
            if (spanStart >= 0 && spanStart < spanEnd) {
                // Alpha is measured only over the overlap of the span with this line, from
                // max(spanStart, start) to min(spanEnd, end).
                float alpha = SpanColors.visibleAlpha(Math.max(spanStart, start), Math.min(spanEnd, end), spanned);
                if (!(alpha <= 0.0f)) {
                    // The span starts on this line when it begins at or after the line start, and
                    // ends on it when it ends at or before the line end.
                    boolean startsOnLine = spanStart >= start;
                    boolean endsOnLine = spanEnd <= end;
                    List ranges = this.textViewHolder.lineRanges(spanned, lineNumber, spanStart, spanEnd);
                    RectF rect = this.rect;
                    rect.top = top;
                    // Leave out the paragraph spacing added after a line break
                    if (end > 0 && end <= spanned.length()) {
                        int lastIndex = end - 1;
                        if (spanned.charAt(lastIndex) == '\n') {
                            ParagraphSpacingSpan[] spans = spanned.getSpans(lastIndex, end, ParagraphSpacingSpan.class);
                            for (ParagraphSpacingSpan span : spans) {
                                if (spanned.getSpanEnd(span) == end) {
                                    // Only spacing spans that end exactly at the line end are
                                    // subtracted. For example, a bottom of 100 with spacing 12.7
                                    // becomes 88, because the int cast truncates.
                                    bottom -= (int) span.spacing;
                                }
                            }
                        }
                    }
                    rect.bottom = bottom;
                    BackgroundColors colors = this.owner.background;
                    Paint fillPaint = FILL_PAINT;
                    fillPaint.setColor(SpanColors.withAlpha(colors.fillColor, alpha));
                    Paint strokePaint = STROKE_PAINT;
                    strokePaint.setColor(SpanColors.withAlpha(colors.strokeColor, alpha));
                    Iterator iterator = ranges.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        int nextIndex = index + 1;
                        // Guards the running index against int overflow before it is used.
                        if (index < 0) {
                            ListChecks.indexOverflow();
                            throw null;
                        }
                        HorizontalRange range = (HorizontalRange) item;
                        rect.left = range.left;
                        rect.right = range.right;
                        // Only the first range on the span's starting line counts as first, and
                        // only the last range on its ending line counts as last.
                        boolean isFirst = startsOnLine && index == 0;
                        boolean isLast = endsOnLine && index == ranges.size() - 1;
                        // The radii array holds x/y pairs for the top-left, top-right,
                        // bottom-right and bottom-left corners. So first rounds the left corners,
                        // last rounds the right ones, and a middle piece has square corners.
                        float[] radii = isFirst && isLast
                                ? new float[]{CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS}
                                : isFirst ? new float[]{CORNER_RADIUS, CORNER_RADIUS, 0.0f, 0.0f, 0.0f, 0.0f, CORNER_RADIUS, CORNER_RADIUS}
                                : isLast ? new float[]{0.0f, 0.0f, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, 0.0f, 0.0f}
                                : new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
                        Path path = this.path;
                        path.reset();
                        path.addRoundRect(rect, radii, Path.Direction.CW);
                        canvas.drawPath(path, fillPaint);
                        // A span that starts and ends in this range gets the full rounded outline
                        // in one stroke.
                        if (isFirst && isLast) {
                            canvas.drawPath(path, strokePaint);
                        } else {
                            // Outline only the open sides of a span broken across lines
                            path.reset();
                            // For a starting piece, the outline runs across the top, down the
                            // rounded left side, and back along the bottom. The right side stays
                            // open where the span continues.
                            if (isFirst) {
                                path.moveTo(rect.right, rect.top);
                                path.lineTo(rect.left + CORNER_RADIUS, rect.top);
                                float rectLeft = rect.left;
                                float rectTop = rect.top;
                                path.quadTo(rectLeft, rectTop, rectLeft, rectTop + CORNER_RADIUS);
                                path.lineTo(rect.left, rect.bottom - CORNER_RADIUS);
                                float bottomLeft = rect.left;
                                float rectBottom = rect.bottom;
                                path.quadTo(bottomLeft, rectBottom, bottomLeft + CORNER_RADIUS, rectBottom);
                                path.lineTo(rect.right, rect.bottom);
                            } else {
                                float rectLeft = rect.left;
                                if (isLast) {
                                    // Mirror of the starting case. The outline is rounded on the
                                    // right side and open on the left.
                                    path.moveTo(rectLeft, rect.top);
                                    path.lineTo(rect.right - CORNER_RADIUS, rect.top);
                                    float rectRight = rect.right;
                                    float rectTop = rect.top;
                                    path.quadTo(rectRight, rectTop, rectRight, rectTop + CORNER_RADIUS);
                                    path.lineTo(rect.right, rect.bottom - CORNER_RADIUS);
                                    float bottomRight = rect.right;
                                    float rectBottom = rect.bottom;
                                    path.quadTo(bottomRight, rectBottom, bottomRight - CORNER_RADIUS, rectBottom);
                                    path.lineTo(rect.left, rect.bottom);
                                } else {
                                    // A middle piece gets only its top and bottom edges, so
                                    // consecutive pieces read as one continuous band.
                                    path.moveTo(rectLeft, rect.top);
                                    path.lineTo(rect.right, rect.top);
                                    path.moveTo(rect.left, rect.bottom);
                                    path.lineTo(rect.right, rect.bottom);
                                }
                            }
                            canvas.drawPath(path, strokePaint);
                        }
                        index = nextIndex;
                    }
                }
            }
        }
    }
}
