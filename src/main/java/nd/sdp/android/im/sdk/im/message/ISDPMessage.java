package nd.sdp.android.im.sdk.im.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.MatchColumn;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.TableName;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.ValueConverter;

import java.io.Serializable;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.search.converter.EntityGroupTypeConverter;
import nd.sdp.android.im.sdk.im.message.search.converter.MessageStatusConverter;
import nd.sdp.android.im.sdk.im.message.search.converter.RecallFlagConverter;

/**
 * 消息接口类
 */
@TableName("messages")
public interface ISDPMessage extends Comparable<ISDPMessage>, Serializable {
    String CREATE_TIME = "CREATE_TIME";
    String EXT_KEY_RECEIPT = "receipt";
    String EXT_KEY_SEND_ERROR = "send_error";
    String AT_ALL = "all";
    String RECALL_TEXT = "recall";

    /**
     * 设置消息扩展项
     *
     * @param key  the key
     * @param value the value
     * @param  isTriggerMessageUpdated         the isTriggerMessageUpdated
     */
    void addExtValue(@NonNull String key, @NonNull String value, boolean isTriggerMessageUpdated);

    /**
     * 创建对应类型Header
     *
     * @param <Header>    the type parameter the BaseMessageHeader implement type
     * @param headerClass the BaseMessageHeader header class
     * @return the header  header object
     */
    <Header extends BaseMessageHeader> Header createHeader(Class<Header> headerClass);

    /**
     * Gets content encoding.
     *
     * @return the content encoding
     */
    @MatchColumn("contentEncoding")
    String getContentEncoding();

    /**
     * Gets content type.
     *
     * @return the content type
     */
    @MatchColumn("contentType")
    String getContentType();

    /**
     * Gets conversation id.
     *
     * @return the conversation id
     */
    @MatchColumn("conversationId")
    String getConversationId();

    /**
     * Gets entity group type.
     *
     * @return the entity group type
     */
    @ValueConverter(EntityGroupTypeConverter.class)
    @MatchColumn("entityGroupType")
    EntityGroupType getEntityGroupType();

    /**
     * 获取消息扩展项
     *
     * @param key the key
     * @return the extra value
     */
    @Nullable
    String getExtraValue(@NonNull String key);

    /**
     * Gets flag.
     *
     * @return the flag
     */
    @MatchColumn("flag")
    int getFlag();

    /**
     * Get Header
     *
     * @param key the key
     * @return the header
     */
    String getHeader(String key);

    /**
     * Get Header
     *
     * @param <Header>    the type parameter
     * @param headerClass the header class
     * @return the header
     */
    <Header extends BaseMessageHeader> Header getHeader(Class<Header> headerClass);

    /**
     * Gets local msg id.
     *
     * @return the local msg id
     */
    @MatchColumn("localMsgId")
    String getLocalMsgID();

    /**
     * Gets msg id.
     *
     * @return the msg id
     */
    @MatchColumn("msgId")
    long getMsgId();

    /**
     * Gets raw message.
     *
     * @return the raw message
     */
    @MatchColumn("rawMessage")
    String getRawMessage();

    /**
     * Gets recall flag.
     *
     * @return the recall flag
     */
    @ValueConverter(RecallFlagConverter.class)
    @MatchColumn("recall_flag")
    int getRecallFlag();

    /**
     * 被替换到消息的ID
     *
     * @return the replace id
     */
    String getReplaceId();

    /**
     * Gets send content.
     *
     * @return the send content
     */
    String getSendContent();

    /**
     * Gets sender.
     *
     * @return the sender
     */
    @MatchColumn("sender")
    String getSender();

    /**
     * Gets status.
     *
     * @return the status
     */
    @ValueConverter(MessageStatusConverter.class)
    @MatchColumn("status")
    MessageStatus getStatus();

    /**
     * Gets time.
     *
     * @return the time
     */
    @MatchColumn("time")
    long getTime();

    /**
     * 该消息是否为 阅后即焚消息
     *
     * @return is burn
     */
    boolean isBurn();

    /**
     * 是否发自自己
     *
     * @return the boolean
     */
    boolean isFromSelf();

    /**
     * 是否需要通知
     *
     * @return the boolean
     */
    boolean isNeedNotify();

    /**
     * Read state maps to the isRead column, while the other boolean flags in this interface are
     * not mapped to any column.
     */
    @MatchColumn("isRead")
    boolean isRead();

    /**
     * 本地或服务器搜索消息
     *
     * @return the is search
     */
    boolean isSearch();

    /**
     * Remove extra value.
     *
     * @param key                      the key
     * @param isTriggerMessageUpdated the isTriggerMessageUpdated
     */
    void removeExtraValue(@NonNull String key, boolean isTriggerMessageUpdated);

    /**
     * Sets recall flag.
     *
     * @param recallFlag the recall flag
     */
    void setRecallFlag(int recallFlag);

    /**
     * Sets status.
     *
     * @param status the status
     */
    void setStatus(MessageStatus status);
}
