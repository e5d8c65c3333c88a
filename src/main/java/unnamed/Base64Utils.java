/*
 * Converts between raw bytes and Base64 text through Commons Codec, using UTF-8 for the text side;
 * ProcessUtils pairs it with DesUtils to store cipher output as a string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public final class Base64Utils
{
    public static String encodeBase64(byte[] data)
    {
        String result = null;
        try
        {
            result = new String(Base64.encodeBase64(data), "UTF-8");
            return result;
        }
        catch (UnsupportedEncodingException e)
        {
        }
        // Reached only if UTF-8 were unsupported, which every Java platform must provide.
        return result;
    }

    public static byte[] decodeBase64(String text)
    {
        byte[] result = null;
        try
        {
            result = Base64.decodeBase64(text.getBytes("UTF-8"));
            return result;
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return result;
    }
}
