/*
 * Represents one process directory. pid holds the directory path with a trailing slash, to which
 * ProcParser appends file names, and pidValue holds the numeric id. Each getter rereads its file,
 * so values reflect the moment of the call.
 */
package unnamed;

import java.io.IOException;

/**
 * Information of a process by reading /proc/#/*.
 */
public class ProcEntry {

  private final String pid;
  public final int pidValue;

  ProcEntry(String pid, int pidInt) {
    this.pid = pid;
    this.pidValue = pidInt;
  }

  public String getName() throws IOException {
    return ProcParser.getCmdline(pid);
  }

  public int getPid() {
    return pidValue;
  }

  public int getUid() throws IOException {
    return ProcParser.getUid(pid);
  }

  public int getParentPid() throws IOException {
    return ProcParser.getParentPid(pid);
  }

  public int getOomAdj() throws IOException {
    return ProcParser.getOomAdj(pid);
  }

  @Override
  public String toString() {
    return String.format("pid=%d\n", pidValue);
  }
}
