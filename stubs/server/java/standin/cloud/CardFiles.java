/*
 * Part of the stand-in for the cloud ability platform (see CloudStandInServer): the card template
 * files the inquiry replies name. The platform signs a file when it is published (the SHA-256 of
 * its bytes as lowercase hex, which the app compares, ignoring case, with the hash of the file it
 * downloaded) and the file host serves the bytes it holds.
 */
package standin.cloud;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

final class CardFiles {
    private final Map<String, byte[]> hosted = new HashMap<>();
    private final Map<String, String> signs = new HashMap<>();

    CardFiles(CloudData data) {
        for (String file : data.cardFiles()) {
            publish(file, CloudData.resource("cards/" + file));
        }
    }

    /** A new version of the file: hosted and signed. */
    void publish(String file, byte[] bytes) {
        hosted.put(file, bytes.clone());
        signs.put(file, sha256Hex(bytes));
    }

    /** The host serves other bytes than the platform signed. */
    void replaceHosted(String file, byte[] bytes) {
        if (!signs.containsKey(file)) {
            throw new IllegalArgumentException("no card file " + file);
        }
        hosted.put(file, bytes.clone());
    }

    String sign(String file) {
        return signs.get(file);
    }

    byte[] hosted(String file) {
        return hosted.get(file);
    }

    static String sha256Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256Hex(String text) {
        return sha256Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
