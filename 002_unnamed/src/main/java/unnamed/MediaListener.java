/*
 * Callback contract for a media session covering configuration, incoming data packets, errors and
 * the lifecycle events flush, reset, stop, release and track change.
 */
package unnamed;

public interface MediaListener {
    void onConfigured(Session session, Config config, Bundle2 bundle, Options options, Error error, Error error2);
    void onDataReceived(Session session, Packet packet, Metadata streamInfo, Buffer2 buffer);
    void onError(Error error);
    void onFlush();
    void onRelease();
    void onReset();
    void onStop();
    void onTrackChanged(Session oldTrack, Session newTrack);
}
