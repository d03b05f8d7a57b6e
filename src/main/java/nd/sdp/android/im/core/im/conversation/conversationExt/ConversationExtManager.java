package nd.sdp.android.im.core.im.conversation.conversationExt;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.nd.android.coresdk.common.Instance;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.conversation.ConversationExtDao;
import nd.sdp.android.im.sdk.im.conversation.ConversationExtraInfo;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * The extra infos of one conversation: kept by key, stored as JSON in ConversationExtDao, and
 * published (with true when saved, false when deleted) as they change.
 */
public class ConversationExtManager {
    private final String mConversationId;
    private final Map<String, ConversationExtraInfo> mExts = new ConcurrentHashMap<>();
    private final PublishSubject<Pair<ConversationExtraInfo, Boolean>> mChanges = PublishSubject.create();

    public ConversationExtManager(String conversationId) {
        mConversationId = conversationId;
    }

    /**
     * Takes a stored row in, as the info class its key names; a row of an unknown key is left out.
     */
    public void addExtEntity(ConversationExtEntity entity) {
        Class<? extends ConversationExtraInfo> clazz = ConversationExtFactory.INSTANCE.createConversationExtByKey(entity.getKey());
        if (clazz == null) {
            return;
        }
        try {
            ConversationExtraInfo info = clazz.newInstance();
            info.fromJson(entity.getValue());
            mExts.put(entity.getKey(), info);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public ConversationExtraInfo getExtraInfoByType(String key) {
        return key == null ? null : mExts.get(key);
    }

    /**
     * The kept info of that interface; without one, a new (not yet saved) one made by
     * ConversationExtFactory, or null for an interface it does not know.
     */
    public synchronized ConversationExtraInfo getExtraInfo(Class<? extends ConversationExtraInfo> clazz) {
        for (ConversationExtraInfo info : mExts.values()) {
            if (clazz.isInstance(info)) {
                return info;
            }
        }
        ConversationExtraInfo info = ConversationExtFactory.INSTANCE.createConversationExt(clazz);
        if (info == null) {
            return null;
        }
        ((AbstractConversationExt) info).setConversationId(mConversationId);
        mExts.put(info.getKey(), info);
        return info;
    }

    public boolean saveOrUpdateExtraInfo(ConversationExtraInfo info) {
        if (info == null || info.getKey() == null) {
            return false;
        }
        if (info instanceof AbstractConversationExt) {
            ((AbstractConversationExt) info).setConversationId(mConversationId);
        }
        Instance.get(ConversationExtDao.class).saveOrUpdate(
                new ConversationExtEntity(mConversationId, info.getKey(), new Gson().toJson(info)));
        mExts.put(info.getKey(), info);
        if (info instanceof AbstractConversationExt) {
            ((AbstractConversationExt) info).doAfterUpdate();
        }
        mChanges.onNext(Pair.create(info, true));
        return true;
    }

    public boolean save(ConversationExtraInfo info) {
        return saveOrUpdateExtraInfo(info);
    }

    /**
     * Removes the info kept under its key; returns whether it was stored.
     */
    public boolean deleteExtraInfo(ConversationExtraInfo info) {
        if (info == null || info.getKey() == null) {
            return false;
        }
        mExts.remove(info.getKey());
        boolean deleted = Instance.get(ConversationExtDao.class).delete(mConversationId, info.getKey());
        if (deleted) {
            mChanges.onNext(Pair.create(info, false));
        }
        return deleted;
    }

    public <R extends ConversationExtraInfo> Observable<Pair<R, Boolean>> getExtObservable(final Class<R> clazz) {
        return mChanges.filter(new Func1<Pair<ConversationExtraInfo, Boolean>, Boolean>() {
            @Override
            public Boolean call(Pair<ConversationExtraInfo, Boolean> change) {
                return clazz.isInstance(change.first);
            }
        }).map(new Func1<Pair<ConversationExtraInfo, Boolean>, Pair<R, Boolean>>() {
            @Override
            public Pair<R, Boolean> call(Pair<ConversationExtraInfo, Boolean> change) {
                return Pair.create(clazz.cast(change.first), change.second);
            }
        });
    }

    /**
     * Deletes every extra info of the conversation.
     */
    public void clear() {
        for (ConversationExtraInfo info : new ArrayList<>(mExts.values())) {
            deleteExtraInfo(info);
        }
    }
}
