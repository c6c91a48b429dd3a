package unnamed;

import android.util.AtomicFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AI tab's encrypted settings file: payload is the AtomicFile, and writeEncrypted replaces
 * its content with a text sealed by AES-GCM under the holder's key (the IV's length, the IV, then
 * the sealed bytes); readEncrypted opens it again. The key is either given, or kept in a key file
 * beside it (256 random bits, made on first use), so that what one start saved the next one reads.
 */
public final class ContextHolder {
    public final Object payload;
    private SecretKey key;
    private final File keyFile;

    public ContextHolder(AtomicFile payload, SecretKey key) {
        this.payload = payload;
        this.key = key;
        this.keyFile = null;
    }

    /** A holder whose key is read from keyFile when first needed, and made there when missing. */
    public ContextHolder(AtomicFile payload, File keyFile) {
        this.payload = payload;
        this.keyFile = keyFile;
    }

    public void writeEncrypted(AtomicFile file, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The provider picks a fresh random IV for each write.
        cipher.init(Cipher.ENCRYPT_MODE, key());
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

    /**
     * The text that writeEncrypted sealed into file, or null when nothing was saved yet. A file
     * sealed under another key, or changed since, fails the GCM tag check and throws.
     */
    public String readEncrypted(AtomicFile file) throws Exception {
        byte[] content;
        try {
            content = file.readFully();
        } catch (FileNotFoundException e) {
            return null;
        }
        if (content.length == 0 || content.length < 1 + content[0]) {
            throw new IllegalStateException("Broken settings file");
        }
        int ivLength = content[0];
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, content, 1, ivLength));
        byte[] text = cipher.doFinal(content, 1 + ivLength, content.length - 1 - ivLength);
        return new String(text, StandardCharsets.UTF_8);
    }

    private synchronized SecretKey key() throws Exception {
        if (key == null) {
            AtomicFile file = new AtomicFile(keyFile);
            byte[] bytes;
            try {
                bytes = file.readFully();
            } catch (FileNotFoundException e) {
                bytes = new byte[0];
            }
            if (bytes.length != 32) {
                // No key yet (or a broken one, whose file can't be read anyway): a new one.
                bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                keyFile.getParentFile().mkdirs();
                FileOutputStream output = file.startWrite();
                try {
                    output.write(bytes);
                    file.finishWrite(output);
                } catch (Throwable e) {
                    file.failWrite(output);
                    throw e;
                }
            }
            key = new SecretKeySpec(bytes, "AES");
            Arrays.fill(bytes, (byte) 0);
        }
        return key;
    }
}
