/*
 * Static helpers for package queries, for reading a text file as one line, and for the default
 * locale's language. Package lookups turn any failure into -1 or false instead of throwing, and
 * readFile returns whatever it has read when an I/O error occurs. A fixed set of package names is
 * built once in the static initializer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class SystemUtils {
    public static final boolean ALLOW_LOCK;
    public static final HashSet blockedPackages;
    private static Boolean cachedBoolean1 = null;
    private static Boolean cachedBoolean2 = null;

    static {
        FeatureFlags.isEnabled();
        ALLOW_LOCK = false;
        blockedPackages = new HashSet();
        blockedPackages.add("com.jiubang.goscreenlock");
        blockedPackages.add("com.miui.home");
        blockedPackages.add("com.miui.mihome2");
    }

    /**
     * Returns the installed versionCode, or -1 if the lookup throws for any reason, such as the
     * package not being installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode;
        PackageManager packageManager = context.getPackageManager();
        try {
            versionCode = packageManager.getPackageInfo(packageName, 1).versionCode;
        } catch (Exception e) {
            versionCode = -1;
        }
        return versionCode;
    }

    /**
     * True only when getPackageInfo returns without throwing; NameNotFoundException or any other
     * exception yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(packageName, 256);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Copies the first count chars, dropping '\n' and carriage returns (13); for example, count 4
     * over "a\r\nb" appends "ab".
     */
    private static void appendChars(int count, char[] chars, StringBuilder stringBuilder) {
        for (int i = 0; i < count; i++) {
            if (!(chars[i] == '\n' || chars[i] == 13)) {
                stringBuilder.append(chars[i]);
            }
        }
    }

    /**
     * Reads the whole file in 1024-char chunks with the platform default charset, joining lines
     * with no separator, so "x\ny" becomes "xy". An IOException, including a missing file, returns
     * the text read so far (empty if opening failed); other throwables are rethrown after closing.
     */
    public static String readFile(File file) {
        StringBuilder stringBuilder = new StringBuilder();
        FileInputStream fileInputStream = null;
        char[] buffer = new char[1024];
        try {
            fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            while (true) {
                int read = inputStreamReader.read(buffer);
                if (read < 0) {
                    break;
                }
                appendChars(read, buffer, stringBuilder);
            }
        } catch (IOException e) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                }
            }
            return stringBuilder.toString();
        } catch (Throwable t) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                }
            }
            throw t;
        }
        try {
            fileInputStream.close();
        } catch (IOException e) {
        }
        return stringBuilder.toString();
    }

    public static List queryActivities(PackageManager packageManager, Intent intent) {
        // Null arguments give null rather than an empty list, so callers must handle both.
        if (packageManager == null || intent == null) {
            return null;
        }
        return packageManager.queryIntentActivities(intent, 0);
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }
}
