/*
 * Abstract Loader base adding no members, so subclasses provide all behaviour.
 */
package unnamed;

public abstract class BaseLoader implements Loader {}
