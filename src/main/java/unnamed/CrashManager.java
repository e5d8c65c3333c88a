package unnamed;

import android.content.Context;

import com.alterel.base.crash.CrashReportService;

import java.io.File;
import java.util.Arrays;

/**
 * Holds the crash config and the application context, and lists and deletes the crash files.
 * Both upload paths read the same folder as CrashHandler writes.
 */
public class CrashManager {
	private static CrashConfigBase config;
	private static CrashManager instance;
	private Context context;

	private CrashManager() {
	}

	public static void setConfig(CrashConfigBase crashConfig) {
		config = crashConfig;
	}

	public static CrashConfigBase getConfig() {
		return config;
	}

	public static CrashConfigBase getEnvironment() {
		return config;
	}

	public static synchronized CrashManager getInstance() {
		if (instance == null) {
			instance = new CrashManager();
		}
		return instance;
	}

	public static CrashManager getFileHelper() {
		return getInstance();
	}

	public static CrashManager getLogManager() {
		return getInstance();
	}

	/**
	 * Keeps the context and asks the crash service to upload files left by earlier runs. Reads
	 * neither the channel nor the crash key, which are set after this.
	 */
	public void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		CrashReportService.startUpload();
	}

	public Context getContext() {
		return context != null ? context : config.getContext();
	}

	public String getPackageName(Context ctx) {
		return config.getPackageName(ctx);
	}

	public String getCrashDir() {
		return CrashHandler.getInstance().getLogPath();
	}

	public static String getMdDir() {
		return getInstance().getCrashDir();
	}

	public static String getAnrDir() {
		return getInstance().getCrashDir();
	}

	public static String getDataAnrDir() {
		return getInstance().getCrashDir();
	}

	/**
	 * The files of the folder whose names start with prefix, newest name first; null when the
	 * folder is missing or nothing matches.
	 */
	public File[] listCrashFiles(String parentPath, String prefix) {
		File folder = new File(parentPath);
		if (!folder.exists()) {
			return null;
		}
		String[] names = folder.list(new FileNamePrefixFilter(this, prefix));
		if (names == null || names.length == 0) {
			return null;
		}
		Arrays.sort(names, new ReverseStringComparator2(this));
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(folder, names[i]);
		}
		return files;
	}

	/**
	 * Deletes all the files, or all but the 3 newest names (as CrashHandler.cleanupFiles).
	 */
	public void deleteFiles(boolean all, File[] files) {
		if (files == null) {
			return;
		}
		if (all) {
			for (File file : files) {
				file.delete();
			}
		} else if (files.length >= 3) {
			Arrays.sort(files, new FileNameComparator2(this));
			for (int n = 0; n < files.length - 3; n++) {
				files[n].delete();
			}
		}
	}

	/**
	 * Every file of the crash folder, newest name first; empty when there is none.
	 */
	public File[] getLogFiles() {
		File[] files = listCrashFiles(getCrashDir(), "");
		return files == null ? new File[0] : files;
	}
}
