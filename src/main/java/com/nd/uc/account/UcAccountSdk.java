package com.nd.uc.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.internal.CurrentUserImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The account (UC) SDK: built with the app id and the account server's address, then init().
 * Logs in with a ticket of the app's own server, lists the account's users, joins an organisation,
 * switches to one of the users and logs out. The session is kept in the app's preferences, so a
 * login survives a restart. Calls go over the network: run them off the main thread.
 */
public final class UcAccountSdk {

    private static final String PREFS = "nd_uc_account";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile UcAccountSdk sInstance;
    /** The setting that points the SDK at another account server than the builder's baseUrl. */
    private static volatile String sServerUrl;

    private final String mAppId;
    private final String mAccountType;
    private final String mBaseUrl;
    private final Context mContext;
    private final OkHttpClient mHttp = new OkHttpClient();
    private volatile CurrentUserImpl mCurrentUser;
    private volatile long mServerTimeOffset;

    private UcAccountSdk(Builder builder) {
        mAppId = builder.appId;
        mAccountType = builder.accountType;
        mBaseUrl = builder.baseUrl;
        mContext = builder.context;
    }

    /**
     * Points the SDK at this account server (its base URL, ending in "/") instead of the one it was
     * built with.
     */
    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static UcAccountSdk getInstance() {
        UcAccountSdk sdk = sInstance;
        if (sdk == null) {
            throw new IllegalStateException("UcAccountSdk is uninitialized!!!");
        }
        return sdk;
    }

    /**
     * Makes this the SDK instance and takes up the session saved by an earlier run.
     */
    public void init() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        if (!TextUtils.isEmpty(token)) {
            try {
                mCurrentUser = new CurrentUserImpl(this, new JSONObject(prefs.getString("session", "{}")),
                        new JSONObject(prefs.getString("user", "{}")));
            } catch (JSONException e) {
                prefs.edit().clear().apply();
            }
        }
        sInstance = this;
    }

    /**
     * The kind of accounts this SDK logs in (ICurrentUser.ACCOUNT_TYPE_*).
     */
    public String getAccountType() {
        return mAccountType;
    }

    /**
     * The logged-in account, or null.
     */
    public ICurrentUser getCurrentUser() {
        return mCurrentUser;
    }

    public ICurrentUser currentUser() {
        return mCurrentUser;
    }

    /**
     * Logs in with a ticket of the app's own server; with "auto_register" true in the properties
     * an account the server doesn't know yet is made.
     */
    public void loginByTicket(String clientId, String ticket, String platform, Map<String, Object> properties)
            throws NdUcSdkException {
        JSONObject body = new JSONObject();
        try {
            body.put("app_id", mAppId);
            body.put("account_type", mAccountType);
            body.put("client_id", clientId);
            body.put("ticket", ticket);
            body.put("platform", platform);
            if (properties != null) {
                for (Map.Entry<String, Object> property : properties.entrySet()) {
                    body.put(property.getKey(), property.getValue());
                }
            }
        } catch (JSONException e) {
            throw new NdUcSdkException(e);
        }
        JSONObject session = request("POST", "uc/tokens", body, null);
        saveSession(session, new JSONObject());
    }

    /**
     * Makes the account a user of the organisation (in the node nodeId, 0 for its root).
     */
    public void joinOrg(long orgId, long nodeId) throws NdUcSdkException {
        JSONObject body = new JSONObject();
        try {
            body.put("org_id", orgId);
            body.put("node_id", nodeId);
        } catch (JSONException e) {
            throw new NdUcSdkException(e);
        }
        request("POST", "uc/orgs/join", body, requireToken());
    }

    /**
     * Makes the account's user uid the current user.
     */
    public void switchUser(int userType, long orgId, String orgCode, long uid, String password) throws NdUcSdkException {
        JSONObject body = new JSONObject();
        try {
            body.put("user_type", userType);
            body.put("org_id", orgId);
            body.put("org_code", orgCode);
            body.put("user_id", uid);
        } catch (JSONException e) {
            throw new NdUcSdkException(e);
        }
        JSONObject user = request("POST", "uc/tokens/switch", body, requireToken());
        saveSession(mCurrentUser.getSession(), user);
    }

    /**
     * Ends the session on the server and here; without a session nothing is sent.
     */
    public void logout() throws NdUcSdkException {
        CurrentUserImpl user = mCurrentUser;
        mCurrentUser = null;
        prefs().edit().clear().apply();
        if (user != null) {
            request("POST", "uc/tokens/logout", new JSONObject(), user.getToken());
        }
    }

    /**
     * The server's time, as far as the last reply told it.
     */
    public long getServerTime() {
        return System.currentTimeMillis() + mServerTimeOffset;
    }

    /**
     * Keeps the session and the current user (a new login or a switch).
     */
    public void saveSession(JSONObject session, JSONObject user) {
        mCurrentUser = new CurrentUserImpl(this, session, user);
        prefs().edit()
                .putString("token", session.optString("access_token"))
                .putString("session", session.toString())
                .putString("user", user.toString())
                .apply();
    }

    private String requireToken() throws NdUcSdkException {
        CurrentUserImpl user = mCurrentUser;
        if (user == null) {
            throw new NdUcSdkException("UC/NOT_LOGIN", "not logged in", null);
        }
        return user.getToken();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One call to the account server: the "data" of its {code, message, data} reply, or an
     * NdUcSdkException with the server's code and message.
     */
    public JSONObject request(String method, String path, JSONObject body, String token) throws NdUcSdkException {
        String base = sServerUrl != null ? sServerUrl : mBaseUrl;
        Request.Builder request = new Request.Builder().url(base + path);
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        if ("POST".equals(method)) {
            request.post(RequestBody.create(JSON, body == null ? "{}" : body.toString()));
        }
        try (Response response = mHttp.newCall(request.build()).execute()) {
            Date date = response.headers().getDate("Date");
            if (date != null) {
                mServerTimeOffset = date.getTime() - System.currentTimeMillis();
            }
            String text = response.body() == null ? "" : response.body().string();
            JSONObject reply = new JSONObject(text);
            if (reply.optInt("code") != 1) {
                throw new NdUcSdkException(String.valueOf(reply.opt("code")), reply.optString("message"), null);
            }
            JSONObject data = reply.optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (IOException | JSONException e) {
            throw new NdUcSdkException(e);
        }
    }

    public static final class Builder {
        private String appId;
        private String accountType;
        private String baseUrl;
        private String ucUrl;
        private Context context;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder accountType(String accountType) {
            this.accountType = accountType;
            return this;
        }

        /**
         * The account server, ending in "/".
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder ucUrl(String ucUrl) {
            this.ucUrl = ucUrl;
            return this;
        }

        public Builder context(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public UcAccountSdk build() {
            if (context == null || baseUrl == null) {
                throw new IllegalArgumentException("UcAccountSdk needs a context and a baseUrl");
            }
            return new UcAccountSdk(this);
        }
    }
}
