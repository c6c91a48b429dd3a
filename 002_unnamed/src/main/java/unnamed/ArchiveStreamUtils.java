package unnamed;

/**
 * Collection and message helpers that R8 merged: buildList's builder and its built copy, and a
 * suggestion followed by the cause of the failure it answers, as the device operations show it.
 */
public final class ArchiveStreamUtils {
    private ArchiveStreamUtils() {
    }

    /** The builder that buildList fills. */
    public static ItemListBuilder newList() {
        return new ItemListBuilder();
    }

    /** The built list: a copy of the builder, so that later adds to the builder don't reach it. */
    public static ItemListBuilder unmodifiableCopy(ItemListBuilder items) {
        ItemListBuilder copy = new ItemListBuilder();
        copy.addAll(items);
        return copy;
    }

    // "suggestion：message", or the throwable itself when it has no message.
    public static String withCause(String suggestion, Throwable cause) {
        String message = cause.getMessage();
        return suggestion + "：" + (message != null ? message : cause.toString());
    }
}
