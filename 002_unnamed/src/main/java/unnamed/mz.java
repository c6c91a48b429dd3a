/*
 * R8 name of Compose UI helpers in SkyAdbUtils's screens: the modifier's materialisation (Z),
 * Modifier.clip (v), and a row of choices (i: labels, the selected index, onSelect with the tapped
 * index, a modifier, each chip's least width; bit 3 of defaults leaves the modifier out, bit 4 the
 * width); a Row (b).
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Shape;

import java.util.List;

import kotlin.jvm.functions.Function1;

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

    public static void i(List labels, int selected, Function1 onSelect, Modifier modifier, float minWidth, float unused,
            Composer composer, int changed, int defaults) {
        ChoiceRow.show(labels, selected, onSelect, (defaults & 8) != 0 ? null : modifier, (defaults & 16) != 0 ? 0.0F : minWidth,
                composer);
    }
}
