/*
 * Runs one of thirty small coroutine bodies, picked by stageIndex. They cover exporting a local
 * APK, taking and checking attachment URIs, listing, reading or deleting local files, saving
 * preferences, fetching app icons over a probe stream, building a Markdown style, probing an ADB
 * connection and updating UI state. Each instance holds up to two captured values in primary and
 * secondary. create copies them into a fresh instance bound to a new continuation, and invoke
 * calls create and then runs invokeSuspend with Unit. invokeSuspend switches on stageIndex and
 * returns Unit, a computed value, or null after a logged soft failure. Any throwable leaving a
 * branch is rethrown unchanged through sneakyThrow, so checked I/O exceptions propagate without
 * being declared.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.util.LruCache;

import com.bravevik.kadb.Kadb;
import com.zenvovia.skyadb.R;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import sun.misc.Unsafe;

/**
 * Implements Function2, so each call passes two arguments: a receiver such as a scope, store or
 * request, plus the continuation. The receiver is kept only by the stages built with the
 * three-argument constructor.
 */
public final class BackgroundTask extends SuspendLambda implements Function2 {
    /**
     * Selects the branch in create, invoke and invokeSuspend. Values 0 to 28 have their own
     * branch, and every other value runs the event-dispatch branch. The field is final, so one
     * instance always runs the same stage.
     */
    public final byte stageIndex;
    /**
     * Main captured value, cast per stage to a MutableValue, File, Uri, Kadb, list and so on. A
     * cast to the wrong type fails with ClassCastException only when that stage runs.
     */
    public final Object primary;
    /**
     * Second captured value. For instances made by the three-argument constructor it stays null
     * until create stores the call's first argument here. invokeSuspend then reads it back as the
     * scope, store, request or constraint.
     */
    public Object secondary;

    /**
     * Overload resolution picks this constructor whenever the first argument is statically a
     * MutableValue, as in create's cases 1 and 10, so there the first argument becomes primary.
     * For other argument types the (secondary, primary) constructor further down is chosen
     * instead.
     */
    public BackgroundTask(MutableValue value, Object secondary, Continuation continuation, byte stageIndex) {
        this.stageIndex = stageIndex;
        this.primary = value;
        this.secondary = secondary;
        super(2, continuation);
    }

