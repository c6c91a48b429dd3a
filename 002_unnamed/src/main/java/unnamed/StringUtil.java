package unnamed;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt as the compiled files call it (other files call it y03 or db6).
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static CharSequence trim(String text) {
        return StringsKt.trim((CharSequence) text);
    }

    public static boolean isBlank(String text) {
        return StringsKt.isBlank(text);
    }

    public static boolean endsWith(String text, char c) {
        return StringsKt.endsWith(text, c, false);
    }

    public static boolean contains(String text, char c) {
        return StringsKt.contains(text, c, false);
    }
}
