/*
 * Bundles several chat messages into one forward body with a title, summary, time range, entity
 * type and cover image. Its items come from newInstance, from a comma list of local ids in the
 * MSG_ID_LIST ext, or from a JSON container in another ext, and getMessageList rebuilds them
 * lazily in that order of preference. upload sends each file held by bundled video or transmit
 * bodies through the IUploader, one at a time with this body as listener. It then packs the
 * messages into a remote resource and stores its rid, which queryMultiForwardMessageResource later
 * uses to read the items back.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.utils.CollectionUtils2;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.BaseXmlBody;
import com.nd.android.coresdk.message.body.impl.RichMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IUploadBody;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.factory.MessageFactory;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.forward.ForwardMessageBean;
import com.nd.android.coresdk.message.forward.ForwardMessageContainer;
import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.android.coresdk.message.forward.ForwardMessageItemList;
import com.nd.android.coresdk.message.forward.ForwardResourceHelper;
import com.nd.android.coresdk.message.forward.ForwardResponse;
import com.nd.android.coresdk.message.send.callback.MessageCarrier;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.upload.DefaultUploader;
import com.nd.android.coresdk.message.upload.IUploadListener;
import com.nd.android.coresdk.message.upload.IUploader;
import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.sdp.android.proxylayer.uploadProxy.UploadCallback;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlObject;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Subscriber;

@XmlSerializable(root = "associate")
public class AssociateMessageBody extends BaseXmlBody implements IUploadBody, IUploadListener {

    private static final long serialVersionUID = 6077839388264370762L;

    static final String ROOT = "associate";

    private static final String START_TIME = "start-time";
    private static final String END_TIME = "end-time";
    private static final String TITLE = "title";
    private static final String SUMMARY = "summary";
    private static final String ENTITY_TYPE = "entity-type";
    private static final String IMG = "img";
    private static final String RID = "rid";
    /**
     * Ext key holding the bundled messages as a JSON container; addExtIfNeed reads it and
     * getMessageList parses it as a fallback.
     */
    private static final String KEY_MESSAGE_LIST = "AssociateMessageImpl_" + "resource";
    /**
     * Ext key holding one entry per bundled item, in order and comma-joined: a local message id,
     * or the item's custom type.
     */
    private static final String KEY_MESSAGE_ID_LIST = "MSG_ID_LIST";
    /**
     * Custom types for items with no stored message: an id containing UN_FORWARD or
     * UN_CHOSE_FORWARD is kept as the type, and any other missing id becomes LOST_FORWARD|1.
     */
    private static final String LOST_FORWARD = "LOST_FORWARD";
    private static final String UN_CHOSE_FORWARD = "UN_CHOSE_FORWARD";
    private static final String UN_FORWARD = "UN_FORWARD";

    @XmlAttribute(name = START_TIME)
    private long mStartTime;
    @XmlAttribute(name = END_TIME)
    private long mEndTime;
    @XmlAttribute(tag = SUMMARY)
    private String mSummary;
    @XmlAttribute(name = TITLE)
    private String mTitle;
    @XmlAttribute(name = ENTITY_TYPE)
    private int mEntityType;
    @XmlObject(tag = IMG)
    private ImageBody mImage;
    @XmlAttribute(name = RID)
    private String mRid;
    /**
     * 传入的对象Message list
     */
    private ForwardMessageItemList mMessageList;
    /**
     * Files still to upload, head first; initUploadFile creates it once and onSuccess drains it.
     * It is transient, so it is rebuilt after deserialization.
     */
    private transient ConcurrentLinkedQueue<IFile> mPendingUploadFile = null;

    private transient IUploader mUpLoader;
    /**
     * Must also implement MessageCarrier.MessageProvider, because upload and
     * createMultiForwardMessageResource cast it to reach the outgoing message.
     */
    private transient UploadCallback mCallBack;
    /**
     * The two ext strings are copied in by addExtIfNeed; mConversationId is taken from the
     * outgoing message in upload.
     */
    private String mMessageListString;
    private String mMessageIdList;
    private String mConversationId;

    private AssociateMessageBody() {
        mContentType = "associate/xml";
    }

    /**
     * Copies time, conversation, id, sender and send content from the message into the item. A
     * cover is picked only while the bundle has none, so the first message that yields an image
     * wins. Images, video thumbnails, nested bundle covers and the first image of a rich body all
     * count. The cover is a new ImageBody initialised from the source body.
     */
    private static void copyData(AssociateMessageBody associateMessage, ForwardMessageItem forwardMessage, IMMessage message) {
        forwardMessage.setTime(message.getTime());
        forwardMessage.setConversationId(message.getConversationId());
        forwardMessage.setMsgId(message.getMsgId());
        forwardMessage.setSender(message.getSender());
        //封面图以第一个图片类型消息为准
        IMessageBody body = message.getBody();
        if (associateMessage.getImg() == null) {
            ImageBody imageBody = null;
            if (body instanceof ImageBody) {
                imageBody = (ImageBody) body;
            } else if (body instanceof VideoMessageBody) {
                imageBody = ((VideoMessageBody) body).getImageBody();
            } else if (body instanceof AssociateMessageBody) {
                imageBody = ((AssociateMessageBody) body).getImg();
            } else if (body instanceof RichMessageBody) {
                List<ImageBody> imageBodies = ((RichMessageBody) body).getImageBodies();
                if (!imageBodies.isEmpty()) {
                    imageBody = imageBodies.get(0);
                }
            }
            if (imageBody != null) {
                ImageBody cover = new ImageBody();
                cover.initFromBody(imageBody);
                associateMessage.setImg(cover);
            }
        }
        forwardMessage.setContent(message.getSendContent());
    }

    // 后台打包转发消息并创建资源，成功后记录rid
    private void createMultiForwardMessageResource() {
        // Runs on the executor's scheduler, so the callback fires on that scheduler rather than on
        // the caller's thread.
        ObservableHelper.subscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ForwardMessageContainer forwardMessageContainer = new ForwardMessageContainer();
                // Each attached message is packed again so its send content is current, and its
                // item is tagged with the sending conversation instead of its source one.
                for (ForwardMessageItem item : getMessageList().messages) {
                    IMMessage message = (IMMessage) item.getMessage();
                    if (message != null) {
                        message.pack();
                        item.setContent(message.getSendContent());
                        item.setConversationId(mConversationId);
                    }
                }
                forwardMessageContainer.beans.addAll(mMessageList.messages);
                try {
                    // Network call. A null response fails with an IMCoreException, and a
                    // ProxyException is also reported through the callback.
                    ForwardResponse result = ForwardResourceHelper.createResource(forwardMessageContainer);
                    if (result != null) {
                        setRid(result.rid);
                        // Adds a delayed upload=true ext to the outgoing message before success is
                        // reported.
                        MessageExtDelayed delayed = new MessageExtDelayed("upload", "true");
                        ((MessageCarrier.MessageProvider) mCallBack).getMessage().addExt(delayed);
                        notifySuccess();
                    } else {
                        IMCoreException exception = new IMCoreException("createMultiForwardMessageResource return null");
                        notifyFail(exception);
                    }
                } catch (ProxyException e) {
                    e.printStackTrace();
                    notifyFail(e);
                }
                // Completes the stream on every path, success or failure.
                subscriber.onCompleted();
            }
        }).subscribeOn(ExecutorProvider.getInstance().getScheduler()));

    }

    /**
     * Linear search by local id; returns null when no saved message matches.
     */
    private IMMessage found(String id, List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (message.getLocalMsgID().equals(id)) {
                return message;
            }
        }
        return null;
    }

    /**
     * Turns each bean into an item. Only beans with an empty custom type get an IMMessage, rebuilt
     * by MessageFactory from the stored content with the given entity type; the rest keep just
     * their custom type. A null or empty container gives an empty list.
     */
    private List<ForwardMessageItem> getForwardMessages(ForwardMessageContainer messageContainer, int sourceEntityType) {
        List<ForwardMessageItem> ret = new ArrayList<>();
        if (messageContainer != null && !CollectionUtils2.isEmpty(messageContainer.beans)) {
            for (ForwardMessageBean bean : messageContainer.beans) {
                ForwardMessageItem item = new ForwardMessageItem(bean);
                IMMessage imMessage = null;
                if (TextUtils.isEmpty(bean.getCustomType())) {
                    imMessage = MessageFactory.createMessage(bean.getContent(), bean.getSender(), bean.getMsgId(), bean.getTime(),
                            0, bean.getConversationId(), true, sourceEntityType);
                }
                if (imMessage != null) {
                    item.setMessage(imMessage);
                }
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * Rebuilds the items from a comma list of local ids, in the list's order rather than the
     * query's. For example, with "a,b" where only a is stored, the result is an item holding
     * message a (which also goes through copyData) and an item typed LOST_FORWARD|1.
     */
    private void initFromMessageIdList(String msgIdList) {
        if (TextUtils.isEmpty(msgIdList)) {
            return;
        }
        List<String> msgIds = new ArrayList<>();
        Collections.addAll(msgIds, msgIdList.split(","));
        List<IMMessage> savedMessage = MessageDao.queryByLocalIds(msgIds);
        mMessageList = new ForwardMessageItemList();
        for (String id : msgIds) {
            IMMessage foundMessage = found(id, savedMessage);
            ForwardMessageItem item = new ForwardMessageItem();
            if (foundMessage != null) {
                item.setMessage(foundMessage);
                mMessageList.messages.add(item);
                copyData(this, item, foundMessage);
            } else {
                if (!id.contains(UN_FORWARD) && !id.contains(UN_CHOSE_FORWARD)) {
                    item.setCustomType(LOST_FORWARD + "|1");
                } else {
                    item.setCustomType(id);
                }
                mMessageList.messages.add(item);
            }
        }
    }

    /**
     * Builds the upload queue once; a later call keeps the existing queue even if the items
     * changed.
     */
    private void initUploadFile() {
        if (mMessageList == null || CollectionUtils2.isEmpty(mMessageList.messages)) {
            // Falls back to the stored id list when no items were supplied.
            initFromMessageIdList(mMessageIdList);
        }
        if (mPendingUploadFile != null) {
            return;
        }
        mPendingUploadFile = new ConcurrentLinkedQueue<>();
        if (getMessageList() == null) {
            return;
        }
        for (ForwardMessageItem item : mMessageList.messages) {
            IMMessage iMMessage = (IMMessage) item.getMessage();
            if (iMMessage != null) {
                IMessageBody body = iMMessage.getBody();
                // A video adds two files, thumbnail first and then the video; other body types add
                // nothing.
                if (body instanceof VideoMessageBody) {
                    mPendingUploadFile.add((((VideoMessageBody) body).getImageBody()));
                    mPendingUploadFile.add(((VideoMessageBody) body).getVideoBody());
                } else if (body instanceof TransmitBody) {
                    mPendingUploadFile.add(((TransmitBody) body).getUploadFile());
                }
            }
        }
    }

    /**
     * 构建新对象
     *
     * @param forwardMessageItemList 消息列表
     * @param startTime              开始时间
     * @param endTime                结束时间
     * @param title                  标题
     * @param summary                摘要
     * @param entityType             实体类型
     */
    @NonNull
    public static AssociateMessageBody newInstance(@NonNull List<ForwardMessageItem> forwardMessageItemList,
                                                   long startTime,
                                                   long endTime,
                                                   String title,
                                                   String summary,
                                                   int entityType) {
        // Items are copied into a new list, so later changes to the caller's list are not seen
        // here.
        AssociateMessageBody associateMessageBody = new AssociateMessageBody();
        associateMessageBody.mMessageList = new ForwardMessageItemList();
        associateMessageBody.mMessageList.messages.addAll(forwardMessageItemList);

        associateMessageBody.mStartTime = startTime;
        associateMessageBody.mEndTime = endTime;
        associateMessageBody.mTitle = title;
        associateMessageBody.mSummary = summary;
        associateMessageBody.mEntityType = entityType;
        //封面图以第一个图片类型消息为准
        for (ForwardMessageItem item : forwardMessageItemList) {
            IMMessage message = (IMMessage) item.getMessage();
            if (message != null) {
                // Also fills each item with its message's metadata; items without a message are
                // left as given.
                copyData(associateMessageBody, item, message);
            }
        }
        return associateMessageBody;
    }

    private void notifyFail(Throwable e) {
        if (mCallBack != null) {
            // Failures that are not tied to one file pass a null file.
            mCallBack.onFail(null, e);
        }
    }

    private void notifySuccess() {
        if (mCallBack != null) {
            mCallBack.onSuccess(null);
        }
    }

    private void setRid(String rid) {
        mRid = rid;
    }

    private void uploadNextFile() {
        // Peeks rather than polls: the file stays queued until onSuccess removes it, so after a
        // failed upload it is still at the head.
        IFile fileItem = mPendingUploadFile.peek();
        // Registers this body as the listener for every file, so onSuccess and onFail receive each
        // result.
        mUpLoader.registerUploadListener(this);
        mUpLoader.upload(fileItem);
    }

    private void uploadOrCreateResource() {
        // Each successful upload comes back here until the queue is empty, and only then is the
        // resource created.
        if (!mPendingUploadFile.isEmpty()) {
            uploadNextFile();
        } else {
            createMultiForwardMessageResource();
        }
    }

    /**
     * 依据MSG_ID_LIST的值，判断是否需要向message_list中添加数据
     */
    @Override
    public void addExtIfNeed(IMMessage message) {
        if (message == null) {
            return;
        }
        // Both ext values are read on every call; the JSON list string is kept for
        // getMessageList's fallback.
        String msgIdListExt = message.getExtValue(KEY_MESSAGE_ID_LIST);
        mMessageListString = message.getExtValue(KEY_MESSAGE_LIST);

        if (mMessageList != null) {
            // An existing id list ext is left as it is; only a message without one gets a new ext
            // built from the items.
            if (!TextUtils.isEmpty(msgIdListExt)) {
                return;
            }
            mMessageIdList = msgIdListExt;
            StringBuilder builder = new StringBuilder();
            List<ForwardMessageItem> messages = mMessageList.messages;
            // Joins one entry per item: the local id when a message is attached, otherwise the
            // custom type. Items [message x, custom UN_FORWARD] give "x,UN_FORWARD", the format
            // that initFromMessageIdList reads back.
            for (int i = 0; i < messages.size(); i++) {
                ForwardMessageItem item = messages.get(i);
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(item.getMessage() == null ? item.getCustomType() : ((IMMessage) item.getMessage()).getLocalMsgID());
            }
            message.addExt(new MessageExtDelayed(KEY_MESSAGE_ID_LIST, builder.toString()));

        } else {
            // With no items yet, a non-empty id list ext is remembered so getMessageList can
            // rebuild from it.
            if (!TextUtils.isEmpty(msgIdListExt)) {
                mMessageIdList = msgIdListExt;
            }
        }

    }

    /**
     * Equality covers the base fields, both times, entity type, title and summary; rid, cover and
     * items are ignored. hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AssociateMessageBody)) return false;
        if (!super.equals(o)) return false;

        AssociateMessageBody that = (AssociateMessageBody) o;

        if (mStartTime != that.mStartTime) return false;
        if (mEndTime != that.mEndTime) return false;
        if (mEntityType != that.mEntityType) return false;
        if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null) return false;
        return !(mSummary != null ? !mSummary.equals(that.mSummary) : that.mSummary != null);

    }

    public long getEndTime() {
        return mEndTime;
    }

    @Nullable
    public ImageBody getImg() {
        return mImage;
    }


    /**
     * Lazy rebuild: the id list ext wins over the JSON string. A JSON parse failure is printed and
     * leaves the list null, so the next call tries again.
     */
    public ForwardMessageItemList getMessageList() {
        if (mMessageList == null) {
            if (!TextUtils.isEmpty(mMessageIdList)) {
                initFromMessageIdList(mMessageIdList);
            } else if (!TextUtils.isEmpty(mMessageListString)) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    ForwardMessageContainer messageContainer = mapper.readValue(mMessageListString, ForwardMessageContainer
                            .class);
                    mMessageList = new ForwardMessageItemList();
                    mMessageList.messages.addAll(getForwardMessages(messageContainer, getSourceEntityType()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return mMessageList;
    }

    public String getRid() {
        return mRid;
    }

    /**
     * Search text is the title and summary joined by CRLF.
     */
    @Override
    public String getSearchText() {
        return mTitle + "\r\n"
                + mSummary;
    }

    public int getSourceEntityType() {
        return mEntityType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mSummary != null ? mSummary.hashCode() : 0);
        // Folds each 64-bit time into an int by xoring its high and low halves.
        result = 31 * result + (int) (mStartTime ^ (mStartTime >>> 32));
        result = 31 * result + (int) (mEndTime ^ (mEndTime >>> 32));
        result = 31 * result + mEntityType;
        return result;
    }

    @Override
    public boolean isNeedAutoResend() {
        return false;
    }

    @Override
    public void onFail(IFile fileItem, Throwable e) {
        // Passes upload failures straight to the callback with the failed file; the file stays in
        // the queue.
        mCallBack.onFail(fileItem, e);
    }


    @Override
    public void onProgress(IFile fileItem, long step, long total, float speed) {

    }


    @Override
    public void onStart(IFile fileItem) {

    }


    @Override
    public void onSuccess(IFile fileItem) {
        // If the conversation is gone by the time an upload finishes, the chain stops with a
        // failure instead of moving to the next file.
        if (Instance.get(ConversationManager.class).getConversation(mConversationId) == null) {
            notifyFail(new IMCoreException("onSuccess but conversation is null"));
            return;
        }
        // Removing the uploaded file lets uploadOrCreateResource move to the next head, or create
        // the resource when none is left.
        mPendingUploadFile.remove(fileItem);
        uploadOrCreateResource();
    }

    /**
     * Fetches the bundled items by rid and replaces the local list with them. An empty rid returns
     * an empty list and leaves the local list untouched. A ProxyException from the query
     * propagates to the caller.
     */
    @NonNull
    public List<ForwardMessageItem> queryMultiForwardMessageResource() throws ProxyException {
        List<ForwardMessageItem> ret = new ArrayList<>();
        String rid = getRid();
        if (!TextUtils.isEmpty(rid)) {
            ForwardMessageContainer messageContainer = ForwardResourceHelper.queryResource(rid);
            List<ForwardMessageItem> items = getForwardMessages(messageContainer, getSourceEntityType());
            ret.addAll(items);
            mMessageList = new ForwardMessageItemList();
            // The returned list is a separate copy, but the local list holds the query's list
            // object itself.
            mMessageList.messages = items;
        }
        return ret;
    }

    public void setImg(ImageBody body) {
        mImage = body;
    }

    /**
     * Copies the items into a new list; null clears the list, so getMessageList rebuilds it from
     * the exts.
     */
    public void setMessageList(ForwardMessageItemList forwardMessages) {
        if (forwardMessages == null) {
            mMessageList = null;
        } else {
            mMessageList = new ForwardMessageItemList();
            mMessageList.messages.clear();
            mMessageList.messages.addAll(forwardMessages.messages);
        }
    }


    //用户可自己实现uploader并传入
    @Override
    public void setUploader(IUploader uploader) {
        mUpLoader = uploader;
    }

    @Override
    public void upload(UploadCallback callBack) {
        // The callback must be a MessageCarrier.MessageProvider, since its message supplies the
        // conversation id used by the default uploader and by onSuccess.
        mCallBack = callBack;
        mConversationId = ((MessageCarrier.MessageProvider) mCallBack).getMessage().getConversationId();
        if (mUpLoader == null) {
            mUpLoader = new DefaultUploader(mConversationId);
        }
        // When a rid is already set, the resource exists, so success is reported without uploading
        // anything.
        if (TextUtils.isEmpty(getRid())) {
            initUploadFile();
            uploadOrCreateResource();
        } else {
            notifySuccess();
        }
    }
}
