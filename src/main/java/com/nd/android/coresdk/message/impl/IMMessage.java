/*
 * Models one chat message as a row of the "messages" table and carries its body, headers and ext
 * values for sending and display. Headers and exts live in concurrent maps, with the string
 * columns mHeaderString and mExtValues kept as serialized mirrors of them. A new message starts
 * from a body: setBody derives the content type and raw text, and the constructor adds a local id
 * and a sequence number. A row read back rebuilds its maps and body through initHeaderAndExt and
 * initData. pack and getSendContent re-encode everything before a send. Ext changes re-serialize
 * at once, and those marked local are also written to the database on a background scheduler.
 */
package com.nd.android.coresdk.message.impl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.common.utils.Logger2;
import com.nd.android.coresdk.common.utils.NetworkUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.config.MessageConfig;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.ext.MessageExtSerializer;
import com.nd.android.coresdk.message.factory.MessageBodyFactory;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.android.coresdk.message.interfaces.IMessageDecorator;
import com.nd.android.coresdk.message.send.PendingMessageRegistry;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.sdp.im.imcore.model.IMMessage2;
import com.nd.sdp.im.transportlayer.Utils.TplLog;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * execAfterTableCreated runs INDEX_SQL once the table exists; each statement in it takes two
 * format arguments.
 */
@Table(name = IMMessage.TABLE_NAME, execAfterTableCreated = IMMessage.INDEX_SQL)
public class IMMessage implements ChatMessage, IMMessage2, Serializable, Cloneable {

    private static final long serialVersionUID = 1405873550676904955L;
    public static final String TABLE_NAME = "messages";


    public static final String COLUMN_MSG_ID = "msgId";
    public static final String COLUMN_LOCAL_MSG_ID = "localMsgId";
    public static final String COLUMN_INBOX_MSG_ID = "inBoxMsgId";
    public static final String COLUMN_CONVERSATION_ID = "conversationId";
    public static final String COLUMN_CONTENT_TYPE = "contentType";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_HEADER = "header";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_IS_READ = "isRead";
    public static final String COLUMN_SEARCH_TEXT = "searchText";
    public static final String COLUMN_EXT_VALUE = "ext_values";
    public static final String COLUMN_RAW_MESSAGE = "rawMessage";
    public static final String COLUMN_MSG_SEQ = "msgSeq";
    public static final String COLUMN_IS_RESEND = "isResend";
    public static final String COLUMN_LOCAL_PATH = "localPath";
    public static final String COLUMN_ORIGIN = "origin";
    public static final String COLUMN_FLAG = "flag";
    public static final String COLUMN_QOSFLAG = "qosflag";
    public static final String COLUMN_CONTENT_ENCODING = "contentEncoding";
    public static final String COLUMN_SEQ = "wseq";
    public static final String COLUMN_REPLACE_ID = "replaceId";
    public static final String COLUMN_ENTITY_GROUP_TYPE = "entityGroupType";
    public static final String COLUMN_RECALL_FLAG = "recall_flag";

    public static final String COLUMN_IS_ACK = "isAck";

    public static final String HEADER_RECEIVER = "Content-Receivers";
    public static final String HEADER_TIMER = "Message-Timer";
    public static final String HEADER_BURN = "Message-BurnAfterRead";
    public static final String HEADER_SUPPORT_PLATFORM="Support-Platform";


    public static final String CONTENT_TYPE = "Content-Type:";
    public static final String HEADER_BLINK = "Blink-Code";
    public static final int SEND_OFFLINE = 0;
    public static final int SEND_ONLINE_ONLY = 1;
    public static final int BURN = 2;
    public static final int RECEIPT = 4;


    @Column(column = COLUMN_ORIGIN)
    private int mMessageOrigin = 0;


    /**
     * After the flag becomes BURN, setQosFlag ignores later values, so only setBurn or the ORM can
     * set it.
     */
    @Column(column = COLUMN_QOSFLAG)
    private int mQosFlag = SEND_OFFLINE;


    /**
     * When the body is a BoxMessageBody, setBody replaces this default with the body's replace id.
     */
    @Column(column = COLUMN_REPLACE_ID)
    private String mReplaceId = "";

    @Column(column = COLUMN_RECALL_FLAG)
    private int mRecallFlag = 0;
    /**
     * This is the server-side id; compareTo uses it as the tie-breaker after time.
     */
    @Column(column = COLUMN_MSG_ID)
    @NotNull
    private long mMsgId;
    @Column(column = COLUMN_CONVERSATION_ID)
    protected String mConversationId;
    /**
     * Primary key that the database does not generate; the public constructor builds it as current
     * millis, a dash and a random UUID.
     */
    @Column(column = COLUMN_LOCAL_MSG_ID)
    @Id
    @NoAutoIncrement
    @NotNull
    private String mLocalMsgId;

