/*
 * Accepts a directory entry only when its name starts with the stored prefix; the directory and
 * the held handler play no part.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter {
    final CrashHandler crashHandler;
    final String prefix;

    CrashFileFilter(CrashHandler crashHandler, String prefix) {
        this.crashHandler = crashHandler;
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
}
