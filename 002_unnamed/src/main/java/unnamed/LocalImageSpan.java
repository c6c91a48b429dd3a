/*
 * Inline image span for rendered text that loads an image from a local source, a data URI or an
 * HTTP(S) URL, then draws it scaled to the line. The constructor decodes local sources at once and
 * caches the bitmap by source string. Remote URLs are fetched asynchronously, and requests for the
 * same key share one download through LocalImageDecoder.pendingRequests. Once attach hands over
 * the TextView, the span measures the usable width and updateDrawable builds a sized drawable.
 * chooseHeight, getSize and draw read that drawable's bounds during layout and drawing; until a
 * bitmap exists, getDrawable falls back to the shared placeholder.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalImageSpan extends ImageSpan implements LineHeightSpan, SpanHeightChooser {

    /**
     * Placeholder shared by all instances; getDrawable reads it through getValue whenever no sized
     * drawable has been built yet.
     */
    public static final ae6 placeholderDrawable = new ae6(new PlaceholderFactory((byte) 19));
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Context context;
    public final String source;
    public final boolean alignCenter;
    public final String sourceTag;
    /**
     * Target height in pixels, taken from centeredSize when centered and from defaultSize
     * otherwise.
     */
    public final int heightPx;
    /**
     * Margin in pixels, from defaultSize.dp times the screen density; 8 dp at density 2.75 gives
     * 22. It is part of every scaled-cache key.
     */
    public final int marginPx;
    /**
     * Base key for the scaled-bitmap cache, built from the source and its headers.
     */
    public final String cacheKey;
    /**
     * Drawable sized for the current width; it is rebuilt by updateDrawable and stays null until a
     * bitmap arrives.
     */
    public Drawable drawable;
    /**
     * Full-size decoded image that every resized drawable is derived from; null means nothing has
     * loaded yet.
     */
    public BitmapDrawable bitmapDrawable;
    /**
     * Weak, so the span never keeps the TextView alive; when it is null or cleared, sizing falls
     * back to cachedWidth.
     */
    public WeakReference viewRef;
    /**
     * Last positive width measured in attach; it stays 0 until then, and getDrawable treats 0 as
     * unknown.
     */
    public int cachedWidth;

    public LocalImageSpan(Context context, String source, MarkdownStyle style, boolean alignCenter, String sourceTag, Map headers) {
        // The transparent ColorDrawable only satisfies the superclass; actual drawing goes through
        // the overridden getDrawable.
        super(new ColorDrawable(0), source, Build.VERSION.SDK_INT >= 29 ? 2 : 1);
        Bitmap bitmap = null;
        this.context = context;
        this.source = source;
        this.alignCenter = alignCenter;
        this.sourceTag = sourceTag;
        this.heightPx = (int) (alignCenter ? style.centeredSize.value : style.defaultSize.value);
        this.marginPx = (int) (style.defaultSize.dp * context.getResources().getDisplayMetrics().density);
        this.cacheKey = ImageCache.buildCacheKey(source, headers);
        Uri parsedUrl = Uri.parse(source);
        boolean isHttp = false;
        String scheme = parsedUrl.getScheme();
        if (scheme != null) {
            String lowerScheme = scheme.toLowerCase(Locale.ROOT);
            lowerScheme.getClass();
            if (EqualityUtils.objectEquals(lowerScheme, "http") || EqualityUtils.objectEquals(lowerScheme, "https")) {
                isHttp = true;
            }
        }
        if (!isHttp) {
            // Local images are cached under the raw source string, while remote ones use the
            // header-aware cache key.
            Bitmap cached = (Bitmap) ImageCache.memoryCache.get(source);
            if (cached != null) {
                bitmap = cached;
            } else {
                try {
                    Uri uri = Uri.parse(source);
                    String scheme1 = uri.getScheme();
                    if (scheme1 != null) {
                        scheme1 = scheme1.toLowerCase(Locale.ROOT);
                        scheme1.getClass();
                    }
                    // With no scheme, a string containing '/' is decoded as a file; anything else
                    // goes to ResultHolder.loadFromPath.
                    if (scheme1 == null) {
                        boolean looksLikePath = StringUtil.containsChar(source, '/');
                        bitmap = looksLikePath ? LocalImageDecoder.decodeFile(context, source) : ResultHolder.loadFromPath(context, source);
                    } else {
                        switch (scheme1) {
                            case "data":
                                // Decodes everything after "base64,", which is 7 characters long;
                                // for "data:image/png;base64,AAAA" the match is at 15, so decoding
                                // starts at 22. A data URI without that marker yields no bitmap.
                                int commaIndex = StringUtil.indexOf(source, "base64,", 0, false, 6);
                                if (commaIndex != -1) {
                                    byte[] raw = Base64.decode(source.substring(commaIndex + 7), 0);
                                    LocalImageDecoder decoder2 = LocalImageDecoder.instance;
                                    raw.getClass();
                                    bitmap = LocalImageDecoder.decodeBytes(context, raw);
                                } else {
                                    bitmap = null;
                                }
                                break;
                            case "res":
                                String host = uri.getHost();
                                String hostPart = host == null ? "" : host;
                                String path = uri.getPath();
                                String path2 = path == null ? "" : path;
                                String resolved = hostPart.concat(path2);
                                bitmap = ResultHolder.loadFromPath(context, StringUtil.removeLeadingChar(resolved, '/'));
                                break;
                            case "file":
                                bitmap = ResultHolder.loadFromUri(context, uri);
                                break;
                            case "asset": {
                                AssetManager assets = context.getAssets();
                                String host2 = uri.getHost();
                                String assetHost = host2 == null ? "" : host2;
                                String path3 = uri.getPath();
                                String path4 = path3 == null ? "" : path3;
                                String assetPath = assetHost.concat(path4);
                                InputStream stream = assets.open(StringUtil.removeLeadingChar(assetPath, '/'));
                                stream.getClass();
                                try {
                                    byte[] input = StreamUtils.readBytes(stream);
                                    LocalImageDecoder decoder3 = LocalImageDecoder.instance;
                                    bitmap = LocalImageDecoder.decodeBytes(context, input);
                                } catch (Throwable e) {
                                    // On a read or decode failure the stream is closed first and
                                    // the error rethrown, so it reaches the outer handlers below.
                                    CloseUtils.closeSuppressed(stream, e);
                                    throw e;
                                }
                                stream.close();
                                break;
                            }
                            case "content": {
                                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                                // A content resolver that returns no stream is turned into a
                                // FileNotFoundException, which is logged like any other failure.
                                if (inputStream == null) {
                                    throw new FileNotFoundException(source);
                                }
                                try {
                                    byte[] bytes = StreamUtils.readBytes(inputStream);
                                    LocalImageDecoder decoder4 = LocalImageDecoder.instance;
                                    bitmap = LocalImageDecoder.decodeBytes(context, bytes);
                                } catch (Throwable e) {
                                    CloseUtils.closeSuppressed(inputStream, e);
                                    throw e;
                                }
                                inputStream.close();
                                break;
                            }
                            default:
                                // Unknown schemes are logged and leave the span without a bitmap.
                                Log.w("LocalImageLoader", "Unsupported image URI scheme: ".concat(source));
                                bitmap = null;
                                break;
                        }
                    }
                } catch (OutOfMemoryError e) {
                    // Failures are only logged. With bitmap still null, the span keeps drawing the
                    // placeholder.
                    Log.e("LocalImageLoader", "OOM loading local image: ".concat(source));
                } catch (Exception e2) {
                    Log.w("LocalImageLoader", "Failed to load local image: ".concat(source), e2);
                }
            }
            if (bitmap != null) {
                // Only a freshly decoded bitmap is stored; a cache hit is not written back.
                if (cached == null) {
                    BitmapLruCache bitmapLruCache = ImageCache.memoryCache;
                    String source2 = source;
                    source2.getClass();
                    ImageCache.memoryCache.put(source2, bitmap);
                }
                Resources res = context.getResources();
                res.getClass();
                this.bitmapDrawable = new BitmapDrawable(res, bitmap);
                // Builds the sized drawable right away; before attach this uses cachedWidth, which
                // is still 0.
                updateDrawable();
            }
        } else {
            // Remote images are downloaded once per key; later requests for the same key just wait on it.
            LocalImageDecoder decoder5 = LocalImageDecoder.instance;
            ImageListener listener = new ImageListener(this, (byte) 14);
            LinkedHashMap requestHeaders = ImageCache.copyMap(headers);
            String cacheKey = ImageCache.buildCacheKey(source, requestHeaders);
            Bitmap cached2 = (Bitmap) ImageCache.memoryCache.get(cacheKey);
            // On a cache hit the listener runs synchronously and the constructor returns without
            // any network work.
            if (cached2 != null) {
                listener.invoke(cached2);
                return;
            }
            HashMap hashMap = LocalImageDecoder.pendingRequests;
            // The map is locked so that only the first caller for a key starts a download. Later
            // callers only add their listener to the list and return.
            synchronized (hashMap) {
                List listeners = (List) hashMap.get(cacheKey);
                if (listeners != null) {
                    listeners.add(listener);
                    return;
                }
                // The first requester registers a list containing its own listener, which the
                // download later serves.
                hashMap.put(cacheKey, ArchiveStreamUtils.listOf(new MapperFunction[]{listener}));
            }
            RequestBuilder requestBuilder = new RequestBuilder((byte) 8);
            requestBuilder.url(source);
            for (Map.Entry entry : (Set<Map.Entry>) requestHeaders.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                key.getClass();
                value.getClass();
                HeadersBuilder headersBuilder = (HeadersBuilder) requestBuilder.headers;
                headersBuilder.getClass();
                // Each header name and value is checked before it is added to the request builder.
                HeaderUtils.checkName(key);
                HeaderUtils.checkValue(value, key);
                HeaderUtils.addHeader(headersBuilder, key, value);
            }
            HttpRequest request = new HttpRequest(requestBuilder);
            HttpClient client;
            // Requests without headers use the default client. Requests with headers use a second
            // client, copied from it with its cache cleared.
            if (requestHeaders.isEmpty()) {
                client = decoder5.getClient(context);
            } else {
                client = LocalImageDecoder.sharedClient;
                // The headered client is created lazily, with a second check under the lock on
                // decoder5, so concurrent constructors build it at most once.
                if (client == null) {
                    synchronized (decoder5) {
                        client = LocalImageDecoder.sharedClient;
                        if (client == null) {
                            ClientBuilder builder = LocalImageDecoder.instance.getClient(context).toBuilder();
                            builder.cache = null;
                            client = LocalImageDecoder.sharedClient = new HttpClient(builder);
                        }
                    }
                }
            }
            // The call is asynchronous; ImageLoadCallback receives the cache key and source to
            // handle the outcome.
            new AsyncCall(client, request, false).enqueue(new ImageLoadCallback(cacheKey, source));
        }
    }

    @Override
    public final void attach(SpanTextView tv) {
        // The view reference is replaced on every attach, so only the most recent TextView gets
        // refreshed.
        this.viewRef = new WeakReference(tv);
        // A centered image is always a square of heightPx, so the view width does not matter.
        if (this.alignCenter) {
            return;
        }
        int currentWidth = measureAvailableWidth(tv);
        // The drawable is rebuilt only when a positive width differs from the last one and a
        // bitmap already exists.
        if (currentWidth > 0 && currentWidth > 0 && this.cachedWidth != currentWidth) {
            this.cachedWidth = currentWidth;
            if (this.bitmapDrawable != null) {
                updateDrawable();
            }
        }
        // Queues AttachRunnable on the view's message queue, so it runs after the current layout
        // pass instead of during attach.
        tv.post(new AttachRunnable(this, tv, (byte) 5));
    }

    /**
     * Returns the width an image on this span's line may use: the layout width, or the view width
     * when no layout exists yet, minus the first-line leading margins of every LeadingMarginSpan
     * over the span's range. For example, 1000 with margins of 40 and 24 gives 936. The result is
     * never negative.
     */
    public final int measureAvailableWidth(TextView tv) {
        Layout layout = tv.getLayout();
        int width;
        if (layout != null) {
            width = layout.getWidth();
        } else {
            width = tv.getWidth();
        }
        if (width < 0) {
            width = 0;
        }
        CharSequence text = tv.getText();
        Spanned spanned = text instanceof Spanned ? (Spanned) text : null;
        if (spanned != null) {
            int spanStart = spanned.getSpanStart(this);
            // If the span is not in the text, no margins are subtracted and the whole width is
            // returned.
            if (spanStart >= 0) {
                int spanEnd = spanned.getSpanEnd(this);
                // An end before the start is replaced by the start, so the query range is never
                // inverted.
                Object[] spans = spanned.getSpans(spanStart, spanEnd < spanStart ? spanStart : spanEnd, LeadingMarginSpan.class);
                spans.getClass();
                int margin = 0;
                for (Object span : spans) {
                    margin += ((LeadingMarginSpan) span).getLeadingMargin(true);
                }
                width -= margin;
                if (width < 0) {
                    return 0;
                }
            }
        }
        return width;
    }

    /**
     * Sizes the loaded bitmap to the current width and height, reusing a scaled bitmap from
     * ImageCache.scaledCache when one exists for that exact size and margin. It then makes the
     * text relayout around the new size. It does nothing while no bitmap is loaded.
     */
    public final void updateDrawable() {
        int targetWidth;
        TextView tv;
        BitmapDrawable bmpDrawable = this.bitmapDrawable;
        if (bmpDrawable != null) {
            int targetHeight = this.heightPx;
            if (this.alignCenter) {
                targetWidth = targetHeight;
            } else {
                WeakReference weakReference = this.viewRef;
                // A live view is measured again here rather than trusting cachedWidth, because the
                // layout may have changed since attach.
                if (weakReference != null && (tv = (TextView) weakReference.get()) != null) {
                    targetWidth = measureAvailableWidth(tv);
                } else {
                    targetWidth = this.cachedWidth;
                }
                if (targetWidth < 0) {
                    targetWidth = 0;
                }
            }
            BitmapLruCache bitmapLruCache = ImageCache.memoryCache;
            String key = this.cacheKey;
            key.getClass();
            String scaledKey = ImageCache.scaledKey(key, targetWidth, targetHeight, this.marginPx);
            Bitmap scaledBitmap = (Bitmap) ImageCache.scaledCache.get(scaledKey);
            // On a cache hit the bounds are set explicitly to the target size, because getDrawable
            // does not size this drawable for a non-centered span once cachedWidth is 0.
            if (scaledBitmap != null) {
                Resources res = this.context.getResources();
                res.getClass();
                BitmapDrawable scaledDrawable = new BitmapDrawable(res, scaledBitmap);
                scaledDrawable.setBounds(0, 0, targetWidth, targetHeight);
                this.drawable = scaledDrawable;
            } else {
                // On a miss, CachedDrawable gets the full bitmap, the target size, the margin and
                // the same key parts used for the scaled-cache lookup.
                this.drawable = new CachedDrawable(bmpDrawable, targetWidth, targetHeight, this.marginPx, !this.alignCenter, new ImageCacheKey(key, targetWidth, targetHeight, this.marginPx));
            }
            WeakReference weakReference2 = this.viewRef;
            if (weakReference2 != null && (tv = (TextView) weakReference2.get()) != null) {
                CharSequence text = tv.getText();
                if (text instanceof Spanned) {
                    Spanned spanned = (Spanned) text;
                    int start = spanned.getSpanStart(this);
                    if (start != -1) {
                        int end = spanned.getSpanEnd(this);
                        // Every SpoilerSpan covering the image's range has its depth counter
                        // raised each time the drawable is rebuilt.
                        Object[] spans = spanned.getSpans(start, end, SpoilerSpan.class);
                        Object[] spoilers = spans;
                        int length = spoilers.length;
                        int i = 0;
                        while (i < length) {
                            Object obj = spoilers[i];
                            SpoilerSpan spoilerSpan = (SpoilerSpan) obj;
                            spoilerSpan.depth++;
                            i++;
                        }
                    }
                }
                // Plain text cannot be re-spanned, so the view is redrawn and laid out again
                // directly.
                if (!(text instanceof Spannable)) {
                    tv.invalidate();
                    tv.requestLayout();
                } else {
                    Spannable spannable = (Spannable) text;
                    int start2 = spannable.getSpanStart(this);
                    int end2 = spannable.getSpanEnd(this);
                    if (start2 != -1 && end2 != -1) {
                        // Setting the span again at the same range makes the Spannable report a
                        // change, so the TextView measures the new image size.
                        spannable.setSpan(this, start2, end2, 33);
                    }
                }
            }
        }
    }

    /**
     * Adds height only below the baseline, and only for non-centered images taller than the line.
     * For example, ascent -30 and descent 8 give 38; with heightPx 200, both descent and bottom
     * grow by 162.
     */
    @Override
    public final void chooseHeight(CharSequence charSequence, int i, int i2, int i3, int i4, Paint.FontMetricsInt fontMetricsInt) {
        if (fontMetricsInt != null) {
            if (!this.alignCenter) {
                int existingHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
                int i5 = this.heightPx;
                if (i5 > existingHeight) {
                    int i6 = i5 - existingHeight;
                    fontMetricsInt.descent += i6;
                    fontMetricsInt.bottom += i6;
                }
            }
        }
    }

    /**
     * Skips drawing entirely when the spans over the range make it fully transparent. Otherwise it
     * draws the current drawable at the line's top, or baseline-aligned when centered, blending it
     * through an alpha layer when partly transparent.
     */
    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseLine, int bottom, Paint paint) {
        float spanAlpha;
        Spanned spanned;
        canvas.getClass();
        paint.getClass();
        if (text instanceof Spanned) {
            spanned = (Spanned) text;
        } else {
            spanned = null;
        }
        if (spanned != null) {
            spanAlpha = SpanUtils.spanAlpha(start, end, spanned);
        } else {
            spanAlpha = 1.0f;
        }
        // A missing Spanned text counts as fully opaque, with alpha 1.0.
        if (spanAlpha <= 0.0f) {
            return;
        }
        Drawable drawable = getDrawable();
        int saveCount = canvas.save();
        try {
            if (this.alignCenter) {
                int height = drawable.getBounds().height();
                // Puts the image bottom on the baseline, then shifts it down by 10% of its height;
                // a height of 40 with baseline 100 draws from y 64.
                canvas.translate(x, (baseLine - height) + (height * 0.1f));
            } else {
                canvas.translate(x, top);
            }
            if (spanAlpha < 1.0f) {
                Rect bounds = drawable.getBounds();
                bounds.getClass();
                // The layer covers only the drawable bounds; an alpha of 0.4 becomes a layer alpha
                // of 102.
                canvas.saveLayerAlpha(bounds.left, bounds.top, bounds.right, bounds.bottom, NumberUtils.roundToInt(spanAlpha * 255.0f));
            }
            drawable.draw(canvas);
        } finally {
            // Restoring to the saved count also removes the translation and any alpha layer, even
            // if drawing throws.
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Returns the sized drawable, or the shared placeholder before any bitmap has loaded. For any
     * drawable that is not a CachedDrawable, the bounds are reset on every call: a square of
     * heightPx when centered, otherwise cachedWidth by heightPx.
     */
    @Override
    public final Drawable getDrawable() {
        Drawable drawable = this.drawable;
        if (drawable == null) {
            drawable = (ColorDrawable) placeholderDrawable.getValue();
        }
        if (!(drawable instanceof CachedDrawable)) {
            int h = this.heightPx;
            int w;
            if (this.alignCenter) {
                w = h;
            } else {
                int w2 = this.cachedWidth;
                Integer wObj = w2 > 0 ? w2 : null;
                // When the width is still unknown, the drawable's intrinsic width is used, and a
                // negative value is clamped to 0 below.
                w = wObj != null ? wObj : drawable.getIntrinsicWidth();
            }
            drawable.setBounds(0, 0, w < 0 ? 0 : w, h < 0 ? 0 : h);
        }
        return drawable;
    }

    /**
     * Reports the drawable width as the horizontal advance; line height is handled by
     * chooseHeight, so the font metrics are left untouched.
     */
    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        paint.getClass();
        Rect bounds = getDrawable().getBounds();
        return bounds.right;
    }
}
