/*
 * Editable factory that builds an n56 around the text using editableClass when that static is set,
 * and otherwise falls back to the platform default.
 */
package unnamed;

import android.text.Editable;

public final class ClassAwareEditableFactory extends Editable.Factory {
    public static volatile ClassAwareEditableFactory instance;
    public static final Object lock = new Object();
    public static Class editableClass;

    @Override
    public final Editable newEditable(CharSequence source) {
        Class cls = editableClass;
        if (cls == null) {
            return super.newEditable(source);
        }
        return new n56(cls, source);
    }
}
