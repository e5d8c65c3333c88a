package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Utils {

  /**
   * 计算文件的MD5校验值
   */
  public static String md5(String fileName) {
    InputStream fis = null;
    byte[] buffer = new byte[1024];
    int numRead = 0;
    MessageDigest md5;
   
    try {
      fis = new FileInputStream(fileName);
      md5 = MessageDigest.getInstance("MD5");
      // Reads in 1024-byte chunks. Any failure, including a missing file, returns null.
      while((numRead = fis.read(buffer)) > 0) {
    	  md5.update(buffer,0,numRead);
      }
      fis.close();
      return toHexString(md5.digest());
    }catch (Exception e) {
    	try { if (fis != null) fis.close(); } catch (Exception ignored) {}
    	return null;
    }
 }

 private static final char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

 /**
  * Each byte becomes two uppercase hex digits, high nibble first: 0x3C gives "3C", so a 16-byte
  * digest gives 32 characters.
  */
 private static String toHexString(byte[] b){
  StringBuilder sb=new StringBuilder(b.length*2);
  for (int i=0;i<b.length; i++) {
  	sb.append(hexDigits[(b[i]&0xf0)>>>4]);
  	sb.append(hexDigits[b[i] &0xf]);
  }
  return sb.toString();
 }
}
