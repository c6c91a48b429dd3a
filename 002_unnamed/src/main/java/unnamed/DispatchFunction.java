/*
 * One function object whose behaviour is chosen by the kind byte fixed at construction. invoke
 * casts its argument to the type that kind expects, then either returns a value derived from it or
 * performs a side effect and returns the unit value. Kinds cover a throwable's cause and trimmed
 * message, stopping a stream, field reads, a localized multi-line diagnostic report, zip entry and
 * file listing text, canonical paths and flushing markdown containers. Any throwable, checked ones
 * included, leaves invoke unchanged through sneakyThrow. An argument of the wrong type for the
 * kind fails with ClassCastException.
 */
package unnamed;

import com.zenvovia.skyadb.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;

public final class DispatchFunction implements MapperFunction {
    /**
     * Selects the case in invoke; any value without its own case takes the default branch, which
     * casts to Block.
     */
    public final byte kind;

    public DispatchFunction(byte b) {
        this.kind = b;
    }

    public DispatchFunction(Object obj, byte b) {
        this.kind = b;
    }

    @Override
    public final Object invoke(Object obj) {
        // The try wraps every case so a checked exception, such as the IOException from
        // getCanonicalFile, can escape without a throws clause.
        try {
            String fileLabel = "file";
            UnitValue unit = UnitValue.INSTANCE;
            switch (this.kind) {
                case 0:
                    Throwable th = (Throwable) obj;
                    return th.getCause();
                case 1:
                    Throwable th2 = (Throwable) obj;
                    String message = th2.getMessage();
                    // Both a null message and an empty trimmed result give null, so callers get
                    // either non-empty text or null.
                    if (message == null) {
                        return null;
                    }
                    String trim = StringUtil.trim(message).toString();
                    if (trim == null || trim.length() <= 0) {
                        return null;
                    }
                    return trim;
                case 2:
                    StreamState streamState = (StreamState) obj;
                    // The stream is marked inactive before a packet is added to its pending queue.
                    streamState.active = false;
                    streamState.pending.add(new Packet(2, null));
                    return unit;
                case 3:
                    Holder holder = (Holder) obj;
                    return holder.value;
                case 4:
                    Wrapper wrapper = (Wrapper) obj;
                    return wrapper.value;
                case 5:
                    Notifier notifier = (Notifier) obj;
                    return unit;
                case 6:
                    DiagnosticEvent diagnosticEvent = (DiagnosticEvent) obj;
                    String errorClass = diagnosticEvent.errorClass;
                    String errorMessage = diagnosticEvent.errorMessage;
                    // Formatted with the device's default locale and time zone, so the same event
                    // prints differently across devices.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(diagnosticEvent.timestamp));
                    StringBuilder builder = new StringBuilder(CoreUtils.formatString(R.string.diagnostic_format_time, time));
                    builder.append('\n');
                    builder.append(CoreUtils.formatString(R.string.diagnostic_format_module, CoreUtils.getString(diagnosticEvent.module.titleRes)));
                    builder.append('\n');
                    builder.append(CoreUtils.formatString(R.string.diagnostic_format_operation, diagnosticEvent.operation));
                    builder.append('\n');
                    String target = diagnosticEvent.target;
                    // The target line is written only when present; every line written so far ends
                    // with a newline.
                    if (target != null) {
                        builder.append(CoreUtils.formatString(R.string.diagnostic_format_target, target));
                        builder.append('\n');
                    }
                    builder.append(CoreUtils.formatString(R.string.diagnostic_format_reason, diagnosticEvent.reason));
                    builder.append('\n');
                    builder.append(CoreUtils.formatString(R.string.diagnostic_format_suggestion, diagnosticEvent.suggestion));
                    builder.append('\n');
                    // An error line is added if either part exists; a null message becomes empty
                    // text and the class follows ": " only when not blank. Example: null message
                    // and class IOException give the error label followed by ": IOException", with
                    // no trailing newline.
                    if (errorMessage != null || errorClass != null) {
                        builder.append(CoreUtils.getString(R.string.diagnostic_format_error));
                        builder.append(errorMessage == null ? "" : errorMessage);
                        if (errorClass != null && !StringUtil.isBlank(errorClass)) {
                            builder.append(": ");
                            builder.append(errorClass);
                        }
                    }
                    return builder.toString();
                case 7:
                    DiagnosticEvent diagnosticEvent2 = (DiagnosticEvent) obj;
                    return diagnosticEvent2.code;
                case 8:
                    Slot slot = (Slot) obj;
                    return unit;
                case 9:
                    return Handlers.handle(obj);
                case 10:
                    Controller controller = (Controller) obj;
                    // Posts a new PendingCommand to the host's dispatcher at high priority.
                    controller.host.dispatcher.dispatch(Priority.HIGH, new PendingCommand(3, null));
                    return unit;
                case 11:
                    Event event = (Event) obj;
                    return Boolean.TRUE;
                case 12:
                    Sink sink = (Sink) obj;
                    return unit;
                case 13:
                    String text = (String) obj;
                    return unit;
                case 14:
                case 15:
                    // Kinds 14, 15 and 18 never return; they always throw the exception built from
                    // the argument.
                    throw ListFormatter.wrapException(obj);
                case 16:
                    TextRange textRange = (TextRange) obj;
                    return unit;
                case 17:
                    PageState pageState = (PageState) obj;
                    return unit;
                case 18:
                    throw ListFormatter.wrapException(obj);
                case 19:
                    MarkdownContainer container = (MarkdownContainer) obj;
                    container.flush();
                    return unit;
                case 20:
                    MarkdownContainer container2 = (MarkdownContainer) obj;
                    container2.flush();
                    return unit;
                case 21:
                    return ((ZipEntry) obj).isDirectory();
                case 22:
                    ZipEntry zipEntry = (ZipEntry) obj;
                    String name = zipEntry.getName();
                    // ZipEntry.getSize returns -1 when the size is unknown, and that value is
                    // passed on as is.
                    return new ZipItem(zipEntry.getSize(), name);
                case 23:
                    LabeledValue labeledValue = (LabeledValue) obj;
                    return labeledValue.key + ": " + labeledValue.value;
                case 24:
                    File file = (File) obj;
                    // Canonicalizing resolves relative segments and symbolic links and can throw
                    // IOException.
                    String absolutePath = file.getCanonicalFile().getAbsolutePath();
                    return new CanonicalPath(absolutePath);
                case 25:
                    FileListing listing = (FileListing) obj;
                    return listing.name;
                case 26:
                    FileListing listing2 = (FileListing) obj;
                    return listing2.isDirectory ? "dir" : fileLabel;
                case 27:
                    ZipEntry zipEntry2 = (ZipEntry) obj;
                    String str4 = zipEntry2.isDirectory() ? "dir" : fileLabel;
                    String name2 = zipEntry2.getName();
                    // Newlines in the entry name become spaces so each description stays on one
                    // line. Example: a file named notes.txt of 120 bytes gives "file notes.txt
                    // (120 bytes)".
                    String replaced = name2.replace('\n', ' ');
                    long size = zipEntry2.getSize();
                    StringBuilder sb = new StringBuilder(str4);
                    sb.append(" ");
                    sb.append(replaced);
                    sb.append(" (");
                    sb.append(size);
                    sb.append(" bytes)");
                    return sb.toString();
                case 28:
                    Block block = (Block) obj;
                    return unit;
                default:
                    Block block2 = (Block) obj;
                    return unit;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (e.g. from getCanonicalFile) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
