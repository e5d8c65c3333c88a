/*
 * Filename filter that accepts entries whose name starts with the given prefix; the directory
 * argument is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class FileNamePrefixFilter implements FilenameFilter {
    final CrashManager crashManager;
    final String prefix;

    FileNamePrefixFilter(CrashManager crashManager1, String prefix1) {
	crashManager = crashManager1;
	prefix = prefix1;
    }

    @Override
    public boolean accept(final File file, final String filename) {
	// Case-sensitive; an empty prefix accepts every name.
	return filename.startsWith(prefix);
    }
}