    @Column(column = COLUMN_INBOX_MSG_ID)
    private long mInBoxMsgId = 0;
    @Column(column = COLUMN_CONTENT_TYPE)
    protected String mContentType;
    @Column(column = COLUMN_IS_READ)
    private int mIsRead;

    @Column(column = COLUMN_SENDER)
    protected String mSender;
    @Column(column = COLUMN_TIME)
    private long mTime;
    @Column(column = COLUMN_STATUS)
    private int mMessageStatus;
    @Column(column = COLUMN_SEQ)
    private int mWseq;
    /**
     * Holds one "name:value\r\n" line per entry of mHeadMap, rebuilt by addHeader and pack, or
     * parsed back into the map by setHeaderString and initHeaderAndExt.
     */
    @Column(column = COLUMN_HEADER)
    private String mHeaderString;
    /**
     * Serialized form of mExtraValueMap's values, refreshed after every ext change so the column
     * matches the map even before an async database write finishes.
     */
    @Column(column = COLUMN_EXT_VALUE)
    private String mExtValues;
    /**
     * For a BaseBody this is the body's content; for any other body it is the encoded body, and
     * pack re-encodes it.
     */
    @Column(column = COLUMN_RAW_MESSAGE)
    private String mRawMessage;

    @Column(column = COLUMN_CONTENT_ENCODING)
    private String mContentEncoding;
    @Column(column = COLUMN_ENTITY_GROUP_TYPE)
    private int mEntityGroupType;
    /**
     * Acts as a counter: setResend adds one, setResendAndSave overwrites it, and setStatus(2)
     * resets it to 1.
     */
    @Column(column = COLUMN_IS_RESEND)
    private int mIsResend = 0;

    /**
     * equals compares sequences only when both are non-zero and both messages have platform type
     * 3.
     */
    @Column(column = COLUMN_MSG_SEQ)
    private long mMsgSeq;
    @Column(column = COLUMN_LOCAL_PATH)
    private String mLocalPath;

    @Column(column = COLUMN_FLAG)
    private int mFlag;

    @Column(column = COLUMN_IS_ACK)
    @Deprecated
    @Keep
    private int mIsAck;

    @Column(column = COLUMN_SEARCH_TEXT)
    @Deprecated
    @Keep
    private String uselessSearchText;

    /**
     * Stays null after the private constructor until initData builds it from mContentType and
     * mRawMessage.
     */
    private IMessageBody mBody;

    /**
     * Created lazily by getConfig when absent, so getConfig never returns null.
     */
    private MessageConfig mConfig;

    /**
     * Keyed by the ext's own key, so adding an ext with an existing key replaces the earlier one;
     * ConcurrentHashMap rejects null keys and values.
     */
    @Transient
    private final ConcurrentHashMap<String, MessageExt> mExtraValueMap = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap gives no insertion order, so header lines come out in the map's own
     * iteration order.
     */
    @Transient
    private final ConcurrentHashMap<String, String> mHeadMap = new ConcurrentHashMap<>();

    @Transient
    private int mPlatformType = 0;

    /**
     * When set, it takes over getSender, isFromSelf and isSaveDb; being transient, it is dropped
     * by Java serialization.
     */
    @Transient
    private transient IMessageDecorator mDecorator;

    public static final String INDEX_SQL = "CREATE UNIQUE INDEX unique_index_%s ON %s (conversationId,msgid);" +
            "create index if not exists index_%s on %s (conversationId,time,isRead);" +
            "create index if not exists index_%s_status on %s (status);" +
            "create index if not exists index_%s_type on %s (contentType)";


    /**
     * Leaves every field at its declared default; the body stays null until initData runs, and
     * headers and exts stay empty until initHeaderAndExt runs.
     */
    @SuppressWarnings("UnusedDeclaration")
    private IMMessage() {

    }

    /**
     * Lets a BaseBody attach its own exts; runs after setBody and after each addExt.
     */
    private void addBodyExt() {
        if (mBody instanceof BaseBody) {
            ((BaseBody) mBody).addExtIfNeed(this);
        }
    }

