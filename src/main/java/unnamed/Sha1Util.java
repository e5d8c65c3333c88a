/*
 * Produces SHA-1 hex strings. makeSignature reverses the content and wraps it in fixed prefix and
 * suffix strings before hashing.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {
    public static String makeSignature(String content, String token) {
        return sha1Hex("<SALT_PREFIX>" + new StringBuilder(content).reverse().toString() + "<SALT_SUFFIX>");
    }

    public static String sha1Hex(String content) {
        String result = null;
        try {
            // Returns null if the runtime offers no SHA-1 provider; the bytes use the platform
            // default charset.
            result = toHex(MessageDigest.getInstance("SHA-1").digest(content.getBytes()));
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    // starts at index 1, so the first digest byte is left out
    private static String toHex(byte[] sourceBytes) {
        String result = "";
        for (int i = 1; i < sourceBytes.length; i++) {
            // Masking with 255 turns signed bytes into 0 to 255, and single hex digits get a
            // leading zero, so -1 becomes ff and 10 becomes 0a.
            String hexByte = Integer.toHexString(sourceBytes[i] & 255);
            if (1 == hexByte.length()) {
                result = new StringBuilder(String.valueOf(result)).append("0").append(hexByte).toString();
            } else {
                result = new StringBuilder(String.valueOf(result)).append(hexByte).toString();
            }
        }
        return result.toLowerCase();
    }
}
