/*
 * Keeps entries in insertion order. When cleared, it calls clear on each stored value before
 * emptying the map.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class ViewModelStoreImpl extends ViewModelStoreBase {
    public final LinkedHashMap viewModels = new LinkedHashMap<>();

    @Override
    public final void onCleared() {
        clearViewModels();
    }

    public final void clearViewModels() {
        LinkedHashMap linkedHashMap = this.viewModels;
        for (ViewModelStore store : (Collection<ViewModelStore>) linkedHashMap.values()) {
            store.clear();
        }
        linkedHashMap.clear();
    }
}
