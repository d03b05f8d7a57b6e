/*
 * Acts as the app-factory component for the organization module. afterInit reads the sync_on_start
 * flag, registers the JS bridge and a key-value data provider. onInit registers two events that
 * route to onTabResume and doEventUpdateUser. onTabResume uses the flag read in afterInit to start
 * a sync, doEventUpdateUser pushes an updated user into caches, and logout clears caches and the
 * database and stops syncing.
 */
package com.nd.social3.org.internal;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.social3.org.OrgUserManager;
import com.nd.social3.org.Sync;
import com.nd.social3.org.UserEntity;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.cache.UserCacheHolder;
import com.nd.social3.org.internal.cache.UserInfoCacheManager;
import com.nd.social3.org.internal.db.OrgDbManager;
import com.nd.social3.org.internal.db.UserEntityConverter;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.di.OrgDaggerComponent;
import com.nd.social3.org.internal.js.JsBridgeRegistry;
import com.nd.social3.org.internal.sync.LocalSyncManager;
import com.nd.social3.org.internal.utils.Util;

/**
 * 组织架构组件入口
 */
public final class OrgComponent extends ComponentBase {
    private final static String TAG = "OrgComponent";
    private static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";
    private static final String EVENT_UPDATE_USER = "ORG_EVENT_UPDATE_LOCAL_USER";

    /**
     * Initialized when this class loads, so touching OrgComponent also builds the OrgDagger
     * singleton and its Dagger component.
     */
    private static final com.nd.ent.m Log = OrgDagger.instance.getOrgCmp().getLogger();
    /**
     * Stays false until afterInit reads the config, so an onTabResume that runs earlier never
     * starts a sync.
     */
    private boolean mSyncOnStart;

    public OrgComponent() {
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // A missing sync_on_start property counts as false.
        mSyncOnStart = getComponentConfigBean().getPropertyBool("sync_on_start", false);
        Log.d(TAG, "sync_on_start: " + mSyncOnStart);

        // 注册js桥接插件
        Log.d(TAG, "register js bridge..");
        JsBridgeRegistry.register(AppFactory.instance().getIApfApplication().getApplicationContext());

        // 注册键值对
        AppFactory.instance().getIApfData().getDataCenter().addKvDataProvider(new OrgKvDataProvider());
    }

    /**
     * The string arguments in the registrations below name this class's public methods onTabResume
     * and doEventUpdateUser, so renaming either method breaks the event routing.
     */
    @Override
    public void onInit() {
        Util.setupHost();

        // 注册监听Android端事件
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), EVENT_SEND_OPEN_TAB_ACTIVITY, "com.nd.social3.orgs", "onTabResume", false);
        // 注册更新用户信息事件
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), EVENT_UPDATE_USER, "com.nd.social3.orgs", "doEventUpdateUser", false);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void logOutEvent(MapScriptable scriptable) {
        doLogout();
    }

    /**
     * Expects a "user" entry holding a JSON string. When logged in, it parses the JSON as
     * UserInfoInternal, updates the info cache, then stores the entity OrgUserManager returns for
     * that uid. Otherwise it parses a UC User, updates the UC cache and refreshes the user. The
     * scriptable is returned unchanged in every case.
     */
    public MapScriptable doEventUpdateUser(Context context, MapScriptable scriptable) {
        Log.d(TAG, "OrgComponent doEventUpdateUser. ");
        if (scriptable == null) {
            Log.w(TAG, "OrgComponent doEventUpdateUser failed, param cannot be null. ");
            return scriptable;
        }

        OrgDaggerComponent cmp = OrgDagger.instance.getOrgCmp();
        try {
            // A non-String value throws ClassCastException here; the catch below logs it and the
            // method still returns the input.
            String userJson = (String) scriptable.get("user");
            if (cmp.isLoggedIn()) {
                UserInfoInternal userInfo = Util.json2pojo(userJson, UserInfoInternal.class);
                // A parse failure (null) or a uid of 0 skips the update silently.
                if (userInfo != null && userInfo.getUid() != 0l) {
                    UserInfoCacheManager.getInstance(getContext()).updateUserInfo(userInfo);
                    UserEntity userEntity = OrgUserManager.getInstance().getUserEntity(userInfo.getUid());
                    // The database row comes from the entity OrgUserManager returns for the uid,
                    // converted by UserEntityConverter, not from the parsed JSON.
                    OrgDbManager.getUserEntityDao().createOrUpdate(UserEntityConverter.convert(userEntity));
                    Log.d(TAG, "OrgComponent doEventUpdateUser, update user: {uid:" + userInfo.getUid() + ", nickName:" + userInfo.getNickName() + "}");
                }
            } else {
                User user = Util.json2pojo(userJson, User.class);
                if (user != null && user.getUid() != 0l) {
                    UCUserCacheManager.getInstance().updateUserInfo(user);
                    OrgUserManager.getInstance().refreshUser(user.getUid());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "OrgComponent doEventUpdateUser error " + e);
        }

        return scriptable;
    }

    /**
     * Acts only when sync_on_start was true and a user is logged in. It prefers the Sync engine
     * when enabled, otherwise falls back to LocalSyncManager if canSync allows. Exceptions are
     * logged, and the result is always null.
     */
    public MapScriptable onTabResume(Context context, MapScriptable scriptable) {
        try {
            OrgDaggerComponent cmp = OrgDagger.instance.getOrgCmp();

            if (mSyncOnStart && cmp.isLoggedIn()) {
                Sync sync = cmp.getSync();
                LocalSyncManager localSyncManager = cmp.getLocalSyncManager();

                if (sync.isEnabled()) {
                    sync.start();

                } else {
                    if (localSyncManager.canSync()) {
                        localSyncManager.syncNow();
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "OrgComponent, onTabResume error", e);
        }

        return null;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener callBackListener) {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Only the page name "test", in any letter case, opens an activity, resolved by class name
        // within the caller's package; other page names do nothing.
        if ("test".equalsIgnoreCase(pageUri.getPageName())) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "com.nd.social3.org.test.HomeActivity");
            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns the same test activity wrapper whatever the uri names.
        return new PageWrapper("com.nd.social3.org.test.HomeActivity", pageUri);
    }

    /**
     * 执行注销登录的操作
     */
    private void doLogout() {
        // Clears the user cache and every DAO table, then stops the Sync engine and resets
        // LocalSyncManager, leaving no cached data or sync state for the next account.
        Log.d("OrgComponent", "doLogout. ");

        UserCacheHolder.getCache().clear();
        OrgDbManager.getDaoSession().clearAll();
        OrgDaggerComponent cmp = OrgDagger.instance.getOrgCmp();
        cmp.getSync().stop();
        cmp.getLocalSyncManager().reset();
    }
}
