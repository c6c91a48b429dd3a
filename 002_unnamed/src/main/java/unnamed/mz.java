/*
 * R8 name of Compose UI helpers in SkyAdbUtils's screens: the modifier's materialisation (Z) and
 * Modifier.clip (v); a Row (b).
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Shape;

public final class mz {
    private mz() {
    }

    public static Modifier Z(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    public static Modifier v(Modifier modifier, Shape shape) {
        return ClipKt.clip(modifier, shape);
    }

    /** A Row of the content (AiChatAliases.kt's row). */
    public static void b(Modifier modifier, Object unused, Object content, Composer composer, int changed, int defaults) {
        AiChatAliasesKt.row(modifier, content, composer);
    }
}
