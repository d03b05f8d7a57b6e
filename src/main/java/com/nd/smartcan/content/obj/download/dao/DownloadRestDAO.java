/*
 * Looks up one dentry's metadata from the content service, either by id or by path, returning a
 * Dentry, the service's error code or null. Each lookup builds a query URL and adds a read token
 * when a token getter is given, or else a session when a session getter is given. It then sends a
 * GET with options from UploadRestDAO.getNoAuthOption and parses the body as JSON. Request and
 * JSON errors are printed and rethrown; errors while mapping a found dentry are only printed.
 */
package com.nd.smartcan.content.obj.download.dao;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRestDAO extends RestDao<Dentry> {
    private static final String TAG = "DownloadRestDAO";

    /**
     * Returns a Dentry when the body has dentry_id, or the raw "code" value when it has code.
     * Otherwise it returns null, so callers must check the returned type. A failed request or a
     * body that is not a JSON object throws.
     */
    public final Object getByDentryId(String serviceName, String dentryId, IGetSession sessionGetter,
                                      IGetToken tokenGetter) throws Exception {
        // dentryId and serviceName go into the URL without encoding; the ${ContentBaseUrl} prefix
        // is not substituted here.
        String strUrl = "${ContentBaseUrl}dentries/" + dentryId + "?serviceName=" + serviceName;
        // The token branch wins when both getters are set; with neither, the request carries no
        // credential parameters.
        if (tokenGetter != null) {
            TokenInfo tokenInfo = tokenGetter.getToken(IGetToken.TokenType.READ_ID, null, dentryId,
                    "serviceName=" + serviceName);
            // Each of token, policy and dateTime must be non-null and non-empty, otherwise an
            // Exception is thrown before any request.
            if (tokenInfo == null) {
                throw new Exception("tokenInfo must not be null");
            }
            if (tokenInfo.token == null || tokenInfo.token.equals("")) {
                throw new Exception("token must not be null");
            }
            if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
                throw new Exception("policy must not be null");
            }
            if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
                throw new Exception("date_time must not be null");
            }

            strUrl = strUrl + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);
        } else if (sessionGetter != null) {
            // The session is appended as returned, unencoded; a null session becomes the text
            // 'null' through string concatenation.
            strUrl = strUrl + "&session=" + sessionGetter.getSession();
        }

        ClientResource cr = new ClientResource(strUrl);
        String result = null;
        try {
            cr.setOptions(UploadRestDAO.getNoAuthOption());
            result = cr.get();
        } catch (ResourceException e) {
            e.printStackTrace();
            throw e;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        // dentry_id is checked before code, so a body holding both becomes a Dentry. Example: a
        // body whose only key is code with value 'X' returns the String 'X', and an empty object
        // returns null.
        if (obj.has("dentry_id")) {
            Dentry dentry = null;
            try {
                // A mapping IOException is only printed, so the method then returns null even
                // though dentry_id was present.
                dentry = JsonUtils.json2pojo(result, Dentry.class);
            } catch (IOException e) {

                e.printStackTrace();
            }
            return dentry;
        } else if (obj.has("code")) {
            try{
                Object code=obj.get("code");
                return code;
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same lookup as getByDentryId, keyed by path and requesting a READ_PATH token. The path goes
     * into the token request unchanged and into the query URL-encoded.
     */
    public final  Object getByPath(String serviceName, String path, IGetSession sessionGetter,
                                 IGetToken tokenGetter) throws Exception {
        // Only the path is URL-encoded here; serviceName is appended as is.
        String strUrl = "${ContentBaseUrl}dentries/actions/get?path=" + Utils.urlEncode(path) + "&serviceName=" + serviceName;
        if (tokenGetter != null) {
            // READ_PATH token with the raw path and no dentryId; the extra parameter string is the
            // same serviceName pair the query uses.
            TokenInfo tokenInfo = tokenGetter.getToken(IGetToken.TokenType.READ_PATH, path, null,
                    "serviceName=" + serviceName);
            if (tokenInfo == null) {
                throw new Exception("tokenInfo must not be null");
            }
            if (tokenInfo.token == null || tokenInfo.token.equals("")) {
                throw new Exception("token must not be null");
            }
            if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
                throw new Exception("policy must not be null");
            }
            if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
                throw new Exception("date_time must not be null");
            }

            // Read tokens need dateTime rather than expireAt. Of the token's fields only dateTime is URL-encoded.
            strUrl = strUrl + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);
        } else if (sessionGetter != null) {
            // Same session rule as getByDentryId: appended unencoded when no token getter is
            // given.
            strUrl = strUrl + "&session=" + sessionGetter.getSession();
        }

        ClientResource cr = new ClientResource(strUrl);
        String result = null;
        try {
            cr.setOptions(UploadRestDAO.getNoAuthOption());
            result = cr.get();
        } catch (ResourceException e) {
            e.printStackTrace();
            throw e;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
        if (obj.has("dentry_id")) {
            Dentry dentry = null;
            try {
                dentry = JsonUtils.json2pojo(result, Dentry.class);
            } catch (IOException e) {

                e.printStackTrace();
            }
            return dentry;
        } else if (obj.has("code")) {
            try{
                Object code=obj.get("code");
                return code;
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * No fixed resource URI; both lookups build their full URLs themselves and never call this.
     */
    @Override
    protected String getResourceUri() {
        return null;
    }
}
