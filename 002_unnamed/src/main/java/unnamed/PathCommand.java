package unnamed;

/**
 * One command of SVG path data: its letter and its numbers (androidx.core's PathDataNode).
 */
public final class PathCommand {
    public final char type;
    public final float[] params;

    public PathCommand(char type, float[] params) {
        this.type = type;
        this.params = params;
    }
}
