/*
 * Accepts only names made entirely of ASCII digits. ProcScanner uses it to pick per-process
 * directories out of /proc.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Match names which consist of digits only.
 */
final class NumericDirFilter implements FilenameFilter {

  private Pattern pattern = Pattern.compile("^[0-9]+$");

  /**
   * Constructor.
   */
  NumericDirFilter() {
  }

  @Override
  public boolean accept(File parent, String name) {
    return pattern.matcher(name).matches();
  }

}
