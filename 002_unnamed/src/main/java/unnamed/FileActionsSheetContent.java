/*
 * Emits the body of an action sheet for one file entry: a layout node holding a column of action
 * items, each wired to one of the stored callbacks. When composer.U returns false, composer.X is
 * called and nothing is emitted.
 */
package unnamed;

import com.zenvovia.skyadb.R;

public final class FileActionsSheetContent implements j02 {
	public final FileEntry selection;
	public final uz1 onTransferClick;
	public final uz1 onRenameClick;
	public final uz1 onCopyNameClick;
	public final uz1 onCopyPathClick;
	public final uz1 onDetailsClick;
	public final uz1 onDeleteClick;

	public FileActionsSheetContent(FileEntry selection, uz1 onTransferClick, uz1 onRenameClick, uz1 onCopyNameClick, uz1 onCopyPathClick, uz1 onDetailsClick, uz1 onDeleteClick) {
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
		b22 composer = (b22) obj;
		int changed = (Integer) obj2;
		if (composer.U(changed & 1, (changed & 3) != 2)) {
			ei0 measurePolicy = ci0.a(zs6.d, aq5.j0, composer, 0);
			int hashCode = Long.hashCode(composer.T);
			iy4 locals = composer.l();
			bx3 modifier = mz.Z(composer, yw3.a);
			rl0.c.getClass();
			composer.g0();
			// When S is set the node is created with k; otherwise p0 is called. The mm6.p calls
			// then apply the measure policy, locals, hash and modifier in that order.
			if (composer.S) {
				composer.k(w93.L0);
			} else {
				composer.p0();
			}
			mm6.p(aq5.u0, composer, measurePolicy);
			mm6.p(aq5.t0, composer, locals);
			mm6.p(aq5.v0, composer, Integer.valueOf(hashCode));
			mm6.m(composer);
			mm6.p(aq5.s0, composer, modifier);
			// The transfer action is offered only for entries that are not directories
			if (!this.selection.isDirectory) {
				// Both branches open a group with different keys, and q(false) closes whichever
				// group was opened.
				composer.d0(-1946062602);
				FileActionMenu.ActionItem(b93.F(R.string.files_transfer_to_other_desc, composer), this.onTransferClick, false, composer, 0, 4);
			} else {
				composer.d0(-198324519);
			}
			composer.q(false);
			FileActionMenu.ActionItem(b93.F(R.string.action_rename, composer), this.onRenameClick, false, composer, 0, 4);
			FileActionMenu.ActionItem(b93.F(R.string.files_copy_name, composer), this.onCopyNameClick, false, composer, 0, 4);
			FileActionMenu.ActionItem(b93.F(R.string.files_copy_path, composer), this.onCopyPathClick, false, composer, 0, 4);
			FileActionMenu.ActionItem(b93.F(R.string.files_details, composer), this.onDetailsClick, false, composer, 0, 4);
			// Delete is the only item that passes true and the flags 384 and 0 instead of 0 and 4.
			FileActionMenu.ActionItem(b93.F(R.string.action_delete, composer), this.onDeleteClick, true, composer, 384, 0);
			// Closes the node opened before the items.
			composer.q(true);
		} else {
			composer.X();
		}
		return aw6.a;
	}
}
