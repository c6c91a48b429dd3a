/*
 * Restores and saves a state registry's contents as one nested Bundle under a fixed key.
 * restoreState must run once, before the owner's lifecycle reaches STARTED; saveState merges the
 * restored bundle with a fresh bundle from each registered provider.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public final class StateRestorer {
    public final StateRegistryCore controller;
    public final RegistrySaver saver;

    public StateRestorer(StateRegistryCore savedStateRegistryController) {
        this.controller = savedStateRegistryController;
        this.saver = new RegistrySaver(savedStateRegistryController);
    }

    public final void restoreState(Bundle bundle) {
        StateRegistryCore savedStateRegistryController = this.controller;
        LifecycleHost lifecycleOwner = savedStateRegistryController.owner;
        // Attaching happens even when the call is then rejected below.
        if (!savedStateRegistryController.attached) {
            savedStateRegistryController.attach();
        }
        LifecycleTracker lifecycleRegistry = (LifecycleTracker) lifecycleOwner.getLifecycle();
        // At STARTED or later the call is reported and returns without marking the registry
        // restored.
        if (lifecycleRegistry.state.compareTo(LifecycleStage.STARTED) >= 0) {
            ErrorFormatter.reportInvalidState(((LifecycleTracker) lifecycleOwner.getLifecycle()).state, "performRestore cannot be called when owner is ");
            return;
        }
        if (savedStateRegistryController.restored) {
            ErrorLog.warn("SavedStateRegistry was already restored.");
            return;
        }
        Bundle restoredState = null;
        // A null bundle or one without the key leaves restoredState null but still marks the
        // registry restored.
        if (bundle != null && bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
            restoredState = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (restoredState == null) {
                SnapshotUtils.throwMissing("androidx.lifecycle.BundlableSavedStateRegistry.key");
                throw null;
            }
        }
        savedStateRegistryController.restoredState = restoredState;
        savedStateRegistryController.restored = true;
    }

    public final void saveState(Bundle bundle) {
        StateRegistryCore savedStateRegistryController = this.controller;
        // Restored entries go in first so keys no provider writes again survive; a provider's
        // bundle replaces a restored one with the same key, so restored a and b plus provider a
        // keeps restored b and the new a.
        Bundle bundleOf = BundleFactory.bundleOf(Arrays.copyOf(new ObjectPair[0], 0));
        Bundle bundle2 = savedStateRegistryController.restoredState;
        if (bundle2 != null) {
            bundleOf.putAll(bundle2);
        }
        synchronized (savedStateRegistryController.lock) {
            for (Map.Entry entry : (Set<Map.Entry>) savedStateRegistryController.providers.entrySet()) {
                String key = (String) entry.getKey();
                Bundle bundle3 = ((StateProvider) entry.getValue()).provideState();
                key.getClass();
                bundleOf.putBundle(key, bundle3);
            }
        }
        // With no restored state and no providers nothing is written, so the outgoing bundle lacks
        // the key.
        if (!bundleOf.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundleOf);
        }
    }
}
