/*
 * Composable toolbar body for the file screen; it receives the composer and the change bits as
 * untyped arguments. In folder mode it draws one folder icon tied to folderAction. Otherwise it
 * draws a sync icon and then a Toolbar under a list icon, whose items are built from four
 * localised strings and their actions. Each branch is bracketed by composer.startReplaceGroup and
 * composer.endReplaceGroup, and when composer.shouldExecute returns false nothing is drawn and
 * composer.skipToGroupEnd runs instead.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.zenvovia.skyadb.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class FileToolbarContent implements Function3 {
   public final boolean isFolderMode;
   public final ActionLabelProvider folderAction;
   public final ActionLabelProvider syncAction;
   public final ActionLabelProvider newFolderAction;
   public final ActionLabelProvider syncPathAction;
   public final FileTransferUiState transferState;
   public final ActionLabelProvider transferAction;
   public final int selectedCount;
   public final ActionLabelProvider deleteAction;

   public FileToolbarContent(boolean isFolderMode, ActionLabelProvider folderAction, ActionLabelProvider syncAction,
         ActionLabelProvider newFolderAction, ActionLabelProvider syncPathAction, FileTransferUiState transferState,
         ActionLabelProvider transferAction, int selectedCount, ActionLabelProvider deleteAction) {
      this.isFolderMode = isFolderMode;
      this.folderAction = folderAction;
      this.syncAction = syncAction;
      this.newFolderAction = newFolderAction;
      this.syncPathAction = syncPathAction;
      this.transferState = transferState;
      this.transferAction = transferAction;
      this.selectedCount = selectedCount;
      this.deleteAction = deleteAction;
   }

   @Override
   public final Object invoke(Object scope, Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      // Bit 0 of changed and the masked bits 0x11 feed shouldExecute; for example, changed 16 gives
      // (false, 0), while changed 17 gives (true, 1).
      if(composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
         if(this.isFolderMode) {
            composer.startReplaceGroup(-1084300379);
            ComposeHelpers.drawIcon(
               this.folderAction, null, false, false, 0L, 0.0F, 0.0F, 0.0F, FileIcons.FOLDER_ICON, composer, 100663296, 254
            );
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-1084019767);
            ComposeHelpers.drawIcon(
               this.syncAction, null, false, false, 0L, 0.0F, 0.0F, 0.0F, FileIcons.SYNC_ICON, composer, 100663296, 254
            );
            // All four labels are resolved on every pass, even when the transfer or delete items
            // are left out.
            String newFolderDesc = ComposeResources.string(R.string.files_new_folder_desc, composer);
            String syncPathDesc = ComposeResources.string(R.string.files_sync_path_desc, composer);
            String transferSelected = ComposeResources.string(R.string.files_transfer_selected, composer);
            String deleteSelected = ComposeResources.string(R.string.files_delete_selected, composer);
            ItemListBuilder items = ArchiveStreamUtils.newList();
            // New folder and sync path always appear. Transfer is added only when transferState
            // still has unmarked items, and delete only when selectedCount is above 0. With
            // nothing selected and no unmarked items, the list holds two items.
            items.add(new ToolbarItem(newFolderDesc, false, false, this.newFolderAction, 118));
            items.add(new ToolbarItem(syncPathDesc, false, false, this.syncPathAction, 118));
            if(!this.transferState.getUnmarkedItems().isEmpty()) {
               items.add(new ToolbarItem(transferSelected, false, false, this.transferAction, 118));
            }

            if(this.selectedCount > 0) {
               items.add(new ToolbarItem(deleteSelected, false, false, this.deleteAction, 118));
            }

            // The items are passed on as the copy made by unmodifiableCopy, not as the builder
            // itself.
            ItemListBuilder builtItems = ArchiveStreamUtils.unmodifiableCopy(items);
            Toolbar.render(
               new ToolbarItemsContent(builtItems),
               null,
               false,
               null,
               false,
               false,
               0L,
               0.0F,
               0.0F,
               0.0F,
               FileIcons.LIST_ICON,
               composer,
               0,
               4094
            );
            composer.endReplaceGroup();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
