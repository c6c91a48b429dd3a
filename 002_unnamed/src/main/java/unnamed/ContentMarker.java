/*
 * Interface with no members beyond Companion, bound to ContentMarkerCompanion.INSTANCE.
 */
package unnamed;

@uy5
public interface ContentMarker {
    public static final ContentMarkerCompanion Companion = ContentMarkerCompanion.INSTANCE;
}
