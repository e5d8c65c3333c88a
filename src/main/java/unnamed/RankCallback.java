/*
 * Receives fetchRankList's result: a list of ProcessCpuInfo, or null when no ranking exists.
 */
package unnamed;

import java.util.List;

public abstract interface RankCallback {
  public abstract void onRankList(List list);
}
