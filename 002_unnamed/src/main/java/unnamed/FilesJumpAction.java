/*
 * Composable lambda that holds two bodies and picks one by id. With id 0 it draws a title text,
 * choosing the remote or local files-jump string from the remote flag. Any other id renders
 * FlagContent with that flag.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.zenvovia.skyadb.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Shared composable lambda; id selects which body runs
public final class FilesJumpAction implements Function2 {
    public final int id;
    public final boolean remote;

    /**
     * Builds the FlagContent variant: id is set to 1.
     */
    public FilesJumpAction(int i, boolean remote) {
        this.id = 1;
        this.remote = remote;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // When bits 0–1 of changed equal 2, the composer may skip this body, and
                // skipToGroupEnd then keeps the output from the last run.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextComposable.text(ComposeResources.string(this.remote ? R.string.files_jump_remote_title : R.string.files_jump_local_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default:
                FlagContent.show(this.remote, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(385));
                return Unit.INSTANCE;
        }
    }

    public FilesJumpAction(boolean remote) {
        this.id = 0;
        this.remote = remote;
    }
}
