/*
 * A cache subclass that weighs each bitmap entry by its pixel memory instead of counting entries.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapLruCache extends IconCache {
    final BitmapMemoryCache owner;

    BitmapLruCache(BitmapMemoryCache owner,int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return getBitmapSize((String) key, (Bitmap)value);
    }

    /**
     * Row bytes times height, so 48 rows of 192 bytes weigh 9216; a null bitmap weighs 0.
     */
    protected int getBitmapSize(String id, Bitmap bitmap) {
        return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
    }
}
