/*
 * Sorts crash files by name in descending order by comparing the second file's name with the
 * first's, so later-sorting names come first. Any failure, such as a non-File argument, counts as
 * equal.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class CrashFileComparator implements Comparator {
  final CrashHandler crashHandler;
  
  CrashFileComparator(CrashHandler crashHandler) {
    this.crashHandler = crashHandler;
  }
  
  // newest crash files first
  @Override
  public final int compare(Object first, Object second) {
    int result = 0;
    try {
      String str = ((File)second).getName();
      File file = (File)first;
      result = str.compareTo(file.getName());
    } catch (Exception exception) {
      result = 0;
    } 
    return result;
  }
}