    private void checkLocalPath() {
        // Copies the column into the map only once: an empty path or an existing "local_path"
        // entry stops it.
        if (TextUtils.isEmpty(mLocalPath) || mExtraValueMap.containsKey("local_path")) {
            return;
        }
        // Marking it local makes addExt queue a database write of the ext column.
        addExt(new MessageExt("local_path", mLocalPath).toLocalDb(true));

    }

    // A message still marked as sending but no longer pending is reset to failed.
    private void checkMessageStatus() {
        // Only status 1, the sending state, with a known conversation is checked.
        if (getStatus() != 1 || TextUtils.isEmpty(mConversationId)) {
            return;
        }
        if (!Instance.get(PendingMessageRegistry.class).contains(mLocalMsgId)) {
            // Status 2 is the failed state; setStatus(2) also sets the resend count to 1.
            setStatus(2);
            // Only the status column is written, so other unsaved field changes are not persisted
            // here.
            MessageDao.update(this, COLUMN_STATUS);
            IMConversationImpl conversation = (IMConversationImpl) Instance.get(ConversationManager.class).getConversation
                    (mConversationId);
            if (conversation != null) {
                // Lets a loaded conversation sync its in-memory copy of this message with the new
                // status.
                conversation.resetMessageStatus(this);
            }
        }

    }

