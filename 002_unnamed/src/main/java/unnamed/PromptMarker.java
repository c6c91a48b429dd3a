/*
 * Interface extending Defaults and st3, exposing PromptMarkerCompanion.INSTANCE as Companion.
 */
package unnamed;

@uy5
public interface PromptMarker extends Defaults, st3 {
    public static final PromptMarkerCompanion Companion = PromptMarkerCompanion.INSTANCE;
}
