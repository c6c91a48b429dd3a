/*
 * Runs one parameterless action, chosen by caseIndex, against the receiver held by the
 * CallableReference base, so one class serves as many different callbacks. Most branches cast the
 * receiver to a view model, read its SharedState, and publish an updated copy through
 * compareAndSet. When work is needed they start a coroutine with FieldArithmetic.launch in the
 * view model's scope, and some keep the returned TaskHandle so another branch can cancel it. Other
 * branches restart discovery, stop the adb service, set up content capture for a View, or deliver
 * queued focus events. Branches return Unit.INSTANCE, a looked-up value, or null.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

import com.zenvovia.skyadb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SuspendActionContinuation extends CallableReference implements EffectBlock {
    /**
     * Picks the branch of resume and is fixed at construction. Any value outside 0 to 28,
     * including negatives, runs the install branch.
     */
    public final int caseIndex;

    /**
     * The receiver must have the type that the chosen case casts it to, or resume throws
     * ClassCastException.
     */
    public SuspendActionContinuation(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags, extraFlags);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object resume() {
        switch (caseIndex) {
            // Runs ViewSetupHelper.setup from API 30 and wraps the view's content capture session
            // from API 29. On older releases, or when there is no session, the result stays null.
            case 0: {
                View view = (View) receiver;
                Object result = null;
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 30) {
                    ViewSetupHelper.setup(view);
                }
                if (sdk >= 29) {
                    ContentCaptureSession captureSession = ContentCaptureHelper.getSession(view);
                    if (captureSession != null) {
                        result = new SessionWrapper(8, captureSession, view, false);
                    }
                }
                return result;
            }
            // Publishes a copy of the app list state built with exactly the same copy$default
            // arguments that case 2 uses when it takes a pending action.
            case 1: {
                SharedState appState = ((AppListViewModel) receiver).appState;
                appState.compareAndSet(null, AppListState.copy$default((AppListState) appState.getValue(), null, null, null, null, null, null, false, 119));
                return Unit.INSTANCE;
            }
            // Takes the pending action, first publishing the same copy as case 1, then launches
            // the matching job with a progress message: uninstall for AppAction, enable or disable
            // for ToggleAction depending on its enable flag. Any other action type is reported and
            // null is returned. With no pending action nothing is published or launched.
            case 2: {
                AppListViewModel viewModel = (AppListViewModel) receiver;
                SharedState appState = viewModel.appState;
                PendingAction pendingAction = ((AppListState) appState.getValue()).pendingAction;
                if (pendingAction != null) {
                    appState.compareAndSet(null, AppListState.copy$default((AppListState) appState.getValue(), null, null, null, null, null, null, false, 119));
                    if (pendingAction instanceof AppAction) {
                        viewModel.launchAction(StringResources.format(R.string.apps_uninstalling, ((AppAction) pendingAction).label), true,
                                new AppActionContinuation(viewModel, pendingAction, null, 0));
                    } else {
                        if (!(pendingAction instanceof ToggleAction)) {
                            ErrorFormatter.report();
                            return null;
                        }
                        ToggleAction toggle = (ToggleAction) pendingAction;
                        boolean enable = toggle.enable;
                        String label = toggle.label;
                        viewModel.launchAction(enable ? StringResources.format(R.string.apps_enabling, label)
                                : StringResources.format(R.string.apps_disabling, label), true,
                                new AppActionContinuation(viewModel, pendingAction, null, 1));
                    }
                }
                return Unit.INSTANCE;
            }
            case 3:
                return ((ResultSource) receiver).getResult();
            // Restarts discovery for all service types only when a scan has already started;
            // refreshDiscovery runs in both cases.
            case 4: {
                DiscoveryViewModel viewModel = (DiscoveryViewModel) receiver;
                DiscoveryClient discovery = viewModel.discovery;
                if (viewModel.scanStarted) {
                    discovery.stopDiscovery();
                    discovery.startDiscovery(CollectionUtils.setOf(ServiceType.ALL));
                }
                viewModel.refreshDiscovery();
                return Unit.INSTANCE;
            }
            // With no known targets this only refreshes. Otherwise it cancels any earlier scan
            // job, publishes a preparing message built from the target count (three targets give
            // the count 3), and stores the new job in scanJob so that case 6 can cancel it.
            case 5: {
                DiscoveryViewModel viewModel = (DiscoveryViewModel) receiver;
                SharedState discoveryState = viewModel.discoveryState;
                List targets = ((DiscoveryState) discoveryState.getValue()).targets;
                if (targets.isEmpty()) {
                    viewModel.refreshDiscovery();
                } else {
                    TaskHandle scanJob = viewModel.scanJob;
                    if (scanJob != null) {
                        scanJob.cancel(null);
                    }
                    discoveryState.compareAndSet(null,
                            DiscoveryState.copy$default((DiscoveryState) discoveryState.getValue(), null, null, true, 0, 0, ScanPhase.IDLE, false, null, null,
                            new TextMessage(StringResources.format(R.string.discovery_preparing_scan, targets.size()), null),
                            451));
                    viewModel.scanJob = FieldArithmetic.launch(ViewModelExtensions.getViewModelScope(viewModel), null, new SuspendFunction(viewModel, targets, null, 19), 3);
                }
                return Unit.INSTANCE;
            }
            // Cancels the scan job and clears the field, then publishes a state carrying the
            // scan-canceled message.
            case 6: {
                DiscoveryViewModel viewModel = (DiscoveryViewModel) receiver;
                TaskHandle scanJob = viewModel.scanJob;
                if (scanJob != null) {
                    scanJob.cancel(null);
                }
                viewModel.scanJob = null;
                SharedState discoveryState = viewModel.discoveryState;
                discoveryState.compareAndSet(null,
                        DiscoveryState.copy$default((DiscoveryState) discoveryState.getValue(), null, null, false, 0, 0, null, false, null, null,
                        new ResourceMessage(StringResources.getString(R.string.discovery_scan_canceled)), 507));
                return Unit.INSTANCE;
            }
            // Publishes the refreshing message first, then launches DeviceRefreshLambda in the
            // view model scope.
            case 7: {
                DeviceViewModel viewModel = (DeviceViewModel) receiver;
                SharedState state = viewModel.state;
                state.compareAndSet(null,
                        DeviceUiState.copy$default((DeviceUiState) state.getValue(), null, null, null, null, true,
                        new TextMessage(StringResources.getString(R.string.device_refreshing), null), false, 79));
                FieldArithmetic.launch(ViewModelExtensions.getViewModelScope(viewModel), null, new DeviceRefreshLambda(viewModel, null, 2), 3);
                return Unit.INSTANCE;
            }
            // Flips the visible flag of the current device state; the other arguments are left to
            // copy$default.
            case 8: {
                SharedState state = ((DeviceViewModel) receiver).state;
                state.compareAndSet(null,
                        DeviceUiState.copy$default((DeviceUiState) state.getValue(), null, null, null, null, false, null, !((DeviceUiState) state.getValue()).visible, 63));
                return Unit.INSTANCE;
            }
            // Resets the shared discovery phase to IDLE while holding DiscoveryStore.lock, so the
            // reset does not interleave with other code that locks the same object.
            case 9: {
                synchronized (DiscoveryStore.lock) {
                    SharedState state = DiscoveryStore.state;
                    state.compareAndSet(null, ScanPhase.IDLE);
                }
                return Unit.INSTANCE;
            }
            // Publishes a copy that carries the path of the pane for the current location, plus
            // NoMessage for the message.
            case 10: {
                SharedState uiState = ((FileBrowserViewModel) receiver).uiState;
                FileBrowserUiState current = (FileBrowserUiState) uiState.getValue();
                FileBrowserUiState current1 = (FileBrowserUiState) uiState.getValue();
                uiState.compareAndSet(null,
                        FileBrowserUiState.copy$default(current, null, null, null, null, true, current1.stateFor(current1.location).path, null, null, false, false,
                        null, null, NoMessage.INSTANCE, false, 12175));
                return Unit.INSTANCE;
            }
            // Publishes a copy with Sentinel.INSTANCE in one slot. Cases 13, 14 and 17 pass only
            // default arguments and differ from each other only in the int given to copy$default.
            case 11: {
                SharedState uiState = ((FileBrowserViewModel) receiver).uiState;
                uiState.compareAndSet(null,
                        FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null, null, Sentinel.INSTANCE, false, false,
                        null, null, null, false, 16255));
                return Unit.INSTANCE;
            }
            // Deletes the selected entries of the current pane. Location and path are captured
            // before the state is replaced and are passed to the coroutine together with the
            // matching items. With an empty selection nothing is published or launched.
            case 12: {
                FileBrowserViewModel viewModel = (FileBrowserViewModel) receiver;
                SharedState uiState = viewModel.uiState;
                Set selectedPaths = ((FileBrowserUiState) uiState.getValue()).selectedPaths;
                if (!selectedPaths.isEmpty()) {
                    FileLocation location = ((FileBrowserUiState) uiState.getValue()).location;
                    FileBrowserUiState current = (FileBrowserUiState) uiState.getValue();
                    String path = current.stateFor(current.location).path;
                    FileBrowserUiState current1 = (FileBrowserUiState) uiState.getValue();
                    Iterable items = current1.stateFor(current1.location).items;
                    // Only listed items whose path is in selectedPaths are collected, so a
                    // selected path that is no longer listed is left out of the deletion.
                    ArrayList selected = new ArrayList<>();
                    for (Object item : items) {
                        if (selectedPaths.contains(((FileEntry) item).path)) {
                            selected.add(item);
                        }
                    }
                    FileBrowserUiState current2 = (FileBrowserUiState) uiState.getValue();
                    uiState.compareAndSet(null,
                            FileBrowserUiState.copy$default(current2, null, null, null, Sentinel.INSTANCE, false, null, null, Sentinel.INSTANCE, false, false, null, null,
                            new TextMessage(StringResources.format(R.string.files_deleting_count, selectedPaths.size()), null),
                            false, 12151));
                    FieldArithmetic.launch(ViewModelExtensions.getViewModelScope(viewModel), null, new ActionCoroutine(selected, location, viewModel, path, null, 2), 3);
                }
                return Unit.INSTANCE;
            }
            case 13: {
                SharedState uiState = ((FileBrowserViewModel) receiver).uiState;
                uiState.compareAndSet(null,
                        FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null, null, null, false, false,
                        null, null, null, false, 16127));
                return Unit.INSTANCE;
            }
            case 14: {
                SharedState uiState = ((FileBrowserViewModel) receiver).uiState;
                uiState.compareAndSet(null,
                        FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null, null, null, false, false,
                        null, null, null, false, 13823));
                return Unit.INSTANCE;
            }
            case 15:
                ((FileBrowserViewModel) receiver).reloadBothPaths();
                return Unit.INSTANCE;
            // Commits a rename only when exactly one entry is selected; otherwise nothing is
            // published.
            case 16: {
                FileBrowserViewModel viewModel = (FileBrowserViewModel) receiver;
                SharedState uiState = viewModel.uiState;
                ArrayList selected = ((FileBrowserUiState) uiState.getValue()).selectedItems();
                FileEntry entry = (FileEntry) (selected.size() == 1 ? selected.get(0) : null);
                if (entry != null) {
                    // The typed name is trimmed before it is checked. A name that fails
                    // isEmptyText or contains a slash or a backslash gets
                    // files_rename_name_invalid; for example " a/b " becomes "a/b" and is
                    // rejected.
                    String newName = TextUtils.trim(((FileBrowserUiState) uiState.getValue()).pathInput).toString();
                    if (!TextUtils.isEmptyText(newName) && !TextUtils.containsChar(newName, '/') && !TextUtils.containsChar(newName, '\\')) {
                        // An unchanged name only publishes a copy and launches nothing. A new name
                        // publishes the renaming message and launches the rename with the location
                        // and path captured here.
                        if (newName.equals(entry.name)) {
                            uiState.compareAndSet(null,
                                    FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null, null, null,
                                    false, false, null, null, null, false, 15871));
                        } else {
                            FileLocation location = ((FileBrowserUiState) uiState.getValue()).location;
                            FileBrowserUiState current = (FileBrowserUiState) uiState.getValue();
                            String path = current.stateFor(current.location).path;
                            uiState.compareAndSet(null,
                                    FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null, null, null,
                                    false, false, null, null,
                                    new TextMessage(StringResources.getString(R.string.files_renaming), null), false, 11775));
                            FieldArithmetic.launch(ViewModelExtensions.getViewModelScope(viewModel), null, new FileOperationFunction(location, viewModel, entry, newName, path, null, 5), 3);
                        }
                    } else {
                        uiState.compareAndSet(null,
                                FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null, null, null, false,
                                false, null, StringResources.getString(R.string.files_rename_name_invalid), null,
                                false, 14335));
                    }
                }
                return Unit.INSTANCE;
            }
            case 17: {
                SharedState uiState = ((FileBrowserViewModel) receiver).uiState;
                uiState.compareAndSet(null,
                        FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null, null, null, false, false,
                        null, null, null, false, 16303));
                return Unit.INSTANCE;
            }
            // Opens the typed path after trimming it. A path failing isEmptyText gets
            // files_path_empty. On the Remote location, a path that does not start with a slash
            // gets an error resolved through the app context. Only when both checks pass is the
            // state published and loadDirectory called.
            case 18: {
                FileBrowserViewModel viewModel = (FileBrowserViewModel) receiver;
                SharedState uiState = viewModel.uiState;
                FileLocation location = ((FileBrowserUiState) uiState.getValue()).location;
                String path = TextUtils.trim(((FileBrowserUiState) uiState.getValue()).pathText).toString();
                if (TextUtils.isEmptyText(path)) {
                    uiState.compareAndSet(null,
                            FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null,
                            StringResources.getString(R.string.files_path_empty), null, false, false, null, null,
                            null, false, 16319));
                } else {
                    if (location == FileLocation.Remote) {
                        // device paths must be absolute
                        TextSource error;
                        if (TextUtils.isEmptyText(path) || StringUtils.startsWith(path, "/", false)) {
                            error = null;
                        } else {
                            error = new ResourceSource(R.string.error_device_path_prefix,
                                    new ResourceSource(R.string.unit_device_path));
                        }
                        String message;
                        if (error != null) {
                            message = error.resolve(ServiceLocator.appContext());
                        } else {
                            message = null;
                        }
                        if (message != null) {
                            uiState.compareAndSet(null,
                                    FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null, message, null, false,
                                    false, null, null, null, false, 16319));
                            return Unit.INSTANCE;
                        }
                    }
                    uiState.compareAndSet(null,
                            FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, Sentinel.INSTANCE, false, null, null, null, false,
                            false, null, null, null, false, 16359));
                    viewModel.loadDirectory(location, path);
                }
                return Unit.INSTANCE;
            }
            // Opens, in the other pane, the counterpart of the current pane's folder by
            // translating between the local storage root and /sdcard.
            case 19: {
                FileBrowserViewModel viewModel = (FileBrowserViewModel) receiver;
                String target = "/sdcard";
                SharedState uiState = viewModel.uiState;
                FileBrowserUiState current = (FileBrowserUiState) uiState.getValue();
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String storageRoot = TextUtils.normalizeSeparators(absolutePath, '/', '\\');
                // Ordinals other than 0 and 1 are reported, and the branch returns null.
                int ordinal = current.location.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        ErrorFormatter.report();
                        return null;
                    }
                    // map the local storage path onto the device's /sdcard
                    String localPath = TextUtils.normalizeSeparators(current.localPane.path, '/', '\\');
                    // With storageRoot /storage/emulated/0, the local path
                    // /storage/emulated/0/Download becomes /sdcard/Download, and the root itself
                    // keeps the /sdcard default. A path outside the root is sent as is, with
                    // backslashes turned into slashes.
                    if (!AnimationFactory.areEqual(localPath, storageRoot)) {
                        if (StringUtils.startsWith(localPath, storageRoot, false)) {
                            String suffix = TextUtils.removePrefix(localPath, storageRoot).replace('\\', '/');
                            target = "/sdcard".concat(suffix);
                        } else {
                            target = localPath.replace('\\', '/');
                        }
                    }
                    uiState.compareAndSet(null,
                            FileBrowserUiState.copy$default(current, null, null, null, Sentinel.INSTANCE, false, null, null, null, false, false, null, null,
                            null, false, 16375));
                    // The target still passes through normalizeRemotePath before it is loaded.
                    viewModel.loadDirectory(FileLocation.Remote, FileBrowserViewModel.normalizeRemotePath(target));
                } else {
                    // map the device's /sdcard path onto local storage
                    String remotePath = TextUtils.normalizeSeparators(current.remotePane.path, '/');
                    // Only /sdcard itself or paths under /sdcard/ are rebased onto storageRoot, so
                    // /sdcard/DCIM becomes storageRoot plus /DCIM while /sdcardX is not matched.
                    // Other paths are loaded locally unchanged, and a path failing isEmptyText
                    // falls back to storageRoot.
                    if (!AnimationFactory.areEqual(remotePath, "/sdcard") && !StringUtils.startsWith(remotePath, "/sdcard/", false)) {
                        StringUtils.startsWith(remotePath, storageRoot, false);
                    } else {
                        remotePath = storageRoot + TextUtils.removePrefix(remotePath, "/sdcard");
                    }
                    uiState.compareAndSet(null,
                            FileBrowserUiState.copy$default(current, null, null, null, Sentinel.INSTANCE, false, null, null, null, false, false, null, null,
                            null, false, 16375));
                    viewModel.loadDirectory(FileLocation.Local, !TextUtils.isEmptyText(remotePath) ? remotePath : storageRoot);
                }
                return Unit.INSTANCE;
            }
            // Uploads only the selected entries that are not directories; with none, a dialog
            // explains why. A running transfer job is cancelled before the new one replaces it in
            // transferJob, which case 21 also cancels.
            case 20: {
                FileBrowserViewModel viewModel = (FileBrowserViewModel) receiver;
                FileBrowserUiState current = (FileBrowserUiState) viewModel.uiState.getValue();
                ArrayList selectedItems = current.selectedItems();
                ArrayList files = new ArrayList<>();
                int size = selectedItems.size();
                for (int index = 0; index < size; index++) {
                    Object next = selectedItems.get(index);
                    if (!((FileEntry) next).isDirectory) {
                        files.add(next);
                    }
                }
                if (files.isEmpty()) {
                    viewModel.setDialogState(new DialogMessage(StringResources.getString(R.string.files_no_file_selected),
                            StringResources.getString(R.string.files_select_files_hint)));
                } else {
                    TaskHandle transferJob = viewModel.transferJob;
                    if (transferJob != null) {
                        transferJob.cancel(null);
                    }
                    viewModel.transferJob = FieldArithmetic.launch(ViewModelExtensions.getViewModelScope(viewModel), null, new UploadSelectionFunction(current, files, viewModel, null), 3);
                }
                return Unit.INSTANCE;
            }
            case 21: {
                TaskHandle transferJob = ((FileBrowserViewModel) receiver).transferJob;
                if (transferJob != null) {
                    transferJob.cancel(null);
                }
                return Unit.INSTANCE;
            }
            case 22: {
                SharedState uiState = ((FileBrowserViewModel) receiver).uiState;
                uiState.compareAndSet(null,
                        FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null, null, null, true, false,
                        null, null, NoMessage.INSTANCE, false, 12031));
                return Unit.INSTANCE;
            }
            // Starts a rename only with exactly one selection, publishing a copy that carries that
            // entry's name and a true flag. Otherwise a dialog asks for exactly one selection.
            case 23: {
                FileBrowserViewModel viewModel = (FileBrowserViewModel) receiver;
                SharedState uiState = viewModel.uiState;
                ArrayList selected = ((FileBrowserUiState) uiState.getValue()).selectedItems();
                FileEntry entry = (FileEntry) (selected.size() == 1 ? selected.get(0) : null);
                if (entry == null) {
                    viewModel.setDialogState(new DialogMessage(StringResources.getString(R.string.files_cannot_rename),
                            StringResources.getString(R.string.files_select_exactly_one)));
                } else {
                    uiState.compareAndSet(null,
                            FileBrowserUiState.copy$default((FileBrowserUiState) uiState.getValue(), null, null, null, null, false, null, null, null, false, true,
                            entry.name, null, NoMessage.INSTANCE, false, 8703));
                }
                return Unit.INSTANCE;
            }
            // Delivers queued focus events. With no active target, every node still in
            // focusEventNodes gets Inactive. With an attached active target, event nodes among its
            // ancestors get the target's state or ActiveParent, and the rest get Inactive. An
            // active target that is not attached gets nothing delivered. Afterwards focus is reset
            // if needed, both sets are cleared and scheduled is set back to false.
            case 24: {
                FocusStatus inactive = FocusStatus.Inactive;
                FocusInvalidationTracker tracker = (FocusInvalidationTracker) receiver;
                SlotSet focusTargets = tracker.focusTargets;
                SlotSet focusEventNodes = tracker.focusEventNodes;
                FocusController owner = tracker.owner;
                FocusTarget activeTarget = owner.activeTarget();
                if (activeTarget == null) {
                    // no focused target: every pending event node becomes inactive
                    Object[] elements = focusEventNodes.elements;
                    long[] metadata = focusEventNodes.metadata;
                    // Each metadata long packs eight one-byte slot tags, and lastGroup is the
                    // index of the last word to scan. A negative value means there are no groups
                    // to scan.
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long word = metadata[group];
                            // A group whose word fails this mask test is skipped whole; the others
                            // are scanned slot by slot.
                            if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                // Groups before lastGroup scan all 8 slots, and the group at
                                // lastGroup scans 7. For example, with group 2 and lastGroup 2, ~0
                                // is -1, -1 >>> 31 is 1, so slots is 7.
                                int slots = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < slots; slot++) {
                                    // A low byte below 128 marks a filled slot, whose element sits
                                    // at index group * 8 + slot.
                                    if ((word & 0xffL) < 128L) {
                                        ((FocusEventListener) elements[(group << 3) + slot]).onFocusEvent(inactive);
                                    }
                                    word >>= 8;
                                }
                                // Only the final group scans fewer than 8 slots, so this ends the
                                // loop after that group.
                                if (slots != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                } else if (activeTarget.attached) {
                    // A target that is still queued in focusTargets is invalidated before its
                    // focus state is read.
                    if (focusTargets.contains(activeTarget)) {
                        activeTarget.invalidate();
                    }
                    FocusStatus focusState = activeTarget.focusState();
                    if (!activeTarget.node.attached) {
                        StateChecks.fail("visitAncestors called on an unattached node");
                    }
                    // walk the ancestors of the focused target and notify the event nodes on the way
                    ModifierNode node = activeTarget.node;
                    LayoutTreeNode layoutNode = CertificateFactoryHolder.requireLayoutNode(activeTarget);
                    // Counts nodes on the path whose kindSet has bit 0x400. Event nodes met before
                    // a second such node receive the target's own state; those met after it
                    // receive ActiveParent.
                    int focusedCount = 0;
                    while (layoutNode != null) {
                        // Layout nodes whose aggregate child kinds share no bit with 0x1400 are
                        // passed over without walking their modifier chain.
                        if ((layoutNode.nodes.head.aggregateChildKindSet & 0x1400) != 0) {
                            for (; node != null; node = node.parent) {
                                int kindSet = node.kindSet;
                                if ((kindSet & 0x1400) != 0) {
                                    if ((kindSet & 0x400) != 0) {
                                        focusedCount++;
                                    }
                                    if (node instanceof FocusEventListener && focusEventNodes.contains(node)) {
                                        if (focusedCount <= 1) {
                                            ((FocusEventListener) node).onFocusEvent(focusState);
                                        } else {
                                            ((FocusEventListener) node).onFocusEvent(FocusStatus.ActiveParent);
                                        }
                                        // Removing a notified node keeps the final sweep from
                                        // overwriting its event with Inactive.
                                        focusEventNodes.remove(node);
                                    }
                                }
                            }
                        }
                        // Moves up to the parent layout node and continues from the tail of its
                        // node list. If that list is null, node becomes null so the chain is not
                        // walked, and the loop ends when there is no parent.
                        layoutNode = layoutNode.parent();
                        if (layoutNode != null) {
                            NodeList nodes = layoutNode.nodes;
                            if (nodes != null) {
                                node = nodes.tail;
                                continue;
                            }
                        }
                        node = null;
                    }
                    // the remaining event nodes are not ancestors of the focused target
                    Object[] elements = focusEventNodes.elements;
                    long[] metadata = focusEventNodes.metadata;
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long word = metadata[group];
                            if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                int slots = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < slots; slot++) {
                                    if ((word & 0xffL) < 128L) {
                                        ((FocusEventListener) elements[(group << 3) + slot]).onFocusEvent(inactive);
                                    }
                                    word >>= 8;
                                }
                                if (slots != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                }
                // Focus is reset when there is no active target, or when the root target reports
                // Inactive.
                if (owner.activeTarget() == null || owner.rootTarget.focusState() == inactive) {
                    owner.resetFocus();
                }
                // Clearing both sets and the scheduled flag lets the tracker queue a fresh round
                // without delivering the same events again.
                focusTargets.clear();
                focusEventNodes.clear();
                tracker.scheduled = false;
                return Unit.INSTANCE;
            }
            case 25:
                return FocusTarget.resolve(((FocusTargetOwner) receiver).targetNode);
            case 26: {
                ConnectViewModel viewModel = (ConnectViewModel) receiver;
                FieldArithmetic.launch(ViewModelExtensions.getViewModelScope(viewModel), null, new ConnectCoroutine(viewModel, null, 4), 3);
                return Unit.INSTANCE;
            }
            // Validates host and port from the current state, and in both outcomes the
            // validation's title and detail go into the new state. Invalid input shows the
            // cannot-connect dialog and launches nothing. Valid input shows a connecting message
            // with host and port and launches the connection using the state read here.
            case 27: {
                ConnectViewModel viewModel = (ConnectViewModel) receiver;
                SharedState state = viewModel.state;
                ConnectState current = (ConnectState) state.getValue();
                String host = current.host;
                String port = current.port;
                HostPortValidation validation = ConnectViewModel.validate(host, port);
                boolean isValid = validation.isValid;
                String title = validation.title;
                String detail = validation.detail;
                if (!isValid) {
                    state.compareAndSet(null,
                            ConnectState.copy$default(current, null, null, null, null, title, detail, false, false,
                            new DialogMessage(StringResources.getString(R.string.home_cannot_connect),
                            StringResources.getString(R.string.home_check_ip_port)), null, 655));
                } else {
                    state.compareAndSet(null,
                            ConnectState.copy$default(current, null, null, null, null, title, detail, false, false,
                            new TextMessage(StringResources.format(R.string.home_connecting, current.host, port), null), null,
                            655));
                    FieldArithmetic.launch(ViewModelExtensions.getViewModelScope(viewModel), null, new SuspendFunction(viewModel, current, null, 22), 3);
                }
                return Unit.INSTANCE;
            }
            case 28:
                ServiceLocator.get().adbService.stop();
                return Unit.INSTANCE;
            // Without a chosen apk URI, a dialog asks for one. Otherwise a preparing message is
            // published and the install is launched with that URI.
            default: {
                InstallViewModel viewModel = (InstallViewModel) receiver;
                Uri apkUri = viewModel.apkUri;
                SharedState state = viewModel.state;
                if (apkUri == null) {
                    state.compareAndSet(null,
                            InstallState.copy$default((InstallState) state.getValue(), false,
                            new DialogMessage(StringResources.getString(R.string.install_no_apk_selected),
                            StringResources.getString(R.string.install_select_local_apk_hint)), 3));
                } else {
                    state.compareAndSet(null,
                            InstallState.copy$default((InstallState) state.getValue(), false,
                            new TextMessage(StringResources.getString(R.string.install_preparing), null), 3));
                    FieldArithmetic.launch(ViewModelExtensions.getViewModelScope(viewModel), null, new FileOperationFunction(viewModel, apkUri, null, 7), 3);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
