/*
 * Converts between a String-to-String map and a URL query string.
 */
package unnamed;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class UrlParams {
    public UrlParams() {
        super();
    }

    /**
     * Joins entries as key=value in the map's iteration order, with values URL-encoded as UTF-8
     * and keys left as they are. An entry whose value is null or empty adds only its separator, so
     * {a=1, b=""} in that order gives "a=1&". A null or empty map gives "". An exception, such as
     * a non-String key, ends the loop and returns what was built so far.
     */
    public static String buildQueryString(HashMap params) {
        StringBuffer buffer = new StringBuffer();
        boolean first = true;
        if(params != null) {
            try {
                if(!params.isEmpty()) {
                    Iterator keys = params.keySet().iterator();
                    while(true) {
                        boolean hasNext = keys.hasNext();
                        if(!hasNext) {
                            break;
                        }

                        String key = (String) keys.next();
                        String value = (String) params.get(key);
                        if(!first) {
                            buffer.append("&");
                        }

                        if(!TextUtils.isEmpty(value)) {
                            buffer.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                        }

                        first = false;
                    }
                }
            }
            catch(Exception e) {
            }
        }

        return buffer.toString();
    }

    /**
     * Splits on "&" and then "=", keeping only pairs with exactly one "=", a non-empty key and a
     * non-empty value, so "a=1&b=&c=x=y" yields just {a=1}. Values are not URL-decoded, and a
     * repeated key keeps its last value.
     */
    public static HashMap parseQueryString(String query) {
        int i;
        HashMap result = new HashMap();
        if(!TextUtils.isEmpty(((CharSequence)query))) {
            String[] pairs = query.split("&");
            for(i = 0; i < pairs.length; ++i) {
                String[] keyValue = pairs[i].split("=");
                if((keyValue.length == 2) && (!TextUtils.isEmpty(((CharSequence)keyValue[0])))) {
                    if(TextUtils.isEmpty(((CharSequence)keyValue[1]))) {
                    }
                    else {
                        result.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }

        return result;
    }
}
