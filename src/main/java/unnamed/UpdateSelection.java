package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * The WHERE clause of an update on the soft provider. For a record uri (soft/#) the record's _id
 * comes first, as a parameter, and the caller's selection is ANDed after it; for the table uri the
 * caller's selection stands as given.
 */
public final class UpdateSelection {
    public final String selection;
    public final String[] selectionArgs;

    public UpdateSelection(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            return;
        }
        this.selection = "_id=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        this.selectionArgs = new String[count + 1];
        this.selectionArgs[0] = segments.get(1);
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, this.selectionArgs, 1, count);
        }
    }
}
