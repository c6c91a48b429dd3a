/*
 * Appends a pointer-input element, built from a key and a handler, to a modifier chain.
 * EMPTY_STATE is a shared PointerEventData holding MessageStatus.EMPTY and null.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public abstract class PointerInputModifiers {
    public static final PointerEventData EMPTY_STATE = new PointerEventData(MessageStatus.EMPTY, null);

    public static final ModifierChain pointerInput(ModifierChain modifier, Object key, PointerInputEventHandler handler) {
        return modifier.then(new PointerInputSpec(key, null, null, handler, 6));
    }
}
