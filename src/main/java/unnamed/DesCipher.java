/*
 * Encrypts strings to bytes and decrypts bytes back with DES in CBC mode with PKCS5 padding, using
 * a fixed IV shared by both directions. The public methods fix the text encoding to UTF-8 and pass
 * the key on as raw bytes, so decrypt only recovers the text when given the same key that encrypt
 * used. Every error from the cipher or the encoding is passed to the caller.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    /**
     * The same IV is used for every call, so equal plaintexts under the same key give equal
     * ciphertexts.
     */
    private static byte[] IV = {0x12, 0x34, 0x56, 0x78, (byte) 0x90,
            (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};

    private static byte[] encryptWithCharset(String m, String charset, byte[] encKey)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        byte[] in = m.getBytes(charset);
        SecretKeySpec keySpec = new SecretKeySpec(encKey, "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(IV));
        // PKCS5 padding rounds up to the next 8-byte block and always adds at least one byte, e.g.
        // 5 bytes of input give 8 bytes and 8 bytes give 16.
        byte[] out = cipher.doFinal(in);

        return out;
    }

    public static byte[] encrypt(String m, byte[] encKey)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return encryptWithCharset(m, "UTF-8", encKey);
    }

    private static String decryptWithCharset(byte[] in, String charset, byte[] encKey)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(encKey, "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(IV));
        // Fails with BadPaddingException when the key or the data does not match what was
        // encrypted.
        byte[] original = cipher.doFinal(in);

        return new String(original, charset);
    }

    public static String decrypt(byte[] in, byte[] encKey)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return decryptWithCharset(in, "UTF-8", encKey);
    }
}
