package unnamed;

import java.io.IOException;

/**
 * Parser for /proc/#/*.
 */
public final class ProcParser {

  /**
   * Get name from /proc/pid/cmdline, may be empty, never be null.
   * 
   * @param pid the process id
   * @return the process name
   */
  public static String getCmdline(String pid) throws IOException {
    // cmdline separates arguments with NUL, so the first element is the program name. An empty
    // file gives "".
    String cmdline = FileUtils.readFile(pid + "cmdline");
    return cmdline.split("\000")[0];
  }

  /**
   * Get uid from /proc/pid/status.
   * 
   * @param pid the process id
   * @return the uid, 0 if parse failure.
   */
  public static int getUid(String pid) throws IOException {
    String content = FileUtils.readFile(pid + "status");
    // A line like "Uid:\t10057\t10057\t10057\t10057" splits into fields where fields[1] is 10057,
    // the first uid value. Unreadable status gives 0.
    for (String line : content.split(System.getProperty("line.separator"))) {
      if (line.contains("Uid:")) {
        String fields[] = line.split("\\s+");
        if (fields.length >= 2) {
          int result = 0;
          try {
            result = Integer.parseInt(fields[1]);
          } catch (NumberFormatException e) {
          }
          return result;
        }
      }
    }
    return 0;
  }

  /**
   * Get parent pid from /proc/pid/status.
   * 
   * @param pid the process id
   * @return the parent pid, 1 if parse failure.
   */
  public static int getParentPid(String pid) throws IOException {
    String content = FileUtils.readFile(pid + "status");
    for (String line : content.split(System.getProperty("line.separator"))) {
      if (line.contains("PPid:")) {
        String fields[] = line.split("\\s+");
        // Only a two-field line such as "PPid:\t1" is used. Any other shape, or a missing line,
        // falls back to 1.
        if (fields.length == 2) {
          int result = 1;
          try {
            result = Integer.parseInt(fields[1]);
          } catch (NumberFormatException e) {
          }
          return result;
        }
      }
    }
    return 1;
  }

  /**
   * Get the OOM_ADJ from /proc/pid/oom_adj.
   * 
   * @param pid the process id
   * @return the oom_adj, -32 if parse failure.
   */
  public static int getOomAdj(String pid) throws IOException {
    String content = FileUtils.readFile(pid + "oom_adj");
    // -32 is returned when the content is empty or not an integer, including when the file is
    // unreadable.
    int oomAdj = -32;
    try {
      oomAdj = Integer.parseInt(content);
    } catch (NumberFormatException e) {
    }
    return oomAdj;
  }
}
