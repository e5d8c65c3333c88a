package unnamed;

import java.util.Map;

/** A form POST of the given params whose response is a JSON object. */
public class MapPostRequest extends JsonObjectRequest {
    private Map<String, String> params;

    public MapPostRequest(String url, Listener listener, ErrorListener errorListener) {
        super(POST, url, listener, errorListener);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
