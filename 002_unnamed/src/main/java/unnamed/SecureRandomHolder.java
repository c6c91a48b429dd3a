/*
 * Creates one shared SecureRandom when the class is initialised, preferring the strong instance
 * obtained through reflection and falling back to a default SecureRandom.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public abstract class SecureRandomHolder {
    public static final SecureRandom secureRandom;

    static {
        Object createdSecureRandom;
        try {
            // Looked up reflectively, so a runtime without getInstanceStrong lands in the first
            // catch and uses the default generator.
            Method getInstanceStrong = SecureRandom.class.getMethod("getInstanceStrong", null);
            createdSecureRandom = (SecureRandom) getInstanceStrong.invoke(null, null);
        } catch (NoSuchMethodException | IllegalAccessException | SecurityException | ClassCastException e1) {
            createdSecureRandom = new SecureRandom();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof NoSuchAlgorithmException) {
                createdSecureRandom = new SecureRandom();
            } else {
                throw new IllegalStateException("Strong secure random factory failed.", e);
            }
        }
        secureRandom = (SecureRandom) createdSecureRandom;
    }
}
