/*
 * Supplies the organization module's Dagger bindings: the OrgUserManager singleton as OrgManager,
 * an HttpDao, a logger, and qualified values for server-time distance, UC migration,
 * virtual-organization presence, current uid, node id, org id and app id. Only the logger is
 * scoped as a singleton, so the other values are recomputed on each injection. Several providers
 * call each other directly, so the uc_version environment setting decides which account SDK
 * supplies the uid and whether a node id is read at all.
 */
package com.nd.social3.org.internal.di;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.ent.EntAppContext;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.ILoggerStrategy;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.OrgManager;
import com.nd.social3.org.OrgUserManager;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.time.ServerTimeManager;
import com.nd.social3.org.uid.BizUidManager;
import com.nd.uc.account.UcSdk;
import com.nd.uc.account.interfaces.ICurrentUser;

import dagger.Module;
import dagger.Provides;

import javax.inject.Qualifier;
import javax.inject.Singleton;

@Module
public class OrgModule {
    private static final String TAG = "OrgModule";

    @Provides
    OrgManager provideOrgManager() {
        return OrgUserManager.getInstance();
    }

    @Provides
    HttpDao provideHttpDao() {
        return HttpDao.instance(EntAppContext.instance.getAppContext());
    }

    @Singleton
    @Provides
    ILoggerStrategy provideOrgLogger() {
        // @Singleton caches this only for Dagger injections; the direct calls from isVOrg and
        // getCurrentOrgId invoke it again.
        final ILoggerStrategy logger = Logger.getStrategy();
        return logger;
    }


    @Provides
    @Distance
    long getDistance() {
        // Adds the server time gap to elapsedRealtime; for example, a gap of 5000 and an
        // elapsedRealtime of 120000 give 125000, and the value advances on each injection.
        return ServerTimeManager.instance(EntAppContext.instance.getAppContext()).getGap() + SystemClock.elapsedRealtime();
    }

    @Provides
    @IsMigrated
    boolean isMigrated() {
        // When uc_version is unset it defaults to "0"; only the exact string "1" counts as
        // migrated, so "2" or " 1" give false.
        String version = AppFactory.instance().getEnvironment(UC_VERSION_KEY, VERSION_LEGACY);
        return VERSION_MIGRATED.equals(version);
    }

    @Provides
    @IsVOrg
    boolean isVOrg() {
        final ILoggerStrategy logger = provideOrgLogger();
        // VORGManager is consulted only after this check passes; a null or empty name yields
        // false.
        if(Util.vorgCompiledInApk(logger)){
            String vorgName = VORGManager.getInstance().getVORGName();
            provideOrgLogger().d(TAG, "vorgName=[" + vorgName+"]");
            return !TextUtils.isEmpty(vorgName);
        }else {
            return false;
        }
    }

    @Provides
    @CurrentUid
    long getCurrentUid() {
        // Migrated apps read the new account SDK and get 0 when no user is signed in; others use
        // the legacy UCManager id.
        if (isMigrated()) {
            ICurrentUser user = UcSdk.getAccountManager().getCurrentUser();
            return user == null ? 0 : user.getCurrentUserId();
        }

        final long currUid = UCManager.getInstance().getCurrentUserId();
        return currUid;
    }

    @Provides
    @CurrentNodeId
    long getCurrentNodeId() {
        // Remains 0 for non-migrated apps; migrated apps read the business node id stored under
        // the uc_component key.
        long currNodeId = 0L;
        if (isMigrated()) {
            Context context = EntAppContext.instance.getAppContext();
            currNodeId = BizUidManager.Companion.instance(context).getBizNodeId("com.nd.sdp.uc_component");
        }
        return currNodeId;
    }

    @Provides
    @CurrentOrgId
    long getCurrentOrgId() {
        long currOrgId = 0L;
        try {
            // Uses getCurrentUid directly, so it follows the same migration branch; a
            // DaoException, a missing user or a missing organization all leave the result at 0.
            User currUser = UCManager.getInstance().getUserById(getCurrentUid(), null, false);
            if (currUser != null && currUser.getOrganization() != null) {
                currOrgId = currUser.getOrganization().getOrgId();
                provideOrgLogger().d(TAG, "orgId=[" + currOrgId + "]");
            }

        } catch (DaoException e) {
            e.printStackTrace();
        }

        return currOrgId;
    }

    @Provides
    @AppId
    String getAppId() {
        // A missing appid environment value yields an empty string, which is logged and returned
        // as is.
        String appId = AppFactory.instance().getEnvironment("appid", "");
        OrgDagger.instance.getOrgCmp().getLogger().d(TAG, appId);
        return appId;
    }


    /**
     * 环境变量 uc_version 为 "1" 时表示uc已迁移到新版
     */
    @Qualifier
    @interface IsMigrated {
    }

    /**
     * 是否集成了V组织
     */
    @Qualifier
    @interface IsVOrg {
    }


    @Qualifier
    @interface CurrentUid {
    }

    @Qualifier
    @interface CurrentNodeId {
    }

    @Qualifier
    @interface CurrentOrgId {
    }


    @Qualifier
    @interface AppId {
    }

    @Qualifier
    @interface Distance {
    }

    /**
     * VERSION_LEGACY also serves as the default when uc_version is absent.
     */
    private static final String VERSION_LEGACY = "0";
    private static final String VERSION_MIGRATED = "1";
    private static final String UC_VERSION_KEY = "uc_version";

}
