/*
 * Formats epoch milliseconds to text and parses text back, using patterns given by the caller.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public DateUtil() {
    }

    public static String formatDate(long time, String format) {
        // A new formatter is made on each call, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String formattedDate = formatter.format(new Date(time));
        return formattedDate;
    }

    public static long parseDate(String time, String format) {
        // Stays 0 when parsing fails, so a failure cannot be told apart from the epoch instant.
        long parsedTime = 0l;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            parsedTime = formatter.parse(time).getTime();
        } catch (Exception e) {
        }
        return parsedTime;
    }

}
