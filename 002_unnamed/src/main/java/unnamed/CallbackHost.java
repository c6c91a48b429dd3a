/*
 * Handle whose only added operation registers a RegistrationCallback.
 */
package unnamed;

public interface CallbackHost extends BaseHandle {
    void register(final RegistrationCallback callback);
}
