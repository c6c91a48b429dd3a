package unnamed;

/**
 * A session that a closing job sets to its final mode before the session's closer runs (other
 * files call it ServiceSession).
 */
public interface SessionControl {
    void configure(int mode, boolean flush, boolean release);
}
