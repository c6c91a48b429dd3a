/*
 * Runs one of many small task bodies picked by a byte code, so a single class can stand in for
 * many different callbacks that each return a value. The constructor stores an untyped payload and
 * the code, and run() casts the payload to the type that branch expects and works on it. The
 * largest branch finds the classpath roots and, for each jar that holds a manifest, reads the
 * zip's end record, optional Zip64 records and central directory into an indexed archive file
 * system. Other branches build log text, save or restore state, invalidate layout nodes, or fire
 * callbacks. Any throwable, checked or not, leaves run() unwrapped.
 */
package unnamed;

import android.app.RemoteAction;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ParagraphStyle;
import android.view.inputmethod.BaseInputConnection;

import com.bravevik.kadb.forwarding.TcpForwarder;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * Each instance is fixed to one branch by kind, so the same object always performs the same task
 * each time run() is called.
 */
public final class TaskRunner implements ActionLabelProvider {

    /**
     * The runtime type must match what the branch for kind casts it to; a mismatch raises
     * ClassCastException from run(), which is rethrown unchanged.
     */
    public final Object payload;
    /**
     * Values 0 to 28 pick a named branch; every other value, including negative bytes, falls to
     * the default branch.
     */
    public final byte kind;

    public TaskRunner(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Holds no state between calls apart from what the payload itself changes, so repeated calls
     * repeat the side effects of the chosen branch.
     */
    @Override
    public final Object run() {
        try {
            switch (kind) {
                case 0: {
                    // The payload's toString() is inlined into the message, so the text is only as
                    // informative as that method.
                    return "Missing 'method' for Request: " + ((RequestData) payload);
                }
                case 1: {
                    // Returns classpath roots in two groups: plain directories first, then jar
                    // archives that contain a manifest, joined in that order at the end.
                    ClasspathFileSystem fileSystem = (ClasspathFileSystem) payload;
                    ClassLoader classLoader = fileSystem.classLoader;
                    FileStore systemFileSystem = fileSystem.systemFileSystem;

                    // An empty resource name yields one URL per directory-style root the class
                    // loader can see.
                    Enumeration resources = classLoader.getResources("");
                    // The getClass() result is discarded; the call only throws
                    // NullPointerException when the value is null.
                    resources.getClass();
                    Iterable list = Collections.list(resources);
                    list.getClass();
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : list) {
                        URL url = (URL) obj;
                        url.getClass();
                        HeaderEntry rootEntry = null;
                        // Only file: URLs become entries; any other protocol leaves rootEntry null
                        // and the URL is skipped.
                        if (CompareUtils.objectEquals(url.getProtocol(), "file")) {
                            String separator = FilePath.DIRECTORY_SEPARATOR;
                            URI uri = url.toURI();
                            rootEntry = new HeaderEntry(systemFileSystem, ProfileCodec.sourceOfFile(new File(uri)));
                        }
                        if (rootEntry != null) {
                            arrayList.add(rootEntry);
                        }
                    }

                    // Each jar with a manifest shows up once here, which is how jar roots are
                    // found when the empty-name lookup does not list them.
                    Enumeration resources2 = classLoader.getResources("META-INF/MANIFEST.MF");
                    resources2.getClass();
                    Iterable list2 = Collections.list(resources2);
                    list2.getClass();
                    ArrayList arrayList2 = new ArrayList();
                    for (Object obj2 : list2) {
                        URL url = (URL) obj2;
                        url.getClass();
                        String urlString = url.toString();
                        urlString.getClass();
                        HeaderEntry jarEntry = null;
                        int separatorIndex;
                        // Needs a jar:file: prefix and a "!" separator; for
                        // "jar:file:/a/app.jar!/META-INF/MANIFEST.MF" the substring from index 4
                        // to the "!" is "file:/a/app.jar".
                        if (StringReplacer.startsWith(urlString, "jar:file:", false)
                                && (separatorIndex = StringUtil.indexOf(urlString, "!", 0, 6)) != -1) {
                            String separator = FilePath.DIRECTORY_SEPARATOR;
                            FilePath jarPath = ProfileCodec.sourceOfFile(new File(URI.create(urlString.substring(4, separatorIndex))));
                            // The handle must be closed on every path: the catch below closes it
                            // before rethrowing, and the success path closes it after the scan.
                            RandomAccessHandle handle = systemFileSystem.openReadOnly(jarPath);
                            ZipArchiveFileSystem archive = null;
                            try {
                                long size = handle.size();
                                // The scan starts this far before the end and walks backward one
                                // byte at a time; a file too short for even the first position is
                                // rejected at once.
                                long offset = size - 22;
                                if (offset < 0) {
                                    throw new IOException("not a zip: size=" + handle.size());
                                }
                                // Lower limit of the backward scan; for a 100-byte file offset
                                // starts at 78 and max is 0, so positions 78 down to 0 are tried.
                                long max = Math.max(size - 65558, 0);
                                do {
                                    // End of central directory record
                                    EndOfCentralDirectory record = null;
                                    int commentLength = 0;
                                    BufferedByteSource eocdSource = new BufferedByteSource(handle.sourceAt(offset));
                                    try {
                                        // The first four little-endian bytes at the current
                                        // position are compared with the record signature; any
                                        // other value leaves record null and the scan moves on.
                                        if (eocdSource.readIntLe() == 101010256) {
                                            int diskNumber = eocdSource.readShortLe() & 0xffff;
                                            int diskWithCentralDirectory = eocdSource.readShortLe() & 0xffff;
                                            long entryCount = eocdSource.readShortLe() & 0xffff;
                                            int totalEntryCount = eocdSource.readShortLe() & 0xffff;
                                            // Only single-disk archives are accepted: both disk
                                            // fields must be 0 and the per-disk entry count must
                                            // equal the total count.
                                            if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                                throw new IOException("unsupported zip: spanned");
                                            }
                                            // Four bytes are skipped before the central directory
                                            // offset, which is read as an unsigned 32-bit value
                                            // via the 0xffffffff mask.
                                            eocdSource.skip(4L);
                                            long centralDirectoryOffset = eocdSource.readIntLe() & 0xffffffffL;
                                            commentLength = eocdSource.readShortLe() & 0xffff;
                                            record = new EndOfCentralDirectory(commentLength, entryCount, centralDirectoryOffset);
                                            // The comment is read only to consume it; its text is
                                            // not kept.
                                            eocdSource.readUtf8(commentLength);
                                        }
                                    } finally {
                                        eocdSource.close();
                                    }

                                    // No record here, so try one byte earlier; the loop ends when
                                    // offset drops below max.
                                    if (record == null) {
                                        offset--;
                                    } else {
                                        // Zip64 end of central directory locator, if present
                                        long locatorOffset = offset - 20;
                                        // The locator is only looked for when there are more than
                                        // 20 bytes before the record; a smaller offset keeps the
                                        // classic record as is.
                                        if (locatorOffset > 0) {
                                            BufferedByteSource locatorSource = new BufferedByteSource(handle.sourceAt(locatorOffset));
                                            Throwable locatorFailure = null;
                                            try {
                                                if (locatorSource.readIntLe() == 117853008) {
                                                    int diskWithZip64Record = locatorSource.readIntLe();
                                                    long zip64RecordOffset = locatorSource.readLongLe();
                                                    int totalDisks = locatorSource.readIntLe();
                                                    // The locator must name disk 0 and a total of
                                                    // exactly one disk; anything else is treated as a
                                                    // spanned archive.
                                                    if (totalDisks != 1 || diskWithZip64Record != 0) {
                                                        throw new IOException("unsupported zip: spanned");
                                                    }
                                                    BufferedByteSource zip64Source = new BufferedByteSource(handle.sourceAt(zip64RecordOffset));
                                                    Throwable zip64Failure = null;
                                                    EndOfCentralDirectory zip64Record = null;
                                                    try {
                                                        // Once a locator is present, the record it points to
                                                        // must carry the expected signature, otherwise the
                                                        // archive is rejected with both values in hex.
                                                        int signature = zip64Source.readIntLe();
                                                        if (signature != 101075792) {
                                                            throw new IOException("bad zip: expected "
                                                                    + ZipParsing.hexString(101075792) + " but was "
                                                                    + ZipParsing.hexString(signature));
                                                        }
                                                        // The 12 skipped bytes come before the two disk
                                                        // numbers; the two longs after them are compared and
                                                        // must match, as in the classic record.
                                                        zip64Source.skip(12L);
                                                        int diskNumber = zip64Source.readIntLe();
                                                        int diskWithCentralDirectory = zip64Source.readIntLe();
                                                        long entryCount = zip64Source.readLongLe();
                                                        if (entryCount != zip64Source.readLongLe() || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                                            throw new IOException("unsupported zip: spanned");
                                                        }
                                                        zip64Source.skip(8L);
                                                        long centralDirectoryOffset = zip64Source.readLongLe();
                                                        // The comment length is carried over from the
                                                        // classic record, while entry count and directory
                                                        // offset come from the 64-bit fields.
                                                        zip64Record = new EndOfCentralDirectory(commentLength, entryCount, centralDirectoryOffset);
                                                    } catch (Throwable th) {
                                                        zip64Failure = th;
                                                    }
                                                    // Close follows the try-with-resources pattern by
                                                    // hand: a close failure becomes the primary error
                                                    // only if the body succeeded, otherwise it is
                                                    // attached as suppressed.
                                                    try {
                                                        zip64Source.close();
                                                    } catch (Throwable th) {
                                                        if (zip64Failure == null) {
                                                            zip64Failure = th;
                                                        } else {
                                                            StreamUtils.addSuppressed(zip64Failure, th);
                                                        }
                                                    }
                                                    if (zip64Failure != null) {
                                                        throw zip64Failure;
                                                    }
                                                    // Replaces the classic record only when the locator
                                                    // signature matched; without a locator the classic
                                                    // values stand.
                                                    record = zip64Record;
                                                }
                                            } catch (Throwable th) {
                                                locatorFailure = th;
                                            }
                                            try {
                                                locatorSource.close();
                                            } catch (Throwable th) {
                                                if (locatorFailure == null) {
                                                    locatorFailure = th;
                                                } else {
                                                    StreamUtils.addSuppressed(locatorFailure, th);
                                                }
                                            }
                                            if (locatorFailure != null) {
                                                throw locatorFailure;
                                            }
                                        }

                                        // Central directory entries
                                        ArrayList entries = new ArrayList();
                                        // Entries are read one after another from the directory
                                        // offset, so entryCount must match what is actually stored
                                        // or parsing runs past the directory.
                                        BufferedByteSource directorySource = new BufferedByteSource(handle.sourceAt(record.centralDirectoryOffset));
                                        Throwable directoryFailure = null;
                                        try {
                                            long entryCount = record.entryCount;
                                            for (long i = 0L; i < entryCount; i++) {
                                                ZipArchiveEntry entry = ZipParsing.readCentralDirectoryEntry(directorySource);
                                                // A local header at or beyond the central directory
                                                // would point into the directory itself, so such an
                                                // archive is rejected outright.
                                                if (entry.offset >= record.centralDirectoryOffset) {
                                                    throw new IOException("bad zip: local file header offset >= central directory offset");
                                                }
                                                FilePath root = ClasspathFileSystem.ROOT;
                                                // Every entry is parsed and checked, but only paths
                                                // accepted by ResourcePaths.shouldKeep go into the
                                                // index.
                                                if (ResourcePaths.shouldKeep(entry.canonicalPath)) {
                                                    entries.add(entry);
                                                }
                                            }
                                        } catch (Throwable th) {
                                            directoryFailure = th;
                                        }
                                        try {
                                            directorySource.close();
                                        } catch (Throwable th) {
                                            if (directoryFailure == null) {
                                                directoryFailure = th;
                                            } else {
                                                StreamUtils.addSuppressed(directoryFailure, th);
                                            }
                                        }
                                        if (directoryFailure != null) {
                                            throw directoryFailure;
                                        }

                                        // The entry list is turned into an index and wrapped with
                                        // the jar path and the system file system to form the
                                        // archive.
                                        LinkedHashMap index = ZipParsing.buildEntryIndex(entries);
                                        archive = new ZipArchiveFileSystem(jarPath, systemFileSystem, index);
                                        // The first valid record found, scanning backward from the
                                        // end, wins; the do-while stops here.
                                        break;
                                    }
                                } while (offset >= max);
                                // Reached when every position down to max was tried without a
                                // matching signature.
                                if (archive == null) {
                                    throw new IOException("not a zip: end of central directory signature not found");
                                }
                            } catch (Throwable th) {
                                // Closes the handle before rethrowing and attaches any close
                                // failure as suppressed, so the scan error is the one reported.
                                if (handle != null) {
                                    try {
                                        handle.close();
                                    } catch (Throwable th2) {
                                        StreamUtils.addSuppressed(th, th2);
                                    }
                                }
                                throw th;
                            }
                            // A failure while closing after a successful scan is ignored
                            try {
                                handle.close();
                            } catch (Throwable ignored) {
                            }
                            FilePath root = ClasspathFileSystem.ROOT;
                            // Each jar entry pairs the archive file system with its root path,
                            // mirroring the directory entries built earlier.
                            jarEntry = new HeaderEntry(archive, root);
                        }
                        if (jarEntry != null) {
                            arrayList2.add(jarEntry);
                        }
                    }

                    // Directory roots come before jar roots in the result, so a lookup over it
                    // tries directories first.
                    return ListUtil.concat(arrayList, arrayList2);
                }
                case 2: {
                    SavedValue savedValue = (SavedValue) payload;
                    // Saving needs a non-null value; a null value reports through Logger2.fail and
                    // the branch returns null.
                    ValueSaver saver = savedValue.saver;
                    Object value = savedValue.value;
                    if (value != null) {
                        return saver.save(savedValue, value);
                    }
                    Logger2.fail("Value should be initialized");
                    return null;
                }
                case 3: {
                    // Returns null both when no registry is set and when saving wrote nothing.
                    StateRegistry registry = ((StateRegistryOwner) payload).registry;
                    if (registry != null) {
                        // Starts from a bundle built from an empty array, so anything in it after
                        // performSave was written by the registry.
                        Bundle bundle = ColorFormatter.bundleOf(Arrays.copyOf(new HeaderEntry[0], 0));
                        registry.performSave(bundle);
                        if (!bundle.isEmpty()) {
                            return bundle;
                        }
                    }
                    return null;
                }
                case 4: {
                    // Delegates fully to ValueReader.read with the payload as the source.
                    return ValueReader.read((ValueSource) payload);
                }
                case 5: {
                    LifecycleHost host = (SavedStateHost) payload;
                    // Registers a new StateObserver built with flag 0 on the host's lifecycle;
                    // each run adds one more observer.
                    host.getLifecycle().addObserver(new StateObserver(host, (byte) 0));
                    return Unit.a;
                }
                case 6: {
                    LocalAwareNode node = (LocalAwareNode) payload;
                    // Looks up the provider currently in scope for this node and caches both it
                    // and its provided value on the node.
                    final ValueProvider provider = (ValueProvider) NodeLocals.currentValueOf(node, ProviderLocals.LOCAL_PROVIDER);
                    node.provider = provider;
                    // A missing provider leaves providedValue null instead of calling provide().
                    node.providedValue = provider != null ? provider.provide() : null;
                    return Unit.a;
                }
                case 7: {
                    // Returns the payload unchanged.
                    return payload;
                }
                case 8: {
                    StyledElement element = (StyledElement) payload;
                    // Resolves the element against its own style field.
                    return StyleResolver.resolve(element, element.style);
                }
                case 9: {
                    // Only the first list element is used; an empty list throws
                    // IndexOutOfBoundsException, which run() rethrows.
                    return ((ValueProducer) ((ArrayList) payload).get(0)).produce();
                }
                case 10: {
                    // Parses the payload string with SharedHelpers.parse.
                    return SharedHelpers.parse((String) payload);
                }
                // Opens a fixed address through the launcher and ignores the payload's other
                // state.
                case 11: {
                    ((UriLauncher) payload).openUri("https://code.example/app");
                    return Unit.a;
                }
                case 12: {
                    SizedPainterState painterState = (SizedPainterState) payload;
                    ObservableState sizeState = painterState.size;
                    // 9205357640488583168L is the packed "unspecified" size
                    if (((PackedSize) sizeState.getValue()).packedValue != 9205357640488583168L
                            && !PackedSize.isEmpty(((PackedSize) sizeState.getValue()).packedValue)) {
                        // The painter is only created for a size that is both specified and
                        // non-empty; otherwise null is returned.
                        return painterState.painterFactory.create(((PackedSize) sizeState.getValue()).packedValue);
                    }
                    return null;
                }
                case 13: {
                    StateObserverRegistry registry = (StateObserverRegistry) payload;
                    // Repeats a full notification pass for as long as drainChanges() reports more
                    // pending work.
                    do {
                        // Java monitors are reentrant, so a nested call on the same thread gets
                        // the lock but sees sendingNotifications already set and skips the pass.
                        synchronized (registry.lock) {
                            if (!registry.sendingNotifications) {
                                registry.sendingNotifications = true;
                                try {
                                    ObjectVector observers = registry.observers;
                                    Object[] content = observers.content;
                                    int i = observers.size;
                                    // For each observed scope, every element in its invalidated
                                    // set is passed to onChanged, then the set is cleared.
                                    for (int i2 = 0; i2 < i; i2++) {
                                        ObservedScope scope = (ObservedScope) content[i2];
                                        CacheEntry cacheEntry = scope.invalidated;
                                        MapperFunction mapperFunction = scope.onChanged;
                                        Object[] elements = cacheEntry.elements;
                                        long[] metadata = cacheEntry.metadata;
                                        // Each metadata long packs eight byte tags; length is the
                                        // index of the last word to visit, so three words give
                                        // length 1 and words 0 and 1 are read.
                                        int length = metadata.length - 2;
                                        // Visit every occupied slot of the open-addressed set
                                        if (length >= 0) {
                                            int i3 = 0;
                                            while (true) {
                                                long word = metadata[i3];
                                                // When this test fails, the whole word is skipped
                                                // without looking at its eight tags.
                                                if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
                                                    // Yields 8 for every word before the last and 7 for
                                                    // the last (i3 == length), so the final word visits
                                                    // only seven slots.
                                                    int i4 = 8 - ((~(i3 - length)) >>> 31);
                                                    for (int i5 = 0; i5 < i4; i5++) {
                                                        if ((255 & word) < 128) {
                                                            // A tag below 128 marks an occupied slot; the
                                                            // element index is word index times 8 plus position,
                                                            // so word 1, position 2 is element 10.
                                                            mapperFunction.invoke(elements[(i3 << 3) + i5]);
                                                        }
                                                        word >>= 8;
                                                    }
                                                    // Only the shorter last word gives fewer than 8,
                                                    // which ends the scan after it.
                                                    if (i4 != 8) {
                                                        break;
                                                    }
                                                }
                                                if (i3 == length) {
                                                    break;
                                                }
                                                i3++;
                                            }
                                        }
                                        // Clearing after the visit means each changed element is
                                        // reported once per pass.
                                        cacheEntry.clear();
                                    }
                                } finally {
                                    // Reset in finally so a throwing callback does not leave later
                                    // passes skipped for good.
                                    registry.sendingNotifications = false;
                                }
                            }
                        }
                    } while (registry.drainChanges());
                    return Unit.a;
                }
                case 14: {
                    SpoilerSpan spoilerSpan = (SpoilerSpan) payload;
                    // Copies only the start..end range of the text into a new builder, with the
                    // spans inside that range.
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(spoilerSpan.text, spoilerSpan.start, spoilerSpan.end);
                    Object[] spans = spannableString.getSpans(0, spannableString.length(), Object.class);
                    spans.getClass();
                    // Removes MarkerSpan and ParagraphStyle spans from the copy; every other span
                    // is kept.
                    for (Object span : spans) {
                        if (span instanceof MarkerSpan) {
                            spannableString.removeSpan(span);
                        } else if (span instanceof ParagraphStyle) {
                            spannableString.removeSpan(span);
                        }
                    }
                    return spannableString;
                }
                case 15: {
                    ResponseHeader responseHeader = (ResponseHeader) payload;
                    // Builds the message from three parts with the response status in the middle.
                    return TextUtils.concat("Server returned ", responseHeader.status, " for GET/SSE, stream disabled.");
                }
                case 16: {
                    // Message ends with the transport's endpoint URL.
                    return CssWriter.concat("Client attempting to start SSE session at url: ", ((SseClientTransport) payload).endpointUrl);
                }
                case 17: {
                    StreamException streamException = (StreamException) payload;
                    // Uses the exception's detail field for the message text.
                    return CssWriter.concat("SSE connection failed: ", streamException.detail);
                }
                case 18: {
                    Exception exception = (Exception) payload;
                    // A null message from getMessage() becomes part of the text as the
                    // concatenation renders it.
                    return CssWriter.concat("SSE connection failed: ", exception.getMessage());
                }
                case 19: {
                    ServerSentEvent sseEvent = (ServerSentEvent) payload;
                    String event = sseEvent.event;
                    String data = sseEvent.data;
                    String id = sseEvent.id;
                    StringBuilder builder = CssWriter.builderOf("Client received SSE event: event=", event, ", data=", data, ", id=");
                    // StringBuilder.append writes "null" for a null id, so the message is always
                    // complete.
                    builder.append(id);
                    return builder.toString();
                }
                case 20: {
                    StateSupplier supplier = (StateSupplier) payload;
                    SubcompositionState Service = supplier.get();
                    LayoutTreeNode rootNode = Service.root;
                    ChildList childList = (ChildList) rootNode.children();
                    // Compares the root's actual child count with the stored childCount; when they
                    // match nothing is done.
                    int i6 = ((ObjectVector) childList.vector).size;
                    int i7 = Service.childCount;
                    if (i7 != i6) {
                        ResourceCache slotStates = Service.slotStates;
                        Object[] values = slotStates.values;
                        long[] metadata = slotStates.metadata;
                        int length2 = metadata.length - 2;
                        // Mark every stored slot for recomposition
                        if (length2 >= 0) {
                            int i8 = 0;
                            while (true) {
                                long word = metadata[i8];
                                if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
                                    // Same group walk as in the notification branch: 8 slots per
                                    // word, 7 on the last word.
                                    int i9 = 8 - ((~(i8 - length2)) >>> 31);
                                    for (int i10 = 0; i10 < i9; i10++) {
                                        if ((255 & word) < 128) {
                                            // Every stored slot state gets forceRecompose set, so
                                            // all of them rebuild on the next pass.
                                            SlotState slotState = (SlotState) values[(i8 << 3) + i10];
                                            slotState.forceRecompose = true;
                                        }
                                        word >>= 8;
                                    }
                                    if (i9 != 8) {
                                        break;
                                    }
                                }
                                if (i8 == length2) {
                                    break;
                                }
                                i8++;
                            }
                        }
                        // A lookahead root gets a lookahead remeasure, skipped when a measure is
                        // already pending.
                        if (rootNode.lookaheadRoot != null) {
                            if (!rootNode.layoutDelegate.measurePending) {
                                LayoutTreeNode.requestLookaheadRemeasure(rootNode, false, 7);
                            }
                        } else if (!rootNode.isDeactivated()) {
                            // Without a lookahead root, a plain remeasure is requested only when
                            // the node is not deactivated.
                            LayoutTreeNode.requestRemeasure(rootNode, false, 7);
                        }
                    }
                    return Unit.a;
                }
                case 21: {
                    IntPair intPair = ((SelectionState) payload).range;
                    // True when the range has a start; otherwise the result is whatever hasEnd()
                    // returns.
                    return intPair.hasStart() ? true : intPair.hasEnd();
                }
                case 22: {
                    IOException exception = (IOException) payload;
                    // Passes the exception to TcpForwarder.e and returns its result.
                    return TcpForwarder.e(exception);
                }
                case 23: {
                    TextLayoutNode layoutNode = (TextLayoutNode) payload;
                    // Clears the cached layout first, then invalidates draw, semantics and
                    // measurement so the node rebuilds all three from fresh layout.
                    layoutNode.cachedLayout = null;
                    ResultHolder.invalidateDraw(layoutNode);
                    MathUtils.invalidateSemantics(layoutNode);
                    CloseUtils.invalidateMeasurement(layoutNode);
                    return Boolean.TRUE;
                }
                case 24: {
                    RemoteAction remoteAction = (RemoteAction) payload;
                    // Sends the action's pending intent through PendingIntents.send.
                    PendingIntents.send(remoteAction.getActionIntent());
                    return Unit.a;
                }
                case 25: {
                    ModifierNode node = (FocusableNode) payload;
                    // A detached node is not queried; it gets DefaultValues.FALLBACK instead.
                    return node.isAttached ? BlankLineWriter.currentValue(node) : DefaultValues.FALLBACK;
                }
                case 26: {
                    InputHost inputHost = (InputHost) payload;
                    // Creates a new connection on each call with fullEditor set to false.
                    return new BaseInputConnection(inputHost.view, false);
                }
                case 27: {
                    TextInputNode inputNode = (TextInputNode) payload;
                    // Same invalidation order as the text layout branch, applied to the input
                    // node.
                    inputNode.cachedLayout = null;
                    ResultHolder.invalidateDraw(inputNode);
                    MathUtils.invalidateSemantics(inputNode);
                    CloseUtils.invalidateMeasurement(inputNode);
                    return Boolean.TRUE;
                }
                case 28: {
                    ToggleNode toggleNode = (ToggleNode) payload;
                    // Reports the negated checked value to the callback and does not change
                    // checked itself.
                    toggleNode.onValueChange.invoke(Boolean.valueOf(!toggleNode.checked));
                    return Unit.a;
                }
                default: {
                    // Catches every kind value not matched above and writes the shared value into
                    // the holder's trigger.
                    SignalHolder holder = (SignalHolder) payload;
                    Unit value = Unit.a;
                    holder.trigger.setValue(value);
                    return value;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable is rethrown as itself, without wrapping, so callers see the original
            // checked or unchecked exception.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this cast does no check and the original throwable is thrown
        // unchanged.
        throw (T) thrown;
    }
}