    /**
     * Stage 23: copies the APK at req.path into cacheDir/exported-apps and returns the new File.
     * It returns null after logging a localized error when the request is marked not exportable,
     * or when the source is not a readable regular file. I/O failures propagate through
     * sneakyThrow.
     */
    private final Object exportLocalApp(Object input) throws IOException {
        try {
            AppContextHolder2 holder = (AppContextHolder2) this.primary;
            // Runs first, as in every stage, so a failed resumption value is raised before any
            // file is touched.
            ResultHolder.throwOnFailure(input);
            ApkExportRequest req = (ApkExportRequest) this.secondary;
            if (!req.exportable) {
                Logger2.error(SkyAdbUtils.getStringRes(R.string.localapps_not_exportable));
                return null;
            }
            File source = new File(req.path);
            if (!source.isFile() || !source.canRead()) {
                Logger2.error(SkyAdbUtils.getStringRes(R.string.localapps_cannot_read_apk));
                return null;
            }
            // The result of mkdirs is ignored. If the directory cannot be made, listFiles returns
            // null and the later FileOutputStream throws instead.
            File exportDir = new File(holder.context.getCacheDir(), "exported-apps");
            exportDir.mkdirs();
            // Every earlier .apk is deleted, with the extension compared case-insensitively so
            // .APK counts too, and only the new export is left. Files with other extensions are
            // kept.
            File[] arrfile = exportDir.listFiles();
            if (arrfile != null) {
                ArrayList<File> collection = new ArrayList<>();
                for (File it : arrfile) {
                    if (it.isFile() && FileExtensions.getExtension(it).equalsIgnoreCase("apk")) {
                        collection.add(it);
                    }
                }
                for (File file2 : collection) {
                    try {
                        file2.delete();
                    } catch (Throwable throwable) {
                        // best-effort cleanup of earlier exports
                    }
                }
            }
            // The millisecond suffix keeps names apart between exports. For example, name Notes at
            // 12345 ms gives Notes-12345.apk.
            File file3 = new File(exportDir, req.name + "-" + System.currentTimeMillis() + ".apk");
            // If the copy fails, the output is closed first with the error attached as suppressed.
            // The outer handler then closes the input the same way and rethrows. On success the
            // output closes before the input.
            FileInputStream input2 = new FileInputStream(source);
            try {
                FileOutputStream output = new FileOutputStream(file3);
                try {
                    StreamUtils.copy(input2, output);
                } catch (Throwable throwable) {
                    CloseUtils.closeSuppressed(output, throwable);
                    throw throwable;
                }
                output.close();
            } catch (Throwable throwable) {
                CloseUtils.closeSuppressed(input2, throwable);
                throw throwable;
            }
            input2.close();
            return file3;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stage 27: turns the JsonRpcRequest received as the call's argument into an RpcMessage. It
     * encodes the request to a JSON tree with the request's own serializer, decodes that tree with
     * RpcMessage's serializer, and then hands the message to the captured emitter. The tree is the
     * only bridge, so the fields of the two types must line up.
     */
    private final Object sendSerializedState(Object input) {
        ResultHolder.throwOnFailure(input);
        JsonRpcRequest request = (JsonRpcRequest) this.secondary;
        Emitter emitter = (Emitter) this.primary;
        // Two codecs are fetched: encoder turns the request into a tree, and decoder reads that
        // tree back as an RpcMessage.
        JsonCodec decoder = JsonProvider.get();
        JsonCodec encoder = JsonProvider.get();
        Serializer serializer = (Serializer) JsonRpcRequest.Companion.serializer();
        // Re-encodes the request as a generic RPC message.
        JsonNode tree = JsonTree.encodeToElement(encoder, request, serializer);
        RpcMessage message = (RpcMessage) decoder.decodeFromElement((Serializer) RpcMessage.Companion.serializer(), tree);
        emitter.invoke(message);
        return Unit.INSTANCE;
    }

    /**
     * Stage 28: records device as the most recently used entry in the device list stored as
     * newline-joined text under DEVICES_KEY. Saved entries are decoded, any with the same id are
     * dropped, and the device goes first. The list is then cut to eight, encoded and written back.
     */
    private final Object mergeDeviceList(Object input) {
        AdbDeviceItem device = (AdbDeviceItem) this.primary;
        Store store = (Store) this.secondary;
        ResultHolder.throwOnFailure(input);
        PreferenceKey key = Keys.DEVICES_KEY;
        String stored = (String) store.get(key);
        // A missing preference is read as empty list text.
        String text = stored == null ? "" : stored;
        TextSequence lines = new TextSequence(text, (byte) 3);
        AdbDeviceCodec codec = AdbDeviceCodec.INSTANCE;
        // mapNotNull drops lines for which decode gives null, so entries that cannot be read
        // disappear on the next write.
        Iterable saved = SequenceUtil.toList(SequenceUtil.mapNotNull(lines,
                new FunctionRef(1, codec, AdbDeviceCodec.class, "decode",
                        "decode(Ljava/lang/String;)Lcom/example/adbtool/model/AdbDevice;", 0, (byte) 17)));
        // Worked example: stored A, B, C with device B give B, A, C. With eight other saved
        // devices, take(8) keeps the device plus seven, so the last one falls off.
        List head = CollectionFactory.listOf(device);
        ArrayList others = new ArrayList<>();
        for (Object element : saved) {
            // Entries match on id only, so a saved entry with the same id but different other
            // fields is replaced by the new device.
            if (!SkyAdbUtils.areEqual(((AdbDeviceItem) element).id, device.id)) {
                others.add(element);
            }
        }
        // Most recent device first, at most eight kept.
        store.set(key, ListUtil.joinToString(ListUtil.take(ListUtil.plus(head, others), 8), "\n", null, null,
                new FunctionRef(1, codec, AdbDeviceCodec.class, "encode",
                        "encode(Lcom/example/adbtool/model/AdbDevice;)Ljava/lang/String;", 0, (byte) 16), 30));
        return Unit.INSTANCE;
    }

    /**
     * Makes a fresh instance for one call, carrying over stageIndex and both captured values.
     * object is the call's first argument and is kept only by the stages built with the
     * three-argument constructor.
     */
    @Override
    public final Continuation create(Object object, Continuation continuation) {
        Object primaryValue = this.primary;
        // Each branch passes the captured values back in the argument order of the constructor it
        // hits. That order is (secondary, primary) for the four-argument Object constructor and
        // (primary, secondary) where the first argument is a MutableValue, so primary and
        // secondary never swap.
        switch (this.stageIndex) {
            case 0:
                return new BackgroundTask((List) this.secondary, (MutableValue) primaryValue, continuation, (byte) 0);
            case 1:
                return new BackgroundTask((MutableValue) primaryValue, (MutableValue) this.secondary, continuation, (byte) 1);
            case 2:
                return new BackgroundTask((AgentToolViewModel) this.secondary, (SessionSnapshot) primaryValue, continuation, (byte) 2);
            case 3: {
                // Stages 3, 8, 9, 11, 12, 17, 21, 27 and 28 store the call argument in secondary.
                // Their invokeSuspend branches read it back as a scope, store, request or
                // constraint.
                BackgroundTask task = new BackgroundTask((ArrayList) primaryValue, continuation, (byte) 3);
                task.secondary = object;
                return task;
            }
            case 4:
                return new BackgroundTask((String) this.secondary, (ToolRequest) primaryValue, continuation, (byte) 4);
            case 5:
                return new BackgroundTask((Uri) this.secondary, (File) primaryValue, continuation, (byte) 5);
            case 6:
                return new BackgroundTask((List) this.secondary, (AgentToolViewModel) primaryValue, continuation, (byte) 6);
            case 7:
                return new BackgroundTask((List) this.secondary, (ArrayList) primaryValue, continuation, (byte) 7);
            case 8: {
                BackgroundTask task = new BackgroundTask((ProviderType) primaryValue, continuation, (byte) 8);
                task.secondary = object;
                return task;
            }
            case 9: {
                BackgroundTask task = new BackgroundTask((ThinkingLevel) primaryValue, continuation, (byte) 9);
                task.secondary = object;
                return task;
            }
            case 10:
                return new BackgroundTask((MutableValue) primaryValue, (ExportLauncher) this.secondary, continuation, (byte) 10);
            case 11: {
                BackgroundTask task = new BackgroundTask((JobSlot) primaryValue, continuation, (byte) 11);
                task.secondary = object;
                return task;
            }
            case 12: {
                BackgroundTask task = new BackgroundTask((SizeConstraint) primaryValue, continuation, (byte) 12);
                task.secondary = object;
                return task;
            }
            case 13:
                return new BackgroundTask((AdbProbe) this.secondary, (String) primaryValue, continuation, (byte) 13);
            case 14:
                return new BackgroundTask((DeviceConnection) this.secondary, (MutableValue) primaryValue, continuation, (byte) 14);
            case 15:
                return new BackgroundTask((MarkdownOverrides) this.secondary, (ThemeSource) primaryValue, continuation, (byte) 15);
            case 16:
                return new BackgroundTask((ActionLabelProvider) this.secondary, (MutableValue) primaryValue, continuation, (byte) 16);
            case 17: {
                BackgroundTask task = new BackgroundTask((Uri) primaryValue, continuation, (byte) 17);
                task.secondary = object;
                return task;
            }
            case 18:
                return new BackgroundTask((DeviceChannel) this.secondary, (byte[]) primaryValue, continuation, (byte) 18);
            case 19:
                return new BackgroundTask((FileBrowserModel) this.secondary, (DeleteRequest) primaryValue, continuation, (byte) 19);
            case 20:
                return new BackgroundTask((FileBrowserModel) this.secondary, (String) primaryValue, continuation, (byte) 20);
            case 21: {
                BackgroundTask task = new BackgroundTask((Computation) primaryValue, continuation, (byte) 21);
                task.secondary = object;
                return task;
            }
            case 22:
                return new BackgroundTask((ProbeContinuation) this.secondary, (Kadb) primaryValue, continuation, (byte) 22);
            case 23:
                return new BackgroundTask((ApkExportRequest) this.secondary, (AppContextHolder2) primaryValue, continuation, (byte) 23);
            case 24:
                return new BackgroundTask((Context) this.secondary, (ExportLauncher) primaryValue, continuation, (byte) 24);
            case 25:
                return new BackgroundTask((ObservableList) this.secondary, (ObservableList) primaryValue, continuation, (byte) 25);
            case 26:
                return new BackgroundTask((PromptState) this.secondary, (MutableValue) primaryValue, continuation, (byte) 26);
            case 27: {
                BackgroundTask task = new BackgroundTask((Emitter) primaryValue, continuation, (byte) 27);
                task.secondary = object;
                return task;
            }
            case 28: {
                BackgroundTask task = new BackgroundTask((AdbDeviceItem) primaryValue, continuation, (byte) 28);
                task.secondary = object;
                return task;
            }
            default:
                // Any stageIndex outside 0 to 28 lands here, and the copy is created with 29, so
                // all such values behave as stage 29.
                return new BackgroundTask((EventDispatcher) this.secondary, (Event) primaryValue, continuation, (byte) 29);
        }
    }

    /**
     * Casts the two call arguments, builds a fresh instance through create and runs its body at
     * once with Unit as the resumption value. A wrong argument type fails here with
     * ClassCastException. Branches that return unit discard the body's result. The others hand it
     * back, which is how stages 3, 4, 7, 11 to 13, 15, 17 to 21 and 23 deliver their values.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        switch (this.stageIndex) {
            case 0: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 1: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 2: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 3:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 4:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 5: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 6: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 7:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            // Stages 8, 9 and 28 receive a Store as the first argument, stage 12 a SizeConstraint
            // and stage 27 a JsonRpcRequest; all the others receive a CoroutineScope.
            case 8: {
                ((BackgroundTask) create((Store) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 9: {
                ((BackgroundTask) create((Store) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 10: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 11:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 12:
                return ((BackgroundTask) create((SizeConstraint) p1, (Continuation) p2)).invokeSuspend(unit);
            case 13:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 14: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 15:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 16: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 17:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 18:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 19:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 20:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 21:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 22: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 23:
                return ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 24: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 25: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 26: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 27: {
                ((BackgroundTask) create((JsonRpcRequest) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            case 28: {
                ((BackgroundTask) create((Store) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
            default: {
                ((BackgroundTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * Runs the body for stageIndex and returns its result, with object as the resumption value
     * that each branch checks first. Soft failures are logged and return null. Stages 3, 19 and 20
     * wrap per-item or per-call errors in ResultFailure values instead of throwing.
     */
    @Override
    public final Object invokeSuspend(Object object) {
        try {
            // Shared locals. empty is the fallback text in stages 4, 7 and 17. success is the
            // Boolean result in stages 11 and 12. unit is the normal return value and is replaced
            // by a ResultFailure in stage 19.
            String empty = "";
            boolean success = true;
            Object unit = Unit.INSTANCE;
            Object primaryValue = this.primary;
            switch (this.stageIndex) {
                // Stage 0: when the chat request has a blank model and models is not empty, the
                // request is replaced by a copy that uses the first model. For example, model ""
                // with models [m1, m2] becomes m1. A request that already names a model is left
                // alone.
                case 0: {
                    List models = (List) this.secondary;
                    ResultHolder.throwOnFailure(object);
                    MutableValue request = (MutableValue) primaryValue;
                    if (StringUtil.isBlank(((ChatRequest) request.getValue()).model) && !models.isEmpty()) {
                        request.setValue(ChatRequest.copy((ChatRequest) request.getValue(), null, null,
                                (String) ListUtil.first(models), false, false, null, null, 123));
                    }
                    return unit;
                }
                // Stage 1: clears the flag held in secondary only while the flag in primary is
                // true; otherwise nothing changes.
                case 1:
                    ResultHolder.throwOnFailure(object);
                    if ((Boolean) ((MutableValue) primaryValue).getValue()) {
                        SkyAdbUtils.setBooleanState((MutableValue) this.secondary, false);
                    }
                    return unit;
                // Stage 2: releases persisted read grants for content URIs in the set built from
                // seenFileIds and the referenced ids, then removes that set from seenFileIds.
                // Nothing happens while the chat state is busy; the cleanup waits for a later run.
                case 2: {
                    ResultHolder.throwOnFailure(object);
                    AgentToolViewModel viewModel = (AgentToolViewModel) this.secondary;
                    SessionSnapshot snapshot = (SessionSnapshot) primaryValue;
                    List tools = AgentToolViewModel.TOOLS;
                    Set seenFileIds = viewModel.seenFileIds;
                    ObservableState uiState = viewModel.uiState;
                    if (!((ChatUiState) uiState.getValue()).busy) {
                        // Joins the ids found in the snapshot's files and attachments with those
                        // in the view model's sessions and draft attachment ids.
                        LinkedHashSet referenced = SetUtil.union(
                                AgentToolViewModel.collectFileIds(snapshot.files, snapshot.attachments),
                                AgentToolViewModel.collectFileIds(viewModel.sessions, viewModel.draftAttachmentIds));
                        Iterable attachments = ((ChatUiState) uiState.getValue()).attachments;
                        ArrayList attachmentUris = new ArrayList<>(CollectionUtil.collectionSizeOrDefault(attachments, 10));
                        for (Attachment attachment : (Iterable<Attachment>) attachments) {
                            attachmentUris.add(attachment.uri);
                        }
                        // Ids seen before but no longer referenced anywhere.
                        Set stale = SetUtil.minus(SetUtil.minus(seenFileIds, SetUtil.union(referenced, attachmentUris)),
                                ((ChatUiState) uiState.getValue()).config.uris);
                        // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. Only content URIs
                        // get the release call, but every entry of stale is removed from
                        // seenFileIds below.
                        for (String uriString : (Set<String>) stale) {
                            if (SkyAdbUtils.areEqual(Uri.parse(uriString).getScheme(), "content")) {
                                try {
                                    AppContextHolder.getAppContext().getContentResolver()
                                            .releasePersistableUriPermission(Uri.parse(uriString), 1);
                                } catch (Throwable throwable) {
                                    // the permission may already be gone
                                }
                            }
                        }
                        // Removal happens after the loop even when a release threw, so that id is
                        // not retried on a later run.
                        seenFileIds.removeAll((Collection) stale);
                    }
                    return unit;
                }
                // Stage 3: turns each picked URI into an Attachment wrapped in an Outcome, one per
                // URI and in input order. An exception for one URI becomes a ResultFailure in its
                // own Outcome and does not stop the rest.
                case 3: {
                    CoroutineScope scope = (CoroutineScope) this.secondary;
                    ResultHolder.throwOnFailure(object);
                    ArrayList uris = (ArrayList) primaryValue;
                    ArrayList results = new ArrayList<>(CollectionUtil.collectionSizeOrDefault(uris, 10));
                    for (Uri uri : (ArrayList<Uri>) uris) {
                        Object attachment;
                        try {
                            if (SkyAdbUtils.areEqual(uri.getScheme(), "content")) {
                                // Takes a persistable read grant (flag 1) for content URIs so the
                                // attachment can still be opened later. If no grant is held,
                                // takePersistableUriPermission throws SecurityException and this
                                // URI becomes a failure.
                                AppContextHolder.getAppContext().getContentResolver().takePersistableUriPermission(uri, 1);
                            }
                            Object displayName;
                            try {
                                displayName = ((FileRepository) AppContextHolder.resolverHolder.getValue()).displayName(uri);
                            } catch (Throwable e) {
                                displayName = new ResultFailure(e);
                            }
                            // A display-name error is not fatal: the name falls back to the empty
                            // string and then to the last path segment.
                            if (displayName instanceof ResultFailure) {
                                displayName = "";
                            }
                            CharSequence name = (CharSequence) displayName;
                            if (StringUtil.isBlank(name)) {
                                String lastPathSegment = uri.getLastPathSegment();
                                if (lastPathSegment != null) {
                                    // Keeps the text after the final '/'. For example, last
                                    // segment primary:Download/report.pdf gives report.pdf, and a
                                    // segment without '/' is used whole.
                                    name = StringUtil.substringAfterLast('/', lastPathSegment, lastPathSegment);
                                } else {
                                    name = null;
                                }
                                if (name == null) {
                                    name = "";
                                }
                            }
                            // The name is capped at 512 characters. If it is still blank, the
                            // localized generic attachment label is used.
                            String label = StringUtil.take(512, (String) name);
                            String uriString = uri.toString();
                            if (StringUtil.isBlank(label)) {
                                label = SkyAdbUtils.getStringRes(R.string.ai_attachment);
                            }
                            attachment = new Attachment(uriString, label);
                        } catch (Throwable e) {
                            attachment = new ResultFailure(e);
                        }
                        results.add(new Outcome(attachment));
                    }
                    return results;
                }
                // Stage 4: serves a local-file tool call for the path string in secondary. For
                // list_local_files it returns one line per directory entry, and for any other tool
                // name it reads the file as text. Both paths return null after a warning when the
                // target cannot be accessed.
                case 4: {
                    ResultHolder.throwOnFailure(object);
                    List tools = AgentToolViewModel.TOOLS;
                    File source = SkyAdbUtils.resolveSharedFile((String) this.secondary);
                    // Either lists a directory (capped at 200 entries) or reads a file.
                    if (SkyAdbUtils.areEqual(((ToolRequest) primaryValue).toolName, "list_local_files")) {
                        if (source.isDirectory()) {
                            File[] files = source.listFiles();
                            if (files != null) {
                                List entries;
                                // Keeps at most 200 entries. With 250 files, the first 200 in
                                // listFiles order (File does not sort them) are joined and
                                // \n[truncated] is appended. With 200 or fewer files nothing is
                                // appended.
                                if (200 >= files.length) {
                                    entries = ArrayUtil.toList(files);
                                } else {
                                    entries = Arrays.asList(ArrayUtil.copyOfRange(files, 0, 200));
                                }
                                return ListUtil.joinToString(entries, "\n", null, null, new FileLineLambda((byte) 16), 30)
                                        .concat(files.length > 200 ? "\n[truncated]" : empty);
                            }
                            // listFiles returns null on an I/O or permission error, so an
                            // unreadable directory ends up here.
                            Logger2.warn("Cannot list directory; check shared-storage permission");
                        } else {
                            Logger2.warn("Not an accessible directory; check shared-storage permission");
                        }
                    } else {
                        // The file is read only if it is a readable regular file.
                        // readTruncatedText's result is returned as is, and the stream is closed
                        // on both the success and failure paths.
                        if (source.isFile() && source.canRead()) {
                            FileInputStream stream = new FileInputStream(source);
                            String text;
                            try {
                                text = SkyAdbUtils.readTruncatedText(stream);
                            } catch (Throwable e) {
                                CloseUtils.closeSuppressed(stream, e);
                                throw e;
                            }
                            stream.close();
                            return text;
                        }
                        Logger2.warn("Cannot read file; check shared-storage permission");
                    }
                    return null;
                }
                // Stage 5: copies the content at the Uri in secondary into the File in primary and
                // returns Unit, or returns null with a warning when the resolver gives no stream.
                // A null target fails with NullPointerException from requireNonNull after the
                // input is already open, and the outer handler then closes that input.
                case 5: {
                    ResultHolder.throwOnFailure(object);
                    InputStream stream = AppContextHolder.getAppContext().getContentResolver()
                            .openInputStream((Uri) this.secondary);
                    if (stream != null) {
                        File target = (File) primaryValue;
                        try {
                            FileOutputStream output = new FileOutputStream(Objects.requireNonNull(target));
                            try {
                                byte[] buffer = new byte[8192];
                                // Copies in chunks, checking for cancellation before each read.
                                while (true) {
                                    CoroutineUtil.ensureActive(getContext());
                                    // read returns -1 at end of stream. A return of 0 is not
                                    // treated as the end; it just writes nothing and loops.
                                    int read = stream.read(buffer);
                                    if (read < 0) {
                                        break;
                                    }
                                    output.write(buffer, 0, read);
                                }
                            } catch (Throwable e) {
                                CloseUtils.closeSuppressed(output, e);
                                throw e;
                            }
                            output.close();
                        } catch (Throwable e) {
                            CloseUtils.closeSuppressed(stream, e);
                            throw e;
                        }
                        stream.close();
                        return unit;
                    }
                    Logger2.warn("Required value was null.");
                    return null;
                }
                // Stage 6: appends one failed tool message per error string, each holding the
                // error text, a newline and the localized MCP-unavailable note, then saves the
                // session.
                case 6: {
                    AgentToolViewModel viewModel = (AgentToolViewModel) primaryValue;
                    ResultHolder.throwOnFailure(object);
                    Iterable errors = (List) this.secondary;
                    ArrayList messages = new ArrayList<>(CollectionUtil.collectionSizeOrDefault(errors, 10));
                    for (String error : (Iterable<String>) errors) {
                        messages.add(new ChatMessage(null, "tool",
                                StringJoin.concat(error, "\n", SkyAdbUtils.getStringRes(R.string.ai_mcp_unavailable)),
                                MessageStatus.Failed, null, 41));
                    }
                    ObservableState uiState = viewModel.uiState;
                    Object current;
                    ChatUiState state;
                    // Keeps only the latest 100 messages.
                    do {
                        Object value;
                        // Retries until compareAndSet succeeds, rebuilding from the freshly read
                        // state each time, so messages added by another writer in between are not
                        // overwritten. Example: 95 existing plus 10 new gives 105, and takeLast
                        // keeps the newest 100, dropping the 5 oldest.
                        current = value = uiState.getValue();
                        state = (ChatUiState) value;
                    } while (!uiState.compareAndSet(current,
                            ChatUiState.copy(state, null, ListUtil.takeLast(100, ListUtil.plus(state.messages, messages)), null, false, null, false, false,
                            false, null, null, null, null, null, null, false, null, null, null, null, false, null,
                            4194301)));
                    viewModel.saveSession();
                    return unit;
                }
                // Stage 7: first checks that every attachment in secondary can be opened. It then
                // reads each attachment in primary into a payload under a shared byte budget and
                // returns (id, payload) pairs for the payloads that are not null.
                case 7: {
                    ResultHolder.throwOnFailure(object);
                    for (Attachment attachment : (List<Attachment>) this.secondary) {
                        try {
                            InputStream stream = AppContextHolder.getAppContext().getContentResolver()
                                    .openInputStream(Uri.parse(attachment.uri));
                            // A null stream counts as a failure too and goes through the same
                            // wrapping below.
                            if (stream == null) {
                                throw new IllegalArgumentException("Required value was null.");
                            }
                            stream.close();
                        } catch (CancellationException e) {
                            throw e;
                        } catch (Exception e) {
                            String name = attachment.name;
                            String message = e.getMessage();
                            String error = SkyAdbUtils.getFormattedStringRes(R.string.ai_attachment_read_failed, name,
                                    message != null ? message : empty);
                            throw new IllegalArgumentException(error, e);
                        }
                    }
                    ArrayList attachments = (ArrayList) primaryValue;
                    ArrayList payloads = new ArrayList<>();
                    // 20 MiB budget shared by all attachments.
                    int remaining = 20971520;
                    for (Attachment attachment : (ArrayList<Attachment>) attachments) {
                        AttachmentPayload payload;
                        try {
                            Context context = AppContextHolder.getAppContext();
                            Uri uri = Uri.parse(attachment.uri);
                            // readAttachment receives the budget still left. For three 8 MiB files
                            // it gets 20971520 for the first, 12582912 for the second and 4194304
                            // for the third.
                            payload = AttachmentReader.readAttachment(context, uri, attachment.name, remaining);
                        } catch (CancellationException e) {
                            throw e;
                        } catch (Exception e) {
                            String name = attachment.name;
                            String message = e.getMessage();
                            String error = SkyAdbUtils.getFormattedStringRes(R.string.ai_attachment_read_failed, name,
                                    message != null ? message : empty);
                            throw new IllegalArgumentException(error, e);
                        }
                        ValuePair pair;
                        if (payload != null) {
                            AttachmentContent content = payload.content;
                            // Only non-null payloads use up budget. Their content is cast to
                            // BinaryContent to take its byte length.
                            remaining -= ((BinaryContent) content).bytes.length;
                            String id = attachment.id;
                            pair = new ValuePair(id, payload);
                        } else {
                            pair = null;
                        }
                        if (pair != null) {
                            payloads.add(pair);
                        }
                    }
                    return payloads;
                }
                // Stage 8: saves the ProviderType's enum constant name under PROVIDER_KEY in the
                // Store passed as the call's argument.
                case 8: {
                    Store store = (Store) this.secondary;
                    ResultHolder.throwOnFailure(object);
                    PreferenceKey baseKey = SettingKeys.BASE_KEY;
                    store.set(SettingKeys.PROVIDER_KEY, ((ProviderType) primaryValue).name());
                    return unit;
                }
                // Stage 9: stores the ThinkingLevel's enum constant name under MODEL_KEY in the
                // Store passed to the call, the same way as stage 8.
                case 9: {
                    Store store = (Store) this.secondary;
                    ResultHolder.throwOnFailure(object);
                    PreferenceKey baseKey = SettingKeys.BASE_KEY;
                    store.set(SettingKeys.MODEL_KEY, ((ThinkingLevel) primaryValue).name());
                    return unit;
                }
                // Stage 10: launches the export with a file name built from apkName, so Notes
                // becomes Notes.apk. Nothing happens while apkName is null.
                case 10: {
                    ResultHolder.throwOnFailure(object);
                    String apkName = ((ExportState) ((MutableValue) primaryValue).getValue()).apkName;
                    if (apkName != null) {
                        ((ExportLauncher) this.secondary).launch(apkName.concat(".apk"));
                    }
                    return unit;
                }
                // Stage 11: replaces the job held in slot.jobRef. The old job is taken out and the
                // slot cleared first. A new job is then launched in the call's scope with the old
                // one passed to ChainedJobTask, and it is stored only if the slot is still empty.
                // The result is true when stored and false when another job got there first.
                case 11: {
                    ResultHolder.throwOnFailure(object);
                    CoroutineScope scope = (CoroutineScope) this.secondary;
                    JobSlot slot = (JobSlot) primaryValue;
                    // getAndSet(null) clears the slot in one atomic step, so two concurrent calls
                    // never both receive the same previous job.
                    ActiveJob previous = (ActiveJob) slot.jobRef.getAndSet(null);
                    AtomicReference jobRef = slot.jobRef;
                    LaunchedJob launched = CoroutineLauncher.launch(scope, null,
                            new ChainedJobTask(previous, slot, null, (byte) 4), 3);
                    // compareAndSet(null, ...) fails only when the slot already holds a job, so
                    // the loop ends on its first pass either way. When it fails, the launched job
                    // is not stored in jobRef.
                    while (!jobRef.compareAndSet(null, launched)) {
                        if (jobRef.get() != null) {
                            success = false;
                            break;
                        }
                    }
                    return success;
                }
                // Stage 12: returns true only when the constraint passed to the call is a
                // SizedDimension whose value does not exceed primary's value. For example, 120
                // against 200 gives true, 240 against 200 gives false, and any other constraint
                // type gives false. When the comparison is reached, primary must also be a
                // SizedDimension or the cast fails.
                case 12: {
                    ResultHolder.throwOnFailure(object);
                    SizeConstraint constraint = (SizeConstraint) this.secondary;
                    return !(constraint instanceof SizedDimension)
                            || ((SizedDimension) constraint).value > ((SizedDimension) (SizeConstraint) primaryValue).value
                            ? false : success;
                }
                // Stage 13: returns the icon bitmap for packageName, from probe.iconCache when
                // present and otherwise by asking the probe over its stream. It returns null when
                // the probe is closed, the reply has another prefix, or the bytes do not decode to
                // a bitmap. Such misses are not cached, so the next call asks again.
                case 13: {
                    String packageName = (String) primaryValue;
                    ResultHolder.throwOnFailure(object);
                    AdbProbe probe = (AdbProbe) this.secondary;
                    boolean closed = probe.closed;
                    LruCache iconCache = probe.iconCache;
                    if (!closed) {
                        // A cache hit returns without any I/O on the probe stream.
                        Bitmap bitmap = (Bitmap) iconCache.get(packageName);
                        if (bitmap != null) {
                            return bitmap;
                        }
                        // Request and reply are one line each. The request is ICON, a tab and the
                        // package name; the reply is ICON, a tab and the Base64 image bytes.
                        probe.sendLine("ICON\t" + packageName);
                        String line = probe.stream.getSource().readUtf8Line();
                        // A null line means the stream ended, and it is reported as EOFException
                        // rather than returned as null.
                        if (line == null) {
                            throw new EOFException("Probe closed");
                        }
                        if (StringChecks.startsWith(line, "ICON\t", false)) {
                            // Everything after the first tab is decoded, and flag 0 is
                            // Base64.DEFAULT. Malformed Base64 makes Base64.decode throw
                            // IllegalArgumentException.
                            byte[] bytes = Base64.decode(StringUtil.substringAfter('\t', line, line), 0);
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (bitmap != null) {
                                iconCache.put(packageName, bitmap);
                                return bitmap;
                            }
                        }
                    }
                    return null;
                }
                // Stage 14: sets the flag in primary to false whenever the connection is in any
                // state other than Connected. While connected, the flag is left unchanged.
                case 14:
                    ResultHolder.throwOnFailure(object);
                    if (((DeviceConnection) this.secondary).state != ConnectionState.Connected) {
                        ((MutableValue) primaryValue).setValue(Boolean.FALSE);
                    }
                    return unit;
                // Stage 15: starts from the default Markdown style for the theme's context and
                // folds each font entry over it in order, so later entries override earlier ones.
                // An entry may recolor font slots, the block style and the code font; every other
                // property is copied from the current style. With no entries, the default style is
                // returned.
                case 15: {
                    ResultHolder.throwOnFailure(object);
                    MarkdownOverrides overrides = (MarkdownOverrides) this.secondary;
                    ThemeSource themeSource = (ThemeSource) primaryValue;
                    Iterable entries = overrides.entries;
                    Context context = (Context) themeSource.context;
                    MarkdownStyle style = SharedHelpers.createMarkdownStyle(context);
                    for (FontEntry entry : (Iterable<FontEntry>) entries) {
                        Map spans = entry.spans;
                        CodeFontSpec defaultFont = style.defaultFont;
                        Map extras = style.extras;
                        FontSlot[] fontSlots = style.fontSlots;
                        Map slotStyles = entry.slotStyles;
                        ArrayList overridden = new ArrayList<>();
                        for (Map.Entry slotEntry : (Set<Map.Entry>) slotStyles.entrySet()) {
                            // A slot override changes only the color: ref.color when set,
                            // otherwise the slot's own color. Indices outside fontSlots are
                            // skipped through getOrNull.
                            int slotIndex = ((Number) slotEntry.getKey()).intValue();
                            StyleRef ref = (StyleRef) slotEntry.getValue();
                            FontSlot slot = (FontSlot) ArrayUtil.getOrNull(slotIndex, fontSlots);
                            ValuePair pair;
                            if (slot != null) {
                                Integer index = slotIndex;
                                float textSize = slot.textSize;
                                String fontFamily = slot.fontFamily;
                                String fontAsset = slot.fontAsset;
                                ColorValue color = ref.color;
                                int argb;
                                if (color != null) {
                                    argb = ColorUtil.toArgb(color.value);
                                } else {
                                    argb = slot.color;
                                }
                                float paragraphSpacing = slot.paragraphSpacing;
                                float lineSpacing = slot.lineSpacing;
                                float letterSpacing = slot.letterSpacing;
                                TextAlignment alignment = slot.alignment;
                                FontSlot updated = new FontSlot(textSize, fontFamily, fontAsset, argb, lineSpacing,
                                        letterSpacing, paragraphSpacing, alignment);
                                pair = new ValuePair(index, updated);
                            } else {
                                pair = null;
                            }
                            if (pair != null) {
                                overridden.add(pair);
                            }
                        }
                        // An empty override map becomes null, so the slot array and typefaces are
                        // reused instead of rebuilt.
                        Map overriddenSlots = MapUtil.toMap(overridden);
                        if (overriddenSlots.isEmpty()) {
                            overriddenSlots = null;
                        }
                        LinkedHashMap spanStyles;
                        if (spans.isEmpty()) {
                            spanStyles = null;
                        } else {
                            int capacity = MapSizing.mapCapacity(spans.size());
                            spanStyles = new LinkedHashMap<>(capacity);
                            Iterator iterator = ((Iterable) spans.entrySet()).iterator();
                            if (iterator.hasNext()) {
                                Map.Entry spanEntry = (Map.Entry) iterator.next();
                                spanEntry.getKey();
                                if (spanEntry.getKey() == null && spanEntry.getValue() == null) {
                                    extras.get(null);
                                    throw null;
                                }
                                TypeChecks.fail();
                                return null;
                            }
                        }
                        StyleRef blockRef = entry.blockStyle;
                        BlockSpec block;
                        // The block style likewise takes only a new color from blockRef. When
                        // blockRef is absent, defaultBlock() is used further down.
                        if (blockRef != null) {
                            BlockSpec base = style.defaultBlock();
                            float textSize = base.textSize;
                            String fontFamily = base.fontFamily;
                            String fontAsset = base.fontAsset;
                            ColorValue color = blockRef.color;
                            int argb;
                            if (color != null) {
                                argb = ColorUtil.toArgb(color.value);
                            } else {
                                argb = base.color;
                            }
                            float paragraphSpacing = base.paragraphSpacing;
                            float lineSpacing = base.lineSpacing;
                            float letterSpacing = base.letterSpacing;
                            TextAlignment alignment = base.alignment;
                            block = new BlockSpec(textSize, fontFamily, fontAsset, argb, lineSpacing, letterSpacing,
                                    paragraphSpacing, alignment);
                        } else {
                            block = null;
                        }
                        CodeFontOverride codeOverride = entry.codeFont;
                        CodeFontSpec codeFont;
                        // The code font keeps family, size, bold and italic from the current
                        // default and changes only the color.
                        if (codeOverride != null) {
                            String fontFamily = defaultFont.fontFamily;
                            ColorValue color = codeOverride.color;
                            int argb = color != null ? ColorUtil.toArgb(color.value) : defaultFont.color;
                            boolean bold = defaultFont.bold;
                            boolean italic = defaultFont.italic;
                            int size = defaultFont.size;
                            codeFont = new CodeFontSpec(argb, size, fontFamily, bold, italic);
                        } else {
                            codeFont = null;
                        }
                        if (overriddenSlots != null) {
                            // The array is copied before writing, so the previous style's slot
                            // array is not changed.
                            fontSlots = Arrays.copyOf(fontSlots, fontSlots.length);
                            for (Map.Entry slotEntry : (Set<Map.Entry>) overriddenSlots.entrySet()) {
                                fontSlots[((Number) slotEntry.getKey()).intValue()] = (FontSlot) slotEntry.getValue();
                            }
                        }
                        Typeface[] typefaces;
                        // Typefaces are reloaded through TypefaceCache only when slots changed,
                        // and null slots get a null typeface.
                        if (overriddenSlots != null) {
                            int length = fontSlots.length;
                            typefaces = new Typeface[length];
                            // Slot 0 keeps the platform default typeface.
                            for (int i = 0; i < length; i++) {
                                Typeface typeface;
                                FontSlot slot;
                                if (i != 0 && (slot = fontSlots[i]) != null) {
                                    ConcurrentHashMap cache = TypefaceCache.cache;
                                    typeface = TypefaceCache.load(context, slot.fontFamily, slot.fontAsset);
                                } else {
                                    typeface = null;
                                }
                                typefaces[i] = typeface;
                            }
                        } else {
                            typefaces = style.typefaces;
                        }
                        var lineStyle = style.lineStyle;
                        Typeface boldTypeface = style.boldTypeface;
                        Typeface italicTypeface = style.italicTypeface;
                        if (block == null) {
                            block = style.defaultBlock();
                        }
                        CodeFontSpec code = codeFont == null ? defaultFont : codeFont;
                        var headingStyle = style.headingStyle;
                        var codeStyle = style.codeStyle;
                        var strikethroughStyle = style.strikethroughStyle;
                        var quoteStyle = style.quoteStyle;
                        var tableStyle = style.tableStyle;
                        var imageStyle = style.imageStyle;
                        var taskStyle = style.taskStyle;
                        var codeBlockStyle = style.codeBlockStyle;
                        var thematicBreakStyle = style.thematicBreakStyle;
                        var blockquoteStyle = style.blockquoteStyle;
                        var paragraphStyle = style.paragraphStyle;
                        var listStyle = style.listStyle;
                        var tableCellStyle = style.tableCellStyle;
                        var imageAltStyle = style.imageAltStyle;
                        var htmlStyle = style.htmlStyle;
                        var spacing = style.spacing;
                        if (spanStyles != null) {
                            extras = MapUtil.plus(extras, spanStyles);
                        }
                        // The style is rebuilt every iteration, so the next entry reads the
                        // updated slots, code font and block through style.
                        style = new MarkdownStyle(block, fontSlots, typefaces, code, headingStyle, codeStyle,
                                strikethroughStyle, quoteStyle, tableStyle, imageStyle, taskStyle, codeBlockStyle,
                                thematicBreakStyle, blockquoteStyle, paragraphStyle, listStyle, tableCellStyle,
                                imageAltStyle, htmlStyle, lineStyle, boldTypeface, italicTypeface, spacing, extras);
                    }
                    return style;
                }
                // Stage 16: asks the label provider to refresh only while the slot state is
                // pressed and its kind is Slot.
                case 16: {
                    ResultHolder.throwOnFailure(object);
                    ObservableValue slotState = (MutableValue) primaryValue;
                    if (((SlotState) slotState.getValue()).pressed && ((SlotState) slotState.getValue()).kind == SlotKind.Slot) {
                        ((ActionLabelProvider) this.secondary).refresh();
                    }
                    return unit;
                }
                // Stage 17: returns a ValuePair of display name and byte size for the Uri. The
                // size comes from the _size column (OpenableColumns.SIZE). It is -1 when the query
                // returns no cursor, no row or a null value, or when it throws.
                case 17: {
                    CoroutineScope scope = (CoroutineScope) this.secondary;
                    ResultHolder.throwOnFailure(object);
                    Uri uri = (Uri) primaryValue;
                    Object displayName;
                    try {
                        displayName = ((FileRepository) AppContextHolder.resolverHolder.getValue()).displayName(uri);
                    } catch (Throwable e) {
                        displayName = new ResultFailure(e);
                    }
                    // Only a lookup that throws triggers the fallback to the last path segment or
                    // empty text. Unlike stage 3, a blank name that was returned normally is kept
                    // unchanged.
                    if (Outcome.exceptionOrNull(displayName) != null) {
                        String lastPathSegment = uri.getLastPathSegment();
                        displayName = lastPathSegment != null ? lastPathSegment : empty;
                    }
                    String name = (String) displayName;
                    Object sizeResult;
                    try {
                        long size;
                        Cursor cursor = AppContextHolder.getAppContext().getContentResolver()
                                .query(uri, new String[]{"_size"}, null, null, null);
                        if (cursor == null) {
                            size = -1L;
                        } else {
                            try {
                                // Column index 0 is _size, the only projected column.
                                size = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : -1L;
                            } catch (Throwable e) {
                                CloseUtils.closeSuppressed(cursor, e);
                                throw e;
                            }
                            cursor.close();
                        }
                        sizeResult = Long.valueOf(size);
                    } catch (Throwable e) {
                        sizeResult = new ResultFailure(e);
                    }
                    Long fallback = Long.valueOf(-1L);
                    // A failed size query gives the same -1 as a missing value, so callers cannot
                    // tell the two apart.
                    long longValue = ((Number) (sizeResult instanceof ResultFailure ? fallback : sizeResult)).longValue();
                    return new ValuePair(name, Long.valueOf(longValue));
                }
                // Stage 18: performs one read on the channel's transport with 256 and the byte
                // array, and returns the int it gives as an Integer.
                case 18: {
                    ResultHolder.throwOnFailure(object);
                    int count = ((DeviceChannel) this.secondary).transport.read(256, (byte[]) primaryValue);
                    return Integer.valueOf(count);
                }
                // Stage 19: deletes the file or directory at request.path and reports the result
                // as an Outcome. Success gives Unit. A missing path, or a delete call that returns
                // false, gives a ResultFailure holding an IllegalArgumentException with a
                // localized message. Without recursive, File.delete cannot remove a non-empty
                // directory, which yields the delete-failed error.
                case 19: {
                    ResultHolder.throwOnFailure(object);
                    DeleteRequest request = (DeleteRequest) primaryValue;
                    String path = request.path;
                    boolean recursive = request.recursive;
                    try {
                        File file = new File(path);
                        if (!file.exists()) {
                            String error = SkyAdbUtils.getStringRes(R.string.files_target_not_exist).toString();
                            throw new IllegalArgumentException(error);
                        }
                        if (recursive ? !FileExtensions.deleteRecursively(file) : !file.delete()) {
                            String error = SkyAdbUtils.getStringRes(R.string.error_delete_failed).toString();
                            throw new IllegalArgumentException(error);
                        }
                    } catch (Throwable e) {
                        unit = new ResultFailure(e);
                    }
                    return new Outcome(unit);
                }
                // Stage 20: lists the directory at path and returns an Outcome holding the sorted
                // list. The path being missing, not a directory, or listFiles giving null each
                // produce a ResultFailure with a localized error instead.
                case 20: {
                    ResultHolder.throwOnFailure(object);
                    String path = (String) primaryValue;
                    Object listing;
                    try {
                        File directory = new File(path);
                        if (!directory.exists()) {
                            String error = SkyAdbUtils.getStringRes(R.string.files_dir_not_exist).toString();
                            throw new IllegalArgumentException(error);
                        }
                        if (!directory.isDirectory()) {
                            String error = SkyAdbUtils.getStringRes(R.string.files_not_a_directory).toString();
                            throw new IllegalArgumentException(error);
                        }
                        File[] files = directory.listFiles();
                        if (files == null) {
                            String error = SkyAdbUtils.getStringRes(R.string.files_list_dir_permission).toString();
                            throw new IllegalStateException(error);
                        }
                        // The filter, map and sort steps are chained as sequences, and toList runs
                        // them in that order.
                        var sequence = ArrayUtil.asSequence(files);
                        FileEntryLambda filter = new FileEntryLambda((byte) 13);
                        FilterSequence filtered = new FilterSequence(sequence, true, filter);
                        FileEntryLambda mapper = new FileEntryLambda((byte) 14);
                        MapSequence mapped = new MapSequence(filtered, mapper);
                        SortKeyLambda selector = new SortKeyLambda((byte) 29);
                        SelectorComparator comparator = new SelectorComparator(selector, (byte) 7);
                        listing = SequenceUtil.toList(new DerivedSequence(mapped, comparator, (byte) 2));
                    } catch (Throwable e) {
                        listing = new ResultFailure(e);
                    }
                    return new Outcome(listing);
                }
                // Stage 21: runs computation.compute() on the current thread and returns its
                // result. Before computing, it registers state on the scope's job through
                // invokeOnCompletion. An InterruptedException is rethrown as a
                // CancellationException with the interrupt as its cause.
                case 21: {
                    CoroutineScope scope = (CoroutineScope) this.secondary;
                    ResultHolder.throwOnFailure(object);
                    CoroutineContext context = scope.getCoroutineContext();
                    Computation computation = (Computation) primaryValue;
                    try {
                        // lets the compiler accept the InterruptedException handler below
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        InterruptibleState state = new InterruptibleState();
                        state.cancelHandle = CoroutineUtil.invokeOnCompletion(CoroutineUtil.getJob(context), true, state);
                        while (true) {
                            Unsafe unsafe = UnsafeHolder.UNSAFE;
                            long offset = InterruptibleState.STATE_OFFSET;
                            // Reads the state word with a volatile read. Values 0, 2 and 3 let the
                            // computation run; any other value goes to invalidState. For 0, the
                            // compare-and-swap confirms the value is still 0 and rereads on a
                            // race.
                            int current = unsafe.getIntVolatile(state, offset);
                            if (current != 0) {
                                if (current != 2 && current != 3) {
                                    InterruptibleState.invalidState(current);
                                    throw null;
                                }
                            } else if (!unsafe.compareAndSwapInt(state, offset, current, 0)) {
                                continue;
                            }
                            try {
                                return computation.compute();
                            } finally {
                                // clearInterrupt runs whether compute returns or throws, before
                                // the result or exception leaves.
                                state.clearInterrupt();
                            }
                        }
                    } catch (InterruptedException e) {
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation")
                                .initCause(e);
                    }
                }
                // Stage 22: checks a freshly opened Kadb connection by running echo kadb_ready. A
                // nonzero exit code, or any Exception other than cancellation, becomes a
                // ResultFailure. The outcome resumes the waiting continuation; if that
                // continuation is already complete, the connection is closed here instead of being
                // handed over.
                case 22: {
                    ProbeContinuation continuation = (ProbeContinuation) this.secondary;
                    ResultHolder.throwOnFailure(object);
                    Kadb kadb = (Kadb) primaryValue;
                    Object probeResult;
                    try {
                        if (kadb.shell("echo kadb_ready").getExitCode() != 0) {
                            throw new IllegalStateException("ADB probe failed");
                        }
                        probeResult = unit;
                    } catch (CancellationException e) {
                        throw e;
                    } catch (Exception e) {
                        probeResult = new ResultFailure(e);
                    }
                    // Hand the connection over only while the caller still waits for it.
                    if (continuation.getState() instanceof IncompleteState) {
                        continuation.resumeWith(probeResult);
                    } else {
                        kadb.close();
                    }
                    return unit;
                }
                case 23:
                    return exportLocalApp(object);
                // Stage 24: requests ACCESS_LOCAL_NETWORK through the launcher only when
                // checkSelfPermission does not return 0, which is
                // PackageManager.PERMISSION_GRANTED.
                case 24:
                    ResultHolder.throwOnFailure(object);
                    if (((Context) this.secondary).checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") != 0) {
                        ((ExportLauncher) primaryValue).launch("android.permission.ACCESS_LOCAL_NETWORK");
                    }
                    return unit;
                // Stage 25: resets the shared DensityScale.scale to 1.0 once both observable lists
                // are empty. If either list has items, the scale is left as is.
                case 25:
                    ResultHolder.throwOnFailure(object);
                    if (((ObservableList) this.secondary).isEmpty() && ((ObservableList) primaryValue).isEmpty()) {
                        DensityScale.scale = 1.0F;
                    }
                    return unit;
                // Stage 26: when the pending flag is set and the prompt is ready, pending is
                // cleared before prompt.shown is set, so one pending request shows the prompt
                // once. If the prompt is not ready, the flag stays set for a later run.
                case 26: {
                    PromptState prompt = (PromptState) this.secondary;
                    ResultHolder.throwOnFailure(object);
                    MutableValue pending = (MutableValue) primaryValue;
                    if ((Boolean) pending.getValue() && prompt.isReady()) {
                        pending.setValue(Boolean.FALSE);
                        Boolean shown = Boolean.TRUE;
                        prompt.shown.setValue(shown);
                    }
                    return unit;
                }
                case 27:
                    return sendSerializedState(object);
                case 28:
                    return mergeDeviceList(object);
                // Stage 29 and any unknown index: dispatch() takes no argument, so the event
                // reaches the dispatcher only through pendingEvent, which is set first.
                default: {
                    ResultHolder.throwOnFailure(object);
                    EventDispatcher dispatcher = (EventDispatcher) this.secondary;
                    dispatcher.pendingEvent = (Event) primaryValue;
                    dispatcher.dispatch();
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            // Every Throwable, including checked IOException and CancellationException, leaves
            // unchanged and is never wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Used by stages that capture a single value. secondary starts null, and create fills it with
     * the call argument.
     */
    public BackgroundTask(Object primary, Continuation continuation, byte stageIndex) {
        this.stageIndex = stageIndex;
        this.primary = primary;
        super(2, continuation);
    }

    /**
     * The argument order is secondary first, then primary, the reverse of the field order, and
     * create relies on this when copying.
     */
    public BackgroundTask(Object secondary, Object primary, Continuation continuation, byte stageIndex) {
        this.stageIndex = stageIndex;
        this.secondary = secondary;
        this.primary = primary;
        super(2, continuation);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, and T is inferred as RuntimeException at the call sites, so
        // the original exception object is thrown as is. The method never returns normally;
        // callers write throw sneakyThrow(...) only so their control flow ends there.
        throw (T) thrown;
    }
}
