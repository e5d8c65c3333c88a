/*
 * Formats each record as its time in CmLogger.dateFormat, then " : ", the message and a newline,
 * leaving out the level and source that SimpleFormatter would print.
 */
package unnamed;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class LogFormatter extends SimpleFormatter {
	@Override
	public synchronized String format(LogRecord record) {
		return String.format("%s : %s\n", CmLogger.dateFormat.format(record.getMillis()), record.getMessage());
	}
}
