/*
 * Node that can read and replace the parent it links to.
 */
package unnamed;

public interface LinkedNode {
   LinkedNode getParent();

   void setParent(LinkedNode parent);
}
