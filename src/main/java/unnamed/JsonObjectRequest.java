package unnamed;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/** A request whose response is a JSON object; an optional JSON body is sent as is. */
public class JsonObjectRequest extends Request {
    private final JSONObject body;

    public JsonObjectRequest(int method, String url, Listener listener, ErrorListener errorListener) {
        this(method, url, null, listener, errorListener);
    }

    public JsonObjectRequest(int method, String url, JSONObject body, Listener listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return body == null ? super.getBodyContentType() : "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return body == null ? super.getBody() : body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Response parse(byte[] data) {
        try {
            return Response.success(new JSONObject(new String(data, "UTF-8")));
        } catch (JSONException e) {
            return Response.error(new VolleyError(e));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        }
    }
}
