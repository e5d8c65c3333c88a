/*
 * Catches uncaught exceptions app-wide and writes a crash log file holding device details, the
 * exception traces and, for fatal errors, recent logcat lines. It then sends two reports carrying
 * the crash's dump key, asks CrashUploader to start an upload of saved logs, and finally passes
 * the exception to the handler that was installed before. initialize must run first, because it
 * stores the context that getLogPath, readLogcat, getDeviceInfo and sendCrashInfo read. The
 * dumpKey field links the steps: writeCrashLog sets it and sendCrashInfo reads it afterward. Logs
 * live in a dump/ folder under the app data directory, named by prefix, product id and timestamp.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.report.crash.CrashReportService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	
	private String channel = null;
	private String productId;
	private int appFlags = 0;
	private String imei;
	private String code;
	/**
	 * Stays "0" until writeCrashLog first computes a key; it falls back to "1000" when key
	 * computation throws.
	 */
	private String dumpKey = "0";
	private boolean enabled = false;
	
	private static CrashHandler instance;
	/**
	 * The handler that was the default before initialize; every crash is forwarded to it last.
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Filled once by reflection in the static block; if the lookup throws, getPropMethod stays
	 * null and getSystemProperty returns each caller's default.
	 */
	private static Class systemPropertiesClass = null;
	private static Method getPropMethod;
	static {
		try {
			systemPropertiesClass = Class.forName("android.os.SystemProperties");
			getPropMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Caches the log folder so the data directory is looked up only once per process.
	 */
	private boolean logPathReady = false;
	private String logPath = null;
	
	/**
	 * Lazily creates the one shared instance; synchronized so two threads cannot both create it.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}
	
	public void initialize(Context context) {
		String pid = DeviceUtils.getProductId();
		this.context = context;
		this.productId = pid;
		// Installed once; a second call must not make this handler its own successor.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
		CrashHandlerSdk.INSTANCE.init(context, pid);
		CrashHandlerSdk.INSTANCE.setChannelId("88888");
		CrashHandlerSdk.INSTANCE.setDataVersion(0);
		CrashUrls.setRegion(Region2.OU);
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Stays empty for non-fatal errors, so writeCrashLog then leaves out the attachinfo
		// section.
		String logCat = "";
		
		try {
			if (DeviceUtils.isFatalError(ex)) {
				logCat = readLogcat();
			}
		} catch (Throwable e) {
			Log.e("CMXCrashHandler", "[uncaughtException] Read logcat failed: " + e.getMessage(), e);
		}
		
		// Order matters: writeCrashLog sets dumpKey, which sendCrashInfo then sends, and the new
		// file must exist before the uploader lists the folder.
		writeCrashLog(ex, logCat);
		
		sendCrashInfo();
		
		CrashUploader.getInstance().startUpload();
		
		// Forwarding last keeps the previous handler's behaviour, normally ending the process.
		defaultHandler.uncaughtException(thread, ex);
	}
	
	/**
	 * Dumps the log buffer once into a temp file in the cache folder, reads it back and returns
	 * its last lines, each tab-indented and newline-ended; any failure is logged and yields what
	 * was built so far, usually "".
	 */
	private String readLogcat() {
		final StringBuilder sb = new StringBuilder();
		List<String> temp = new ArrayList<String>();
		
		try {
			File cacheDir = this.context.getCacheDir();
			String logFileName = "logcat_txt.temp";
			File logFile = new File(cacheDir, logFileName);
			// Clears a leftover temp file from an earlier run before logcat writes a new one.
			if (logFile.exists()) {
				logFile.delete();
			}
			
			// use -d to read the log once
			try {
				String command = "logcat -d -f " + logFile.getAbsolutePath();
				java.lang.Process process = Runtime.getRuntime().exec(command);
				// The file must be complete before it is read below; if exec throws, the file may
				// be missing and the FileReader failure is caught by the outer catch.
				process.waitFor();
				process.destroy();
			} catch (IOException e) {
				Log.e("CMXCrashHandler", "[readLogCat] Execute logcat failed: " + e.getMessage(), e);
			}
		
			BufferedReader br = new BufferedReader(new FileReader(logFile));
			
			String line = null;
			while ((line = br.readLine()) != null) {
				// keep only the latest lines
				if (temp.size() > 300) {
					temp.remove(0);
				}
				temp.add(line);
			}
			
			br.close();
			
			// delete the temporary log file.
			logFile.delete();
			
			for (String ll : temp) {
				sb.append("\t" + ll + "\n");
			}
		} catch (Throwable e) {
			Log.e("CMXCrashHandler", "[readLogCat] Read logcat failed: " + e.getMessage(), e);
		}
		
		String ret = sb.toString();
		return ret;
	}

	/** 
	 * Write out crash log.
	 * @param ex
	 * @param logCat
	 * @return the log string of the current crash.
	 */
	public String writeCrashLog(Throwable ex, String logCat) {
		String ret = "";
		
		try {
			// Trims old logs before writing, leaving at most three, so the folder can hold four
			// once this log is added.
			File[] files = listCrashFiles(getLogPath(), "crash_");
			cleanupFiles(false, files); // cleanup the old files first

			try {
				dumpKey = DumpKeyUtils.getDumpKey(ex);
			} catch(Exception e) {
				dumpKey = "1000";
			}
			
			// This pattern sorts as plain text in time order, which listCrashFiles and
			// cleanupFiles rely on when sorting by name.
			String dateStr = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			
			File logPathFolder = new File(getLogPath());
			// mkdir creates only this last folder; the app data directory above it must already
			// exist.
			if (logPathFolder != null && !logPathFolder.exists()) {
				logPathFolder.mkdir();
			}

			File file = new File(getLogPath() + "crash_" + productId + "_" + dateStr + ".txt");
			if (file != null) {
				// init the output stream
				FileWriter writer = new FileWriter(file);
				try {
				if (writer != null) {
					String inf = getDeviceInfo();
					ret = inf;
					
					String exLocalizedMsg = "\n\n----exception localized message----\n";
					ret += exLocalizedMsg;
					String msg = ex.getLocalizedMessage();
					if (msg != null) {
						ret += msg;
					}
					ret += "\n\n----exception stack trace----\n";
					// The header goes into the file before any trace, since the PrintWriter below
					// writes through the same writer.
					writer.write(ret);
					
					PrintWriter pw = new PrintWriter(writer);
					if (pw != null) {
						Throwable vp = ex;
						// Walks the cause chain, printing each throwable's full trace to the file
						// and a second copy into the returned string.
						while (vp != null) {
							vp.printStackTrace(pw);
							
							ByteArrayOutputStream bas = new ByteArrayOutputStream();
							PrintWriter bwro = new PrintWriter(bas);
							vp.printStackTrace(bwro);
							bwro.flush();

							String tmp = new String(bas.toByteArray());
							ret += tmp;
							ret += "\n";
							
							vp = vp.getCause();
						}
					}
					
					// The dump key section goes only to the file; the returned string does not
					// carry it.
					writer.write("-----dumpkey----");
					String tmp = "\ndumpkey=" + dumpKey + "\n";
					tmp += "\n"; // empty line
					writer.write(tmp);
					
					// Logcat text is added to both the file and the returned string, only when
					// readLogcat produced something.
					if (!TextUtils.isEmpty(logCat)) {
						String pushMsg = "\n\n----attachinfo----\n";
						ret += pushMsg;
						ret += logCat;
						
						writer.write(pushMsg);
						writer.write(logCat);
					}
					
					// Closing pw also closes writer; the finally block closes it again for the
					// case where an exception skipped this line, and closing twice has no effect.
					pw.close();
				}
				} finally {
					writer.close();
				}
			}
		} catch (Exception e) {
			// Failures are logged and swallowed so the crash handling continues; the return holds
			// whatever was built before the failure.
			Log.e("CMXCrashHandler", "[outPutCrashLog] Output crash log failed: " + e.getMessage(), e);
		}
		
		return ret;
	}
	
	/**
	 * Sends the same crash parameters, including the dumpKey set by the latest writeCrashLog, to
	 * two endpoints one after the other; any exception stops the rest and is only logged.
	 */
	public void sendCrashInfo() {
		try {
			String pid = DeviceUtils.getProductId();
			String packageName = DeviceUtils.getPackageName2(this.context);
			String androidVer = String.valueOf(Build.VERSION.SDK_INT);
			String appProcName = CommonUtils.getProcessName(this.context);
			int verntCode = DeviceInfo.getAppVersionCode(this.context);
			// manually send crash info to server to find solution.
			sendReport("http://help.dumpquery.example/dump/publicnet/querydumpkey.php", 
					dumpKey, 
					pid, 
					packageName, androidVer, appProcName, verntCode, imei, channel);
			
			sendReport("http://us.stats.example/Api/index", 
					dumpKey, 
					pid, 
					packageName, androidVer, appProcName, verntCode, imei, channel);
			
		} catch (Exception e) {
			Log.e("CMXCrashHandler", "[checkOnlineSolution] Send crash information failed: " + e.getMessage(), e);
		}
	}
	
	
	// return the working path.
	public String getLogPath() {
		// Requires initialize to have stored the context, since the data directory is read from
		// it.
		if (!logPathReady) {
			String dataPath = DeviceUtils.getDataDirName(context);
			logPath = dataPath + "dump/";
			logPathReady = true;
		}
		
		Log.d("CMXCrashHandler", "[getLogPath]: " + logPath);
		return logPath;
	}
	
	/**
	 * The crash files of the log folder, newest name first; empty when there is none.
	 */
	public File[] getCrashFiles() {
		File[] files = listCrashFiles(getLogPath(), "crash_");
		return files == null ? new File[0] : files;
	}

	/**
	 * List the crash files that are gotten by the prefix.
	 * @param parentPath the parent path.
	 * @param prefix the prefix of the file name.
	 * @return the list of files
	 */
	public File[] listCrashFiles(String parentPath, final String prefix) {
		// Returns null, not an empty array, when the folder is missing or no name matches;
		// otherwise the files are ordered by descending name, newest timestamp first.
		File[] ret = null;
		
		File logPathFolder = new File(parentPath);
		if (logPathFolder != null && logPathFolder.exists()) {
			String[] strings = logPathFolder.list(new CrashFileFilter(this, prefix));
			
			if (strings != null && strings.length != 0) {
				Arrays.sort(strings, new ReverseStringComparator(this));
				ret = new File[strings.length];
				for (int i = 0; i < strings.length; i++) {
					ret[i] = new File(PathUtils.withTrailingSeparator(parentPath) + strings[i]);
				}
			}
		}
		
		return ret;
	}

	/**
	 * Clean up the files. 
	 * @param all whether to remove all the files. If true, all the files would be deleted. If false, the files are sorted by name and only the latest 3 are kept.
	 * @param files the files to clean up.
	 */
	public void cleanupFiles(boolean all, File[] files) {
		// A null array does nothing; the true branch deletes every file given.
		if (files != null) {
			if (all) {
				for (int n = 0; n < files.length; n++) {
					files[n].delete();
				}
			} else{
				// Sorts the caller's array in place ascending by name and deletes all but the last
				// three; for example five files give count 2, deleting the two oldest names. Fewer
				// than three files are left alone.
				if (files.length >= 3) {
					Arrays.sort(files, new FileNameComparator(this));
					int count = files.length - 3;
					for (int n = 0; n < count; n++) {
						files[n].delete();
					}
				}
			}
		}
	}
	
	/**
	 * Builds one key=value line per fact; storage reads "available/total" bytes or stays empty
	 * when storage info is null, and runtime is milliseconds since the activity tracker's recorded
	 * create time.
	 */
	private String getDeviceInfo() {
		StorageInfo dstorageinfo = DeviceUtils.getDataStorageInfo();
		String dbstr = "";
		if(dstorageinfo != null) {
			dbstr = String.valueOf(dstorageinfo.availableBytes) + "/" + String.valueOf(dstorageinfo.totalBytes);
		}
		String str = 
			"-----infromation----\n" + 
			"me=" + productId + "\n" +
			"codeme=" + code + "\n" +
			"appflags=" + String.valueOf(appFlags) + "\n" +
			"debug=" + String.valueOf((appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) + "\n" +
			"imei=" + imei + "\n" +
			"aid=" + imei + "\n" +
			"board=" + getSystemProperty("ro.product.board", "unknown") + "\n" +
			"bootloader=" + getSystemProperty("ro.bootloader", "unknown") + "\n" +
			"brand=" + getSystemProperty("ro.product.brand", "unknown") + "\n" +
			"cpu_abi=" + getSystemProperty("ro.product.cpu.abi", "unknown") + "\n" +
			"cpu_abi2=" + getSystemProperty("ro.product.cpu.abi2", "unknown") + "\n" +
			"device=" + getSystemProperty("ro.product.device", "unknown") + "\n" +
			"display=" + getSystemProperty("ro.build.display.id", "unknown") + "\n" +
			"fingerprint=" + getSystemProperty("ro.build.fingerprint", "unknown") + "\n" +
			"hardware=" + getSystemProperty("ro.hardware", "unknown") + "\n" +
			"host=" + getSystemProperty("ro.build.host", "unknown") + "\n" +
			"id=" + getSystemProperty("ro.build.id", "unknown") + "\n" +
			"manufacturer=" + getSystemProperty("ro.product.manufacturer", "unknown") + "\n" +
			"model=" + getSystemProperty("ro.product.model", "unknown") + "\n" +
			"product=" + getSystemProperty("ro.product.name", "unknown") + "\n" +
			"radio=" + getSystemProperty("gsm.version.baseband", "unknown") + "\n" +
			"tags=" + getSystemProperty("ro.build.tags", "unknown") + "\n" +
			"type=" + getSystemProperty("ro.build.type", "unknown") + "\n" +
			"user=" + getSystemProperty("ro.build.user", "unknown") + "\n" +
			"codename=" + getSystemProperty("ro.build.version.codename", "unknown") + "\n" +
			"incremental=" + getSystemProperty("ro.build.version.incremental", "unknown") + "\n" +
			"release=" + getSystemProperty("ro.build.version.release", "unknown") + "\n" +
			"sdk=" + getSystemProperty("ro.build.version.sdk", "unknown") + "\n" +
			"language=" + Locale.getDefault().getLanguage() + "\n" +
			"channel=" + channel + "\n" +
			"actnumber=" + 0 + "\n" +
			"foregact=" + ActivityTracker.getInstance().getResumedActivityName() + "\n" +
			"meminfo=" + DeviceUtils.getMemoryInfo() + "\n" +
			"nativefd=" + DeviceUtils.getOpenFdCount() + "\n" +
			"runtime=" + (System.currentTimeMillis() - ActivityTracker.getInstance().getCreateTime()) + "\n" +
			"Launcher=" + DeviceUtils.getLauncherName(this.context) + "\n" +
			"Root=" + Integer.toString(0) + "\n" +
			"storage=" + dbstr + "\n" +
			"procname=" + CommonUtils.getProcessName(this.context);
		
		return str;
	}
	
	/**
	 * SystemProperties.get is static, so the first invoke argument is ignored; if the reflective
	 * lookup failed, invoking the null method throws and the default is returned.
	 */
	private static String getSystemProperty(String key, String defaultValue) {
		String ret;
		try {
			ret = (String) getPropMethod.invoke(systemPropertiesClass, key, defaultValue);
		} catch (Exception e) {
			ret = defaultValue;
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Send the error report to the certain URL.
	 * @param reportUrl
	 * @param dumpKey0
	 * @param productId2
	 * @param packageName
	 * @param androidVer
	 * @param appProcName
	 * @param verntCode
	 * @param imei2
	 * @param channel2
	 */
	public void sendReport(String reportUrl,
			String dumpKey0,
			String productId2,
			String packageName,
			String androidVer,
			String appProcName,
			int verntCode,
			String imei2,
			String channel2) {
		// Parameters are appended as given in a fixed order, so the receiving side sees ver and
		// upflag first and product_ver last.
		StringBuilder ub = new StringBuilder();
		ub.append(reportUrl);
		ub.append("?ver=1.6");
		ub.append("&upflag=0");
		
		//dumpkey
		ub.append("&dumpkey="); //$NON-NLS-1$
		ub.append(dumpKey0);
		
		//product id
		ub.append("&prod_id="); //$NON-NLS-1$
		ub.append(productId2);
		
		//module file name
		ub.append("&mdl_file_name="); //$NON-NLS-1$
		ub.append(packageName);
		
		//module version
		ub.append("&mdl_ver="); //$NON-NLS-1$
		ub.append(androidVer);
		
		//process name
		ub.append("&proc_name="); //$NON-NLS-1$
		ub.append(appProcName);
		
		ub.append("&proc_ver=");
		ub.append(verntCode);
		
		//UUID
		ub.append("&uuid=");
		ub.append(imei2);
		
		//product ver
		ub.append("&product_ver=");
		ub.append(channel2);
		
		// The checksum covers every parameter appended so far plus a fixed suffix, so changing any
		// value or their order changes calc.
		String crcResult = ub.toString();
		crcResult += "&calc=examplevendor";
		CRC32 crc = new CRC32();
		crc.update(crcResult.getBytes());
		// CRC32.getValue is unsigned 32-bit, so calc is a decimal from 0 to 4294967295 with no
		// sign.
		String crcMD5 = Long.toString(crc.getValue());

		
		ub.append("&calc="); //$NON-NLS-1$
		ub.append(crcMD5);

		CrashReportService.startReport(ub.toString(), context);
	}
}
