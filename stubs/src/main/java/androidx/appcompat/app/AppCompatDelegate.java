/*
 * Stand-in for the static part of androidx.appcompat's AppCompatDelegate, its per-app locales
 * (appcompat is served only as an AAR, which the build does not put on a class path, and the app's
 * activity is no AppCompatActivity). It holds the members that the app calls (ReceiverInvoker's
 * case 25, the inlined setApplicationLocales), under their real names, public here since the app
 * calls them from its own package: from API 33 the host's LocaleManager (the application's system
 * service) keeps the app's locales; before, the requested locales are kept here and applied to the
 * application's resources, which play the active delegates that the host has none of.
 */
package androidx.appcompat.app;

import android.app.Application;
import android.app.LocaleManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

import org.robolectric.RuntimeEnvironment;

public final class AppCompatDelegate {
    /** The locales the app asked for last (before API 33), null before any request. */
    public static LocaleListCompat sRequestedAppLocales;

    public static final Object sActivityDelegatesLock = new Object();

    private AppCompatDelegate() {
    }

    /** The application's LocaleManager, or null where the host has none. */
    public static Object getLocaleManagerForApplication() {
        Application application = RuntimeEnvironment.getApplication();
        return application == null ? null : application.getSystemService(Context.LOCALE_SERVICE);
    }

    /** Applies sRequestedAppLocales (empty: the system's) to the application's resources. */
    public static void applyLocalesToActiveDelegates() {
        Application application = RuntimeEnvironment.getApplication();
        if (application == null || sRequestedAppLocales == null) {
            return;
        }
        Resources resources = application.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocales(sRequestedAppLocales.isEmpty()
                ? Resources.getSystem().getConfiguration().getLocales()
                : (LocaleList) sRequestedAppLocales.unwrap());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static final class Api33Impl {
        private Api33Impl() {
        }

        public static void localeManagerSetApplicationLocales(Object localeManager, LocaleList locales) {
            ((LocaleManager) localeManager).setApplicationLocales(locales);
        }
    }
}
