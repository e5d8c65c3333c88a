package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class for listing processes.
 */
public class ProcScanner {
  /**
   * The installation path of processes information.
   */
  private final String procPath;

  /**
   * Constructor.
   * 
   * @param procPath the installation path of processes information
   */
  ProcScanner(String procPath) {
    // procPath must end with "/", because child paths are formed by plain concatenation.
    this.procPath = procPath;
  }

  /**
   * List all processes.
   * 
   * @return List of ProcEntry
   * @throws IOException if folder of procPath is not exist.
   */
  public List listProcesses() throws IOException {
    List files = FileUtils.listFiles(procPath, numericFilter);
    List procEntries = new ArrayList(files.size());
    for (Iterator it = files.iterator(); it.hasNext();) {
          File file = (File)it.next();
          procEntries.add(toProcEntry(file));
    }
    return procEntries;
  }

  /**
   * Transform file to ProcEntry.
   * 
   * @param file the File
   * @return ProcEntry
   */
  private ProcEntry toProcEntry(File file) {
    // The full path is built from procPath and the directory name. Only
    // NumericDirFilter names reach this point, so parseInt does not fail on format.
    return new ProcEntry(procPath + file.getName() + "/",
            Integer.parseInt(file.getName()));
  }

  private static final FilenameFilter numericFilter = new NumericDirFilter();

  private static volatile ProcScanner instance;

  /**
   * Double-checked lazy singleton. The volatile field makes the fully built instance visible to
   * other threads.
   */
  public static ProcScanner getInstance() {
    if (instance == null) {
      synchronized (ProcScanner.class) {
        if (instance == null) {
          instance = new ProcScanner("/proc/");
        }
      }
    }
    return instance;
  }
}
