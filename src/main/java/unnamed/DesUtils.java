/*
 * Encrypts a UTF-8 string into DES/CBC/PKCS5Padding bytes and decrypts such bytes back into a
 * string; both directions share one fixed IV, so encryptDes output feeds decryptDes given the same
 * key bytes.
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

public final class DesUtils
{
  /**
   * Shared by both methods because CBC decryption needs the same 8-byte IV that encryption used.
   */
  private static byte[] iv = { 18, 52, 86, 120, -112, -85, -51, -17 };

  public static byte[] encryptDes(String plainText, byte[] keyStr)
    throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    byte[] plainBytes = plainText.getBytes("UTF-8");
    SecretKeySpec keySpec = new SecretKeySpec(keyStr, "DES");
    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
    IvParameterSpec ivSpec = new IvParameterSpec(iv);
    // 1 is Cipher.ENCRYPT_MODE; PKCS5 padding rounds output up to the next multiple of 8, so 5
    // plaintext bytes become 8 and 8 become 16.
    cipher.init(1, keySpec, ivSpec);
    byte[] encrypted = cipher.doFinal(plainBytes);
    return encrypted;
  }

  public static String decryptDes(byte[] encrypted, byte[] keyStr)
    throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec keySpec = new SecretKeySpec(keyStr, "DES");
    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
    IvParameterSpec ivSpec = new IvParameterSpec(iv);
    // 2 is Cipher.DECRYPT_MODE; a wrong key or damaged input usually fails the padding check with
    // BadPaddingException.
    cipher.init(2, keySpec, ivSpec);
    byte[] data = cipher.doFinal(encrypted);
    String str = new String(data, "UTF-8");
    return str;
  }
}
