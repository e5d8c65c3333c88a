/*
 * Computes MD5 digests of files and returns them as uppercase hex strings.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

    final private static char[] hex = new char[] { '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Each byte gives two characters, high nibble first; for example, 0x3C becomes "3C". Masking
     * before the unsigned shift keeps negative bytes inside the table's range.
     */
    public static String toHex(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            r.append(hex[(data[i] & 0xF0) >>> 4]);
            r.append(hex[data[i] & 0x0F]);
        }
        return r.toString();
    }

    /**
     * Feeds the file to the digest in 1 KB chunks. Any failure, including a missing file, returns
     * null instead of throwing, and the finally block closes the stream even if reading throws.
     */
    public static String md5File(String filePath) {
        String result = null;
        InputStream in = null;
        byte[] buf = new byte[1024];
        int len;

        try {
            in = new FileInputStream(filePath);
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buf)) > 0) {
                messagedigest.update(buf, 0, len);
            }
            in.close();
            result = toHex(messagedigest.digest());
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
}
