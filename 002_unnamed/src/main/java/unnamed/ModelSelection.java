package unnamed;

/**
 * A model chosen in the AI tab, by its id; SessionManager keeps what it cached per model and device.
 */
public final class ModelSelection {
    public final String id;

    public ModelSelection(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ModelSelection && id.equals(((ModelSelection) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "ModelSelection(id=" + id + ")";
    }
}
