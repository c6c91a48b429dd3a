/*
 * Immutable snapshot of a two-pane file transfer screen: a local and a remote FilePaneState, which
 * pane is active, the selected and pending-delete path sets, and the jump, new-folder and rename
 * dialog inputs with their errors. Changes are made by building a new instance through copy, whose
 * flag bits choose which fields come from the old state. getSelectedItems and getUnmarkedItems
 * read the pane that paneFor picks for activePane, so their results change when activePane changes
 * even if selectedPaths does not. equals, hashCode and toString cover every field in declaration
 * order.
 */
package unnamed;

import com.zenvovia.skyadb.model.FileEntry;
import com.zenvovia.skyadb.model.OperationStatus;

import java.util.ArrayList;
import java.util.Set;

public final class FileTransferUiState {
    public final FilePaneState local;
    public final FilePaneState remote;
    public final ToolLocation activePane;
    /**
     * These paths are matched against FileEntry.path of the active pane's entries by
     * getSelectedItems. A path with no entry in that pane is kept in the set but is never
     * returned.
     */
    public final Set selectedPaths;
    public final boolean jumpDialogVisible;
    public final String jumpInput;
    /**
     * jumpError and renameError are the only string fields that copy allows to stay null, and
     * hashCode counts a null in either as 0.
     */
    public final String jumpError;
    public final Set pendingDeletePaths;
    public final boolean newFolderDialogVisible;
    public final boolean renameDialogVisible;
    public final String renameInput;
    public final String renameError;
    public final OperationStatus operationStatus;
    public final boolean needsStoragePermission;

    /**
     * Only remote, activePane and selectedPaths are dereferenced here, so a null in any of them
     * throws NullPointerException before any field is set. Every other argument is stored as
     * given.
     */
    public FileTransferUiState(FilePaneState local, FilePaneState remote, ToolLocation activePane, Set selectedPaths,
                               boolean jumpDialogVisible, String jumpInput, String jumpError, Set pendingDeletePaths,
                               boolean newFolderDialogVisible, boolean renameDialogVisible, String renameInput,
                               String renameError, OperationStatus operationStatus, boolean needsStoragePermission) {
        remote.getClass();
        activePane.getClass();
        selectedPaths.getClass();
        this.local = local;
        this.remote = remote;
        this.activePane = activePane;
        this.selectedPaths = selectedPaths;
        this.jumpDialogVisible = jumpDialogVisible;
        this.jumpInput = jumpInput;
        this.jumpError = jumpError;
        this.pendingDeletePaths = pendingDeletePaths;
        this.newFolderDialogVisible = newFolderDialogVisible;
        this.renameDialogVisible = renameDialogVisible;
        this.renameInput = renameInput;
        this.renameError = renameError;
        this.operationStatus = operationStatus;
        this.needsStoragePermission = needsStoragePermission;
    }

