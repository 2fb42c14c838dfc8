package com.bumptech.glide;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Checksum sent as "hash" beside an encrypted upload, so the server can check the data it
 * decrypts.
 */
public class UploadChecksum {

    /**
     * SHA-256 of the text, as lower-case hex.
     */
    public static String sha256(String json) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(json.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return builder.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }
}
