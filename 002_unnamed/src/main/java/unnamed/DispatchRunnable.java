/*
 * Dispose action whose kind byte picks how the untyped target is torn down. Each case casts target
 * to the type it expects, so a kind paired with the wrong target fails with ClassCastException.
 * Cases cover unregistering launchers, dismissing dialogs and popups, ending action modes, closing
 * or cancelling resources, and resetting view-model and UI state.
 */
package unnamed;

import android.view.ActionMode;

import com.zenvovia.skyadb.R;

public final class DispatchRunnable implements DisposeAction {
    public final byte kind;
    public final Object target;

    public DispatchRunnable(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                Launcher launcher = ((LauncherHolder) this.target).launcher;
                if (launcher != null) {
                    launcher.unregister();
                    break;
                } else {
                    // A launcher that was never set is reported as an illegal state rather than
                    // skipped.
                    Checks.throwIllegalState("Launcher has not been initialized");
                    break;
                }
            case 1:
                DismissibleDialog dialog = (DismissibleDialog) this.target;
                dialog.dismiss();
                dialog.controller.onDismissed();
                break;
            case 2:
                PopupLayout popupLayout = (PopupLayout) this.target;
                popupLayout.dispose();
                // The lifecycle owner tag is cleared before the view leaves the window manager,
                // and removeViewImmediate takes the view out right away.
                popupLayout.setTag(R.id.view_tree_lifecycle_owner, null);
                popupLayout.windowManager.removeViewImmediate(popupLayout);
                break;
            case 3:
                ActionModeToolbar toolbar = (ActionModeToolbar) this.target;
                ToolbarMenuCallback menuCallback = toolbar.menuCallback;
                // The onDestroy hook runs before the menu callback is cleared and the action mode
                // finished; actionMode is set to null even when it was already null.
                NoArgAction onDestroy = menuCallback.onDestroy;
                if (onDestroy != null) {
                    onDestroy.run();
                }
                menuCallback.clear();
                ActionMode actionMode = toolbar.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                toolbar.actionMode = null;
                break;
            case 4:
                // current holds a nullable resource, and nothing happens when it is empty.
                CloseableResource resource = (CloseableResource) ((ResourceHolder) this.target).current.getValue();
                if (resource != null) {
                    resource.close();
                    break;
                }
                break;
            case 5:
                ((PendingTask) this.target).cancel();
                break;
            case 6:
                PlaybackController playbackController = (PlaybackController) this.target;
                // running is set false before update() is called, and the stop callback runs last.
                playbackController.running = false;
                playbackController.update();
                playbackController.callback.onStopped();
                break;
            case 7:
                ((PendingRequestHolder) this.target).pending = null;
                break;
            case 8:
                Subscription subscription = (Subscription) this.target;
                SubscriptionToken token = subscription.token;
                if (token != null) {
                    token.active = false;
                }
                subscription.token = null;
                break;
            case 9:
                ProgressTracker tracker = (ProgressTracker) this.target;
                tracker.done = true;
                tracker.count = 0;
                tracker.notifyChanged();
                break;
            case 10:
                MirrorControlViewModel mirrorControlViewModel = (MirrorControlViewModel) this.target;
                // Teardown order is: cancel the session job if any, clear active and surface,
                // publish a fresh MirrorState, then release the controller. stateStore.getClass()
                // is a null check on eventState.
                JobHandle sessionJob = mirrorControlViewModel.sessionJob;
                if (sessionJob != null) {
                    sessionJob.cancel(null);
                }
                mirrorControlViewModel.active = false;
                mirrorControlViewModel.surface = null;
                StateStore stateStore = mirrorControlViewModel.eventState;
                MirrorState mirrorState = new MirrorState();
                stateStore.getClass();
                stateStore.update(null, mirrorState);
                mirrorControlViewModel.controller.release();
                break;
            case 11:
                MutableStateValue state = ((ToggleState) this.target).shown;
                // shown is only written when it is true, so an already false value is not set
                // again; a null value fails the unboxing.
                if (Boolean.valueOf(((Boolean) state.getValue()).booleanValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                    break;
                }
                break;
            case 12:
                try {
                    ((Releasable) this.target).release();
                    break;
                } catch (IllegalStateException e) {
                    break;
                }
            // Every kind outside 0 to 12 treats target as a RunningSession.
            default:
                ((RunningSession) this.target).finish();
                break;
        }
    }
}
