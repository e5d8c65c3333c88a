/*
 * Callback handed the stack trace text and CPU rate when an ANR is detected.
 */
package unnamed;

public interface AnrCallback {

  public void onAnrDetected(String trace, long cpuRate);
}
