package unnamed;

import android.util.AtomicFile;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * The AI tab's encrypted settings file: payload is the AtomicFile, and writeEncrypted replaces
 * its content with a text sealed by AES-GCM under the holder's key (the IV's length, the IV, then
 * the sealed bytes).
 */
public final class ContextHolder {
    public final Object payload;
    private final SecretKey key;

    public ContextHolder(AtomicFile payload, SecretKey key) {
        this.payload = payload;
        this.key = key;
    }

    public void writeEncrypted(AtomicFile file, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The provider picks a fresh random IV for each write.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] iv = cipher.getIV();
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        FileOutputStream output = file.startWrite();
        try {
            output.write(iv.length);
            output.write(iv);
            output.write(sealed);
            file.finishWrite(output);
        } catch (Throwable e) {
            // The old content stays when a write fails.
            file.failWrite(output);
            throw e;
        }
    }
}
