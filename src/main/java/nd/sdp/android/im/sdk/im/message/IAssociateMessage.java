package nd.sdp.android.im.sdk.im.message;

import androidx.annotation.Nullable;

import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

import rx.Observable;

/**
 * 关联消息接口
 */
public interface IAssociateMessage extends ISDPMessage {
    /**
     * 已删除的转发
     */
    String UN_FORWARD = "UN_FORWARD";
    /**
     * 丢失的转发
     */
    String LOST_FORWARD = "LOST_FORWARD";
    /**
     * 取消转发
     */
    String UN_CHOSE_FORWARD = "UN_CHOSE_FORWARD";

    /**
     * Gets message list.
     *
     * @return the message list
     */
    ForwardMessageList getMessageList();

    /**
     * Gets message list async
     * @return  Observable<ForwardMessageList> 返回值
     */
    Observable<ForwardMessageList> getMessageListObservable();

    /**
     * Gets title.<br/>
     * 标题
     *
     * @return the title
     */
    String getTitle();

    /**
     * Gets summary.<br/>
     * 内容摘录
     *
     * @return the summary
     */
    String getSummary();

    /**
     * Gets img.<br/>
     * 图片
     *
     * @return the img
     */
    @Nullable
    IPictureFile getImg();

    /**
     * 是否有效消息<br/>
     *
     * @return The message is valid message
     */
    boolean isValid();

    long getStartTime();

    long getEndTime();

    /**
     * The source entity type is an int code here, unlike the EntityGroupType enum that
     * ISDPMessage.getEntityGroupType() returns.
     */
    int getSourceEntityType();
}
