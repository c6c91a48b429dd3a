/*
 * Gathers a registry, store, lifecycle, factory and base creation extras behind the owner
 * interfaces that view-model code asks for. The getters return the stored objects. Only
 * getDefaultViewModelCreationExtras builds something new: an extras object whose default bundle
 * merges the inherited bundle with defaultArgs, and which names this instance as both view-model
 * owner and saved-state owner.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.LinkedHashMap;

public final class SavedStateViewModelOwner implements ViewStoreOwner, ViewModelFactoryOwner, RegistryOwner {
    public final Bundle defaultArgs;
    public final SavedStateRegistry savedStateRegistry;
    public final Factory creationExtras;
    public final Lifecycle lifecycle;
    public final ViewModelStore viewModelStore;
    public final ViewModelFactory viewModelFactory;

    public SavedStateViewModelOwner(SavedStateRegistry savedStateRegistry, ViewModelStore viewModelStore, Lifecycle lifecycle, ViewModelFactory viewModelFactory, Factory creationExtras, Bundle defaultArgs) {
        this.savedStateRegistry = savedStateRegistry;
        this.viewModelStore = viewModelStore;
        this.lifecycle = lifecycle;
        this.viewModelFactory = viewModelFactory;
        this.creationExtras = creationExtras;
        this.defaultArgs = defaultArgs;
        // Saved-state handle support is enabled only when the registry holds nothing under the
        // provider key.
        if (savedStateRegistry.getSavedState("androidx.lifecycle.internal.SavedStateHandlesProvider") == null) {
            SavedStateHandleSupport.enableSavedStateHandles(this);
        }
    }


    @Override
    public final ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }

    @Override
    public final ViewModelFactory getDefaultViewModelProviderFactory() {
        return this.viewModelFactory;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistry;
    }

    @Override
    public final Factory getDefaultViewModelCreationExtras() {
        Factory mutableCreationCallbacksWithDefaultArguments = new MutableCreationExtras(this.creationExtras);
        CreationKey creationKey = SavedStateHandleSupport.BUNDLE_KEY;
        Bundle bundleBundleOf = ColorFormatter.bundleOf((HeaderEntry[]) Arrays.copyOf(new HeaderEntry[0], 0));
        LinkedHashMap linkedHashMap = mutableCreationCallbacksWithDefaultArguments.map;
        Object obj = linkedHashMap.get(creationKey);
        Bundle bundle = (Bundle) obj;
        // An inherited bundle under BUNDLE_KEY is copied first and defaultArgs second, so the
        // default argument wins on a shared key.
        if (obj != null) {
            bundleBundleOf.putAll(bundle);
        }
        bundleBundleOf.putAll(this.defaultArgs);
        linkedHashMap.put(creationKey, bundleBundleOf);
        // Both owner keys map to this instance.
        linkedHashMap.put(SavedStateHandleSupport.VIEW_MODEL_OWNER_KEY, this);
        linkedHashMap.put(SavedStateHandleSupport.SAVED_STATE_OWNER_KEY, this);
        return mutableCreationCallbacksWithDefaultArguments;
    }
}
