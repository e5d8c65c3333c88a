/*
 * Converts between Base64 text and bytes with the Commons Codec Base64 class, using UTF-8 for
 * text; each method returns null if that charset is unsupported.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public final class Base64Util
{
	public static byte[] decodeBase64(final String s)
	{
		byte[] decodeBase64 = null;
		try 
		{
			decodeBase64=Base64.decodeBase64(s.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e) 
		{}
	return decodeBase64;
	}
  
	public static String encodeBase64(final byte[] bs)
	{
		String enc = null;
		try 
		{
			enc= new String(Base64.encodeBase64(bs), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{}
	return enc;
	}
}
