/*
 * In-memory whitelist record for one package, which BatteryRankManager.addWhiteItem creates as
 * disabled with zero times.
 */
package unnamed;

public class WhiteListEntry {
    public long startTime;
    public long endTime;
    public String packageName;
    public boolean enabled;
    final BatteryRankManager owner;

    public WhiteListEntry(BatteryRankManager owner)
    {
        this.owner = owner;
    }
}
