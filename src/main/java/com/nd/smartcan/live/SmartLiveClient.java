/*
 * Static entry point that sets up the live, account, IM and chat-room libraries, then signs a user
 * in and opens the live list. initSdk must run first. It stores the client id that picks an
 * AppDict from the map, copies that entry into SmartLiveEnvironment, and registers the request
 * header, the account SDK and the chat-room handlers. gotoLiveList then either reuses the current
 * account or logs in with the given ticket, moves to the linked user in the configured
 * organisation, and starts SmartLiveListActivity on the main thread. hadJoin and the per-user live
 * token preferences carry state between gotoLiveList and logout.
 */
package com.nd.smartcan.live;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.impl.creator.ConversationCreatorRegistry;
import com.nd.android.coresdk.message.messageReceiver.MessageHandlerRegistry;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomConversation;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomConversationCreator;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomMessageHandler;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomCreateProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomJoinProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomMemberProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomNoticeProcessor;
import com.nd.android.im.chatroom_sdk.impl.imsdk.processor.ChatRoomQuitProcessor;
import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.android.proxylayer.ucProxy.UserContextProvider;
import com.nd.sdp.im.imcore.processor.ProcessorManager;
import com.nd.sdp.uc.nduc.auth.UCAManager;
import com.nd.sdp.uc.nduc.auth.UCAvatarImpl;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.impl.danmaku.manager.DanmakuManager;
import com.nd.smartcan.live.ui.activity.SmartLiveListActivity;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.UcAccountSdk;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.interfaces.ICurrentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.core.base.session.LoginSessionManager;
import nd.sdp.android.im.core.im.conversation.ConversationFactory;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * <P>Description: SmartLiveClient封装
 */
public class SmartLiveClient {

    private static final String TAG = "SmartLiveClient";

    /**
     * Settings per client id, filled by initAppDict with the keys "10003" and "10004". Every
     * lookup uses mClientId, so the id given to initSdk is expected to be one of these keys.
     */
    private static HashMap<String, AppDict> appDictHashMap = new HashMap<String, AppDict>();

    /**
     * Client id passed to initSdk. It selects the AppDict read by initSdk and by the ticket login
     * chain in gotoLiveList.
     */
    private static String mClientId = null;

    /**
     * The AppDelegate built over the application in initSdk, kept for the life of the process.
     */
    private static AppDelegate mAppDelegate = null;

    /**
     * Set only after every step of initSdk has run, so a second call returns at once. If a step
     * throws, the flag stays false and the next call starts over.
     */
    private static boolean isInit = false;


    /**
     * 如有合法的currentUser且已登录，说明可以直接登录直播平台
     **/
    public static boolean canAutoLogin() {
        // Only checks that the account SDK has a current user; no server call is made.
        return UcAccountSdk.getInstance().getCurrentUser() != null;
    }

    /**
     * Makes joinOrg run at most once per signed-in account, even across several gotoLiveList
     * calls; logout resets it for the next account.
     */
    private static boolean hadJoin = false;

    /**
     * 获取旗下帐号信息
     **/
    private static List<User> getAssociateUsers() {

        ICurrentUser iCurrentUser = UcAccountSdk.getInstance().currentUser();
        // Null means nobody is signed in to the account SDK. The caller in gotoLiveList then tries
        // a join, and if the result is still null it opens nothing.
        if (iCurrentUser == null) {
            return null;
        } else {
            ArrayList users = new ArrayList();
            // Pages through the linked users 50 at a time. With 120 users the calls return 50, 50
            // and 20, and the short third page ends the loop with all 120 collected.
            int offset = 0;

            while (true) {
                List next = null;
                try {
                    // A failed call leaves next null, which the empty check below treats as the
                    // end, so the users gathered so far are returned instead of the error.
                    next = iCurrentUser.listUsers(offset, 50, null);
                } catch (NdUcSdkException e) {

                }
                if (CollectionUtils.isEmpty(next)) {
                    return users;
                }

                users.addAll(next);
                // A full page cannot show that it is the last, so with exactly 100 users one more
                // call is made and its empty result ends the loop.
                if (next.size() < 50) {
                    return users;
                }

                offset += 50;
            }
        }
    }

