/*
 * Holds the thread count and cache size that AppIconLoader's constructor reads.
 */
package unnamed;

public class LoaderConfig {
    int threadCount;
    int cacheSize;
}