    /**
     * Each set bit of flags takes that field from source, and each clear bit takes the matching
     * argument. The bits follow parameter order, from 1 (local) to 8192 (needsStoragePermission).
     * For example, flags 16383 (all fourteen bits) returns a copy equal to source, while 16375
     * (16383 without bit 8) keeps every field except selectedPaths, which comes from the argument.
     */
    public static FileTransferUiState copy(FileTransferUiState source, FilePaneState local, FilePaneState remote, ToolLocation activePane, Set selectedPaths, boolean jumpDialogVisible, String jumpInput, String jumpError, Set pendingDeletePaths, boolean newFolderDialogVisible, boolean renameDialogVisible, String renameInput, String renameError, OperationStatus operationStatus, boolean needsStoragePermission, int flags) {
        FilePaneState local2;
        if ((flags & 1) != 0) {
            local2 = source.local;
        } else {
            local2 = local;
        }
        FilePaneState remote2;
        if ((flags & 2) != 0) {
            remote2 = source.remote;
        } else {
            remote2 = remote;
        }
        ToolLocation activePane2;
        if ((flags & 4) != 0) {
            activePane2 = source.activePane;
        } else {
            activePane2 = activePane;
        }
        Set selectedPaths2;
        if ((flags & 8) != 0) {
            selectedPaths2 = source.selectedPaths;
        } else {
            selectedPaths2 = selectedPaths;
        }
        boolean jumpDialogVisible2;
        if ((flags & 16) != 0) {
            jumpDialogVisible2 = source.jumpDialogVisible;
        } else {
            jumpDialogVisible2 = jumpDialogVisible;
        }
        String jumpInput2;
        if ((flags & 32) != 0) {
            jumpInput2 = source.jumpInput;
        } else {
            jumpInput2 = jumpInput;
        }
        String jumpError2;
        if ((flags & 64) != 0) {
            jumpError2 = source.jumpError;
        } else {
            jumpError2 = jumpError;
        }
        Set pendingDeletePaths2;
        if ((flags & 128) != 0) {
            pendingDeletePaths2 = source.pendingDeletePaths;
        } else {
            pendingDeletePaths2 = pendingDeletePaths;
        }
        boolean newFolderDialogVisible2;
        if ((flags & 256) != 0) {
            newFolderDialogVisible2 = source.newFolderDialogVisible;
        } else {
            newFolderDialogVisible2 = newFolderDialogVisible;
        }
        boolean renameDialogVisible2;
        if ((flags & 512) != 0) {
            renameDialogVisible2 = source.renameDialogVisible;
        } else {
            renameDialogVisible2 = renameDialogVisible;
        }
        String renameInput2;
        if ((flags & 1024) != 0) {
            renameInput2 = source.renameInput;
        } else {
            renameInput2 = renameInput;
        }
        String renameError2;
        if ((flags & 2048) != 0) {
            renameError2 = source.renameError;
        } else {
            renameError2 = renameError;
        }
        OperationStatus operationStatus2;
        if ((flags & 4096) != 0) {
            operationStatus2 = source.operationStatus;
        } else {
            operationStatus2 = operationStatus;
        }
        boolean needsStoragePermission2;
        if ((flags & 8192) != 0) {
            needsStoragePermission2 = source.needsStoragePermission;
        } else {
            needsStoragePermission2 = needsStoragePermission;
        }
        // Null checks run on the resolved values, so a null argument is harmless when its bit
        // pulls that field from source. After these checks only jumpError and renameError may
        // still be null, because they are the only references left unchecked.
        source.getClass();
        local2.getClass();
        remote2.getClass();
        activePane2.getClass();
        selectedPaths2.getClass();
        jumpInput2.getClass();
        pendingDeletePaths2.getClass();
        renameInput2.getClass();
        operationStatus2.getClass();
        return new FileTransferUiState(local2, remote2, activePane2, selectedPaths2, jumpDialogVisible2, jumpInput2, jumpError2, pendingDeletePaths2, newFolderDialogVisible2, renameDialogVisible2, renameInput2, renameError2, operationStatus2, needsStoragePermission2);
    }

