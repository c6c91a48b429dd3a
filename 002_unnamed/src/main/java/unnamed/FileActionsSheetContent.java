/*
 * Emits the body of an action sheet for one file entry: a layout node holding a column of action
 * items, each wired to one of the stored callbacks. When composer.shouldExecute returns false,
 * composer.skipToGroupEnd is called and nothing is emitted.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.zenvovia.skyadb.R;
import com.zenvovia.skyadb.model.FileEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FileActionsSheetContent implements Function2 {
	public final FileEntry selection;
	public final Function0 onTransferClick;
	public final Function0 onRenameClick;
	public final Function0 onCopyNameClick;
	public final Function0 onCopyPathClick;
	public final Function0 onDetailsClick;
	public final Function0 onDeleteClick;

	public FileActionsSheetContent(FileEntry selection, Function0 onTransferClick, Function0 onRenameClick, Function0 onCopyNameClick, Function0 onCopyPathClick, Function0 onDetailsClick, Function0 onDeleteClick) {
		this.selection = selection;
		this.onTransferClick = onTransferClick;
		this.onRenameClick = onRenameClick;
		this.onCopyNameClick = onCopyNameClick;
		this.onCopyPathClick = onCopyPathClick;
		this.onDetailsClick = onDetailsClick;
		this.onDeleteClick = onDeleteClick;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		int changed = (Integer) obj2;
		if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
			MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
			int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
			CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
			Modifier modifier = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
			ComposeUiNode.Companion.getClass();
			composer.startReusableNode();
			// While inserting the node is created; otherwise the existing one is used. The mm6.p
			// calls then apply the measure policy, locals, hash and modifier in that order.
			if (composer.getInserting()) {
				composer.createNode(ComposeUiNode.Companion.getConstructor());
			} else {
				composer.useNode();
			}
			mm6.p(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, measurePolicy);
			mm6.p(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
			mm6.p(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(hashCode));
			mm6.m(composer);
			mm6.p(ComposeUiNode.Companion.getSetModifier(), composer, modifier);
			// The transfer action is offered only for entries that are not directories
			if (!this.selection.isDirectory) {
				// Both branches open a group with different keys, and endReplaceGroup closes
				// whichever group was opened.
				composer.startReplaceGroup(-1946062602);
				FileActionMenu.ActionItem(ComposeResources.string(R.string.files_transfer_to_other_desc, composer), this.onTransferClick, false, composer, 0, 4);
			} else {
				composer.startReplaceGroup(-198324519);
			}
			composer.endReplaceGroup();
			FileActionMenu.ActionItem(ComposeResources.string(R.string.action_rename, composer), this.onRenameClick, false, composer, 0, 4);
			FileActionMenu.ActionItem(ComposeResources.string(R.string.files_copy_name, composer), this.onCopyNameClick, false, composer, 0, 4);
			FileActionMenu.ActionItem(ComposeResources.string(R.string.files_copy_path, composer), this.onCopyPathClick, false, composer, 0, 4);
			FileActionMenu.ActionItem(ComposeResources.string(R.string.files_details, composer), this.onDetailsClick, false, composer, 0, 4);
			// Delete is the only item that passes true and the flags 384 and 0 instead of 0 and 4.
			FileActionMenu.ActionItem(ComposeResources.string(R.string.action_delete, composer), this.onDeleteClick, true, composer, 384, 0);
			// Closes the node opened before the items.
			composer.endNode();
		} else {
			composer.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}
}
