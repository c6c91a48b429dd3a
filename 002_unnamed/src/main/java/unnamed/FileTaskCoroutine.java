/*
 * Runs one of thirteen unrelated background jobs as a Kotlin suspend lambda, with the kind byte
 * choosing the job and deciding how receiver, firstArg and secondArg are cast. A caller builds an
 * instance holding its captured values. invoke then calls create to make a fresh copy bound to the
 * coroutine scope, and runs that copy's invokeSuspend once with Unit as the resume value. The jobs
 * cover copying files to content Uris, persisting a chat request, refreshing model-selection
 * state, renaming files and creating folders, streaming JSON decoding, installing or pulling
 * through a Kadb connection, loading an app icon, launching selection-handle coroutines and adding
 * a list entry. No body contains a suspension point, so each one finishes within a single
 * invokeSuspend call.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AtomicFile;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputScope;

import com.bravevik.kadb.Kadb;
import com.zenvovia.skyadb.R;
import com.zenvovia.skyadb.ai.AiConfig;
import com.zenvovia.skyadb.model.AdbDevice;
import com.zenvovia.skyadb.model.FileEntry;

import io.ktor.util.reflect.TypeInfo;
import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.jvm.javaio.BlockingKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.DecodeSequenceMode;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonConfiguration;
import kotlinx.serialization.json.internal.JavaStreamSerialReader;
import kotlinx.serialization.json.internal.ReaderJsonLexer;
import kotlinx.serialization.json.internal.ReaderJsonLexerWithComments;
import okio.Okio;
import okio.Source;

// Several suspend lambdas share this class; kind selects the body and the meaning of the captured arguments.
public final class FileTaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Chooses the body in create, invoke and invokeSuspend. Values 0 through 11 are handled
     * explicitly; every other value falls to the default Uri-copy body, and create always rebuilds
     * that case with kind 12.
     */
    public final byte kind;
    /**
     * Not final because kinds 1, 2, 9 and 10 are built without a receiver, and create later stores
     * the CoroutineScope here. The other kinds carry a captured object in this field instead.
     */
    public Object receiver;
    /**
     * First captured argument, whose type depends on kind. For example, it is the File to install
     * for kind 7 and the parent directory path for kind 5.
     */
    public final Object firstArg;
    /**
     * Second captured argument. For kind 7 it is an optional progress callback, and null means the
     * raw source is installed without progress wrapping.
     */
    public final Object secondArg;

    /**
     * Used for kinds whose body reads a captured object from receiver rather than from the scope.
     * The arity 2 passed to the superclass matches the scope and continuation that invoke
     * receives.
     */
    public FileTaskCoroutine(Object receiver, Object firstArg, Object secondArg, Continuation completion, byte kind) {
        super(2, completion);
        this.kind = kind;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Builds a new instance bound to completion instead of reusing this one, so the captured
     * arguments are carried into every run. For kinds 1, 2, 9 and 10, value (the CoroutineScope
     * passed in by invoke) becomes the receiver. All other kinds ignore value and copy the
     * receiver across.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        byte b = kind;
        Object second = secondArg;
        Object first = firstArg;
        switch (b) {
            case 0:
                return new FileTaskCoroutine((SessionControl) receiver, (SessionCloser) first, (Releasable) second, completion, (byte) 0);
            case 1:
                {
                    FileTaskCoroutine coroutine = new FileTaskCoroutine((SourceFileInfo) first, (Uri) second, completion, (byte) 1);
                    coroutine.receiver = value;
                    return coroutine;
                }
            case 2:
                {
                    FileTaskCoroutine coroutine = new FileTaskCoroutine((AgentToolViewModel) first, (AiConfig) second, completion, (byte) 2);
                    coroutine.receiver = value;
                    return coroutine;
                }
            case 3:
                return new FileTaskCoroutine((ModelSelection) receiver, (SessionManager) first, (MutableState) second, completion, (byte) 3);
            case 4:
                return new FileTaskCoroutine((FileBrowserViewModel) receiver, (FileEntry) first, (String) second, completion, (byte) 4);
            case 5:
                return new FileTaskCoroutine((FileBrowserViewModel) receiver, (String) first, (String) second, completion, (byte) 5);
            case 6:
                return new FileTaskCoroutine((ByteReadChannel) receiver, (TypeInfo) first, (Json) second, completion, (byte) 6);
            case 7:
                return new FileTaskCoroutine((AdbManager) receiver, (File) first, (Function2) second, completion, (byte) 7);
            case 8:
                return new FileTaskCoroutine((AdbManager) receiver, (File) first, (String) second, completion, (byte) 8);
            case 9:
                {
                    FileTaskCoroutine coroutine = new FileTaskCoroutine((Context) first, (String) second, completion, (byte) 9);
                    coroutine.receiver = value;
                    return coroutine;
                }
            case 10:
                {
                    FileTaskCoroutine coroutine = new FileTaskCoroutine((PointerInputScope) first, (SelectionHandleCallbacks) second, completion, (byte) 10);
                    coroutine.receiver = value;
                    return coroutine;
                }
            case 11:
                return new FileTaskCoroutine((MutableState) receiver, (List) first, (ListEntry) second, completion, (byte) 11);
            // Any kind outside 0 to 11 is normalised to 12 here, so every copy made by create for
            // the file-to-Uri job reports kind 12.
            default:
                return new FileTaskCoroutine((Context) receiver, (Uri) first, (File) second, completion, (byte) 12);
        }
    }

    /**
     * Entry point called with the CoroutineScope and the completion continuation. It casts both,
     * creates a bound copy and runs that copy's body immediately with Unit.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        byte b = kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (b) {
            // Kinds 0, 3 and 11 drop the body's return value and always return Unit. Every other
            // kind returns whatever invokeSuspend produced, such as a Result, a Long, a bitmap or
            // null.
            case 0:
                {
                    ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 1:
                return ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 2:
                return ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 3:
                {
                    ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 4:
                return ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 5:
                return ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 6:
                return ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 7:
                return ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 8:
                return ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 9:
                return ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 10:
                return ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 11:
                {
                    ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                    return unit;
                }
            default:
                return ((FileTaskCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
        }
    }

    /**
     * Holds every body in one switch. outcome starts as null and is returned unchanged by branches
     * that produce no value. index starts at 0 and serves as the character counter for the name
     * checks in kinds 4 and 5.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            byte b = kind;
            int index = 0;
            Object outcome = null;
            switch (b) {
                case 0:
                    {
                        // Rethrows if the resume value is a failure. Every branch makes this call
                        // before any side effect.
                        ResultKt.throwOnFailure(result);
                        ((SessionControl) receiver).configure(8, true, true);
                        // The session is configured with 8, true, true before the closer runs. The
                        // release callback runs last, and only when one was captured; a null
                        // callback is skipped.
                        SessionCloser.close((SessionCloser) firstArg);
                        Releasable callback = (Releasable) secondArg;
                        if (callback != null) {
                            callback.release();
                        }
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        CoroutineScope scope = (CoroutineScope) receiver;
                        ResultKt.throwOnFailure(result);
                        // Copies the local file at info.path into the content Uri. The returned
                        // Result holds the byte count as a Long, or a Failure wrapping the first
                        // throwable, so errors are captured rather than thrown.
                        SourceFileInfo info = (SourceFileInfo) firstArg;
                        Uri uri = (Uri) secondArg;
                        Object value;
                        l1: {
                            Throwable e;
                            l2: {
                                FileInputStream stream;
                                try {
                                    stream = new FileInputStream(info.path);
                                } catch (Throwable e1) {
                                    e = e1;
                                    break l2;
                                }
                                Throwable e1;
                                l3: {
                                    OutputStream stream1;
                                    try {
                                        // The output stream is opened through the Context held by
                                        // AppContextHolder, not a captured one. A null stream from
                                        // the resolver becomes an IllegalArgumentException, so it
                                        // takes the same failure path as any other error.
                                        stream1 = AppContextHolder.get().getContentResolver().openOutputStream(uri);
                                        if (stream1 == null) {
                                            throw new IllegalArgumentException("Required value was null.");
                                        }
                                    } catch (Throwable e2) {
                                        e1 = e2;
                                        break l3;
                                    }
                                    long copied;
                                    try {
                                        copied = ByteStreamsKt.copyTo(stream, stream1, 8192);
                                    } catch (Throwable e2) {
                                        try {
                                            throw e2;
                                        } catch (Throwable e3) {
                                            try {
                                                // If copying fails, the output stream is closed
                                                // through closeFinally with that error. The error
                                                // then reaches the outer handler, which closes the
                                                // input stream the same way before the error becomes
                                                // the Failure.
                                                CloseableKt.closeFinally(stream1, e2);
                                                throw e3;
                                            } catch (Throwable e4) {
                                                e1 = e4;
                                                break l3;
                                            }
                                        }
                                    }
                                    // Streams are closed output first, then input. The count is
                                    // boxed only after both closes succeed, so a close error
                                    // yields a Failure even when every byte was copied.
                                    try {
                                        stream1.close();
                                    } catch (Throwable e2) {
                                        e1 = e2;
                                        break l3;
                                    }
                                    try {
                                        stream.close();
                                        value = new Long(copied);
                                        break l1;
                                    } catch (Throwable e2) {
                                        e = e2;
                                        break l2;
                                    }
                                }
                                try {
                                    throw e1;
                                } catch (Throwable e2) {
                                    try {
                                        CloseableKt.closeFinally(stream, e1);
                                        throw e2;
                                    } catch (Throwable e3) {
                                        e = e3;
                                    }
                                }
                            }
                            // Failures from opening the input, opening the output, copying or
                            // either close all end here. They are returned inside a Result rather
                            // than thrown.
                            value = new Failure(e);
                        }
                        return ResultHolder.box(value);
                    }
                case 2:
                    {
                        CoroutineScope scope = (CoroutineScope) receiver;
                        ResultKt.throwOnFailure(result);
                        AgentToolViewModel viewModel = (AgentToolViewModel) firstArg;
                        AiConfig request = (AiConfig) secondArg;
                        Object value;
                        try {
                            // Encodes request with AiConfig's serializer through
                            // PathFormatter.DEFAULT, then passes the encoded form to
                            // writeEncrypted together with the AtomicFile held in the holder's
                            // payload. Any throwable, including a failed cast of payload, becomes
                            // a Failure in the returned Result.
                            ContextHolder holder = viewModel.context;
                            holder.getClass();
                            AtomicFile file = (AtomicFile) holder.payload;
                            Json formatter = Json.Default;
                            formatter.getClass();
                            holder.writeEncrypted(file, formatter.encodeToString((KSerializer) AiConfig.Companion.serializer(), request));
                            value = Unit.INSTANCE;
                        } catch (Throwable e) {
                            value = new Failure(e);
                        }
                        return ResultHolder.box(value);
                    }
                case 3:
                    ResultKt.throwOnFailure(result);
                    // Proceeds only when a selection was captured and the StateHolder's UiState
                    // has no error. A busy manager is also skipped, so in each of these cases the
                    // call does nothing and returns Unit.
                    if ((ModelSelection) receiver != null && ((UiState) ((MutableState) secondArg).getValue()).error == null) {
                        SessionManager manager = (SessionManager) firstArg;
                        ModelSelection selection = (ModelSelection) receiver;
                        selection.getClass();
                        if (!((UiState) manager.state.getValue()).busy) {
                            manager.refresh();
                            // The serial comes from the globally selected device. When there is no
                            // serial, no header lookup is made and the entry stays null.
                            AdbDevice device = (AdbDevice) AppContextHolder.adbRepository().getSelected().getValue();
                            String serial = device != null ? device.id : null;
                            Pair entry;
                            if (serial != null) {
                                entry = (Pair) manager.headers.get(new Pair(selection, serial));
                            } else {
                                entry = null;
                            }
                            MutableStateFlow state = manager.state;
                            String s;
                            // With no entry, or an entry whose value is null, the text becomes the
                            // empty string. With no entry, the flag is index != 0, which is false
                            // because index is still 0 on this path. The trailing constant is
                            // passed as given.
                            UiState uiState = new UiState(selection, serial, s = (s = entry != null ? (String) entry.getFirst() : null) == null ? "" : s,
                                    entry != null ? ((Boolean) entry.getSecond()).booleanValue() : index != 0, 10236);
                            state.getClass();
                            state.setValue(uiState);
                        }
                    }
                    return Unit.INSTANCE;
                case 4:
                    {
                        ResultKt.throwOnFailure(result);
                        FileRepository repository = ((FileBrowserViewModel) receiver).repository;
                        String path = ((FileEntry) firstArg).path;
                        String s = (String) secondArg;
                        repository.getClass();
                        Object value;
                        l4: {
                            try {
                                // Trims the requested name. A name that trims to nothing is
                                // rejected with the empty-name message before any other check
                                // runs.
                                String s1 = StringUtil.trim(s).toString();
                                if (s1.length() <= 0) {
                                    String s2 = StringResources.getString(R.string.files_rename_name_empty);
                                    throw new IllegalArgumentException(s2.toString());
                                }
                                l5: {
                                    // The name must not be blank, "." or "..", and must not
                                    // contain '/', '\\' or any character below a space. For
                                    // example, "a/b" breaks out at index 1 and falls through to
                                    // the no-separator message, and "." and ".." reach that same
                                    // message by skipping the block.
                                    if (!StringUtil.isBlank(s1) && !s1.equals(".") && !s1.equals("..")) {
                                        for (; index < s1.length(); index++) {
                                            char charAt = s1.charAt(index);
                                            if (charAt == '/' || charAt == '\\' || charAt < ' ') {
                                                break l5;
                                            }
                                        }
                                        File file = new File(path);
                                        if (!file.exists()) {
                                            String s2 = StringResources.getString(R.string.files_target_not_exist);
                                            throw new IllegalArgumentException(s2.toString());
                                        }
                                        // The target sits in the original's parent directory, so
                                        // only the last path segment changes. An existing target
                                        // is refused rather than overwritten, and a false result
                                        // from renameTo becomes the rename-failed message.
                                        File file1 = new File(file.getParentFile(), s1);
                                        if (file1.exists()) {
                                            String s2 = StringResources.getString(R.string.files_name_exists);
                                            throw new IllegalArgumentException(s2.toString());
                                        }
                                        if (!file.renameTo(file1)) {
                                            String s2 = StringResources.getString(R.string.error_rename_failed);
                                            throw new IllegalArgumentException(s2.toString());
                                        }
                                        value = Unit.INSTANCE;
                                        break l4;
                                    }
                                }
                                String s2 = StringResources.getString(R.string.files_name_no_separator);
                                throw new IllegalArgumentException(s2.toString());
                            } catch (Throwable e) {
                                // Every rejection is an IllegalArgumentException carrying a
                                // localised message. Catching Throwable turns these, and any I/O
                                // error, into a Failure, so the Result is returned rather than
                                // thrown.
                                value = new Failure(e);
                            }
                        }
                        return ResultHolder.box(value);
                    }
                case 5:
                    {
                        ResultKt.throwOnFailure(result);
                        FileRepository repository = ((FileBrowserViewModel) receiver).repository;
                        // s is the parent directory and s1 is the new folder name. Unlike the
                        // rename job, s1 is not trimmed, so any surrounding spaces stay in the
                        // created name.
                        String s = (String) firstArg;
                        String s1 = (String) secondArg;
                        repository.getClass();
                        s.getClass();
                        Object value;
                        l6: {
                            try {
                                l7: {
                                    if (!StringUtil.isBlank(s1) && !s1.equals(".") && !s1.equals("..")) {
                                        for (; index < s1.length(); index++) {
                                            char charAt = s1.charAt(index);
                                            if (charAt == '/' || charAt == '\\' || charAt < ' ') {
                                                break l7;
                                            }
                                        }
                                        // mkdir creates exactly one directory level, so a missing
                                        // parent makes it return false and produces the
                                        // mkdir-failed message. An existing file or folder with
                                        // the same name is reported as a name clash before that.
                                        File file = new File(s, s1);
                                        if (file.exists()) {
                                            String s2 = StringResources.getString(R.string.files_name_exists);
                                            throw new IllegalArgumentException(s2.toString());
                                        }
                                        if (!file.mkdir()) {
                                            String s2 = StringResources.getString(R.string.files_mkdir_failed);
                                            throw new IllegalArgumentException(s2.toString());
                                        }
                                        value = Unit.INSTANCE;
                                        break l6;
                                    }
                                }
                                String s2 = StringResources.getString(R.string.files_name_no_separator);
                                throw new IllegalArgumentException(s2.toString());
                            } catch (Throwable e) {
                                value = new Failure(e);
                            }
                        }
                        return ResultHolder.box(value);
                    }
                case 6:
                    {
                        ResultKt.throwOnFailure(result);
                        ByteReadChannel context = (ByteReadChannel) receiver;
                        context.getClass();
                        // Only primes the lexer and chooses an iterator over the context's input.
                        // Elements are decoded by that iterator as the returned DecodedSequence is
                        // walked, so decoding errors surface there rather than here.
                        InputStream input = BlockingKt.toInputStream(context, null);
                        TypeInfo type = SerializerLookup.lookup((TypeInfo) firstArg);
                        Json formatter = (Json) secondArg;
                        // The element serializer is taken from the formatter's module for the type
                        // that SerializerLookup resolves from firstArg.
                        KSerializer serializer = (KSerializer) SerializerLookup.getSerializer(formatter.getSerializersModule(), type);
                        JavaStreamSerialReader reader = new JavaStreamSerialReader(input);
                        // The lexer reads through a 16384-char buffer filled from the StreamReader
                        // rather than loading the whole input at once.
                        char[] cs = new char[16384];
                        JsonConfiguration config = formatter.getConfiguration();
                        ReaderJsonLexer lexer = config.getAllowComments() ? new ReaderJsonLexerWithComments(reader, cs) : new ReaderJsonLexer(reader, cs);
                        DecodeSequenceMode mode;
                        // When the first token has type 8, it is consumed and the input is treated
                        // as array-wrapped; otherwise the input is treated as whitespace-separated
                        // values. The mode's ordinal then selects the iterator class.
                        if (lexer.peekNextToken() == 8) {
                            lexer.consumeNextToken((byte) 8);
                            mode = DecodeSequenceMode.ARRAY_WRAPPED;
                        } else {
                            mode = DecodeSequenceMode.WHITESPACE_SEPARATED;
                        }
                        int ordinal = mode.ordinal();
                        Iterator iterator;
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    Unreachable.fail();
                                    return outcome;
                                }
                                Logger2.error("AbstractJsonLexer.determineFormat must be called beforehand.");
                                return outcome;
                            }
                            iterator = new ObjectIterator(formatter, lexer, serializer);
                        } else {
                            iterator = new ArrayIterator(formatter, lexer, serializer);
                        }
                        Sequence sequence = SequencesKt.asSequence(iterator);
                        outcome = SequencesKt.constrainOnce(sequence);
                        return outcome;
                    }
                case 7:
                    {
                        ResultKt.throwOnFailure(result);
                        // Without a live Kadb client the install is not attempted. A Failure2 with
                        // code 12, the not-connected title and the connect-first suggestion is
                        // returned directly.
                        Kadb kadb = ((AdbManager) receiver).getKadb();
                        Object value;
                        if (kadb == null) {
                            value = new Failure2(12, StringResources.getString(R.string.kadb_not_connected),
                                    StringResources.getString(R.string.kadb_connect_before_install_suggestion), null);
                        } else {
                            File file = (File) firstArg;
                            Function2 progress = (Function2) secondArg;
                            l8: {
                                Exception e;
                                l9: {
                                    long length;
                                    Source source;
                                    CancellationException e1;
                                    try {
                                        // The file length is read before the source is opened,
                                        // because it is passed to install and to the progress
                                        // wrapper as the total size. CancellationException is
                                        // rethrown at every stage, so cancelling the coroutine
                                        // never turns into an install failure.
                                        length = file.length();
                                        source = Okio.source(file);
                                    } catch (CancellationException e2) {
                                        e1 = e2;
                                        throw e1;
                                    } catch (Exception e2) {
                                        e = e2;
                                        break l9;
                                    }
                                    try {
                                        // With a progress callback, the source is wrapped so that
                                        // progress is reported against length. Without one, the
                                        // raw source is installed.
                                        kadb.install(progress == null ? source : new ProgressSource(source, length, progress), length);
                                    } catch (Throwable e2) {
                                        try {
                                            throw e2;
                                        } catch (Throwable e3) {
                                            try {
                                                CloseableKt.closeFinally(source, e2);
                                                throw e3;
                                            } catch (CancellationException e4) {
                                                e1 = e4;
                                                throw e1;
                                            } catch (Exception e4) {
                                                e = e4;
                                                break l9;
                                            }
                                        }
                                    }
                                    try {
                                        source.close();
                                        value = new ServiceSuccess(Unit.INSTANCE);
                                        break l8;
                                    } catch (CancellationException e2) {
                                        e1 = e2;
                                        throw e1;
                                    } catch (Exception e2) {
                                        e = e2;
                                    }
                                }
                                value = new Failure(e);
                            }
                            // Any captured failure is rewritten into a Failure2 with code 8, the
                            // install-failed title, the fallback suggestion extended with the
                            // cause, and the original throwable. A success stays as a
                            // ServiceSuccess holding Unit.
                            Throwable e = ResultHolder.exceptionOrNull(value);
                            if (e != null) {
                                value = new Failure2(8, StringResources.getString(R.string.kadb_apk_install_failed),
                                        ArchiveStreamUtils.withCause(StringResources.getString(R.string.kadb_apk_install_fallback_suggestion), e), e);
                            }
                        }
                        return value;
                    }
                case 8:
                    {
                        ResultKt.throwOnFailure(result);
                        Kadb kadb = ((AdbManager) receiver).getKadb();
                        Object value;
                        if (kadb == null) {
                            value = new Failure2(12, StringResources.getString(R.string.kadb_not_connected),
                                    StringResources.getString(R.string.kadb_connect_before_pull_suggestion), null);
                        } else {
                            File file = (File) firstArg;
                            String s = (String) secondArg;
                            try {
                                // Pulls remote path s into the local file. Only Exception is
                                // caught, so errors and CancellationException propagate. Any other
                                // failure is rewritten into a Failure2 with code 8 and the pull
                                // suggestion.
                                kadb.pull(file, s);
                                value = new ServiceSuccess(Unit.INSTANCE);
                            } catch (CancellationException e) {
                                throw e;
                            } catch (Exception e) {
                                value = new Failure(e);
                            }
                            Throwable e = ResultHolder.exceptionOrNull(value);
                            if (e != null) {
                                value = new Failure2(8, StringResources.getString(R.string.kadb_pull_failed), StringResources.getString(R.string.kadb_pull_suggestion),
                                        e);
                            }
                        }
                        return value;
                    }
                case 9:
                    {
                        CoroutineScope scope = (CoroutineScope) receiver;
                        ResultKt.throwOnFailure(result);
                        Context context = (Context) firstArg;
                        String s = (String) secondArg;
                        Object value;
                        try {
                            IconLoader loader = IconLoader.INSTANCE;
                            // Looks up the icon for package s through the application context's
                            // PackageManager and converts it with IconLoader. An unknown package,
                            // or any other throwable, yields null instead of a Failure, so callers
                            // see only a bitmap or null.
                            Drawable applicationIcon = context.getApplicationContext().getPackageManager()
                                    .getApplicationIcon(s);
                            applicationIcon.getClass();
                            value = IconLoader.toBitmap(applicationIcon);
                        } catch (Throwable e) {
                            value = new Failure(e);
                        }
                        return !(value instanceof Failure) ? value : outcome;
                    }
                case 10:
                    {
                        ResultKt.throwOnFailure(result);
                        CoroutineScope scope = (CoroutineScope) receiver;
                        PointerInputScope selection;
                        SelectionHandleCallbacks callbacks;
                        // Launches two child coroutines in the scope from the same selection and
                        // callbacks, with kinds 1 and then 2, and waits on neither. Only the value
                        // returned by the second launch is passed back.
                        AbstractCertificateCleaner.launch(scope, null, new StreamEncodingCoroutine(selection = (PointerInputScope) firstArg, callbacks = (SelectionHandleCallbacks) secondArg, null, (byte) 1), 1);
                        return AbstractCertificateCleaner.launch(scope, null, new StreamEncodingCoroutine(selection, callbacks, null, (byte) 2), 1);
                    }
                case 11:
                    {
                        ListEntry entry = (ListEntry) secondArg;
                        List list = (List) firstArg;
                        ResultKt.throwOnFailure(result);
                        // The entry is considered only while the flag state is true. It is
                        // appended unless the list already holds an entry whose node is the same
                        // reference, so repeated calls for one node add it only once.
                        if ((Boolean) ((MutableState) receiver).getValue()) {
                            l10: {
                                if (list == null || !list.isEmpty()) {
                                    Iterator iterator = list.iterator();
                                    do {
                                        if (!iterator.hasNext()) {
                                            break l10;
                                        }
                                    } while (((ListEntry) iterator.next()).node != entry.node);
                                    return Unit.INSTANCE;
                                }
                            }
                            list.add(entry);
                        }
                        return Unit.INSTANCE;
                    }
                default:
                    {
                        ResultKt.throwOnFailure(result);
                        // Unlike kind 1, this branch opens the output through the captured Context
                        // and lets errors escape instead of wrapping them. It returns the copied
                        // byte count as a Long or throws.
                        OutputStream stream = ((Context) receiver).getContentResolver().openOutputStream((Uri) firstArg);
                        File file = (File) secondArg;
                        Throwable e;
                        l11: {
                            FileInputStream stream1;
                            try {
                                // A null output stream from the resolver is reported with the
                                // cannot-open-location message.
                                if (stream == null) {
                                    String s = StringResources.getString(R.string.screenshot_cannot_open_location);
                                    throw new IllegalArgumentException(s.toString());
                                }
                                stream1 = new FileInputStream(file);
                            } catch (Throwable e1) {
                                e = e1;
                                break l11;
                            }
                            long copied;
                            try {
                                copied = ByteStreamsKt.copyTo(stream1, stream, 8192);
                            } catch (Throwable e1) {
                                try {
                                    throw e1;
                                } catch (Throwable e2) {
                                    try {
                                        CloseableKt.closeFinally(stream1, e1);
                                        throw e2;
                                    } catch (Throwable e3) {
                                        e = e3;
                                        break l11;
                                    }
                                }
                            }
                            Long boxed;
                            try {
                                stream1.close();
                                boxed = new Long(copied);
                            } catch (Throwable e1) {
                                e = e1;
                                break l11;
                            }
                            // The output stream is closed only after the input closes
                            // successfully. The Long is returned once both closes have succeeded.
                            stream.close();
                            return boxed;
                        }
                        // On any earlier error, the output stream is closed through closeFinally
                        // in the finally block while the error is rethrown to the caller.
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(stream, e);
                        }
                    }
            }
        } catch (Throwable undeclared$) {
            // Any throwable from a body is rethrown unchanged through rethrow, which lets checked
            // exceptions pass without being declared.
            throw rethrow(undeclared$);
        }
    }

    /**
     * Constructor for kinds 1, 2, 9 and 10. These leave receiver null until create stores the
     * scope in it.
     */
    public FileTaskCoroutine(Object first, Object second, Continuation completion, byte kind) {
        super(2, completion);
        this.kind = kind;
        this.firstArg = first;
        this.secondArg = second;
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
