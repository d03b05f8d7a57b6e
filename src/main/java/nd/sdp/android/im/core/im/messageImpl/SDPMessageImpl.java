/*
 * Base wrapper that adapts a core IMMessage to the SDK message interfaces. It keeps the message,
 * its body cast to the subclass's body type, and a map of typed header objects keyed by header
 * class. The constructor parses the header string into that map once, and createHeader adds
 * entries later. toString and parseFromString convert to JSON and back, carrying only forwardable
 * headers, and initSendHeader copies send-time headers onto the core message.
 */
package nd.sdp.android.im.core.im.messageImpl;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.factory.MessageBodyFactory;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.reflect.InstanceFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessageExt;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeaderFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息实现基类
 */
public class SDPMessageImpl<T extends IMessageBody> implements ISDPMessage, ISDPMessageExt {

    /** message原型 */
    IMMessage mMessage;

    /** 消息体 */
    protected T mBody;

    /** 消息头实例 */
    private ConcurrentHashMap<Class<? extends BaseMessageHeader>, BaseMessageHeader> mHeaderInstanceMap = new ConcurrentHashMap<>();

    /**
     * The body cast is unchecked, so a subclass's type parameter must match the body the message
     * really holds. Otherwise a ClassCastException surfaces where the body is used.
     */
    public SDPMessageImpl(IMMessage message){
        mMessage = message;
        mBody = (T) mMessage.getBody();
        mHeaderInstanceMap.putAll(unpackHeader(mMessage.getHeaderString()));
    }

    @Override
    public int compareTo(@NonNull ISDPMessage message){
        // The argument must itself be an SDPMessageImpl, since ordering is delegated to the
        // wrapped core messages.
        return mMessage.compareTo(((SDPMessageImpl)message).mMessage);
    }

