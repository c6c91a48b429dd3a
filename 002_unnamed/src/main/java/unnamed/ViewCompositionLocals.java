/*
 * Finds the RootView for the current composition by reading the localView composition local. Only
 * when that yields null does it build one from the platform View through rememberView. Each path
 * opens its own group under a distinct key before the shared endGroup.
 */
package unnamed;

import android.view.View;

public abstract class ViewCompositionLocals {

    public static final CompositionLocal localView;

    static {
        LocalFactory factory = new LocalFactory(7);
        localView = new CompositionLocal(factory);
    }

    public static RootView getCurrentView(Composer composer) {
        RootView view = (RootView) composer.consume(localView);
        if (view == null) {
            composer.startGroup(1260197608);
            view = ViewHolders.rememberView((View) composer.consume(ViewLocals.VIEW));
        } else {
            composer.startGroup(1260196492);
        }
        composer.endGroup(false);
        return view;
    }
}
