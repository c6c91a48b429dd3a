/*
 * Parameter type with no fields of its own, carrying only a shared Companion.
 */
package unnamed;

@uy5
public final class EmptyParams implements ParamsMarker {
    public static final EmptyParamsCompanion Companion = new EmptyParamsCompanion();
}
