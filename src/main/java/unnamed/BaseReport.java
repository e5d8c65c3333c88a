package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a stats table: named fields kept in the order they were first set. report() hands
 * the row to ReportDispatcher, which sends it with the registered public row.
 */
public class BaseReport {
    private final String tableName;
    private final LinkedHashMap<String, Object> fields = new LinkedHashMap<String, Object>();
    private boolean immediate = false;

    public BaseReport(final String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public void set(final String key, final int value) {
        fields.put(key, value);
    }

    public void set(final String key, final long value) {
        fields.put(key, value);
    }

    public void set(final String key, final byte value) {
        fields.put(key, value);
    }

    public void set(final String key, final short value) {
        fields.put(key, value);
    }

    public void set(final String key, final boolean value) {
        fields.put(key, value ? 1 : 0);
    }

    public void set(final String key, final String value) {
        fields.put(key, value == null ? "" : value);
    }

    /**
     * The field as a number; def when it is absent or not numeric.
     */
    public long getLong(final String key, final long def) {
        Object value = fields.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /**
     * The row is sent at once, together with any rows waiting in the dispatcher.
     */
    public void markImmediate() {
        immediate = true;
    }

    public boolean isImmediate() {
        return immediate;
    }

    /**
     * Sets every field back to its default value; rows that have defaults override it.
     */
    public void reset() {
    }

    public void report() {
        ReportDispatcher.getInstance().dispatch(this);
    }

    /**
     * The row as one line: table=&lt;name&gt; followed by &amp;key=value for each field, values
     * URL-encoded.
     */
    public String toLine() {
        StringBuilder sb = new StringBuilder();
        sb.append("table=").append(encode(tableName));
        Iterator<Map.Entry<String, Object>> it = fields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            sb.append('&').append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String encode(final String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
