package unnamed;

/**
 * What SessionManager shows: the selected model, the device's serial, the text and expanded flag
 * cached for the two, and whether it is busy or failed.
 */
public final class UiState {
    public final ModelSelection selection;
    public final String serial;
    public final String text;
    public final boolean expanded;
    public final String error;
    public final boolean busy;

    /**
     * A state for a selection, not busy and without error; defaults is the Kotlin default-argument
     * mask of the fields that the callers leave out, which always take their defaults here.
     */
    public UiState(ModelSelection selection, String serial, String text, boolean expanded, int defaults) {
        this.selection = selection;
        this.serial = serial;
        this.text = text;
        this.expanded = expanded;
        this.error = null;
        this.busy = false;
    }
}
