/*
 * Adapts the untyped ObjectCache contract to string-keyed bitmaps backed by a size-weighted cache.
 * The typed methods are synchronized on this object, and removal recycles the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapMemoryCache implements ObjectCache {
    public final static String TAG = BitmapMemoryCache.class.getSimpleName();

    /**
     * The Object overloads cast and delegate to the typed methods, so a non-String key or
     * non-Bitmap value throws ClassCastException.
     */
    @Override
    public void remove(Object obj) {
        this.remove((String) obj);
    }

    @Override
    public boolean put(Object id, Object obj) {
        return this.put((String) id, (Bitmap) obj);
    }

    @Override
    public Object get(Object id) {
        return this.get((String) id);
    }

    private IconCache cache;

    public BitmapMemoryCache(int memory) {
        super();
        cache = new BitmapLruCache(this, memory);
    }

    /**
     * Returns true whatever the underlying put does.
     */
    public synchronized boolean put(String id, Bitmap data) {
        cache.put(id, data);
        return true;
    }


    public synchronized Bitmap get(String id) {
        Bitmap bitmap = (Bitmap) cache.get(id);
        // A recycled bitmap still in the cache is reported as a miss but stays in place.
        return ((bitmap == null) || (bitmap.isRecycled())) ? null : bitmap;
    }

    // recycle this bitmap if it is not null
    public synchronized void remove(String id) {
        // Callers must not use a bitmap after removing its key, because it is recycled here.
        Bitmap bitmap = (Bitmap) cache.remove(id);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public String toString() {
        return cache != null ? cache.toString() : "Cache is empty";
    }
}
