/*
 * Orders files by name in ascending lexicographic order, so names sharing a prefix sort by the
 * text after it.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileNameComparator2 implements Comparator {
    final CrashManager crashManager;

    FileNameComparator2(CrashManager crashManager1) {
	crashManager = crashManager1;
    }

    @Override
    public int compare(final Object obj1, final Object obj2) {
	// Both arguments must be File objects, or the cast throws ClassCastException.
	File f1 = (File) obj1;
	File f2 = (File) obj2;
	
	return compareFileNames(f1, f2);
    }
    
    public int compareFileNames(File f1, File f2){
    	return f1.getName().compareTo(f2.getName());
    }
}
