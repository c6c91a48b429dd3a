/*
 * Stand-in for androidx.core's LocaleListCompat (androidx.core is served only as an AAR, which the
 * build does not put on a class path): a list of locales over the platform's LocaleList, with the
 * members that the app calls (ReceiverInvoker's case 25, the app's language).
 */
package androidx.core.os;

import android.os.LocaleList;

public final class LocaleListCompat {
    private static final LocaleListCompat EMPTY = new LocaleListCompat(LocaleList.getEmptyLocaleList());

    private final LocaleList localeList;

    private LocaleListCompat(LocaleList localeList) {
        this.localeList = localeList;
    }

    /** The empty list: the app follows the system's locales. */
    public static LocaleListCompat getEmptyLocaleList() {
        return EMPTY;
    }

    /** The locales of comma-separated BCP 47 tags ("zh-CN,en"). */
    public static LocaleListCompat forLanguageTags(String tags) {
        return tags == null || tags.isEmpty() ? EMPTY : new LocaleListCompat(LocaleList.forLanguageTags(tags));
    }

    /** The platform's list. */
    public Object unwrap() {
        return localeList;
    }

    public boolean isEmpty() {
        return localeList.isEmpty();
    }

    public String toLanguageTags() {
        return localeList.toLanguageTags();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleListCompat && localeList.equals(((LocaleListCompat) other).localeList);
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }
}
