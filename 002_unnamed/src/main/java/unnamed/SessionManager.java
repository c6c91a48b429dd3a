package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Keeps the state of the selected model's session: headers caches, per (selection, device serial),
 * the text and expanded flag last shown for it; refresh reloads what the session shows, and is the
 * owning screen's to define.
 */
public abstract class SessionManager {
    public final MutableStateFlow<UiState> state = StateFlowKt.MutableStateFlow(new UiState(null, null, "", false, 0));
    public final Map<Pair<ModelSelection, String>, Pair<String, Boolean>> headers = new ConcurrentHashMap<>();

    public abstract void refresh();
}
