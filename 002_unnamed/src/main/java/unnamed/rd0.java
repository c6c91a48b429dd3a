/*
 * Adds a getType accessor to what yy2 declares.
 */
package unnamed;

public interface rd0 extends yy2 {
    Class getType();
}