    public static SDPMessageImpl parseFromString(String s){
        // Returns null for a null or empty string, for a body the factory cannot build from the
        // content type and raw text, and for malformed JSON.
        if(TextUtils.isEmpty(s)){
            return null;
        }
        JSONObject jo = null;
        try{
            jo = new JSONObject(s);
            String raw = jo.optString("rawMessage");

            String contentType = jo.optString("contentType");
            MessageBodyFactory messageBodyFactory = Instance.get(MessageBodyFactory.class);
            IMessageBody body = messageBodyFactory.createMessageBody(contentType,raw);

            if(body == null){
                return null;
            }
            IMMessage imMessage = new IMMessage(body);
            // The header string must be set before the wrapper is constructed, because the
            // constructor parses headers only once.
            imMessage.setHeaderString(jo.optString("messageHeader"));

            SDPMessageImpl sdpMessage = new SDPMessageImpl(imMessage);

            // Status, encoding and local path are applied after wrapping. The wrapper still sees
            // them because it holds this same message object.
            imMessage.setStatus(jo.optInt("messageStatus"));
            imMessage.setMessageEncoding(jo.optString("contentEncoding"));
            String localPath = jo.optString("localPath");
            if (!TextUtils.isEmpty(localPath)) {
                imMessage.addExt(new MessageExtDelayed("local_path",localPath));
            }
            return sdpMessage;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    private ConcurrentHashMap<Class<? extends BaseMessageHeader>, BaseMessageHeader> unpackHeader(String headerString) {
        ConcurrentHashMap<Class<? extends BaseMessageHeader>, BaseMessageHeader> headerMap = new ConcurrentHashMap<>();

        // Each header key is turned into a typed header by the factory, and keys the factory does
        // not know are dropped. Because the map is keyed by class, two keys producing the same
        // header class leave only the later one.
        Map<String,String> headerStringMap = MessageConverter.parseHeader(headerString);
        for(String key:headerStringMap.keySet()){
            MessageHeaderFactory messageHeaderFactory = Instance.get(MessageHeaderFactory.class);
            BaseMessageHeader header = messageHeaderFactory.createHeader(key);
            if(header != null){
                header.setValue(headerStringMap.get(key));
                headerMap.put(header.getClass(),header);
            }
        }
        return headerMap;
    }

    @Override
    public String getContentEncoding(){
        return mMessage.getContentEncoding();
    }

    @Override
    public String getContentType(){
        return mMessage.getContentType();
    }

    @Override
    public String getConversationId () {
        return mMessage.getConversationId();
    }

    /**
     * 得到剩余时间
     */
    public int getDefaultRemainTime() {
        return mMessage.getDefaultRemainTime();
    }

    @Override
    public EntityGroupType getEntityGroupType () {
        return EntityGroupType.getType(mMessage.getConversationType());
    }


    @Override
    public String getExtraValue(@NonNull String key) {
        return mMessage.getExtValue(key);
    }

    @Override
    public int getFlag(){
        return mMessage.getFlag();
    }

    @Override
    public <Header extends BaseMessageHeader> Header getHeader(Class<Header> headerClass) {
        // Returns null when no header of that class was parsed or created; the cast is unchecked.
        return (Header)mHeaderInstanceMap.get(headerClass);
    }

    @Override
    public String getLocalMsgID(){
        return mMessage.getLocalMsgID();
    }

    public IMMessage getMessage () {
        return mMessage;
    }

    @Override
    public long getMsgId(){
        return mMessage.getMsgId();
    }

    @Override
    public String getRawMessage(){
        return mMessage.getRawMessage();
    }

    @Override
    public int getRecallFlag(){
        return mMessage.getRecallFlag();
    }

    @Override
    public String getReplaceId(){
        return mMessage.getReplaceId();
    }

    @Override
    public String getSendContent () {
        return mMessage.getSendContent();
    }

    @Override
    public String getSender(){
        return mMessage.getSender();
    }

    @NonNull
    @Override
    public MessageStatus getStatus(){
        return MessageStatus.getType(mMessage.getStatus());
    }

    @Override
    public long getTime(){
        return mMessage.getTime();
    }

    @Override
    public boolean isRead () {
        // A wrapper with no core message counts as read.
        return mMessage == null || mMessage.isRead();
    }

    @Override
    public boolean isBurn(){
        return mMessage.isBurn();
    }

    @Override
    public boolean isFromSelf(){
        return mMessage.isFromSelf();
    }

    @Override
    public boolean isNeedNotify () {
        //不需要通知的消息来源，这里都会被过滤掉
        int messageOrigin = mMessage.getMessageOrigin();
        // Origins 3 and 5 suppress notification; every other origin value notifies.
        return (messageOrigin != 3) &&
                (messageOrigin != 5);
    }

    @Override
    public boolean isSearch(){
        // Any non-empty FROM_SEARCH extension marks the message as coming from search.
        String info = mMessage.getExtValue("FROM_SEARCH");
        return !TextUtils.isEmpty(info);
    }

    @Override
    public int hashCode(){
        // Hash and equality both delegate to the core message, so wrappers of equal messages are
        // equal even when they are different subclasses.
        return mMessage.hashCode();
    }

    @Override
    public boolean equals(Object obj){
        if(this == obj){
            return true;
        }
        if(obj instanceof SDPMessageImpl){
            SDPMessageImpl other = (SDPMessageImpl) obj;
            return mMessage.equals(other.mMessage);
        }
        return false;
    }

    public ISDPMessage cloneMessage(){
        // The clone gets a new core message that shares this body object. It is built reflectively
        // as the same runtime class with a single IMMessage argument, so every subclass needs such
        // a constructor. Its headers come from the new message's header string, not from this
        // wrapper's map.
        IMMessage cloneIMMessage = new IMMessage(mBody);
        SDPMessageImpl cloneMessageImpl = InstanceFactory.newInstance(this.getClass(), new Object[]{cloneIMMessage});
        return cloneMessageImpl;
    }

    public boolean isSavePictureKey(){
        // True only for image or video bodies whose message is not burn-after-reading.
        boolean isPicMessage = (mBody instanceof ImageBody || mBody instanceof VideoMessageBody);
        if(isPicMessage && !mMessage.isBurn()){
            return true;
        }
        return false;
    }

    @Override
    public void setRecallFlag(int flag){
        mMessage.setRecallFlag(flag);
    }

    @Override
    public void setStatus (MessageStatus status) {
        // A null status is ignored, leaving the current status.
        if (status != null) {
            mMessage.setStatus(status.getValue());
        }
    }


    @Override
    public String toString(){
        // Writes the keys parseFromString reads back: rawMessage, contentType, contentEncoding,
        // messageStatus, messageHeader and, only when present, localPath. If a JSONException
        // occurs, it is printed and the partly filled object is still returned.
        JSONObject jo = new JSONObject();
        try {
            jo.put("rawMessage", mMessage.getRawMessage());
            jo.put("contentType", mMessage.getContentType());
            jo.put("contentEncoding",mMessage.getContentEncoding());
            jo.put("msgId",mMessage.getMsgId());
            jo.put("time",mMessage.getTime());
            String localPath = mMessage.getExtValue("local_path");
            if (!TextUtils.isEmpty(localPath)) {
                jo.put("localPath",localPath);
            }
            jo.put("messageStatus",mMessage.getStatus());
            StringBuilder sb = new StringBuilder();
            // Only headers marked forwardable are serialised, appended one after another into a
            // single string.
            for(BaseMessageHeader header:mHeaderInstanceMap.values()){
                if(header.isForwardable()){
                    header.appendHeader(sb);
                }
            }
            jo.put("messageHeader",sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public void initSendHeader(){
        // Headers marked add-on-send are written onto the core message under their key; the others
        // stay only in the local map.
        for(BaseMessageHeader header:mHeaderInstanceMap.values()){
            if(header.isAddOnSend()){
                mMessage.addHeader(header.getKey(),header.getHeaderString());
            }
        }
    }

    @Override
    public String getHeader(String key) {
        return mMessage.getHeader(key);
    }

    @Override
    public void addExtValue(@NonNull String key, @NonNull String extValue, boolean isSave) {
        mMessage.addExtValue(key,extValue,isSave);
    }

    @Override
    public void removeExtraValue(@NonNull String key, boolean isSave) {
        mMessage.removeExt(key);
    }

    @Override
    public <Header extends BaseMessageHeader> Header createHeader(Class<Header> clz) {
        // Returns the existing header of that class, or creates one through its no-argument
        // constructor and stores it. If construction fails, the exception is printed and null is
        // returned.
        Header header = (Header)mHeaderInstanceMap.get(clz);
        if(header == null){
            try {
                header =  clz.newInstance();
                mHeaderInstanceMap.put(clz,header);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return header;
    }
}
