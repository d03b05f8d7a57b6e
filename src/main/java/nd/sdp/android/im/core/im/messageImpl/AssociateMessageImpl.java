/*
 * Wraps a merged chat-history message, turning SDK ForwardMessage objects into core forward items
 * when building one and core items back into SDK wrappers when reading. newInstance builds a new
 * core body and message from a list of forwarded messages. getMessageList and
 * getMessageListObservable read the stored record list, while queryMultiForwardMessageResource
 * fetches the items through the body and may throw ProxyException. setImg attaches a preview
 * picture, and isValid rejects histories that contain lost entries.
 */
package nd.sdp.android.im.core.im.messageImpl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AssociateMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.android.coresdk.message.forward.ForwardMessageItemList;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.proxylayer.ProxyException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;

import rx.Observable;
import rx.Subscriber;

/**
 * 聊天记录消息实现
 */
public class AssociateMessageImpl extends SDPMessageImpl<AssociateMessageBody> implements IAssociateMessage {

    public AssociateMessageImpl(IMMessage message) {
        super(message);
    }

    @NonNull
    public static AssociateMessageImpl newInstance(@NonNull List<ForwardMessage> msgList,
                                                   long startTime, long endTime,
                                                   String title, String summary,
                                                   int entityType) {
        // Each ForwardMessage is unwrapped to its core item in input order; an empty input gives a
        // history body with no items.
        List<ForwardMessageItem> itemList = new ArrayList<>();
        for (ForwardMessage msg : msgList) {
            itemList.add(msg.getForwardMessage());
        }
        AssociateMessageBody associateMessageBody = AssociateMessageBody.newInstance(itemList, startTime, endTime,
                title, summary, entityType);
        IMMessage imMessage =  new IMMessage(associateMessageBody);
        return new AssociateMessageImpl(imMessage);
    }

    @Override
    public long getStartTime() {
        return mBody.getStartTime();
    }

    @Override
    public long getEndTime() {
        return mBody.getEndTime();
    }

    /**
     * 获取当前消息的标题
     */
    @Override
    public String getTitle() {
        return mBody.getTitle();
    }

    @Nullable
    @Override
    public IPictureFile getImg() {
        // A new PictureFileImpl is built on each call; null when the body has no image.
        ImageBody imageBody = mBody.getImg();
        if (imageBody != null) {
            return new PictureFileImpl(imageBody);
        }
        return null;
    }

    @Override
    public String getSummary() {
        return mBody.getSummary();
    }

    public String getRid() {
        return mBody.getRid();
    }

    /**
     * 查询合并转发的消息内容
     * @return 消息列表
     */
    public List<ForwardMessage> queryMultiForwardMessageResource() throws ProxyException {
        // Each item returned by the body is wrapped as a ForwardMessage in the same order. A
        // ProxyException from the body propagates to the caller.
        List<ForwardMessageItem> itemList = mBody.queryMultiForwardMessageResource();
        List<ForwardMessage> result = new ArrayList<>();
        for (ForwardMessageItem item : itemList) {
            result.add(new ForwardMessage(item));
        }
        return result;
    }

    @Override
    public ForwardMessageList getMessageList() {
        ForwardMessageItemList list = ((AssociateMessageBody) mMessage.getBody()).getMessageList();

        // A missing list passes through as null rather than becoming an empty list.
        if (list == null) {
            return null;
        }
        return new ForwardMessageList(list);
    }

    /**
     * 获取聊天记录对象
     */
    @Override
    public Observable<ForwardMessageList> getMessageListObservable() {
        // Nothing is read until subscription. Each subscriber then receives exactly one item,
        // which is null when the body holds no list, followed by completion.
        return Observable.create(new Observable.OnSubscribe<ForwardMessageList>() {
            @Override
            public void call(Subscriber<? super ForwardMessageList> subscriber) {
                ForwardMessageItemList instance = mBody.getMessageList();
                if (instance == null) {
                    subscriber.onNext(null);
                } else {
                    subscriber.onNext(new ForwardMessageList(instance));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取来源类型
     */
    @Override
    public int getSourceEntityType() {
        return mBody.getSourceEntityType();
    }

    public void setImg(IPictureFile mergeFile) {
        if (mergeFile == null) {
            return;
        }
        // Copies only height, width, MD5, MIME type and the picture URL, which is stored as the
        // dentry id. A null picture leaves the current image unchanged.
        ImageBody body = new ImageBody();
        body.setHeight(mergeFile.getHeight());
        body.setWidth(mergeFile.getWidth());
        body.setMd5(mergeFile.getMd5());
        body.setDentryId(mergeFile.getUrl());
        body.setMime(mergeFile.getMimeType());
        mBody.setImg(body);
    }

    @Override
    public boolean isValid() {
        ForwardMessageItemList list = mBody.getMessageList();
        if (list != null) {
            // Any single item whose custom type contains LOST_FORWARD marks the whole history
            // invalid; a missing list counts as valid.
            for (ForwardMessageItem item : list.messages) {
               if (item.getCustomType().contains("LOST_FORWARD")) {
                   return false;
               }

            }
        }
        return true;
    }
}
