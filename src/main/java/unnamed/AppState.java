/*
 * Pairs a package name with the integer state that WhiteAppsConfig stores for it.
 */
package unnamed;

public class AppState {
    public String packageName;
    public int state;
}
