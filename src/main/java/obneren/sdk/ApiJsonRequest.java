/*
 * A Volley JSON request whose headers come from a caller-supplied map and whose method follows the
 * body: GET when it is null, POST otherwise. Responses are decoded with the charset from their
 * headers. Text that is not a JSON object is still delivered as a success, wrapped under a "data"
 * key, while an empty body fails as a parse error.
 */
package obneren.sdk;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiJsonRequest extends JsonObjectRequest {

    public HashMap<String, Object> headers;

    /**
     * @param headers http headers
     * @param params request body; a GET is sent when null, otherwise a POST
     */
    public ApiJsonRequest(String url, HashMap<String, Object> headers, JSONObject params,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(params == null ? Method.GET : Method.POST, url, params, listener,
                errorListener);
        this.headers = headers;
    }


    // A body that is not JSON is wrapped as {"data": body}
    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Declared outside the try so the JSON failure branch can check whether decoding produced
        // any text.
        String json = null;
        try {
            json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(
                    new JSONObject(json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // Empty text, e.g. a zero-byte body, is reported as a parse error rather than wrapped.
            if (TextUtils.isEmpty(json)) {
                return Response.error(new ParseError(je));
            } else {
                // A plain-text body becomes {"data": "<text>"}; SessionManager.requestSession
                // reads its token from this key.
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("data", json);
                    return Response.success(
                            jsonObj,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException e) {
                    return Response.error(new ParseError(je));
                }
            }
        }
    }

    @Override
    public Map getHeaders() {
        // Replaces Volley's default header map with the one given at construction; the same map
        // object is returned each time.
        return headers;
    }
}
