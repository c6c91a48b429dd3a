/*
 * Bound function reference whose run method performs one of 29 numbered actions, or a default one,
 * on the receiver it was built with, chosen by kind. The actions cover the agent tool, app list,
 * retry, clock, device discovery, service, status store and file manager. Most branches update a
 * view model's StateFlow with a compare-and-set retry loop, and some then launch background work
 * in the view model's scope. Each branch casts receiver to the type it expects, so kind and
 * receiver must be paired correctly or run throws ClassCastException. Branches return Unit except
 * where noted.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

import com.zenvovia.skyadb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ReceiverAction extends FunctionReferenceBase implements ActionLabelProvider {
    /**
     * Selects the branch in run. Values 0 to 28 have their own case, and any other value falls to
     * the default file manager branch.
     */
    public final byte kind;

    public ReceiverAction(AgentToolViewModel viewModel) {
        // Binds AgentToolViewModel.dismissError with no parameters and fixes kind to 0.
        super(0, viewModel, AgentToolViewModel.class, "dismissError", "dismissError()V", 0);
        this.kind = 0;
    }

    public ReceiverAction(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object run() {
        switch (kind) {
            // Kinds 0 and 1 both dismiss the agent tool error.
            case 0:
                ((AgentToolViewModel) receiver).dismissError();
                return Unit.INSTANCE;
            case 1:
                ((AgentToolViewModel) receiver).dismissError();
                return Unit.INSTANCE;
            case 2:
                ((AgentToolViewModel) receiver).cancelPending();
                return Unit.INSTANCE;
            case 3:
                ((AgentToolViewModel) receiver).clearError();
                return Unit.INSTANCE;
            // The error job is cancelled and its field nulled before clearError, so a later call
            // finds no job to cancel. A missing job is simply skipped.
            case 4: {
                AgentToolViewModel toolViewModel = (AgentToolViewModel) receiver;
                CancellableJob cancellableJob = toolViewModel.errorJob;
                if (cancellableJob != null) {
                    cancellableJob.cancel(null);
                }
                toolViewModel.errorJob = null;
                toolViewModel.clearError();
                return Unit.INSTANCE;
            }
            case 5: {
                View view = (View) receiver;
                // On API 30 and up the view is prepared first. Below API 29 null is returned.
                // Otherwise an ImageSource wraps the view's content capture session, or null is
                // returned when the view has none.
                int i = Build.VERSION.SDK_INT;
                if (i >= 30) {
                    ViewHelper.prepare(view);
                }
                if (i < 29) {
                    return null;
                }
                ContentCaptureSession session = ContentCaptures.getSession(view);
                return session != null ? new ImageSource(session, view, (byte) 17) : null;
            }
            case 6: {
                StateFlow stateFlow = ((AppsViewModel) receiver).state;
                while (true) {
                    // Compare-and-set loop: read the current state, build a copy, and write it
                    // only if the flow still holds the value that was read. If another writer got
                    // in between, the loop retries with the fresh value so that writer's update is
                    // not lost.
                    Object value = stateFlow.getValue();
                    AppsUiState appsUiState = (AppsUiState) value;
                    if (stateFlow.compareAndSet(value, AppsUiState.copy(appsUiState, null, null, null, 0L, null, null, null, false, 239))) {
                        return Unit.INSTANCE;
                    }
                }
            }
            case 7: {
                AppsViewModel appsViewModel = (AppsViewModel) receiver;
                StateFlow stateFlow2 = appsViewModel.state;
                // The pending action is captured before it is cleared from state, so it is still
                // carried out after the state no longer shows it. With no pending action, nothing
                // happens.
                PendingAppAction pendingAppAction = ((AppsUiState) stateFlow2.getValue()).pendingAction;
                if (pendingAppAction == null) {
                    return Unit.INSTANCE;
                }
                while (true) {
                    Object value2 = stateFlow2.getValue();
                    AppsUiState appsUiState2 = (AppsUiState) value2;
                    if (stateFlow2.compareAndSet(value2, AppsUiState.copy(appsUiState2, null, null, null, 0L, null, null, null, false, 239))) {
                        break;
                    }
                }
                // Uninstall runs job variant 0 with an uninstalling message. Enable and disable
                // share variant 1, with a message picked by the enable flag. Any other action type
                // is reported and null is returned.
                if (pendingAppAction instanceof UninstallAction) {
                    appsViewModel.launchAction(AppUtils.getStringFormatted(R.string.apps_uninstalling, ((UninstallAction) pendingAppAction).packageName), true, new AppActionJob(appsViewModel, pendingAppAction, null, (byte) 0));
                    return Unit.INSTANCE;
                }
                if (!(pendingAppAction instanceof EnableAction)) {
                    ErrorReporter.report();
                    return null;
                }
                EnableAction enableAction = (EnableAction) pendingAppAction;
                appsViewModel.launchAction(enableAction.enable ? AppUtils.getStringFormatted(R.string.apps_enabling, enableAction.packageName) : AppUtils.getStringFormatted(R.string.apps_disabling, enableAction.packageName), true, new AppActionJob(appsViewModel, pendingAppAction, null, (byte) 1));
                return Unit.INSTANCE;
            }
            case 8: {
                RetryHelper retryHelper = (RetryHelper) receiver;
                retryHelper.getClass();
                // Bumps the shared static retryDelayMillis by one through compare-and-set, for
                // example from 5 to 6. The receiver is only null-checked.
                StateFlow stateFlow3 = RetryHelper.retryDelayMillis;
                while (true) {
                    Object value3 = stateFlow3.getValue();
                    long longValue = ((Number) value3).longValue();
                    if (stateFlow3.compareAndSet(value3, Long.valueOf(longValue + 1))) {
                        break;
                    }
                }
                return Unit.INSTANCE;
            }
            case 9:
                // Returns whatever tick returns rather than Unit.
                return ((ClockSource) receiver).tick();
            case 10: {
                DeviceDiscoveryViewModel deviceDiscoveryViewModel = (DeviceDiscoveryViewModel) receiver;
                MdnsDiscovery mdnsDiscovery = deviceDiscoveryViewModel.discovery;
                // When discovery is active it is stopped and started again. refreshScan runs
                // either way.
                if (deviceDiscoveryViewModel.active) {
                    mdnsDiscovery.stop();
                    MdnsDiscovery.startIfNeeded(mdnsDiscovery);
                }
                deviceDiscoveryViewModel.refreshScan();
                return Unit.INSTANCE;
            }
            case 11: {
                DeviceDiscoveryViewModel deviceDiscoveryViewModel2 = (DeviceDiscoveryViewModel) receiver;
                StateFlow stateFlow4 = deviceDiscoveryViewModel2.state;
                List list = ((DeviceDiscoveryUiState) stateFlow4.getValue()).networks;
                // With no known networks, only a plain refresh is run.
                if (list.isEmpty()) {
                    deviceDiscoveryViewModel2.refreshScan();
                    return Unit.INSTANCE;
                }
                CancellableJob cancellableJob2 = deviceDiscoveryViewModel2.scanJob;
                if (cancellableJob2 != null) {
                    cancellableJob2.cancel(null);
                }
                // Any earlier scan job is cancelled first. State is then overwritten directly, not
                // by compare-and-set, with a preparing message carrying the network count (3 for
                // three networks). The new job is kept in scanJob so the next call can cancel it.
                stateFlow4.set(null, DeviceDiscoveryUiState.copy((DeviceDiscoveryUiState) stateFlow4.getValue(), null, null, true, 0, 0, MessageStatus.EMPTY, false, null, null, new LiteralText(AppUtils.getStringFormatted(R.string.discovery_preparing_scan, list.size()), null), 451));
                deviceDiscoveryViewModel2.scanJob = CoroutineRunner.launch(ViewModelScopes.viewModelScope(deviceDiscoveryViewModel2), null, new SuspendStateMachine(deviceDiscoveryViewModel2, list, null, (byte) 7), 3);
                return Unit.INSTANCE;
            }
            case 12:
                ((DeviceDiscoveryViewModel) receiver).cancelAll();
                return Unit.INSTANCE;
            case 13:
                ((ServiceController) receiver).stop();
                return Unit.INSTANCE;
            case 14:
                ((ServiceController) receiver).stop();
                return Unit.INSTANCE;
            case 15:
                ((MdnsStatusHolder) receiver).getClass();
                // Resets the shared status to EMPTY under StatusStore.lock. The MdnsStatusHolder
                // receiver is only null-checked.
                synchronized (StatusStore.lock) {
                    StateFlow stateFlow5 = StatusStore.status;
                    MessageStatus messageStatus = MessageStatus.EMPTY;
                    stateFlow5.getClass();
                    stateFlow5.set(null, messageStatus);
                }
                return Unit.INSTANCE;
            case 16:
                ((FileManagerViewModel) receiver).clearSelection();
                return Unit.INSTANCE;
            case 17: {
                StateFlow stateFlow6 = ((FileManagerViewModel) receiver).state;
                while (true) {
                    Object value4 = stateFlow6.getValue();
                    FileTransferUiState fileTransferUiState = (FileTransferUiState) value4;
                    // The active pane's path is read from the same snapshot that is copied,
                    // together with true and NoStatus, so the new state is built from one
                    // consistent value.
                    if (stateFlow6.compareAndSet(value4, FileTransferUiState.copy(fileTransferUiState, null, null, null, null, true, fileTransferUiState.paneFor(fileTransferUiState.activePane).path, null, null, false, false, null, null, NoStatus.INSTANCE, false, 12175))) {
                        return Unit.INSTANCE;
                    }
                }
            }
            case 18: {
                StateFlow stateFlow7 = ((FileManagerViewModel) receiver).state;
                while (true) {
                    Object value5 = stateFlow7.getValue();
                    // Writes false and EmptyPathSet.EMPTY into a copy through the same retry loop.
                    if (stateFlow7.compareAndSet(value5, FileTransferUiState.copy((FileTransferUiState) value5, null, null, null, null, false, null, null, EmptyPathSet.EMPTY, false, false, null, null, null, false, 16255))) {
                        return Unit.INSTANCE;
                    }
                }
            }
            case 19: {
                FileManagerViewModel fileManagerViewModel = (FileManagerViewModel) receiver;
                StateFlow stateFlow8 = fileManagerViewModel.state;
                Set set = ((FileTransferUiState) stateFlow8.getValue()).pendingDeletePaths;
                // With nothing marked for deletion, the call does nothing.
                if (set.isEmpty()) {
                    return Unit.INSTANCE;
                }
                ToolLocation toolLocation = ((FileTransferUiState) stateFlow8.getValue()).activePane;
                FileTransferUiState fileTransferUiState2 = (FileTransferUiState) stateFlow8.getValue();
                String str = fileTransferUiState2.paneFor(fileTransferUiState2.activePane).path;
                FileTransferUiState entriesState = (FileTransferUiState) stateFlow8.getValue();
                Iterable iterable = entriesState.paneFor(entriesState.activePane).entries;
                ArrayList arrayList = new ArrayList<>();
                // Only entries of the active pane whose path is in the pending set go to the job.
                // If the set holds a and b but the listing holds only a, the job gets [a] while
                // the message still counts 2.
                for (Object obj : iterable) {
                    if (set.contains(((FileEntry) obj).path)) {
                        arrayList.add(obj);
                    }
                }
                while (true) {
                    Object value6 = stateFlow8.getValue();
                    // Both path sets are emptied and the deleting message is shown before the job
                    // starts. The pane, path and entries were read before this write, so the job
                    // works on the values that were pending.
                    if (stateFlow8.compareAndSet(value6, FileTransferUiState.copy((FileTransferUiState) value6, null, null, null, EmptyPathSet.EMPTY, false, null, null, EmptyPathSet.EMPTY, false, false, null, null, new LiteralText(AppUtils.getStringFormatted(R.string.files_deleting_count, set.size()), null), false, 12151))) {
                        break;
                    }
                }
                CoroutineRunner.launch(ViewModelScopes.viewModelScope(fileManagerViewModel), null, new FileOperationJob(arrayList, toolLocation, fileManagerViewModel, str, null), 3);
                return Unit.INSTANCE;
            }
            case 20: {
                StateFlow stateFlow9 = ((FileManagerViewModel) receiver).state;
                while (true) {
                    Object value7 = stateFlow9.getValue();
                    // Kinds 20, 22 and 24 write a copy with no new values and differ only in the
                    // mask passed to copy.
                    if (stateFlow9.compareAndSet(value7, FileTransferUiState.copy((FileTransferUiState) value7, null, null, null, null, false, null, null, null, false, false, null, null, null, false, 16127))) {
                        return Unit.INSTANCE;
                    }
                }
            }
            case 21:
                ((FileManagerViewModel) receiver).reloadDirectories();
                return Unit.INSTANCE;
            case 22: {
                StateFlow stateFlow10 = ((FileManagerViewModel) receiver).state;
                while (true) {
                    Object value8 = stateFlow10.getValue();
                    if (stateFlow10.compareAndSet(value8, FileTransferUiState.copy((FileTransferUiState) value8, null, null, null, null, false, null, null, null, false, false, null, null, null, false, 13823))) {
                        return Unit.INSTANCE;
                    }
                }
            }
            case 23: {
                FileManagerViewModel fileManagerViewModel2 = (FileManagerViewModel) receiver;
                StateFlow stateFlow11 = fileManagerViewModel2.state;
                // Renames the first selected entry. With no selection, nothing happens.
                FileEntry fileEntry = (FileEntry) ListUtil.firstOrNull(((FileTransferUiState) stateFlow11.getValue()).getSelectedItems());
                if (fileEntry == null) {
                    return Unit.INSTANCE;
                }
                // The input is trimmed first, so " notes.txt " is checked and used as "notes.txt".
                String string = StringUtil.trim(((FileTransferUiState) stateFlow11.getValue()).renameInput).toString();
                string.getClass();
                boolean isBlank = StringUtil.isBlank(string);
                // Blank names and the "." and ".." directory references are rejected with
                // files_rename_name_invalid, and no job starts.
                if (isBlank || string.equals(".") || string.equals("..")) {
                    while (true) {
                        Object value9 = stateFlow11.getValue();
                        if (stateFlow11.compareAndSet(value9, FileTransferUiState.copy((FileTransferUiState) value9, null, null, null, null, false, null, null, null, false, false, null, AppUtils.getStringRes(R.string.files_rename_name_invalid), null, false, 14335))) {
                            return Unit.INSTANCE;
                        }
                    }
                } else {
                    for (int i3 = 0; i3 < string.length(); i3++) {
                        char cCharAt = string.charAt(i3);
                        // Any slash, backslash or control character below a space also rejects the
                        // name. For example, "a/b" fails at index 1.
                        if (cCharAt == '/' || cCharAt == '\\' || cCharAt < ' ') {
                            while (true) {
                                Object value10 = stateFlow11.getValue();
                                if (stateFlow11.compareAndSet(value10, FileTransferUiState.copy((FileTransferUiState) value10, null, null, null, null, false, null, null, null, false, false, null, AppUtils.getStringRes(R.string.files_rename_name_invalid), null, false, 14335))) {
                                    return Unit.INSTANCE;
                                }
                            }
                        }
                    }
                    // Renaming to the current name only closes the rename state, without starting
                    // a job.
                    if (string.equals(fileEntry.name)) {
                        while (true) {
                            Object value11 = stateFlow11.getValue();
                            if (stateFlow11.compareAndSet(value11, FileTransferUiState.copy((FileTransferUiState) value11, null, null, null, null, false, null, null, null, false, false, null, null, null, false, 15871))) {
                                return Unit.INSTANCE;
                            }
                        }
                    } else {
                        ToolLocation toolLocation2 = ((FileTransferUiState) stateFlow11.getValue()).activePane;
                        FileTransferUiState fileTransferUiState3 = (FileTransferUiState) stateFlow11.getValue();
                        String str2 = fileTransferUiState3.paneFor(fileTransferUiState3.activePane).path;
                        while (true) {
                            Object value12 = stateFlow11.getValue();
                            if (stateFlow11.compareAndSet(value12, FileTransferUiState.copy((FileTransferUiState) value12, null, null, null, null, false, null, null, null, false, false, null, null, new LiteralText(AppUtils.getStringRes(R.string.files_renaming), null), false, 11775))) {
                                // The rename job is launched only inside the successful write
                                // branch, after the renaming message is stored, so it starts once
                                // even if the loop retried.
                                CoroutineRunner.launch(ViewModelScopes.viewModelScope(fileManagerViewModel2), null, new FileOperationJob(toolLocation2, fileManagerViewModel2, fileEntry, string, str2, null), 3);
                                return Unit.INSTANCE;
                            }
                        }
                    }
                }
            }
            case 24: {
                StateFlow stateFlow12 = ((FileManagerViewModel) receiver).state;
                while (true) {
                    Object value13 = stateFlow12.getValue();
                    if (stateFlow12.compareAndSet(value13, FileTransferUiState.copy((FileTransferUiState) value13, null, null, null, null, false, null, null, null, false, false, null, null, null, false, 16303))) {
                        return Unit.INSTANCE;
                    }
                }
            }
            case 25: {
                FileManagerViewModel fileManagerViewModel3 = (FileManagerViewModel) receiver;
                StateFlow stateFlow13 = fileManagerViewModel3.state;
                ToolLocation toolLocation3 = ((FileTransferUiState) stateFlow13.getValue()).activePane;
                // The trimmed jump input must not be blank. A blank input sets files_path_empty as
                // the error and leaves the directory unchanged.
                String string2 = StringUtil.trim(((FileTransferUiState) stateFlow13.getValue()).jumpInput).toString();
                boolean isBlank2 = StringUtil.isBlank(string2);
                String objection = null;
                if (isBlank2) {
                    while (true) {
                        Object value14 = stateFlow13.getValue();
                        if (stateFlow13.compareAndSet(value14, FileTransferUiState.copy((FileTransferUiState) value14, null, null, null, null, false, null, AppUtils.getStringRes(R.string.files_path_empty), null, false, false, null, null, null, false, 16319))) {
                            return Unit.INSTANCE;
                        }
                    }
                } else {
                    if (toolLocation3 == ToolLocation.Remote) {
                        // On the remote pane the path must start with "/". "sdcard/Download" gets
                        // an error message resolved with the app context, while "/sdcard/Download"
                        // passes. Local paths skip this check.
                        PathValidation pathValidation = StringUtil.isBlank(string2) || StringReplacer.startsWith(string2, "/", false) ? null : new ResourceError(R.string.error_device_path_prefix, new ResourceError(R.string.unit_device_path));
                        if (pathValidation != null) {
                            objection = pathValidation.message(AppContextHolder.get());
                        }
                        if (objection != null) {
                            while (true) {
                                Object value15 = stateFlow13.getValue();
                                if (stateFlow13.compareAndSet(value15, FileTransferUiState.copy((FileTransferUiState) value15, null, null, null, null, false, null, objection, null, false, false, null, null, null, false, 16319))) {
                                    return Unit.INSTANCE;
                                }
                            }
                        }
                    }
                    while (true) {
                        Object value16 = stateFlow13.getValue();
                        // On success the copy empties a path set, and the directory is opened only
                        // after that write succeeded.
                        if (stateFlow13.compareAndSet(value16, FileTransferUiState.copy((FileTransferUiState) value16, null, null, null, EmptyPathSet.EMPTY, false, null, null, null, false, false, null, null, null, false, 16359))) {
                            fileManagerViewModel3.openDirectory(toolLocation3, string2);
                            return Unit.INSTANCE;
                        }
                    }
                }
            }
            case 26: {
                FileManagerViewModel fileManagerViewModel4 = (FileManagerViewModel) receiver;
                EmptyPathSet emptyPathSet = EmptyPathSet.EMPTY;
                String sdcardPath = "/sdcard";
                StateFlow stateFlow14 = fileManagerViewModel4.state;
                FileTransferUiState fileTransferUiState4 = (FileTransferUiState) stateFlow14.getValue();
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                absolutePath.getClass();
                // The external storage root with trailing slashes and backslashes removed, shared
                // by both pane branches.
                String storageRoot = StringUtil.removeTrailing(absolutePath, '/', '\\');
                int iOrdinal = fileTransferUiState4.activePane.ordinal();
                if (iOrdinal == 0) {
                    // Map a device "/sdcard" path onto the local external storage root.
                    String localPath = StringUtil.removeTrailing(fileTransferUiState4.local.path, '/');
                    // Local paths equal to "/sdcard" or under "/sdcard/" are rebased onto the
                    // storage root by appending what StringUtil.relativeTo returns. Other paths
                    // are kept unchanged.
                    if (!AppUtils.objectEquals(localPath, "/sdcard") && !StringReplacer.startsWith(localPath, "/sdcard/", false)) {
                        StringReplacer.startsWith(localPath, storageRoot, false);
                    } else {
                        localPath = storageRoot + StringUtil.relativeTo("/sdcard", localPath);
                    }
                    stateFlow14.set(null, FileTransferUiState.copy(fileTransferUiState4, null, null, null, emptyPathSet, false, null, null, null, false, false, null, null, null, false, 16375));
                    // The state is overwritten directly with the path set emptied. A blank path
                    // falls back to the storage root.
                    fileManagerViewModel4.openDirectory(ToolLocation.Local, StringUtil.isBlank(localPath) ? storageRoot : localPath);
                    return Unit.INSTANCE;
                }
                // Panes other than the first two are reported, and null is returned.
                if (iOrdinal != 1) {
                    ErrorReporter.report();
                    return null;
                }
                // Map a local external storage path onto the device "/sdcard" path.
                String remotePath = StringUtil.removeTrailing(fileTransferUiState4.remote.path, '/', '\\');
                // A remote path equal to the storage root stays "/sdcard". One under the root
                // becomes "/sdcard" plus the remainder with backslashes turned into "/". Any other
                // path only has its backslashes converted. The result is normalized before
                // opening.
                if (!AppUtils.objectEquals(remotePath, storageRoot)) {
                    if (StringReplacer.startsWith(remotePath, storageRoot, false)) {
                        String relative = StringUtil.relativeTo(storageRoot, remotePath).replace('\\', '/');
                        relative.getClass();
                        sdcardPath = "/sdcard".concat(relative);
                    } else {
                        sdcardPath = remotePath.replace('\\', '/');
                        sdcardPath.getClass();
                    }
                }
                stateFlow14.set(null, FileTransferUiState.copy(fileTransferUiState4, null, null, null, emptyPathSet, false, null, null, null, false, false, null, null, null, false, 16375));
                fileManagerViewModel4.openDirectory(ToolLocation.Remote, FileManagerViewModel.normalizePath(sdcardPath));
                return Unit.INSTANCE;
            }
            case 27:
                ((FileManagerViewModel) receiver).transferSelected();
                return Unit.INSTANCE;
            case 28: {
                // Cancels the upload job if one exists. The field itself is not cleared.
                CancellableJob cancellableJob3 = ((FileManagerViewModel) receiver).uploadJob;
                if (cancellableJob3 != null) {
                    cancellableJob3.cancel(null);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            default:
                // Any kind not listed, from 29 upward or negative, writes true and NoStatus into
                // the state through the retry loop.
                StateFlow stateFlow15 = ((FileManagerViewModel) receiver).state;
                while (true) {
                    Object value19 = stateFlow15.getValue();
                    if (stateFlow15.compareAndSet(value19, FileTransferUiState.copy((FileTransferUiState) value19, null, null, null, null, false, null, null, null, true, false, null, null, NoStatus.INSTANCE, false, 12031))) {
                        return Unit.INSTANCE;
                    }
                }
        }
    }
}
