/*
 * Supplies a value chosen by mode. Mode 0 returns the owner's current value. Any other mode
 * returns the bounds of the focused element: the element's own bounds when it holds focus itself,
 * or the active element's bounds relative to this element when focus is held but not by the
 * element itself. It returns null when the element is detached, has no focus, or there is no
 * active element.
 */
package unnamed;

public final class FocusedChildSupplier implements EffectBlock {
    public final int mode;
    public final Canvas2 owner;

    public FocusedChildSupplier(Canvas2 canvas2, int mode) {
        this.mode = mode;
        this.owner = canvas2;
    }

    @Override
    public final Object get() {
        int mode = this.mode;
        Canvas2 canvas2 = this.owner;
        switch (mode) {
            case 0:
                return canvas2.currentValue;
            default:
                FocusElement focusElement = canvas2.focusElement;
                boolean attached = ((NodeBase) focusElement).node.attached;
                Bounds focusedBounds = null;
                if (attached) {
                    FocusStatus status = focusElement.focusStatus();
                    if (status.hasFocus()) {
                        if (status.isFocused()) {
                            focusedBounds = focusElement.focusBounds(null);
                        } else {
                            // The active element is found through the owner view's focus owner; if
                            // there is none, the result stays null.
                            FocusElement activeElement = ((FocusController) ((OwnerView) CertificateFactoryHolder.requireOwner(focusElement)).getFocusOwner()).activeElement();
                            if (activeElement != null) {
                                focusedBounds = activeElement.focusBounds(CertificateFactoryHolder.requireCoordinates(focusElement));
                            }
                        }
                    }
                }
                return focusedBounds;
        }
    }
}
