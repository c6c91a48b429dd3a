/*
 * Places a popup at a fixed point relative to the context menu's anchor. The offset is converted
 * from anchor-local coordinates to root coordinates, then into the coordinates passed in. When the
 * anchor is missing or detached, the position falls back to 0. The size is a zero-size box at that
 * position.
 */
package unnamed;

public final class ContextMenuPositionProvider implements PositionProvider {
    public final ContextMenuHost owner;
    public final long offset;

    public ContextMenuPositionProvider(ContextMenuHost contextMenuState, long j) {
        this.owner = contextMenuState;
        this.offset = j;
    }

    @Override
    public final long calculatePosition(LayoutCoordinates layoutCoordinates) {
        Object value = this.owner.anchorCoordinates.getValue();
        if (value != null) {
            LayoutCoordinates coords = (LayoutCoordinates) value;
            // A detached anchor cannot be converted, so 0 is returned instead.
            if (!coords.isAttached()) {
                return 0L;
            }
            long offset = coords.localToRoot(this.offset);
            Object windowBounds = layoutCoordinates;
            return ((LayoutCoordinates) windowBounds).toOffset(offset);
        }
        // The anchor has not been set yet: a warning is logged and 0 is returned.
        Diagnostics.warn("Tried to open context menu before the anchor was placed.");
        Logger2.report();
        return 0L;
    }

    @Override
    public final Bounds calculateSize(LayoutCoordinates layoutCoordinates) {
        // The bounds start at the computed position and have zero extent.
        return BoundsFactory.fromOffset(this.calculatePosition(layoutCoordinates), 0L);
    }

    @Override
    public final PopupProperties getPopupProperties() {
        return BlankLineWriter.propertiesFor(this.owner);
    }
}
