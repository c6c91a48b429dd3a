/*
 * Adds no members of its own, so an implementer only provides the createSerializer method
 * inherited from ActionLabelProvider.
 */
package unnamed;

public interface SerializerSupplier extends ActionLabelProvider {
}