    /**
     * Produces "key:value\r\n" per header, and an empty string for an empty map.
     */
    private String createSendMessageHeader() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> element : mHeadMap.entrySet()) {
            sb.append(element.getKey()).append(":").append(element.getValue()).append("\r\n");
        }
        return sb.toString();
    }

    private boolean isMsgIdFromServer(IMMessage message) {
        // Status 6 or 3 is taken to mean the message already carries a server id and time, which
        // equals relies on.
        if (message.getStatus() == 6 ||
                message.getStatus() == 3) {
            return true;
        }
        return false;
    }

    /**
     * Throws on null; otherwise it overwrites mContentType and mRawMessage and may overwrite
     * mReplaceId, so it must run before any code that reads those fields.
     */
    private void setBody(IMessageBody body) {
        if (body == null) {
            throw new IllegalArgumentException("message body can't be null");
        } else {
            mBody = body;
            this.mContentType = mBody.getContentType();
            if (mBody instanceof BaseBody) {
                this.mRawMessage = mBody.getContent();
                if (mBody instanceof BoxMessageBody) {
                    mReplaceId = ((BoxMessageBody) mBody).getReplaceId();
                }
            } else {
                this.mRawMessage = mBody.encode();
            }
            addBodyExt();
        }
    }

    // Writes the serialized ext values to the database off the calling thread.
    private void updateToDB() {
        final IMMessage self = this;
        ObservableHelper.subscribe(Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Serialization happens when the task runs, so it captures the map as it is then,
                // including changes made after the call.
                self.mExtValues = MessageExtSerializer.serialize(mExtraValueMap.values());
                MessageDao.update(self, COLUMN_EXT_VALUE);
                subscriber.onCompleted();
            }
        }).subscribeOn(ExecutorProvider.getDefault().getScheduler()));
    }

    @Override
    public void addExt(MessageExt ext) {
        // The serialized mirror is refreshed right away, while only local exts also trigger the
        // async database update.
        mExtraValueMap.put(ext.getKey(), ext);
        mExtValues = MessageExtSerializer.serialize(mExtraValueMap.values());
        if (ext.isLocal()) {
            updateToDB();
        }
        addBodyExt();
    }

    /**
     * Updates the map and its serialized column only: no database write and no body ext hook.
     */
    public void addExtAndPack(@NonNull MessageExt ext) {
        mExtraValueMap.put(ext.getKey(), ext);
        mExtValues = MessageExtSerializer.serialize(mExtraValueMap.values());
    }

    public void addExtValue(@NonNull String key, @NonNull String value, boolean isLocal) {
        addExt(new MessageExt(key, value).toLocalDb(isLocal));
    }

    @SuppressWarnings("UnusedDeclaration")
    public void addHeader(String name, String value) {
        // A null name or an empty value is ignored; on success the whole header string is rebuilt
        // from the map.
        if (name != null && !TextUtils.isEmpty(value)) {
            mHeadMap.put(name, value);
            this.mHeaderString = createSendMessageHeader();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, and the two maps are final fields, so a clone shares its header
        // and ext maps with the original.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the local ids match, or, within the same conversation, when both sequences
        // are the same non-zero value and both platform types are 3, or when the times match and
        // both statuses are 3 or 6. For example, two platform-3 messages in conversation "c1" with
        // seq 42 are equal even if their local ids differ.
        if (o == null) {
            return false;
        }

        if (o instanceof IMMessage) {
            IMMessage otherMsg = (IMMessage) o;
            if (otherMsg.mLocalMsgId == null) {
                return false;
            }
            if (otherMsg.mLocalMsgId.equals(this.mLocalMsgId)) {
                return true;
            }

            if (otherMsg.getConversationId() != null && otherMsg.getConversationId().equals(mConversationId)) {
                if (otherMsg.mMsgSeq != 0 && this.mMsgSeq != 0) {
                    if (otherMsg.mMsgSeq == this.mMsgSeq && otherMsg.getPlatformType() == this.getPlatformType() &&
                            this.getPlatformType() == 3) {
                        return true;
                    }
                }
                if (otherMsg.mTime == this.mTime && isMsgIdFromServer(this) && isMsgIdFromServer(otherMsg)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public IMessageBody getBody() {
        return this.mBody;
    }

    @Override
    public MessageConfig getConfig() {
        // Lazy creation covers rows built through the private constructor, which never sets a
        // config.
        if (mConfig == null) {
            mConfig = new MessageConfig();
        }
        return mConfig;
    }

    public String getContentEncoding() {
        return this.mContentEncoding;
    }

    @Override
    public String getContentType() {
        return this.mContentType;
    }

    @Override
    public String getConversationId() {
        return this.mConversationId;
    }

    @Override
    public int getConversationType() {
        return this.mEntityGroupType;
    }

    public String getDebugString() {
        StringBuilder sb = new StringBuilder("msgid=");
        sb.append(mMsgId).append(",conversationId=").append(mConversationId)
                .append(",localMsgId=").append(mLocalMsgId)
                .append(",time=").append(mTime);
        return sb.toString();
    }

    public int getDefaultRemainTime() {
        // Bodies that are not BaseBody report a remain time of 0.
        if (mBody instanceof BaseBody) {
            return ((BaseBody) mBody).getRemainTime();
        }
        return 0;
    }

    @Override
    @SuppressWarnings("UnusedDeclaration")
    public String getExtValue(String name) {
        MessageExt messageExt = mExtraValueMap.get(name);
        return messageExt != null ? messageExt.getValue() : null;
    }

    @Override
    public int getFlag() {
        return mFlag;
    }

    public String getHeader(String name) {
        if (name == null) {
            return null;
        }
        return mHeadMap.get(name);
    }

    public String getHeaderString() {
        return mHeaderString;
    }

    @Override
    public long getInboxMsgId() {
        return mInBoxMsgId;
    }

    @Override
    public String getLocalMsgID() {
        if (mLocalMsgId == null) {
            // A null id is logged along with the last 10 "message" log entries, and null is still
            // returned.
            Logger2.log("message", 1, "local msg id is null:" + getDebugString() + ",content=" + mRawMessage + ",\n" + Logger2.getLogContent("message", 10));
        }
        return this.mLocalMsgId;
    }

    public int getMessageOrigin() {
        return mMessageOrigin;
    }

    @Override
    public long getMsgId() {
        return this.mMsgId;
    }

    @Override
    public long getMsgSeq() {
        return mMsgSeq;
    }

    public int getPlatformType() {
        return mPlatformType;
    }

    @Override
    public int getQosFlag() {
        return mQosFlag;
    }

    public String getRawMessage() {
        return this.mRawMessage;
    }

    public int getRecallFlag() {
        return mRecallFlag;
    }

    public String getRecallMsg() {
        if (mBody instanceof BaseBody) {
            return ((BaseBody) mBody).getRecallMsg();
        }
        return null;
    }

    public String getReplaceId() {
        return mReplaceId;
    }

    @Override
    public int getResend() {
        return mIsResend;
    }

    public String getSearchText() {
        // Delegates to the body, so the body must be set by the constructor or initData first.
        return mBody.getSearchText();
    }

    @Override
    public String getSendContent() {
        // pack refreshes the raw text and the header and ext strings before they are read. For
        // type "text/plain", the header A=1 and body text "hi", the result is
        // "Content-Type:text/plain\r\nA:1\r\n\r\nhi".
        this.pack();
        return CONTENT_TYPE + mContentType + "\r\n" + createSendMessageHeader() + "\r\n" + mRawMessage;
    }

    @Override
    public String getSender() {
        // A decorator overrides the stored sender completely, even when it returns null.
        if (mDecorator != null) {
            return mDecorator.getSender();
        } else {
            return mSender;
        }
    }

    @Override
    @Deprecated
    public int getSeq() {
        return mWseq;
    }

    @Override
    public int getStatus() {
        return this.mMessageStatus;
    }

    @Override
    public long getTime() {
        return this.mTime;
    }

    /**
     * Uses the conversation id, since equals can match messages with different local ids in the
     * same conversation. No conversation id gives 0.
     */
    @Override
    public int hashCode() {
        return mConversationId != null ? mConversationId.hashCode() : 0;
    }

    public void initData() {
        // The stored type "unknown" is replaced by the Content-Type parsed from the header string,
        // if one exists.
        if ("unknown".equals(mContentType)) {
            mContentType = MessageConverter.parseHeader(mHeaderString).get("Content-Type");
        }
        IMessageBody body = Instance.get(MessageBodyFactory.class).createMessageBody(mContentType, mRawMessage);
        // When the factory has no body for the type, the "unknown" body is tried instead; if that
        // is also null, setBody throws.
        if (body == null) {
            body = Instance.get(MessageBodyFactory.class).createMessageBody("unknown", mRawMessage);
        }
        this.setBody(body);
    }

    public void initHeaderAndExt() {
        // Headers are replaced outright, but exts are merged into the map, so entries already
        // present survive unless the stored values overwrite them.
        mHeadMap.clear();
        mHeadMap.putAll(MessageConverter.parseHeader(mHeaderString));
        mExtraValueMap.putAll(MessageExtSerializer.deserialize(mExtValues));
        // Can write the status to the database and update the conversation, so calling this has
        // side effects beyond rebuilding the maps.
        checkMessageStatus();
        checkLocalPath();
        String sendInOrder = getExtValue("KEY_SEND_IN_ORDER");
        // Only the exact string "true" enables in-order sending; a missing ext disables it.
        this.getConfig().setSendInOrder("true".equals(sendInOrder));
    }

    public boolean isBurn() {
        // Requires a non-null content type; a burn message is recognized by "-burn" in its type.
        return mContentType.contains("-burn");
    }

    public boolean isFromSelf() {
        if (mDecorator != null) {
            return mDecorator.isFromSelf();
        }
        // Without a decorator, the sender is compared with the current user id, and a null sender
        // counts as not self.
        if (mSender != null && mSender.equals(AppContext.getCurrentUserId())) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("UnusedDeclaration")
    public boolean isNeedAck() {
        // Any body that is not a BaseBody defaults to true here, as in the two checks below.
        return !(this.mBody instanceof BaseBody) || ((BaseBody) this.mBody).isNeedAck();
    }

    public boolean isNeedAutoResend() {
        return !(this.mBody instanceof BaseBody) || ((BaseBody) this.mBody).isNeedAutoResend();
    }

    @Override
    public boolean isNeedFeedback() {
        return !(this.mBody instanceof BaseBody) || ((BaseBody) this.mBody).isNeedFeedback();
    }

    @Override
    public boolean isRead() {
        return mIsRead == 1;
    }

    public boolean isSaveDb() {
        if (mDecorator != null) {
            return mDecorator.isSaveDb();
        }
        boolean saveDb = mBody instanceof BaseBody ? ((BaseBody) mBody).isNeedSaveDb() : true;
        if (saveDb) {
            // A "FROM_SEARCH" ext keeps a message out of the database even when its body asks to
            // be saved.
            if (mExtraValueMap.containsKey("FROM_SEARCH")) {
                saveDb = false;
            }
        }
        return saveDb;
    }

    public void pack() {
        // Requires a body; it refreshes all three serialized columns from the live objects.
        mRawMessage = mBody.encode();
        this.mHeaderString = createSendMessageHeader();
        this.mExtValues = MessageExtSerializer.serialize(mExtraValueMap.values());
    }

    public ProcessorResult processBusiness() {
        // Bodies that are not BaseBody have no business step and let processing continue.
        if (mBody instanceof BaseBody) {
            return ((BaseBody) mBody).processBusiness(this);
        } else {
            return ProcessorResult.CONTINUE;
        }
    }

    public void removeExt(String key) {
        if (key == null) {
            return;
        }
        MessageExt messageExt = mExtraValueMap.get(key);
        // Removing an unknown key does nothing; removing a local ext also queues the database
        // write.
        if (messageExt != null) {
            mExtraValueMap.remove(key);
            mExtValues = MessageExtSerializer.serialize(mExtraValueMap.values());
            if (messageExt.isLocal()) {
                updateToDB();
            }
        }
    }

    public void setBurn() {

        // The content type is re-read after the body switches to burn mode, so the column follows
        // the body.
        if (mBody instanceof BaseBody) {
            ((BaseBody) mBody).setBurn();
            this.mContentType = mBody.getContentType();
        }
        // Set directly, bypassing setQosFlag, and it then stays fixed.
        mQosFlag = BURN;

    }

    @Override
    public void setConfig(MessageConfig config) {
        mConfig = config;
    }

    public void setConversationId(String conversationId) {
        this.mConversationId = conversationId;
    }

    public void setDecorator(IMessageDecorator requester) {
        this.mDecorator = requester;
    }

    public void setEntityGroupType(int entityGroupType) {
        // Once the group type is 2 it can no longer be changed by this setter.
        if (mEntityGroupType == 2) {
            return;
        }
        this.mEntityGroupType = entityGroupType;
    }

    @Override
    public void setExtraMsg(String key, String value) {
        // The ext is added as a MessageExtDelayed, so whether it is persisted depends on that
        // class's local setting.
        addExt(new MessageExtDelayed(key, value));
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    public void setHeaderString(String headerString) {
        // Here the string is authoritative and the map is rebuilt from it, the reverse of
        // addHeader.
        this.mHeaderString = headerString;
        this.mHeadMap.clear();
        this.mHeadMap.putAll(MessageConverter.parseHeader(this.mHeaderString));
    }

    public void setInBoxMsgId(long inboxMsgId) {
        this.mInBoxMsgId = inboxMsgId;
    }

    public void setLocalMessageId(@NonNull String messageId) {
        // A null id is logged and ignored, so the previous id is kept.
        if (messageId == null) {
            Logger2.log("message", 1, "local msg id is null:" + getDebugString() + ",content=" + mRawMessage + ",\n" + Logger2.getLogContent("message", 10));
        } else {
            this.mLocalMsgId = messageId;
        }
    }

    public void setMessageEncoding(String encoding) {
        this.mContentEncoding = encoding;
    }

    public void setMessageOrigin(int origin) {

        this.mMessageOrigin = origin;
    }

    public void setMsgId(long msgId) {
        this.mMsgId = msgId;
    }

    public void setMsgSeq(long msgSeq) {
        this.mMsgSeq = msgSeq;
    }

    public void setPlatformType(int platformType) {
        mPlatformType = platformType;
    }

    public void setQosFlag(int mQosFlag) {
        if (this.mQosFlag == BURN) {
            return;
        }
        this.mQosFlag = mQosFlag;
    }

    public void setRawMessage(String message) {
        this.mRawMessage = message;
    }

    public void setRead(boolean read) {
        if (read) {
            mIsRead = 1;
        } else {
            mIsRead = 0;
        }
    }

    public void setRecallFlag(int flag) {
        this.mRecallFlag = flag;
    }

    public void setResend() {
        // Each call adds one and logs the new count with the sequence for send tracing.
        this.mIsResend = this.mIsResend + 1;
        TplLog.i("send-trace", "resend:" + mIsResend + ",seq:" + mMsgSeq);
    }

    @Override
    public void setResendAndSave(int isResend) {
        this.mIsResend = isResend;

        // Saves the whole row, not just the resend column.
        MessageDao.save(this);
    }

    public void setSender(String sender) {
        this.mSender = sender;
    }

    public void setStatus(int status) {
        this.mMessageStatus = status;
        // Status 2 (failed) forces the resend count to 1 whatever it was before.
        if (mMessageStatus == 2) {
            this.mIsResend = 1;
        }
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    @Override
    public int compareTo(@NonNull ChatMessage another) {
        // Orders by time, then by server msg id. For example, at equal time 1000, msgIds 5 and 7
        // give -1 from the message with 5.
        if (this.mTime > another.getTime()) {
            return 1;
        } else if (this.mTime == another.getTime()) {
            if (this.mMsgId > another.getMsgId()) {
                return 1;
            } else {
                return this.mMsgId == another.getMsgId() ? 0 : -1;
            }
        } else {
            return -1;
        }
    }

    public IMMessage(IMessageBody body) {
        // The body goes first so the content type and raw text are set before anything else.
        setBody(body);
        mLocalMsgId = String.valueOf(System.currentTimeMillis()) + "-" + UUID.randomUUID();
        mConfig = new MessageConfig();
        // mMsgSeq has no initializer, so it is 0 here and this always draws a fresh sequence.
        if (mMsgSeq == 0) {
            mMsgSeq = NetworkUtils.nextSeq();
        }
    }
}
