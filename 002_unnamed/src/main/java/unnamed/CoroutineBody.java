/*
 * Bundles eleven coroutine bodies into one class, chosen by kind and fed by the object held in
 * state: resolving app labels, expanding number ranges into labels, refreshing a file browser,
 * listing launchable apps, clearing an active flag, opening a text classification session, running
 * audio and video packet decode loops, sending a one-byte shell message, loading a downscaled
 * bitmap, and running an effect block. create copies kind and state onto a new instance bound to a
 * continuation, invoke goes through create and then invokeSuspend, and invokeSuspend runs the body
 * for the kind. The state's runtime type must match the cast used for its kind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.os.Build;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CoroutineBody extends SuspendLambda2 implements BinaryOperation {
    /**
     * Selects which body runs; values 0 to 9 each have their own case, and every other value falls
     * to the default effect-block body.
     */
    public final int kind;
    /**
     * The object the selected body works on; its runtime type must be the one cast for this kind
     * in create and invokeSuspend, or a ClassCastException follows.
     */
    public final Object state;

    public CoroutineBody(Object state, Continuation2 completion, int kind) {
        this.kind = kind;
        this.state = state;
        super(2, completion);
    }

    /**
     * Builds a fresh instance with the same kind and state bound to the new continuation; the
     * incoming value is not used, and any kind outside 0 to 9 is rebuilt as kind 10.
     */
    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        switch (this.kind) {
            case 0:
                return new CoroutineBody((Success) this.state, completion, 0);
            case 1:
                return new CoroutineBody((List) this.state, completion, 1);
            case 2:
                return new CoroutineBody((FileBrowserViewModel) this.state, completion, 2);
            case 3:
                return new CoroutineBody((LauncherAppsRepository) this.state, completion, 3);
            case 4:
                return new CoroutineBody((ActiveStateHolder) this.state, completion, 4);
            case 5:
                return new CoroutineBody((ClassifierHost) this.state, completion, 5);
            case 6:
                return new CoroutineBody((AdbAudioDecoder) this.state, completion, 6);
            case 7:
                return new CoroutineBody((ShellSession) this.state, completion, 7);
            case 8:
                return new CoroutineBody((VideoDecoder) this.state, completion, 8);
            case 9:
                return new CoroutineBody((ImageSource) this.state, completion, 9);
            default:
                return new CoroutineBody((EffectBlock) this.state, completion, 10);
        }
    }

    /**
     * Starts a body by creating a new instance through create and running its invokeSuspend with
     * the unit constant. Kinds 0, 1, 3, 5 and 9 return what the body produced; kinds 2, 4, 6, 7, 8
     * and the default discard it and return the constant instead.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        int i = this.kind;
        sc3 unit = sc3.a;
        g80 coroutineScope = (g80) scope;
        Continuation2 continuation = (Continuation2) completion;
        switch (i) {
            case 0:
                return ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 1:
                return ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 2:
                ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 3:
                return ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 4:
                ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 5:
                return ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 6:
                ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 7:
                ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 8:
                ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 9:
                return ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
            default:
                ((CoroutineBody) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    /**
     * Each branch first hands result to the same call and then does its kind's work; branches run
     * only for their side effects return the shared completion constant.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (this.kind) {
                case 0: {
                    ta2.z(result);
                    Context context = AppContextProvider.getContext();
                    // Kind 0: for each UI event, resolves a display label for its package,
                    // preferring the shared cache, then PackageManager, then the event's own
                    // label, and returns the events sorted by the comparator built below.
                    Iterable entries = (List) ((Success) this.state).items;
                    entries.getClass();
                    ArrayList arrayList = new ArrayList(CollectionSizing.sizeOrDefault(entries, 10));
                    for (UiEvent packet : (Iterable<UiEvent>) entries) {
                        LabelCache current = AppLabels.cache;
                        String pkg = packet.packageName;
                        pkg.getClass();
                        LabelCache labelCache = AppLabels.cache;
                        String s;
                        // Reads and writes of the label cache both lock on the cache object
                        // itself, so concurrent bodies see consistent entries.
                        synchronized (labelCache) {
                            s = (String) labelCache.get(pkg);
                        }
                        if (s == null) {
                            Object obj;
                            // Any failure from the label lookup, such as an unknown package,
                            // becomes a FailureResult and then null instead of propagating.
                            try {
                                PackageManager packageManager = context.getPackageManager();
                                obj = StringOps.trimmed(packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0)).toString()).toString();
                            } catch (Throwable th) {
                                obj = new FailureResult(th);
                            }
                            if (obj instanceof FailureResult) {
                                obj = null;
                            }
                            s = (String) obj;
                            // A label is kept only if it is non-empty and
                            // AppLabels.matchesPackageName returns false for it against the
                            // package; otherwise it is discarded so the event's own label is used.
                            if (s != null && s.length() != 0 && !AppLabels.matchesPackageName(s, pkg)) {
                                String trimmed = StringOps.trimmed(s).toString();
                                // The label is trimmed and tested again before caching; if that
                                // second test fails, s is still used for this event but nothing is
                                // stored.
                                if (trimmed.length() != 0 && !AppLabels.matchesPackageName(trimmed, pkg)) {
                                    HashMap hashMap = AppLabels.cache;
                                    synchronized (hashMap) {
                                        hashMap.put(pkg, trimmed);
                                    }
                                }
                            } else {
                                s = null;
                            }
                        }
                        // A cache miss followed by a failed or rejected lookup falls back to the
                        // event's existing label.
                        if (s == null) {
                            s = packet.label;
                        }
                        // A copy is made only when the resolved label differs, so unchanged events
                        // keep their original instance.
                        if (!AnimationFactory.equalValues(s, packet.label)) {
                            packet = UiEvent.copy(packet, s, false, 13);
                        }
                        arrayList.add(packet);
                    }
                    KeySelector selector = new KeySelector(8);
                    String.CASE_INSENSITIVE_ORDER.getClass();
                    return ListOps.sortWith(arrayList, new SelectorComparator(selector, 3));
                }
                case 1: {
                    ta2.z(result);
                    // Kind 1: turns each RangeSpec into number labels, drops any label equal to
                    // that spec's skipped value, and collects all of them with duplicates removed
                    // by ListOps.toDistinctList.
                    Iterable<RangeSpec> iterable = (Iterable<RangeSpec>) this.state;
                    ArrayList accumulator = new ArrayList();
                    for (RangeSpec spec : iterable) {
                        String parent = spec.skipped;
                        int start = spec.high;
                        int end = spec.low;
                        int strategy = spec.kind;
                        List values;
                        // Kind 31 yields just the two endpoint labels, low then high; kind 32
                        // yields the single value; any other kind builds a span from the values
                        // between the endpoints.
                        if (strategy != 31) {
                            if (strategy == 32) {
                                values = SaverListFactory.singleton(spec.single);
                            } else {
                                // The span runs from low + 1 to high - 1 with step 1, so low 3 and
                                // high 7 give a span from 4 to 6.
                                IntSpan range = new IntSpanRange(end + 1, start - 1, 1);
                                ArrayList arrayList2 = new ArrayList(CollectionSizing.sizeOrDefault(range, 10));
                                Iterator iterator = range.iterator();
                                while (((IntSpanIterator) iterator).hasMore) {
                                    int j = ((IntIteratorBase) iterator).nextInt();
                                    arrayList2.add(NumberLabels.format(j));
                                }
                                values = arrayList2;
                            }
                        } else {
                            values = SaverListFactory.fromArray(new String[]{NumberLabels.format(end), NumberLabels.format(start)});
                        }
                        List kept;
                        // When skipped is null every label is kept; otherwise labels equal to it
                        // are removed from this spec's list only.
                        if (parent != null) {
                            kept = new ArrayList();
                            for (Object label : values) {
                                if (!AnimationFactory.equalValues((String) label, parent)) {
                                    kept.add(label);
                                }
                            }
                        } else {
                            kept = values;
                        }
                        ListOps.appendAll(accumulator, kept);
                    }
                    return ListOps.toDistinctList(accumulator);
                }
                case 2: {
                    ta2.z(result);
                    // Kind 2: reload runs before refresh on the same view model, then the
                    // completion constant is returned.
                    FileBrowserViewModel state = (FileBrowserViewModel) this.state;
                    state.reload();
                    state.refresh();
                    return sc3.a;
                }
                case 3: {
                    ta2.z(result);
                    LauncherAppsRepository state2 = (LauncherAppsRepository) this.state;
                    // Kind 3: queries the activities that answer the MAIN action with the LAUNCHER
                    // category.
                    Intent addCategory = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
                    addCategory.getClass();
                    PackageManager packageManager = state2.packageManager;
                    List<ResolveInfo> resolved;
                    // API 33 and above use the flag-object overloads of queryIntentActivities and
                    // getApplicationInfo; older versions pass flags 0.
                    if (Build.VERSION.SDK_INT >= 33) {
                        resolved = packageManager.queryIntentActivities(addCategory, PackageQueryFlags.resolveInfoFlags());
                    } else {
                        resolved = packageManager.queryIntentActivities(addCategory, 0);
                    }
                    resolved.getClass();
                    ArrayList arrayList3 = new ArrayList();
                    for (ResolveInfo resolveInfo : resolved) {
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        // Entries without activity info are skipped, and package names are
                        // deduplicated because one package can expose several launcher activities.
                        String str = activityInfo != null ? activityInfo.packageName : null;
                        if (str != null) {
                            arrayList3.add(str);
                        }
                    }
                    Iterable packageNames = ListOps.toDistinctList(arrayList3);
                    ArrayList installed = new ArrayList();
                    for (String pkg2 : (Iterable<String>) packageNames) {
                        Object appInfo;
                        // A package whose info cannot be loaded, for example an unknown name,
                        // becomes a FailureResult and is then dropped.
                        try {
                            if (Build.VERSION.SDK_INT >= 33) {
                                appInfo = packageManager.getApplicationInfo(pkg2, PackageQueryFlags.applicationInfoFlags());
                            } else {
                                appInfo = packageManager.getApplicationInfo(pkg2, 0);
                            }
                        } catch (Throwable th2) {
                            appInfo = new FailureResult(th2);
                        }
                        if (appInfo instanceof FailureResult) {
                            appInfo = null;
                        }
                        ApplicationInfo applicationInfo = (ApplicationInfo) appInfo;
                        if (applicationInfo != null) {
                            installed.add(applicationInfo);
                        }
                    }
                    // The loaded infos are filtered by AppInfoLambda kind 0 and mapped by kind 1,
                    // then SequenceTransform kind 3 applies the comparator before
                    // SequenceOps.collect gathers the result.
                    ListSequence source = new ListSequence(1, installed);
                    AppInfoLambda filter = new AppInfoLambda(state2, 0);
                    FilteredSequence filtered = new FilteredSequence(source, true, filter);
                    AppInfoLambda mapper = new AppInfoLambda(state2, 1);
                    MappedSequence mapped = new MappedSequence(filtered, mapper, 1);
                    KeySelector selector = new KeySelector(13);
                    SelectorComparator comparator = new SelectorComparator(selector, 6);
                    return SequenceOps.collect(new SequenceTransform(3, mapped, comparator));
                }
                // Kind 4: marks the holder inactive and returns the completion constant.
                case 4:
                    ta2.z(result);
                    ((ActiveStateHolder) this.state).setActive(false);
                    return sc3.a;
                case 5: {
                    ta2.z(result);
                    // Kind 5: opens a text classification session for the host's context and
                    // widget type, stores it on the host's classifier field and returns it.
                    ClassifierHost state3 = (ClassifierHost) this.state;
                    Context context2 = state3.context;
                    TextWidgetType textViewType = state3.widgetType;
                    TextClassificationManager systemService = context2.getSystemService(TextClassificationManager.class);
                    String widgetName;
                    // The widget type picks the widget name passed in the classification context;
                    // a type with no mapping reports the missing branch and returns null without
                    // creating a session.
                    switch (r43.$EnumSwitchMapping$0[textViewType.ordinal()]) {
                        case 1:
                            widgetName = "edittext";
                            break;
                        case 2:
                            widgetName = "textview";
                            break;
                        default:
                            ErrorFormatter.reportNoBranch();
                            return null;
                    }
                    TextClassificationCompat.ensureAvailable();
                    TextClassifier createTextClassificationSession = systemService.createTextClassificationSession(TextClassificationCompat.contextBuilder(context2.getPackageName(), widgetName).build());
                    state3.classifier = createTextClassificationSession;
                    return createTextClassificationSession;
                }
                case 6: {
                    ta2.z(result);
                    ((AdbAudioDecoder) this.state).running = true;
                    // Kind 6: reads 12-byte headers in a loop, an 8-byte big-endian field of flags
                    // and timestamp followed by a 4-byte packet size.
                    byte[] ptsAndFlagsBuf = new byte[12];
                    try {
                        // For this codec id the payload goes straight to an AudioTrack, set up
                        // once here with arguments 48000 and 2; other ids go through a MediaCodec.
                        if (((AdbAudioDecoder) this.state).codecId == 7496055) {
                            ((AdbAudioDecoder) this.state).initAudioTrack(48000, 2);
                        }
                        // The loop runs until running becomes false or a read throws; either way
                        // releaseAll runs on the way out.
                        while (((AdbAudioDecoder) this.state).running) {
                            ((AdbAudioDecoder) this.state).stream.getSource().readFully(ptsAndFlagsBuf);
                            ByteBuffer wrap = ByteBuffer.wrap(ptsAndFlagsBuf).order(ByteOrder.BIG_ENDIAN);
                            long ptsAndFlags = wrap.getLong();
                            int packetSize = wrap.getInt();
                            // Sizes outside 1 to 1,000,000 cause the header to be ignored, and no
                            // payload is read for it.
                            if (packetSize >= 1 && packetSize < 1000001) {
                                byte[] payload = ((AdbAudioDecoder) this.state).stream.getSource().n(packetSize);
                                // Bit 62 marks a config packet and the low 61 bits are the
                                // timestamp; for example a field of (1L << 62) + 100 is a config
                                // packet with timestamp 100.
                                boolean isConfig = (ptsAndFlags & 4611686018427387904L) != 0;
                                long pts = ptsAndFlags & 2305843009213693951L;
                                // Config payloads are only saved in codecConfig here, not played
                                // or queued.
                                if (isConfig) {
                                    ((AdbAudioDecoder) this.state).codecConfig = payload;
                                } else {
                                    AdbAudioDecoder adbAudioDecoder = (AdbAudioDecoder) this.state;
                                    if (adbAudioDecoder.codecId == 7496055) {
                                        AudioTrack audioTrack = adbAudioDecoder.audioTrack;
                                        if (audioTrack != null) {
                                            new Integer(audioTrack.write(payload, 0, payload.length));
                                        }
                                    } else {
                                        // The decoder is created on first use; when creation
                                        // returns null the packet is dropped and the loop reads
                                        // the next header.
                                        MediaCodec decoder = adbAudioDecoder.decoder;
                                        if (decoder == null) {
                                            decoder = AdbAudioDecoder.createDecoder(adbAudioDecoder);
                                            if (decoder == null) {
                                                continue;
                                            }
                                        }
                                        // Waits up to 5000 microseconds for an input buffer; if
                                        // none frees up the packet is dropped, but output is still
                                        // drained below.
                                        int dequeueInputBuffer = decoder.dequeueInputBuffer(5000L);
                                        if (dequeueInputBuffer >= 0) {
                                            ByteBuffer buffer = decoder.getInputBuffer(dequeueInputBuffer);
                                            if (buffer != null) {
                                                buffer.clear();
                                                buffer.put(payload);
                                                decoder.queueInputBuffer(dequeueInputBuffer, 0, payload.length, pts, 0);
                                            }
                                        }
                                        AdbAudioDecoder.drainDecoder((AdbAudioDecoder) this.state, decoder);
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // releaseAll runs on the error path before rethrowing and on the normal
                        // path after the loop.
                        AdbAudioDecoder.releaseAll((AdbAudioDecoder) this.state);
                        throw th;
                    }
                    AdbAudioDecoder.releaseAll((AdbAudioDecoder) this.state);
                    return sc3.a;
                }
                // Kind 7: sends a one-byte message through the shell session's channel.
                case 7:
                    ta2.z(result);
                    ((ShellSession) this.state).channel.send(new byte[]{17});
                    return sc3.a;
                case 8: {
                    ta2.z(result);
                    ((VideoDecoder) this.state).running = true;
                    // Kind 8: same 12-byte header layout as the audio loop, with a larger size
                    // limit and extra flag bits for video.
                    byte[] ptsAndFlagsBuf2 = new byte[12];
                    while (true) {
                        try {
                            if (!((VideoDecoder) this.state).running) {
                                break;
                            }
                            ((VideoDecoder) this.state).stream.getSource().readFully(ptsAndFlagsBuf2);
                            // When the sign bit of the first 8 bytes is set, the whole header is
                            // handed to handleSizePacket and no payload is read for it.
                            if ((ByteBuffer.wrap(ptsAndFlagsBuf2, 0, 8).order(ByteOrder.BIG_ENDIAN).getLong() & Long.MIN_VALUE) != 0) {
                                VideoDecoder.handleSizePacket((VideoDecoder) this.state, ptsAndFlagsBuf2);
                            } else {
                                ByteBuffer wrap2 = ByteBuffer.wrap(ptsAndFlagsBuf2).order(ByteOrder.BIG_ENDIAN);
                                long pts2 = wrap2.getLong();
                                int packetSize2 = wrap2.getInt();
                                // Packet sizes outside 1 to 10,000,000 are ignored without reading
                                // a payload.
                                if (packetSize2 >= 1 && packetSize2 < 10000001) {
                                    byte[] payload2 = ((VideoDecoder) this.state).stream.getSource().n(packetSize2);
                                    // Bit 62 marks config data, bit 61 a key frame, and the low 61
                                    // bits hold the timestamp; (1L << 61) + 40 is a key frame at
                                    // timestamp 40 that is not config.
                                    boolean isConfig2 = (pts2 & 4611686018427387904L) != 0;
                                    boolean isKeyFrame = (pts2 & 2305843009213693952L) != 0;
                                    long pts3 = pts2 & 2305843009213693951L;
                                    // Config data is saved on the decoder and is also fed to the
                                    // codec below.
                                    if (isConfig2) {
                                        ((VideoDecoder) this.state).configData = payload2;
                                    }
                                    // The codec is created lazily; a null result drops this
                                    // packet.
                                    MediaCodec codec = ((VideoDecoder) this.state).codec;
                                    if (codec == null) {
                                        codec = VideoDecoder.createCodec((VideoDecoder) this.state);
                                        if (codec == null) {
                                            continue;
                                        }
                                    }
                                    // Config packets bypass this gate, so they reach the codec
                                    // even while a key frame is still awaited; the first key frame
                                    // clears configPending.
                                    if (!isConfig2 && ((VideoDecoder) this.state).configPending) {
                                        // Until a key frame arrives, non-config packets are skipped.
                                        if (!isKeyFrame) {
                                            continue;
                                        }
                                        ((VideoDecoder) this.state).configPending = false;
                                    }
                                    VideoDecoder.feedInput(codec, payload2, pts3, isConfig2);
                                    VideoDecoder state4 = (VideoDecoder) this.state;
                                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                                    // Drains every ready output buffer without waiting: a format
                                    // change (-2) keeps draining, and any other negative result,
                                    // such as try-again-later, ends the drain.
                                    while (true) {
                                        MediaCodec.BufferInfo bufferInfo = info;
                                        int outputIndex = codec.dequeueOutputBuffer(info, 0L);
                                        if (outputIndex >= 0) {
                                            info = bufferInfo;
                                            // A buffer is rendered only when the surface is
                                            // flagged valid, still reports valid, and the buffer
                                            // is not codec-config data (flag 2); otherwise it is
                                            // released without display.
                                            codec.releaseOutputBuffer(outputIndex, state4.surfaceValid && state4.surface.isValid() && (info.flags & 2) == 0);
                                        } else if (outputIndex != -2) {
                                            break;
                                        } else {
                                            info = bufferInfo;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable th3) {
                            ((VideoDecoder) this.state).release();
                            // release runs on the error path before rethrowing and again after the
                            // loop ends normally.
                            throw th3;
                        }
                    }
                    ((VideoDecoder) this.state).release();
                    return sc3.a;
                }
                case 9: {
                    ta2.z(result);
                    // Kind 9: loads the image at path scaled down so neither side exceeds 1600
                    // pixels; a null or blank path returns null.
                    String str2 = ((ImageSource) this.state).path;
                    if (str2 == null || StringOps.isBlankText(str2)) {
                        return null;
                    }
                    // The first decode only fills in the dimensions, so no pixel memory is
                    // allocated for the full-size image.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(str2, options);
                    int max = 1;
                    // The sample size doubles until both sides fit: a 4000 by 3000 image goes 1,
                    // 2, 4, since 4000/2 = 2000 is still over 1600 but 4000/4 = 1000 and 3000/4 =
                    // 750 fit.
                    while (options.outWidth / max > 1600 || options.outHeight / max > 1600) {
                        max *= 2;
                    }
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = max >= 1 ? max : 1;
                    Bitmap bitmap = BitmapFactory.decodeFile(str2, options2);
                    // A failed decode gives a null bitmap, which becomes a null result here.
                    if (bitmap != null) {
                        return new BitmapImage(bitmap);
                    }
                    return null;
                }
                default:
                    // Default kind: runs the effect block and returns the completion constant.
                    ta2.z(result);
                    ((EffectBlock) this.state).run();
                    return sc3.a;
            }
        } catch (Throwable undeclared) {
            // Rethrows the original throwable unchanged, so checked exceptions from reads or codec
            // calls reach the caller with their own type.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
