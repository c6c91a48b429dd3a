/*
 * Keeps saved-state bundles for a lazily built map of handles. performRestore merges any held
 * state with the bundle the registry returns under the SavedStateHandlesProvider key. saveState
 * writes that merged state plus each handle's current bundle. The restored flag makes
 * performRestore run only once, and saveState clears it so the next restore consumes from the
 * registry again.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public final class SavedStateHandlesHolder implements StateSavable {
   public boolean restored;
   public Bundle restoredState;
   public final StateRegistry registry;
   public final LazyValue savedStateMap;

   public SavedStateHandlesHolder(StateRegistry registry, ValueFactory viewModelStoreProducer) {
      this.registry = registry;
      TaskRunner initializer = new TaskRunner(viewModelStoreProducer, (byte)4);
      this.savedStateMap = new LazyValue(initializer);
   }

   @Override
   public final Bundle saveState() {
      Bundle result = ComposeHelpers.bundleOf(new HeaderEntry[0]);
      Bundle restoredState = this.restoredState;
      if(restoredState != null) {
         result.putAll(restoredState);
      }

      for(Map.Entry entry : (Set<Map.Entry>)((HandlesMap)this.savedStateMap.getValue()).handles.entrySet()) {
         String key = (String)entry.getKey();
         Bundle savedState = ((xy1)((HandleEntry)entry.getValue()).handle.provider).a();
         // Empty handle bundles are skipped; a non-empty one replaces any restored entry with the
         // same key.
         if(!savedState.isEmpty()) {
            result.putBundle(key, savedState);
         }
      }

      this.restored = false;
      return result;
   }

   public final void performRestore() {
      if(!this.restored) {
         Bundle consumed = this.registry.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
         Bundle mergedState = ComposeHelpers.bundleOf(new HeaderEntry[0]);
         Bundle restoredState = this.restoredState;
         if(restoredState != null) {
            mergedState.putAll(restoredState);
         }

         if(consumed != null) {
            // Registry entries are added last, so they win over previously held entries that share
            // a key.
            mergedState.putAll(consumed);
         }

         this.restoredState = mergedState;
         this.restored = true;
         // Forces the lazy handles map to initialise
         HandlesMap handles = (HandlesMap)this.savedStateMap.getValue();
      }
   }
}
