package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File manipulation utilities.
 */
public final class FileUtils {

  /**
   * List files in specified folder.
   * 
   * @param parentPath the folder path
   * @param filenameFilter FilenameFilter to filer files
   * @return List of File, empty if there is none matched files.
   * @throws IOException if the parentPath is not a folder.
   */
  public static List listFiles(String parentPath, FilenameFilter filenameFilter)
    throws IOException {
    // Throws only when the folder is not a directory. A null result from File.list is treated as
    // no matches.
    File parent = new File(parentPath);
    if (!parent.isDirectory()) {
      throw new IOException(parentPath + " is not directory");
    }
    String nameList[] = parent.list(filenameFilter);
    List fileList;
    if (nameList == null) {
      fileList = new ArrayList(0);
    } else {
      fileList = new ArrayList(nameList.length);
      String as[] = nameList;
      int j = as.length;
      for (int i = 0; i < j; i++) {
        String filename = as[i];
        // The File is resolved against parentPath, so callers can use it directly.
        File file = new File(parent, filename);
        fileList.add(file);
      }

    }
    return fileList;
  }

  /**
   * Read String from file, and merge to a String, no space is added.
   * 
   * @param filename the file name
   * @return String is file content, empty if any error occurred, never be null.
   * @throws IOException if closing the file fails.
   */
  public static String readFile(String filename) throws IOException {
    return readFile(new File(filename));
  }

  /**
   * Read String from file, and merge to a String, no space is added.
   * 
   * @param file the File object
   * @return String is file content, empty if any error occurred, never be null.
   * @throws IOException if closing the file fails.
   */
  public static String readFile(File file) throws IOException {
    // Reads in 128-char chunks. The whole content is trimmed, so "5\n" becomes "5" and parses as
    // an int.
    char buffer[] = new char[128];
    StringBuilder result = new StringBuilder();
    String b = "";
    FileReader fileReader = null;
    try {
      try {
        fileReader = new FileReader(file);

        Arrays.fill(buffer, ' ');
        int n;
        while ((n = fileReader.read(buffer, 0, buffer.length)) > 0) {
          result.append(buffer, 0, n);
        }
        // A failed open or read leaves b as "", so a vanished file yields an empty string instead
        // of an exception.
        b = result.toString().trim();
      } catch (IOException e) {
      } catch (IllegalArgumentException e) {
      }
    } finally {
      // Only a failure while closing reaches the caller as IOException.
      if (fileReader != null) {
        fileReader.close();
      }
    }
    return b;
  }

  /** Closes the stream, if any, and ignores what closing throws. */
  public static void closeQuietly(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (Exception e) {
    }
  }

}
