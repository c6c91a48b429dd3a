/*
 * Marker interface that adds no members to dm5.
 */
package unnamed;

public interface EmptyMarker extends dm5 {
}
