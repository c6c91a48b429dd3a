/*
 * Java callers get two kinds of Compose snapshot state here: a mutable state that compares values
 * structurally, and a read-only State that follows a StateFlow.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.flow.StateFlow;

/**
 * SnapshotStateKt's state factories, as the compiled files call them.
 */
public final class StateFactory {
    private StateFactory() {
    }

    public static MutableState mutableStateOf(Object value) {
        // With the structural policy, writing a value equal to the current one does not count as a
        // change, so it causes no recomposition.
        return SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }

    public static State collectAsState(StateFlow flow, Composer composer) {
        // The flow is collected with no added coroutine context; the trailing zeros are the
        // changed and default masks of the composable call.
        return SnapshotStateKt.collectAsState(flow, EmptyCoroutineContext.INSTANCE, composer, 0, 0);
    }
}