    /**
     * An empty ticket reuses the signed-in account if there is one, and otherwise does nothing. A
     * non-empty ticket logs in with it, finds the linked user in the configured organisation,
     * switches to that user and opens the list. A failure at any step ends with no activity
     * opened, because failures travel down the chain as null items rather than as Rx errors.
     */
    public static void gotoLiveList(String ticket) {

        if (TextUtils.isEmpty(ticket)) {
            if (canAutoLogin()) {
                // The user id is pushed into AppContext, UserContextProvider and the login session
                // on an io thread; only the activity start moves back to the main thread.
                Observable.just(UcAccountSdk.getInstance().getCurrentUser()).subscribeOn(rx.schedulers.Schedulers.io()).flatMap(new Func1<ICurrentUser, Observable<ICurrentUser>>() {
                    @Override
                    public Observable<ICurrentUser> call(ICurrentUser iCurrentUser) {
                        AppContext.setCurrentUserId(iCurrentUser.getCurrentUserId());
                        UserContextProvider.currentUserId = iCurrentUser.getCurrentUserId();
                        LoginSessionManager.getInstance().onLogin();

                        return Observable.just(iCurrentUser);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ICurrentUser>() {
                            @Override
                            public void call(ICurrentUser iCurrentUser) {
                                if (iCurrentUser != null) {
                                    Intent intent = new Intent(AppContextUtils.getContext(), SmartLiveListActivity.class);
                                    // The context is the application context, not an Activity, so
                                    // Android needs FLAG_ACTIVITY_NEW_TASK to start the list.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppContextUtils.getContext().startActivity(intent);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

            }
            // Reached with or without a current user, so an empty ticket never falls through to
            // the ticket login below.
            return;
        }


        // The login runs on an io thread; the Integer item only starts the chain.
        Observable.just(1).subscribeOn(rx.schedulers.Schedulers.io()).flatMap(new Func1<Integer, Observable<NdUcSdkException>>() {
            @Override
            public Observable<NdUcSdkException> call(Integer integer) {
                try {
                    Map properties = new HashMap();
                    properties.put("auto_register", true);

                    // Needs initSdk to have set mClientId, since the platform comes from the
                    // AppDict under that id. The auto_register property goes along with it.
                    UcAccountSdk.getInstance().loginByTicket(mClientId, ticket, appDictHashMap.get(mClientId).getPlatform(), properties);
                } catch (NdUcSdkException e) {

                    // The exception is emitted as an item, not as an Rx error, so the error
                    // callback does not fire; the next step sees a non-null value and passes on a
                    // null list.
                    return Observable.just(e);
                }

                // RxJava 1 allows a null item; here it means the login went through.
                return Observable.just(null);
            }
        }).flatMap(new Func1<NdUcSdkException, Observable<List<User>>>() {
            @Override
            public Observable<List<User>> call(NdUcSdkException exception) {
                if (exception == null) {
                    List<User> user = getAssociateUsers();
                    // 如果当前空列表等异常，直接回退到机构节点加入一次，然后可能会返回正常了
                    if (user == null || user.isEmpty()) {
                        if (!hadJoin) {

                            try {
                                // Joins the organisation from the AppDict, parsed as a long. A
                                // failed join is printed, and the list is fetched once more
                                // anyway.
                                UcAccountSdk.getInstance().joinOrg(Long.parseLong(appDictHashMap.get(mClientId).getOrgId()), 0L);
                            } catch (NdUcSdkException e) {
                                e.printStackTrace();
                            }

                            // Set even when the join failed, so a failing join is not retried
                            // before logout.
                            hadJoin = true;
                        }
                        user = getAssociateUsers();
                    }

                    return Observable.just(user);
                }

                // The login failed, so a null list makes the next step emit null as well.
                return Observable.just(null);
            }
        }).flatMap(new Func1<List<User>, Observable<User>>() {
            @Override
            public Observable<User> call(List<User> users) {

                if (users != null) {
                    for (User user : users) {
                        // The numeric org id is turned into its decimal string for the comparison;
                        // for example, 481036823511 becomes "481036823511". The first user whose
                        // org matches and whose switch succeeds wins.
                        if (appDictHashMap.get(mClientId).getOrgId().equals("" + user.getOrgId())) {

                            try {
                                // Must run before switchUser. dropLiveTokens finds its preference
                                // files by the current user id, so after the switch it would clear
                                // the new user's tokens instead of the old user's.
                                dropLiveTokens();
                                UcAccountSdk
                                        .getInstance()
                                        .switchUser(1, 0L, "", user.getUid(), "");

                                // The switched-to uid is stored in the same three places as in the
                                // empty-ticket branch, so later code reads one user id everywhere.
                                long uid = user.getUid();
                                // 保存当前用户ID
                                AppContext.setCurrentUserId(uid);
                                UserContextProvider.currentUserId = uid;
                                LoginSessionManager.getInstance().onLogin();

                                return Observable.just(user);

                            } catch (NdUcSdkException e) {
                                // A failed switch is printed, and the loop goes on to the next
                                // user with the same org id.
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // With no list or no matching user, null reaches the subscriber, which then opens
                // nothing.
                return Observable.just(null);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User iCurrentUser) {
                        // Null here stands for any failure earlier in the chain: login, listing or
                        // switching.
                        if (iCurrentUser != null) {
                            Intent intent = new Intent(AppContextUtils.getContext(), SmartLiveListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContextUtils.getContext().startActivity(intent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only exceptions thrown inside the steps land here; they are printed and
                        // nothing is opened.
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Registers the two known client ids. Each entry fixes the app id, organisation and platform
     * that initSdk and gotoLiveList use for that client.
     */
    private static void initAppDict() {
        AppDict appDictForRyb = new AppDict();
        appDictForRyb.setAppID("YOUR_SDP_APP_ID_1");
        appDictForRyb.setOrgId("481036823511");
        appDictForRyb.setOrgName("ep_1509010644160");
        appDictForRyb.setPlatform("ryb");
        appDictHashMap.put("10003", appDictForRyb);

        AppDict appDictForRybIlove = new AppDict();
        appDictForRybIlove.setAppID("YOUR_SDP_APP_ID_2");
        appDictForRybIlove.setOrgId("481038848632");
        appDictForRybIlove.setOrgName("ILOVEGROWTH");
        appDictForRybIlove.setPlatform("rybilove");
        appDictHashMap.put("10004", appDictForRybIlove);
    }


    /**
     * Sets up the libraries once per process for the given client id. The order matters: the
     * client id and dictionary come first because the environment values and the account SDK app
     * id are read from them, and AppContextUtils.init must precede every getContext call below.
     */
    public static void initSdk(Application application, String clientId) {

        if (isInit) {
            return;
        }
        SmartLiveClient.mClientId = clientId;

        initAppDict();

        AppContextUtils.init(application.getApplicationContext());

        // Copied into SmartLiveEnvironment so that the header handler and other code can read them
        // without the dictionary.
        SmartLiveEnvironment.SDP_APP_ID_VALUE = appDictHashMap.get(mClientId).getAppID();
        SmartLiveEnvironment.SDP_ORG_ID_VALUE = appDictHashMap.get(mClientId).getOrgId();
        SmartLiveEnvironment.SDP_ORG_NAME_VALUE = appDictHashMap.get(mClientId).getOrgName();

        mAppDelegate = new AppDelegate(application, false);
        //直播开放平台配置
        SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {
            @Override
            public void handle(IRequestDelegate iRequestDelegate) throws ResourceException {

                // The value is read on each request, so it follows any later change to
                // SDP_APP_ID_VALUE. Every request through SecurityDelegate gets the sdp-app-id
                // header.
                iRequestDelegate.setRequestHead(SmartLiveEnvironment.SDP_APP_ID, SmartLiveEnvironment.SDP_APP_ID_VALUE);
            }
        });

        SkinManager.getInstance().init(AppContextUtils.getContext(), null);
        DanmakuManager.getInstance(AppContextUtils.getContext()).preInit();


        //UC 支持
        GlobalHttpConfig.bindArgument("UCBaseUrl", "https://aqapi.platform.example/v0.93/");
        UCManagerConfiguration ucConfig = new UCManagerConfiguration.Builder()
                .ucManagerInterface(new UCAManager())
                .ucAvatar(new UCAvatarImpl())
                .build();

        // UCManager gets its account and avatar implementations here. Its current user id is read
        // later by dropLiveTokens and by SmartLiveManager.
        UCManager.getInstance().init(ucConfig);
        //初始化nduc
        UcAccountSdk.builder().appId(appDictHashMap.get(mClientId).getAppID()).accountType("org").baseUrl("https://uc-gateway.platform.example/v1.1/").context(AppContextUtils.getContext())
                .ucUrl("https://uc.platform.example")
                .build()
                .init();

        //content域名设置
        GlobalHttpConfig.bindArgument("ContentBaseUrl", "https://cs.platform.example/v0.1/");
        GlobalHttpConfig.bindArgument("ContentDownBaseUrl", "https://cs.platform.example/v0.1/");

        AppContext.init(AppContextUtils.getContext());
        // The plain IM manager is set up only when the chat room is off. SmartLiveConfig turns the
        // chat room on, so by default this step is skipped.
        if (!SmartLiveConfig.isSmartLiveChatRoomEnable()) {
            //初始化IM
            _IMManager.instance.init(AppContextUtils.getContext());
        }

        // The chat-room engine gets the on/off switch, the message limit (800) and the input limit
        // (20) from SmartLiveConfig.
        SmartLiveChatRoomEngine.init(SmartLiveConfig.isSmartLiveChatRoomEnable(), SmartLiveConfig.getSmartliveChatMessageLimit(), SmartLiveConfig.getSmartLiveChatMaxInput());


        //聊天室会话注册
        ConversationCreatorRegistry conversationCreatorRegistry = Instance.get(ConversationCreatorRegistry.class);
        // The chat-room group type is tied to its conversation creator here, to its message
        // handler below, and to ChatRoomConversation at the end, so the IM core can build and feed
        // chat-room conversations.
        conversationCreatorRegistry.register(EntityGroupType.CHATROOM.getValue(), new ChatRoomConversationCreator());

        //聊天室消息处理注册
        MessageHandlerRegistry messageHandleRegistry = Instance.get(MessageHandlerRegistry.class);
        messageHandleRegistry.registerHandler(EntityGroupType.CHATROOM.getValue(), new ChatRoomMessageHandler());


        //注册聊天室消息处理器
        ProcessorManager.getInstance().register(new ChatRoomCreateProcessor(AppContextUtils.getContext(), 20003));
        ProcessorManager.getInstance().register(new ChatRoomJoinProcessor(AppContextUtils.getContext(), 20004));
        ProcessorManager.getInstance().register(new ChatRoomQuitProcessor(AppContextUtils.getContext(), 20005));
        ProcessorManager.getInstance().register(new ChatRoomMemberProcessor(AppContextUtils.getContext(), 20006));
        ProcessorManager.getInstance().register(new ChatRoomNoticeProcessor(AppContextUtils.getContext(), 20007));


        //添加创建聊天室会话的处理
        ConversationFactory.registerConversationClass(EntityGroupType.CHATROOM.getValue(), ChatRoomConversation.class);

        isInit = true;
    }

    /**
     * Forgets the live and chat-room tokens the live DAOs keep for the current user, so the next
     * live request logs in again as whoever is signed in then.
     */
    private static void dropLiveTokens() {
        // Reads the id before any switch or logout. For example, uid 123 clears the files
        // "123imbroadcaststoken" and "123chatroomimbroadcaststoken".
        long uid = UCManager.getInstance().getCurrentUserId();
        // commit() writes synchronously, so the tokens are gone before the caller switches or logs
        // out.
        AppContextUtils.getContext().getSharedPreferences(uid + "imbroadcaststoken", Context.MODE_PRIVATE).edit().clear().commit();
        AppContextUtils.getContext().getSharedPreferences(uid + "chatroomimbroadcaststoken", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void logout() {

        // Runs before the account logout, while the current user id still points at the leaving
        // user.
        dropLiveTokens();
        // Lets the next account try the organisation join once again.
        hadJoin = false;
        LoginSessionManager.getInstance().onLogout();
        try {
            UcAccountSdk.getInstance().logout();
        } catch (NdUcSdkException e) {
            e.printStackTrace();
        }
    }
}
