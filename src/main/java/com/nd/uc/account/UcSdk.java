package com.nd.uc.account;

import android.content.Context;

import com.nd.uc.account.bean.User;
import com.nd.uc.account.interfaces.IAccountManager;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.internal.CurrentUserImpl;
import com.nd.uc.account.internal.ServerTimeProvider;
import com.nd.uc.account.internal.util.JsonBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The account SDK as the UC adapter (nduc's UCAManager and its current users) calls it: built with
 * the app id, account type, gateway and UC server, then init(). It is UcAccountSdk under these
 * names: the managers below answer for UcAccountSdk's instance (the last one initialised).
 */
public final class UcSdk {
    private final UcAccountSdk sdk;

    private UcSdk(UcAccountSdk sdk) {
        this.sdk = sdk;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void init() {
        sdk.init();
    }

    public static IAccountManager getAccountManager() {
        return new IAccountManager() {
            @Override
            public ICurrentUser getCurrentUser() {
                return UcAccountSdk.getInstance().getCurrentUser();
            }
        };
    }

    public static CurrentSession getSession() {
        return new CurrentSession();
    }

    public static ServerTimeProvider getTimeService() {
        return new ServerTimeProvider() {
            @Override
            public long getServerTime() {
                return UcAccountSdk.getInstance().getServerTime();
            }
        };
    }

    public static UserDao getUserDao() {
        return UserDao.INSTANCE;
    }

    /**
     * The logged-in account by its type: an organisation user or a person.
     */
    public static final class CurrentSession {
        private CurrentSession() {
        }

        /** The logged-in account if the SDK is one of organisation accounts, else null. */
        public ICurrentUser getOrgUser() {
            String type = UcAccountSdk.getInstance().getAccountType();
            return ICurrentUser.ACCOUNT_TYPE_ORG.equals(type) || ICurrentUser.ACCOUNT_TYPE_ORG_AND_PERSON.equals(type)
                    ? UcAccountSdk.getInstance().getCurrentUser() : null;
        }

        /** The logged-in account if the SDK is one of person accounts, else null. */
        public ICurrentUser getPersonUser() {
            String type = UcAccountSdk.getInstance().getAccountType();
            return ICurrentUser.ACCOUNT_TYPE_PERSON.equals(type) || ICurrentUser.ACCOUNT_TYPE_ORG_AND_PERSON.equals(type)
                    ? UcAccountSdk.getInstance().getCurrentUser() : null;
        }
    }

    /**
     * The users of the logged-in account, each kept after its first read.
     */
    public static final class UserDao {
        static final UserDao INSTANCE = new UserDao();
        private final Map<Long, User> users = new HashMap<>();

        private UserDao() {
        }

        /**
         * The account's user uid (null if the account has no such user); with refresh it is read
         * from the server again.
         */
        public synchronized User getUser(long uid, DaoSession session) throws NdUcSdkException {
            User user = users.get(uid);
            if (user == null || session == null || session.isRefresh()) {
                user = null;
                ICurrentUser account = UcAccountSdk.getInstance().getCurrentUser();
                if (account instanceof CurrentUserImpl && account.getCurrentUserId() == uid) {
                    JSONObject me = UcAccountSdk.getInstance().request("GET", "uc/users/me", null,
                            ((CurrentUserImpl) account).getToken());
                    user = JsonBean.of(User.class, me);
                } else if (account != null) {
                    for (User item : account.listUsers(0, 100, null)) {
                        if (item.getUid() == uid) {
                            user = item;
                        }
                    }
                }
                if (user != null) {
                    users.put(uid, user);
                }
            }
            return user;
        }
    }

    public static final class Builder {
        private final UcAccountSdk.Builder builder = UcAccountSdk.builder();

        public Builder setAppId(String appId) {
            builder.appId(appId);
            return this;
        }

        public Builder setAccountType(String accountType) {
            builder.accountType(accountType);
            return this;
        }

        /** The account server (gateway), ending in "/". */
        public Builder setGatewayUrl(String gatewayUrl) {
            builder.baseUrl(gatewayUrl);
            return this;
        }

        public Builder setUcServerUrl(String ucServerUrl) {
            builder.ucUrl(ucServerUrl);
            return this;
        }

        public Builder setContext(Context context) {
            builder.context(context);
            return this;
        }

        public UcSdk build() {
            return new UcSdk(builder.build());
        }
    }
}
