/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern and parses text back to epoch
 * milliseconds, creating a new formatter per call in the default locale and time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils
{
    public static String formatDate(long time, String pattern)
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date(time);
        String formatted = format.format(date);
        return formatted;
    }

    public static long parseDate(String text, String pattern)
    {
        // Stays 0 on a bad pattern or unparsable text, so callers cannot tell failure from the
        // epoch itself.
        long result = 0L;
        try
        {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            result = format.parse(text).getTime();
        }
        catch (Exception e)
        {
        }
        return result;
    }
}
