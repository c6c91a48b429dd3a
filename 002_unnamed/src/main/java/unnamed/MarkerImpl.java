/*
 * Stateless implementation of TypeMarker with no members of its own.
 */
package unnamed;

public final class MarkerImpl implements TypeMarker {
}
