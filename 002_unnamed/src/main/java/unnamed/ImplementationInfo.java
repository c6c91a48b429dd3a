/*
 * Name, optional description and origin of an implementation, built from a serializer's seen
 * bitmask.
 */
package unnamed;

@uy5
public final class ImplementationInfo implements InfoMetadata {
    public static final ImplementationInfoCompanion Companion = new ImplementationInfoCompanion();
    public final String description;
    public final String name;
    public final String origin;


    public ImplementationInfo(int seen, String name, String description, String origin) {
        // Bit 1 (name) is required; description (bit 2) defaults to null and origin (bit 4) to
        // "mcp". For example, seen = 2 fails this check.
        if (1 != (seen & 1)) {
            ba3.j0(seen, 1, ImplementationInfoSerializer.INSTANCE.d());
            throw null;
        }
        this.name = name;
        if ((seen & 2) == 0) {
            this.description = null;
        } else {
            this.description = description;
        }
        if ((seen & 4) == 0) {
            this.origin = "mcp";
        } else {
            this.origin = origin;
        }
    }
}
