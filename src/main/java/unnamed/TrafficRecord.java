/*
 * One sample of cumulative received and sent bytes with its formatted time.
 */
package unnamed;

public class TrafficRecord {
    String date;
    long rxBytes = 0;
    long txBytes = 0;
    final NetUsageLogger owner;

    public TrafficRecord(final NetUsageLogger owner) {
        this.owner = owner;
    }
}
