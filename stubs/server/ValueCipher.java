// Stand-in server part: the app's field and reply encryption (AppUtils.encryptString/decryptString) on a plain JVM.
package server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The app's value cipher (AppUtils.encryptString/decryptString) on a plain JVM. */
public final class ValueCipher {
    private static final SecureRandom RANDOM = new SecureRandom();

    private ValueCipher() {
    }

    public static String key() {
        return System.getProperty("pay1.secret.key", "f3nn0tr0-k3y-16b");
    }

    public static String encrypt(String plain) {
        try {
            byte[] raw = new byte[8];
            RANDOM.nextBytes(raw);
            StringBuilder hex = new StringBuilder();
            for (byte b : raw) hex.append(String.format("%02X", b & 0xFF));
            byte[] iv = hex.toString().getBytes(StandardCharsets.UTF_8);
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key().getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            byte[] enc = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[16 + enc.length];
            System.arraycopy(iv, 0, all, 0, 16);
            System.arraycopy(enc, 0, all, 16, enc.length);
            return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(all) + "\n";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text is not a value of this cipher. */
    public static String decrypt(String text) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(text.trim());
            if (data.length < 32) return null;
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new SecretKeySpec(key().getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(data, 0, 16));
            return new String(c.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
