/*
 * Orders files ascending by plain name, so cleanupFiles can delete the oldest timestamped logs
 * from the front; the held handler plays no part.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
    final CrashHandler crashHandler;

    FileNameComparator(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareByName((File)obj, (File)obj1);
    }

    public int compareByName(File file, File file1) {
        return file.getName().compareTo(file1.getName());
    }
}
