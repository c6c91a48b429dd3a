package unnamed;

import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * The runtime's updateChangedFlags, which Kotlin code can't reach: the changed flags that a restart
 * lambda passes when it re-runs its composable.
 */
public final class ChangedFlags {
    private ChangedFlags() {
    }

    public static int restart(int changed) {
        return RecomposeScopeImplKt.updateChangedFlags(changed | 1);
    }
}
