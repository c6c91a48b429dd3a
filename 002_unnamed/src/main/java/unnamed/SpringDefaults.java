/*
 * Holds DEFAULT_SPRING, an Easing built once at class load by Interpolators.spring. Reading
 * DefaultColors.palette first makes sure DefaultColors is initialized.
 */
package unnamed;

import java.util.Map;

public abstract class SpringDefaults {
    public static final Easing DEFAULT_SPRING;

    static {
        Map palette = DefaultColors.palette;
        DEFAULT_SPRING = Interpolators.spring(0.0f, 400.0f, new ColorValue(4294967297L), 1);
    }
}
