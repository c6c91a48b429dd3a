package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * navigation-compose's DialogNavigator over this app's routes (the library is not on the class
 * path): the dialog routes on the back stack, and those whose enter or exit transition is still
 * running until onTransitionComplete ends it.
 */
public final class mh0 {
    public final MutableStateFlow<List<NavRoute>> backStack = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    public final MutableStateFlow<Set<NavRoute>> transitionsInProgress = StateFlowKt.MutableStateFlow(SetsKt.emptySet());

    public void onTransitionComplete(NavRoute entry) {
        transitionsInProgress.setValue(SetsKt.minus(transitionsInProgress.getValue(), entry));
    }
}
