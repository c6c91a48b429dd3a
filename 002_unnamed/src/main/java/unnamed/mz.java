/*
 * R8 name of Compose UI helpers in SkyAdbUtils's screens: the modifier's materialisation (Z) and
 * Modifier.clip (v).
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
}