    /**
     * Walks the active pane's entries in their own order and keeps each one whose path is in
     * selectedPaths. The result therefore follows pane order rather than selection order, and a
     * selected path with no matching entry adds nothing. An empty selection or an empty pane gives
     * an empty list, and every element is cast to FileEntry.
     */
    public final ArrayList getSelectedItems() {
        Iterable iterable = this.paneFor(this.activePane).entries;
        ArrayList result = new ArrayList<>();
        for (Object item : iterable) {
            FileEntry entry = (FileEntry) item;
            if (selectedPaths.contains(entry.path)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Filters getSelectedItems down to entries whose isDirectory is false. For example, a
     * selection of two files and one folder yields the two files, in pane order.
     */
    public final ArrayList getUnmarkedItems() {
        ArrayList selectedItems = this.getSelectedItems();
        ArrayList result = new ArrayList<>();
        for (Object item : selectedItems) {
            FileEntry entry = (FileEntry) item;
            if (!entry.isDirectory) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Only Local maps to the local pane, and every other location falls through to remote. A null
     * location throws NullPointerException.
     */
    public final FilePaneState paneFor(ToolLocation location) {
        location.getClass();
        if (location == ToolLocation.Local) {
            return local;
        }
        return remote;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileTransferUiState)) {
            return false;
        }
        FileTransferUiState other = (FileTransferUiState) o;
        if (!AppUtils.objectEquals(this.local, other.local)) return false;
        if (!AppUtils.objectEquals(this.remote, other.remote)) return false;
        // activePane is compared by reference, the other reference fields go through
        // AppUtils.objectEquals, and the booleans are compared directly.
        if (this.activePane != other.activePane) return false;
        if (!AppUtils.objectEquals(this.selectedPaths, other.selectedPaths)) return false;
        if (this.jumpDialogVisible != other.jumpDialogVisible) return false;
        if (!AppUtils.objectEquals(this.jumpInput, other.jumpInput)) return false;
        if (!AppUtils.objectEquals(this.jumpError, other.jumpError)) return false;
        if (!AppUtils.objectEquals(this.pendingDeletePaths, other.pendingDeletePaths)) return false;
        if (this.newFolderDialogVisible != other.newFolderDialogVisible) return false;
        if (this.renameDialogVisible != other.renameDialogVisible) return false;
        if (!AppUtils.objectEquals(this.renameInput, other.renameInput)) return false;
        if (!AppUtils.objectEquals(this.renameError, other.renameError)) return false;
        if (!AppUtils.objectEquals(this.operationStatus, other.operationStatus)) return false;
        return this.needsStoragePermission == other.needsStoragePermission;
    }

    @Override
    public final int hashCode() {
        // Folds all fourteen fields in declaration order with a multiplier of 31, using helpers
        // for some boolean and string steps. jumpError and renameError add 0 when null, while the
        // other reference fields are dereferenced directly.
        int result = this.local.hashCode() * 31;
        result = (this.remote.hashCode() + result) * 31;
        result = (this.activePane.hashCode() + result) * 31;
        result = ListFormatter.hashWithString(CssWriter.hashWithBoolean((this.selectedPaths.hashCode() + result) * 31, 31, this.jumpDialogVisible), this.jumpInput, 31);
        result = (result + (this.jumpError == null ? 0 : this.jumpError.hashCode())) * 31;
        result = ListFormatter.hashWithString(CssWriter.hashWithBoolean(CssWriter.hashWithBoolean((this.pendingDeletePaths.hashCode() + result) * 31, 31, this.newFolderDialogVisible), 31, this.renameDialogVisible), this.renameInput, 31);
        result = (result + (this.renameError != null ? this.renameError.hashCode() : 0)) * 31;
        result = (this.operationStatus.hashCode() + result) * 31;
        return Boolean.hashCode(needsStoragePermission) + result;
    }

    @Override
    public final String toString() {
        // Builds the text FileTransferUiState(local=..., remote=..., ...,
        // needsStoragePermission=...), with every field labelled in declaration order.
        StringBuilder result = new StringBuilder("FileTransferUiState(local=");
        result.append(this.local);
        result.append(", remote=");
        result.append(this.remote);
        result.append(", activePane=");
        result.append(this.activePane);
        result.append(", selectedPaths=");
        result.append(this.selectedPaths);
        result.append(", jumpDialogVisible=");
        result.append(this.jumpDialogVisible);
        result.append(", jumpInput=");
        result.append(this.jumpInput);
        result.append(", jumpError=");
        result.append(this.jumpError);
        result.append(", pendingDeletePaths=");
        result.append(this.pendingDeletePaths);
        result.append(", newFolderDialogVisible=");
        result.append(this.newFolderDialogVisible);
        result.append(", renameDialogVisible=");
        result.append(this.renameDialogVisible);
        result.append(", renameInput=");
        CssWriter.appendFields(result, this.renameInput, ", renameError=", this.renameError, ", operationStatus=");
        result.append(this.operationStatus);
        result.append(", needsStoragePermission=");
        result.append(this.needsStoragePermission);
        result.append(')');
        return result.toString();
    }
}
