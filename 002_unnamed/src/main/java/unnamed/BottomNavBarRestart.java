/*
 * Re-runs BottomNavBar when Compose restarts it: the lambda keeps the enabled flag, the back
 * callback and the changed flags of the first call, and passes them again with the composer it is
 * given.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restarts BottomNavBar with the captured arguments.
 */
public final class BottomNavBarRestart implements Function2 {
    public final boolean enabled;
    public final Function0 onBack;
    public final int flags;

    public BottomNavBarRestart(boolean enabled, Function0 onBack, int flags, byte type) {
        this.enabled = enabled;
        this.onBack = onBack;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The flags get the same adjustment that ChangedFlags.restart applies before they go back
        // to BottomNavBar.
        NavigationKt.BottomNavBar(this.enabled, this.onBack, (Composer) obj,
                RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
