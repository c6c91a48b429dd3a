package unnamed;

/**
 * Something released when the job that holds it ends (other files call it ReleaseCallback).
 */
public interface Releasable {
    void release();
}
