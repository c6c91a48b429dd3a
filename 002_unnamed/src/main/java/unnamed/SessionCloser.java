package unnamed;

/**
 * Closes a session's resources once its control is set to its final mode.
 */
public interface SessionCloser {
    void close();

    static void close(SessionCloser closer) {
        closer.close();
    }
}
