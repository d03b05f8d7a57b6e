/*
 * Classifies a message sender id into a sender kind. The id is checked in a fixed order: empty,
 * anonymous form, personal-user range, a cache of known service-account ids, then the agent range.
 * Agent-range ids not yet cached are resolved through the first MessageEntityResolver found by
 * ServiceProxy, and non-null answers are added to the shared concurrent cache. getMessageEntityOb
 * runs this as an Observable, optionally on a background scheduler, while the deprecated getType
 * runs it synchronously.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.text.TextUtils;

import com.nd.sdp.android.proxylayer.ServiceProxy;
import com.nd.sdp.im.common.executor.ExecutorProvider;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.imsdk_api.MessageEntityResolver;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * <p>Description: 消息发送方实体</p>
 *
 */
public enum MessageEntity
{
    //发送方是人, 个人
    PERSON(1),

    //发送方是群组
    GROUP_MEMBER(2),
    PUBLIC_NUMBER(3),
    APP_AGENT(4),

    //友好人号
    FRIEND_AGENT(5),

    //群公告
    GROUP_AGENT(6),

    //PSP文档消息
    PSP_AGENT(7),

    //文件助手
    FILE_ASSISTANT(8),

    //匿名消息
    ANONYMOUS(9);

    public static final String  FRIEND_AGENT_URI = "281474976720002";
    public static final String GROUP_AGENT_URI = "281474976720001";
    public static final String PSP_AGENT_URI = "281474976720009";
    public static final String FILE_ASSISTANT_URI = "281474976720003";//文件助手服务号的uid
    /**
     * Ids from MIN_AGENT_ID to MAX_AGENT_ID inclusive are service-account ids that may need
     * resolving; positive ids up to MAX_USER_ID count as personal users.
     */
    public static final long MIN_AGENT_ID = 281474976710656L;
    public static final long MAX_USER_ID = 481036337151L;
    public static final long MAX_AGENT_ID = 4222124650659840L;

    //缓存发送方对应的服务号信息
    private static ConcurrentHashMap<String, MessageEntity> mEntityMap = new ConcurrentHashMap<>();

    static {
        // Seeds the cache with the fixed service-account ids so they resolve without the resolver;
        // this runs after the map initializer because static initializers run in textual order.
        mEntityMap.put(FRIEND_AGENT_URI, FRIEND_AGENT);
        mEntityMap.put(GROUP_AGENT_URI, GROUP_AGENT);
        mEntityMap.put(PSP_AGENT_URI, PSP_AGENT);
        mEntityMap.put(FILE_ASSISTANT_URI,FILE_ASSISTANT);
    }

    private static MessageEntityResolver mCallback;

    static {
        // Only the first registered resolver is kept; if none is registered, mCallback stays null.
        List<MessageEntityResolver> list = ServiceProxy.getServices(MessageEntityResolver.class);
        if(!list.isEmpty()){
            mCallback = list.get(0);
        }
    }

    private int mValue = 0;
    MessageEntity(int value)
    {
        this.mValue = value;
    }
    /**
     * Returns 0 for ids that are not decimal longs, e.g. "abc" or a number beyond the long range,
     * after printing the stack trace.
     */
    private static long getLong(String id){
        long result = 0;
        try{
            result = Long.parseLong(id);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }

    public static Observable<MessageEntity> getMessageEntityOb(final String id, boolean async){
        //空
        if (TextUtils.isEmpty(id)){
            return Observable.just(null);
        }
        //双流号或匿名
        if (id.startsWith("A") ||  id.length() > 30) {
            return Observable.just(ANONYMOUS);
        }
        //个人账号
        if (isPersonalUser(id)){
            return Observable.just(PERSON);
        }
        //友好人、群通知等服务号
        MessageEntity entity = mEntityMap.get(id);
        if(entity != null){
            return Observable.just(entity);
        }
        long uid = getLong(id);
        // Ids outside the agent range, including unparsable ones mapped to 0, emit a null item
        // instead of an error.
        if (uid < MIN_AGENT_ID || uid > MAX_AGENT_ID) {
            return Observable.just(null);
        }
        Observable<MessageEntity> ob = Observable.create(new Observable.OnSubscribe<MessageEntity>() {
            @Override
            public void call(Subscriber<? super MessageEntity> subscriber) {
                // Runs on each subscription, so in non-async mode the resolver call happens on the
                // subscribing thread.
                MessageEntity entity = mCallback.getEntityForce(id);
                if (entity != null) {
                    mEntityMap.put(id, entity);
                }
                subscriber.onNext(entity);
                subscriber.onCompleted();
            }
        });
        if (!async) {
            return ob;
        }
        // In async mode the resolver call runs on the shared executor scheduler and the result is
        // delivered on the Android main thread.
        return ob.subscribeOn(ExecutorProvider.getInstance().getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Deprecated
    public static MessageEntity getType(String senderId){

        if (TextUtils.isEmpty(senderId)) {
            return null;
        }
        if (senderId.startsWith("A") ||  senderId.length() > 30) {
            return ANONYMOUS;
        }

        if (isPersonalUser(senderId)){
            return PERSON;
        }

        MessageEntity entity = mEntityMap.get(senderId);
        if(entity != null){
            return entity;
        }
        long uid = getLong(senderId);

        if (uid >= MIN_AGENT_ID && uid <= MAX_AGENT_ID) {
            // Same order of checks as getMessageEntityOb, but resolved synchronously with
            // getEntity instead of getEntityForce.
            entity = mCallback.getEntity(senderId);
            if (entity != null) {
                mEntityMap.put(senderId, entity);
            }
            return entity;
        }

        return null;
    }
    public static MessageEntity getTypeByInt(int type){
        for (MessageEntity entity : MessageEntity.values()) {
            if (entity.getValue() == type) {
                return entity;
            }
        }
        // Unknown codes fall back to APP_AGENT, not null.
        return APP_AGENT;
    }

    public static boolean isPersonalUser(String id) {
        long uid = getLong(id);
        // True only for 1..MAX_USER_ID; an unparsable id parses to 0 and so gives false.
        return !(uid <= 0) && !(uid > MAX_USER_ID);
    }

    public int getValue()
    {
        return mValue;
    }

    @Deprecated
    public static MessageEntity getType(String senderId, boolean async){
        return getType(senderId);
    }
}
