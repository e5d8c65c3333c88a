/*
 * Appends tagged text lines to rotating log files under a logs folder in the configured save path,
 * through a java.util.logging Logger. log formats the line as [type]/ text and hands it to the
 * singleton built from CrashManager's config. writeLog writes only when external storage is
 * mounted and silently drops the line on any error. initLogger runs lazily on the first write and
 * creates the folders and the FileHandler only once the logger exists.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CmLogger {

	/**
	 * Shared with LogFormatter to stamp each record. The US locale keeps the digits ASCII whatever
	 * the device language.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	public static File logDir = null;
	
	private static CmLogger instance = null;
	boolean initFailed = false;
	FileHandler fileHandler = null;
	Logger logger = null;

	public CmLogger(CrashConfigBase config) {
		
		logDir = new File(config.getSavePath(),"logs");
	}
	/**
	 * The config only matters on the first call; later calls return the existing instance whatever
	 * config they pass.
	 */
	public static synchronized CmLogger getInstance(CrashConfigBase config) {
		if (instance == null) {
			synchronized (CmLogger.class) {
				if (instance == null) {
					instance = new CmLogger(config);
				}
			}
		}
		return instance;
	}

	public static void log(String type,String str) {
		// For example, log("scan", "done") writes the message [scan]/ done.
		String strData = String.format("[%s]/ %s",type,str);
		getInstance(CrashManager.getConfig()).writeLog(strData, false);
	}
	private void writeLog(String str, boolean bClose) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				initLogger();
				if (logger != null) {
					// log always passes false here, so records also continue to reach the logger's
					// parent handlers.
					if (bClose)
						logger.setUseParentHandlers(false);

					logger.info(str);

					if (bClose)
						logger.setUseParentHandlers(true);
				}
			} catch (Exception e) {

			}
		}

	}
	private synchronized void initLogger() {
		if (logger != null)
			return;

		if (initFailed) {
			return;
		}
		try {
			if (!logDir.exists()) {
				if (logDir.mkdirs()) {
					System.err.println("CM LOG");
				}
			}
			LogFormatter lf = new LogFormatter();
			
			String bname = CrashManager.getConfig().getFileName();

			String loggerKey = CrashManager.getConfig().getTag();
			if (loggerKey == null || loggerKey.length() == 0)
				loggerKey = "cm.log.default";
			File nameDir = new File(logDir, bname);
			if (!nameDir.exists()) {
				nameDir.mkdirs();
			}
			// %g is the generation number, giving files 0.xlog, 1.xlog and 2.xlog that rotate once
			// the current one passes 512000 bytes. The final true appends to existing files after
			// a restart.
			fileHandler = new FileHandler(nameDir.getAbsolutePath() + "/%g.xlog", 512 * 1000, 3, true);
			fileHandler.setLevel(Level.ALL);
			fileHandler.setFormatter(lf);

			// Loggers are shared by name. cm.log.default is the name used when the config supplies
			// no tag.
			logger = Logger.getLogger(loggerKey);
			logger.addHandler(fileHandler);
		} catch (Exception e) {
			logger = null;
			fileHandler = null;
			throw new IllegalStateException("cm operation logger init faild!");
		}
	}

}
