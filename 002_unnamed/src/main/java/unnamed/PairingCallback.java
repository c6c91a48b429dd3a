/*
 * Callback interface of six void methods; only onProgress and onTick take arguments, each starting
 * with a long.
 */
package unnamed;

public interface PairingCallback {
    void onCancel();

    void onFailure();

    void onProgress(long progress, ErrorFormatter formatter);

    void onStart();

    void onSuccess();

    void onTick(long timeMillis);
}
