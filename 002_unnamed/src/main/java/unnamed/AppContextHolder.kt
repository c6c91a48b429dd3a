package unnamed

import android.content.Context

/**
 * The app's service locator (other versions call it ServiceLocator, AppGraph, AppModule or
 * AppContainer): MainActivity fills it with the application context at start.
 */
object AppContextHolder {
    private lateinit var appContext: Context

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun context(): Context = appContext
}
