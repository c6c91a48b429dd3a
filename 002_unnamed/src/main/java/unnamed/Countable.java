/*
 * Declares one count method returning an int; implementers decide what is counted.
 */
package unnamed;

public interface Countable {
   int count();
}
