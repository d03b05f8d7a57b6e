// Part of the stand-in for the app's API server (see StandInServer): one request as an endpoint
// sees it.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import java.util.Map;

public final class Call {
    public final String method;
    public final String path;
    /** The part of the path below a "/*" route. */
    public final String rest;
    /** Query parameters, then the form or JSON body fields. */
    public final Map<String, String> params;
    public final Headers headers;
    public final Store store;
    /** The file parts of a multipart form, by field name. */
    public final Map<String, byte[]> files;

    Call(String method, String path, String rest, Map<String, String> params, Headers headers, Store store,
         Map<String, byte[]> files) {
        this.method = method;
        this.path = path;
        this.rest = rest;
        this.params = params;
        this.headers = headers;
        this.store = store;
        this.files = files;
    }

    /** The parameter's value, or "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int orElse) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    /** The token sent as "Authorization: Bearer <token>", or "". */
    public String token() {
        String auth = headers.getFirst("Authorization");
        return auth == null || !auth.startsWith("Bearer ") ? "" : auth.substring("Bearer ".length()).trim();
    }

    /** The account whose token was sent, or null. */
    public JSONObject user() {
        return token().isEmpty() ? null : store.userForToken(token());
    }
}
