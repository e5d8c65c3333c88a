/*
 * Helper for normalizing path strings.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

public class PathUtils {
    private static boolean isLegacy;
    static {
        PathUtils.isLegacy = LogUtil.isEnabled();
    }

    public PathUtils() {
        super();
    }

    /**
     * Makes the path end with the platform separator: "/data" becomes "/data/", "/data/" is
     * unchanged, and null or empty becomes just the separator.
     */
    public static String withTrailingSeparator(String path) {
        if(TextUtils.isEmpty(((CharSequence)path))) {
            path = File.separator;
        }
        else if(path.charAt(path.length() - 1) != File.separatorChar) {
            path = path + File.separatorChar;
        }

        return path;
    }
}
