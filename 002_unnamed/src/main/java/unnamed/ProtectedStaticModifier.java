/*
 * Visibility that displays as plain protected with protected static kept inside a trailing
 * comment. normalize returns ProtectedModifier.INSTANCE.
 */
package unnamed;

public final class ProtectedStaticModifier extends ModifierVisibility {
    public ProtectedStaticModifier(final String name, final boolean unsigned) {
        super(name, unsigned);
    }

    @Override
    public final String displayText() {
        return "protected/*protected static*/";
    }

    @Override
    public final ModifierVisibility normalize() {
        return ProtectedModifier.INSTANCE;
    }

    public static final ProtectedStaticModifier INSTANCE = new ProtectedStaticModifier("protected_static", true);
}
