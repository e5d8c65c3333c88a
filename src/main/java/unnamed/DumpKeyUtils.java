package unnamed;

import java.util.zip.CRC32;

/**
 * The dump key names a kind of crash: the decimal CRC32 of the root cause's class and its top
 * stack frames, so the same fault gives the same key on every device.
 */
public class DumpKeyUtils {
	private static final int FRAMES = 5;

	public static String getDumpKey(Throwable ex) {
		Throwable root = ex;
		while (root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		StringBuilder sb = new StringBuilder(root.getClass().getName());
		StackTraceElement[] frames = root.getStackTrace();
		for (int i = 0; i < frames.length && i < FRAMES; i++) {
			sb.append('|').append(frames[i].getClassName()).append('.').append(frames[i].getMethodName());
		}
		CRC32 crc = new CRC32();
		crc.update(sb.toString().getBytes());
		return Long.toString(crc.getValue());
	}
}
