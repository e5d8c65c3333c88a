package unnamed;

import android.util.LruCache;

/**
 * Least-recently-used cache of icons by key; each entry weighs 1 unless a subclass says otherwise.
 */
public class IconCache extends LruCache {

    public IconCache(int maxSize) {
        super(maxSize);
    }
}
