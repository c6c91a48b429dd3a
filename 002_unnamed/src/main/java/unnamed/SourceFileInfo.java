package unnamed;

/**
 * A file of this phone that is saved to a document the user picked.
 */
public final class SourceFileInfo {
    public final String path;

    public SourceFileInfo(String path) {
        this.path = path;
    }
}
