/*
 * Paints a background colour behind the text this span covers, only on the lines it touches. Each
 * line is painted as a band whose height comes from the configured text size, and its horizontal
 * extent comes from rectangles that viewRef computes for the span's range on that line. Colour
 * opacity is scaled by a visibility fraction from MathUtils, and bindView keeps a weak reference
 * to the current view in viewRef.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.LineBackgroundSpan;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public final class HighlightSpan extends CharacterStyle implements LineBackgroundSpan, ViewBindable {
   public final HighlightStyle style;
   public final TextSizing textSizing;
   public final Paint fillPaint;
   public final TextPaint textPaint;
   public final PayloadHolder viewRef;

   public HighlightSpan(HighlightStyle style, TextSizing textSizing) {
      style.getClass();
      super();
      this.style = style;
      this.textSizing = textSizing;
      // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the filled rectangles get smoothed edges.
      Paint var3 = new Paint(1);
      var3.setStyle(Paint.Style.FILL);
      this.fillPaint = var3;
      this.textPaint = new TextPaint();
      this.viewRef = new PayloadHolder((byte)10);
   }

   @Override
   public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
      canvas.getClass();
      paint.getClass();
      text.getClass();
      int color = this.style.backgroundColor;
      // A fully transparent colour draws nothing, and without Spanned text the span's own range
      // cannot be looked up.
      if (Color.alpha(color) != 0 && text instanceof Spanned) {
         Spanned spanned = (Spanned)text;
         int spanStart = spanned.getSpanStart(this);
         int spanEnd = spanned.getSpanEnd(this);
         // A negative start means the span is not attached to this text, and an empty range has
         // nothing to paint.
         if (spanStart >= 0 && spanStart < spanEnd) {
            // Clamps the span range to this line's characters before working out how visible that
            // part is.
            int lp = Math.max(spanStart, start);
            int rp = Math.min(spanEnd, end);
            float alpha = MathUtils.visibleFraction(lp, rp, spanned);
            if (!(alpha <= 0.0F)) {
               List rects = this.viewRef.getSelectionRects(spanned, lnum, spanStart, spanEnd);
               TextPaint tp = this.textPaint;
               // Copies the line's paint into a reusable TextPaint so changing its size does not
               // alter the caller's paint.
               tp.set(paint);
               tp.setTextSize(this.textSizing.textSize);
               Paint.FontMetricsInt fm = tp.getFontMetricsInt();
               // Ascent is negative, so with top 60, bottom 115, baseline 100, ascent -30 and
               // descent 8 the band runs from 70 to 108.
               float top2 = Math.max((float)top, (float)(baseline + fm.ascent));
               float bot = Math.min((float)bottom, (float)(baseline + fm.descent));
               Paint fillPaint = this.fillPaint;
               fillPaint.setColor(MathUtils.withAlphaFraction(color, alpha));
               Iterator iterator = rects.iterator();

               while(iterator.hasNext()) {
                  RectSpan rect = (RectSpan)iterator.next();
                  canvas.drawRect(rect.left, top2, rect.right, bot, fillPaint);
               }
            }
         }
      }
   }

   @Override
   public void updateDrawState(TextPaint tp) {
      tp.getClass();
      this.style.getClass();
   }

   @Override
   public void bindView(SpanTextView view) {
      PayloadHolder viewRef = this.viewRef;
      Reference reference = (WeakReference)viewRef.first;
      // The reference is replaced only when a different view is bound, and the weak reference does
      // not keep the view alive.
      if ((reference != null ? (TextView)reference.get() : null) != view) {
         viewRef.first = new WeakReference<>(view);
      }

   }
}
