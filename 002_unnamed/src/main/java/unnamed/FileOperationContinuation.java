/*
 * Holds ten unrelated coroutine bodies in one Function2 lambda class, selected by variant:
 * navigation entry completion, file rename, directory creation, app icon loading, launching two
 * stream jobs, saving and prepending stored devices, copying a file to a content Uri, and relaying
 * data each way between a USB bridge and a stream. A caller runs a body through invoke, which
 * calls create to build a fresh instance carrying the same captured values and then runs
 * invokeSuspend on it with Unit. For variants 3 to 6, 8 and 9, create stores invoke's first
 * argument as receiver; variants 0, 1, 2 and 7 keep the receiver given at construction and ignore
 * that argument. None of the bodies suspend, so each returns its result directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.datastore.preferences.core.MutablePreferences;

import com.zenvovia.skyadb.model.AdbDevice;
import com.zenvovia.skyadb.model.FileEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class FileOperationContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the merged coroutine bodies this instance runs.
    public final int variant;
    /**
     * Set by the five-argument constructor, or assigned by create right after the four-argument
     * constructor, which leaves it null.
     */
    public Object receiver;
    public final Object first;
    public final Object second;

    /**
     * Arity 2 passed to the superclass matches the two arguments of invoke.
     */
    public FileOperationContinuation(Object receiver, Object first, Object second, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
    }

    public FileOperationContinuation(Object first, Object second, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    /**
     * Each case copies first and second and casts them to the types its body expects; a value of
     * another type throws ClassCastException here.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (this.variant) {
            case 0:
                return new FileOperationContinuation((State) this.receiver, (mh0) firstValue, (SnapshotStateList) secondValue, continuation, 0);
            case 1:
                return new FileOperationContinuation((FileBrowserViewModel) this.receiver, (FileEntry) firstValue, (String) secondValue, continuation, 1);
            case 2:
                return new FileOperationContinuation((FileBrowserViewModel) this.receiver, (String) firstValue, (String) secondValue, continuation, 2);
            case 3:
                // The scope passed in through invoke becomes receiver, which the four-argument
                // constructor leaves unset.
                FileOperationContinuation fileOperationContinuation = new FileOperationContinuation((Context) firstValue, (String) secondValue, continuation, 3);
                fileOperationContinuation.receiver = value;
                return fileOperationContinuation;
            case 4:
                FileOperationContinuation fileOperationContinuation2 = new FileOperationContinuation((PointerInputScope) firstValue, (SelectionHandleCallbacks) secondValue, continuation, 4);
                fileOperationContinuation2.receiver = value;
                return fileOperationContinuation2;
            case 5:
                FileOperationContinuation fileOperationContinuation3 = new FileOperationContinuation((ArrayList) firstValue, (DeviceCodec) secondValue, continuation, 5);
                fileOperationContinuation3.receiver = value;
                return fileOperationContinuation3;
            case 6:
                FileOperationContinuation fileOperationContinuation4 = new FileOperationContinuation((DeviceCodec) firstValue, (AdbDevice) secondValue, continuation, 6);
                fileOperationContinuation4.receiver = value;
                return fileOperationContinuation4;
            case 7:
                return new FileOperationContinuation((Context) this.receiver, (Uri) firstValue, (File) secondValue, continuation, 7);
            case 8:
                FileOperationContinuation fileOperationContinuation5 = new FileOperationContinuation((UsbSocketBridge) firstValue, (OutputStream) secondValue, continuation, 8);
                fileOperationContinuation5.receiver = value;
                return fileOperationContinuation5;
            default:
                FileOperationContinuation fileOperationContinuation6 = new FileOperationContinuation((UsbSocketBridge) firstValue, (InputStream) secondValue, continuation, 9);
                fileOperationContinuation6.receiver = value;
                return fileOperationContinuation6;
        }
    }

    /**
     * Every case does the same create-then-invokeSuspend; only the cast of value differs, with
     * variants 5 and 6 expecting the MutablePreferences being edited and the rest a
     * CoroutineScope.
     */
    @Override
    public final Object invoke(Object value, Object completion) {
        switch (this.variant) {
            case 0:
                return ((FileOperationContinuation) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((FileOperationContinuation) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((FileOperationContinuation) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((FileOperationContinuation) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((FileOperationContinuation) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((FileOperationContinuation) create((MutablePreferences) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((FileOperationContinuation) create((MutablePreferences) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((FileOperationContinuation) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((FileOperationContinuation) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((FileOperationContinuation) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (this.variant) {
            case 0:
                // Rethrows if the resumed result is a failure; invoke passes Unit, so the body
                // proceeds.
                ResultKt.throwOnFailure(result);
                Iterable iterable = (Iterable) (Set) ((State) this.receiver).getValue();
                mh0 navigator = (mh0) firstValue;
                SnapshotStateList pending = (SnapshotStateList) secondValue;
                // Completes each route in the state's set that is neither on the navigator's back
                // stack nor in the pending list: with set {A, B, C}, back stack [A] and pending
                // [B], only C is passed to onTransitionComplete.
                for (NavRoute entry : (Iterable<NavRoute>) iterable) {
                    if (!((List) navigator.backStack.getValue()).contains(entry) && !pending.contains(entry)) {
                        navigator.onTransitionComplete(entry);
                    }
                }
                return unit;
            case 1: {
                ResultKt.throwOnFailure(result);
                FileRepository repository = ((FileBrowserViewModel) this.receiver).repository;
                String path = ((FileEntry) firstValue).path;
                String newName = (String) secondValue;
                // These getClass calls only force a NullPointerException when a value is null.
                repository.getClass();
                newName.getClass();
                Object outcome = unit;
                try {
                    // Whitespace is trimmed first, so a name of only spaces becomes empty and
                    // fails the next check.
                    String trimmed = StringUtil.trim(newName).toString();
                    if (trimmed.length() <= 0) {
                        String message = StringResources.getString(com.zenvovia.skyadb.R.string.files_rename_name_empty);
                        throw new IllegalArgumentException(message.toString());
                    }
                    // Rejecting both separators keeps the new name a single component inside the
                    // original parent directory.
                    if (StringUtil.contains(trimmed, '/') || StringUtil.contains(trimmed, '\\')) {
                        String message = StringResources.getString(com.zenvovia.skyadb.R.string.files_name_no_separator);
                        throw new IllegalArgumentException(message.toString());
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        String message = StringResources.getString(com.zenvovia.skyadb.R.string.files_target_not_exist);
                        throw new IllegalArgumentException(message.toString());
                    }
                    // The target sits in the same parent directory, so the file is renamed within
                    // that directory.
                    File target = new File(file.getParentFile(), trimmed);
                    if (target.exists()) {
                        String message = StringResources.getString(com.zenvovia.skyadb.R.string.files_name_exists);
                        throw new IllegalArgumentException(message.toString());
                    }
                    // File.renameTo reports failure by returning false rather than throwing, so
                    // the result is checked explicitly.
                    if (!file.renameTo(target)) {
                        String message = StringResources.getString(com.zenvovia.skyadb.R.string.error_rename_failed);
                        throw new IllegalArgumentException(message.toString());
                    }
                } catch (Throwable error) {
                    outcome = new Failure(error);
                }
                return ResultHolder.box(outcome);
            }
            case 2: {
                ResultKt.throwOnFailure(result);
                FileRepository repository = ((FileBrowserViewModel) this.receiver).repository;
                String parent = (String) firstValue;
                String name = (String) secondValue;
                repository.getClass();
                parent.getClass();
                name.getClass();
                Object outcome = unit;
                try {
                    // File.mkdir creates only the last path component, so a missing parent
                    // directory also ends in files_mkdir_failed.
                    File file = new File(parent, name);
                    if (file.exists()) {
                        String message = StringResources.getString(com.zenvovia.skyadb.R.string.files_name_exists);
                        throw new IllegalArgumentException(message.toString());
                    }
                    if (!file.mkdir()) {
                        String message = StringResources.getString(com.zenvovia.skyadb.R.string.files_mkdir_failed);
                        throw new IllegalArgumentException(message.toString());
                    }
                } catch (Throwable error) {
                    outcome = new Failure(error);
                }
                return ResultHolder.box(outcome);
            }
            // Loads the installed package's application icon, converts it with
            // IconLoader.toBitmap, and returns null instead of an error when either step throws,
            // for example when the package is not installed.
            case 3: {
                CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
                ResultKt.throwOnFailure(result);
                Context context = (Context) firstValue;
                String packageName = (String) secondValue;
                Object icon;
                try {
                    IconLoader converter = IconLoader.INSTANCE;
                    Drawable applicationIcon = context.getApplicationContext().getPackageManager()
                            .getApplicationIcon(packageName);
                    applicationIcon.getClass();
                    icon = IconLoader.toBitmap(applicationIcon);
                } catch (Throwable error) {
                    icon = new Failure(error);
                }
                // The Failure wrapper is dropped here, so callers see only the converted icon or
                // null.
                if (icon instanceof Failure) {
                    icon = null;
                }
                return icon;
            }
            case 4:
                ResultKt.throwOnFailure(result);
                CoroutineScope coroutineScope2 = (CoroutineScope) this.receiver;
                PointerInputScope session = (PointerInputScope) firstValue;
                SelectionHandleCallbacks pairingCallback = (SelectionHandleCallbacks) secondValue;
                // Starts two jobs in the receiver scope with the same session and callbacks,
                // differing only in the byte 1 or 2; the body's result is whatever the second
                // launch call returns.
                AbstractCertificateCleaner.launch(coroutineScope2, null, new StreamEncodingCoroutine(session, pairingCallback, null, (byte) 1), 1);
                return AbstractCertificateCleaner.launch(coroutineScope2, null, new StreamEncodingCoroutine(session, pairingCallback, null, (byte) 2), 1);
            case 5:
                MutablePreferences preferences = (MutablePreferences) this.receiver;
                ResultKt.throwOnFailure(result);
                DeviceCodec codec = (DeviceCodec) secondValue;
                // Saves at most the first 8 devices of the list, each mapped through the codec's
                // encodeDevice and joined with newlines, so a list of 10 devices stores 8 lines.
                // The limit of -1 means joinToString itself never truncates, so the ... marker is
                // not used.
                preferences.set(DeviceRepository.KEY, CollectionsKt.joinToString(CollectionsKt.take((ArrayList) firstValue, 8), "\n", "", "", -1, "...", new ViewActionHandler(1, codec, DeviceCodec.class, "encodeDevice", "encodeDevice(Lcom/zenvovia/skyadb/model/AdbDevice;)Ljava/lang/String;", 0, 0, 29)));
                return unit;
            case 6:
                DeviceCodec codec2 = (DeviceCodec) firstValue;
                AdbDevice device = (AdbDevice) secondValue;
                MutablePreferences preferences2 = (MutablePreferences) this.receiver;
                ResultKt.throwOnFailure(result);
                // A missing key is read as an empty string; each stored line is then decoded with
                // the codec's decodeDevice, and lines it maps to null are dropped.
                String stored = (String) preferences2.get(DeviceRepository.KEY);
                if (stored == null) {
                    stored = "";
                }
                Iterable decoded = SequencesKt.toList(SequencesKt.mapNotNull(StringsKt.lineSequence(stored), new ViewActionHandler(1, codec2, DeviceCodec.class, "decodeDevice", "decodeDevice(Ljava/lang/String;)Lcom/zenvovia/skyadb/model/AdbDevice;", 0, 0, 28)));
                // Builds the new list as the given device first, then the stored devices whose id
                // differs from it, capped at 8: stored [B, A, C] plus a device with A's id yields
                // [new A, B, C], and a ninth distinct device pushes the last stored one out.
                List listOf = CollectionsKt.listOf(device);
                ArrayList arrayList = new ArrayList();
                for (Object item : decoded) {
                    if (!((AdbDevice) item).id.equals(device.id)) {
                        arrayList.add(item);
                    }
                }
                preferences2.set(DeviceRepository.KEY, CollectionsKt.joinToString(CollectionsKt.take(CollectionsKt.plus(listOf, arrayList), 8), "\n", "", "", -1, "...", new ViewActionHandler(1, codec2, DeviceCodec.class, "encodeDevice", "encodeDevice(Lcom/zenvovia/skyadb/model/AdbDevice;)Ljava/lang/String;", 0, 0, 29)));
                return unit;
            case 7:
                // Copies the local file into the document at the Uri and returns the number of
                // bytes copied as a Long.
                try {
                    ResultKt.throwOnFailure(result);
                    // openOutputStream may return null, which is turned into an
                    // IllegalArgumentException with a localized message.
                    OutputStream output = ((Context) this.receiver).getContentResolver().openOutputStream((Uri) firstValue);
                    File file = (File) secondValue;
                    Long copiedLength;
                    try {
                        if (output == null) {
                            String message = StringResources.getString(com.zenvovia.skyadb.R.string.screenshot_cannot_open_location);
                            throw new IllegalArgumentException(message.toString());
                        }
                        FileInputStream input = new FileInputStream(file);
                        long copied;
                        try {
                            // Copies in 8192-byte chunks until the input ends.
                            copied = ByteStreamsKt.copyTo(input, output, 8192);
                        } catch (Throwable inputError) {
                            CloseableKt.closeFinally(input, inputError);
                            throw inputError;
                        }
                        // On success, input is closed before output. On failure, the open stream
                        // is passed to closeFinally together with the error before it is rethrown.
                        input.close();
                        copiedLength = new Long(copied);
                    } catch (Throwable outputError) {
                        CloseableKt.closeFinally(output, outputError);
                        throw outputError;
                    }
                    // Both streams are closed on the success path before the byte count is
                    // returned.
                    output.close();
                    return copiedLength;
                } catch (Throwable error) {
                    // Checked I/O exceptions propagate unchanged, as they do from Kotlin code.
                    throw rethrowUnchecked(error);
                }
            case 8: {
                // Pumps data from the USB bridge to the output stream in 16384-byte bulk transfers
                // while bridge.running stays true, flushing after every non-empty chunk so data is
                // passed on without waiting for a full buffer.
                CoroutineScope coroutineScope3 = (CoroutineScope) this.receiver;
                ResultKt.throwOnFailure(result);
                UsbSocketBridge bridge = (UsbSocketBridge) firstValue;
                OutputStream output = (OutputStream) secondValue;
                // Any exception from the transfer or the stream ends the pump without being
                // reported, and the body returns Unit.
                try {
                    output.getClass();
                    byte[] buffer = new byte[16384];
                    // The loop ends only when bridge.running turns false or a call throws; it has
                    // no suspension point, so coroutine cancellation alone does not stop it.
                    while (bridge.running.get()) {
                        UsbEndpointTransfer transport = bridge.transfer;
                        transport.getClass();
                        int bulkTransfer = transport.connection.bulkTransfer(transport.endpointIn, buffer, 16384, transport.timeout);
                        Integer received;
                        // A negative bulkTransfer result, such as a timeout, becomes null and is
                        // skipped, as is a zero-length read, and the loop tries again.
                        if (bulkTransfer < 0) {
                            received = null;
                        } else {
                            received = bulkTransfer;
                        }
                        if (received != null) {
                            int count = received;
                            if (count != 0) {
                                output.write(buffer, 0, count);
                                output.flush();
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
                return unit;
            }
            default: {
                CoroutineScope coroutineScope4 = (CoroutineScope) this.receiver;
                ResultKt.throwOnFailure(result);
                UsbSocketBridge bridge = (UsbSocketBridge) firstValue;
                InputStream input = (InputStream) secondValue;
                // As in variant 8, errors from relayToUsb are swallowed, so a closed input ends
                // the body with Unit.
                try {
                    input.getClass();
                    UsbSocketBridge.relayToUsb(bridge, input);
                } catch (Throwable ignored) {
                }
                return unit;
            }
        }
    }

    /**
     * Throws the given throwable as the inferred unchecked type, which lets a checked exception
     * leave a method that does not declare it; the RuntimeException return type only lets callers
     * write throw and is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
