/*
 * Models one chat message that moves between JSON and processes. Fields marked with @Expose and
 * @SerializedName map to the server's JSON keys. The Parcelable methods copy those same fields
 * plus the local stateCode and errorCode through a Parcel. An instance can come from Gson, from
 * the no-arg constructor, from copying another SdpMessage, or from CREATOR reading a Parcel. Extra
 * data is kept in the extra string as a JSON object, and putExtra merges keys into it.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nd.sdp.im.imcore.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDP消息数据模型
 */
public class BaseSdpMessage implements SdpMessage, ChatMessage, Parcelable {


    /**
     * Strings start empty and numbers start at zero, so getters on an object from the no-arg
     * constructor return empty values rather than null unless a field is later overwritten.
     */
    @Expose @SerializedName("send_content")     private String sendContent = "";
    @Expose @SerializedName("msg_id")           private long msgId = 0;
    @Expose @SerializedName("time")             private long time = 0;
    @Expose @SerializedName("conv_id")          private String conversationId = "";
    @Expose @SerializedName("seq")              private int seq = 0;
    @Expose @SerializedName("inbox_msg_id")     private long inboxMsgId = 0;
    @Expose @SerializedName("resend")           private int resend = 0;
    @Expose @SerializedName("qos_flag")         private int qosFlag = 0;
    @Expose @SerializedName("local_msg_id")     private String localMsgId = "";
    @Expose @SerializedName("content_type")     private String contentType = "";
    @Expose @SerializedName("need_feedback")    private boolean needFeedback = false;
    @Expose @SerializedName("msg_seq")          private long msgSeq = 0;
    @Expose @SerializedName("flag")             private int flag = 0;
    @Expose @SerializedName("conv_type")        private int conversationType = 0;
    @Expose @SerializedName("extra")            private String extra = "";
    @Expose @SerializedName("sender")           private String sender = "";
    @Expose @SerializedName("ignored")          private boolean ignored = false;


    /**
     * These two fields carry no Gson annotations, so JSON never fills them. They are set through
     * setStatusCodes or read from a Parcel.
     */
    private int stateCode = 0;
    private int errorCode = 0;
		

    /** 扩展数据
     * 如果extra字段为空则添加，不为空则<strong>合并到原有extra中</strong><br>
     * 注意：如果extra字段为非JSONObject将导致extra中的扩展字段丢失
     * @param key 扩展数据键名
     * @param value 扩展数据键值
     */
    public void putExtra(String key, String value){
        try {
            if (key == null || value == null)
                return;
            JSONObject json;
            if (TextUtils.isEmpty(extra)) {  //extra为空，创建一个JSONObject存放该键值
                json = new JSONObject();
            } else {
                // A non-empty extra that is not a JSON object makes this throw JSONException. The
                // catch then leaves extra as it was and drops the new key.
                json = new JSONObject(extra);
            }
            // put replaces any value already under the key. For example, extra {"a":"1"} with
            // putExtra("b","2") becomes an object holding both a and b, and putExtra("a","3")
            // afterwards changes only a.
            json.put(key, value);
            extra = json.toString();  //重新设置extra字段
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 获取扩展数据
     * @return 扩展返回数据
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 获取数据状态码
     * @return 状态码
     */
    public int getStateCode() {
        return stateCode;
    }

    /**
     * 获取数据错误码
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取无换行的发送内容<br>
     *     注意，此方法返回的发送内容中换行符被去除
     * @return 发送内容
     */
    public String getSendContentFlat(){
        // Only the two-character pair \r\n is removed; a lone \n or \r stays. For example,
        // "a\r\nb\nc" becomes "ab\nc".
        return sendContent.replace("\r\n","");
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }


    @Override
    public int getConversationType() {
        return this.conversationType;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    @Override
    public long getInboxMsgId() {
        return inboxMsgId;
    }

    @Override
    public String getLocalMsgID() {
        return localMsgId;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    @Override
    public long getMsgSeq() {
        return msgSeq;
    }

    @Override
    public int getQosFlag() {
        return qosFlag;
    }

    @Override
    public int getResend() {
        return resend;
    }

    @Override
    public String getSendContent() {
        return sendContent;
    }

    @Override
    public int getSeq() {
        return seq;
    }

    /** kept by the server but not to be shown (a recalled message) */
    public boolean isIgnored() {
        return ignored;
    }

    /** uri of the user who sent it (a received message) */
    public String getSender() {
        return sender;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public boolean isNeedFeedback() {
        return needFeedback;
    }

    @Override
    public void setResendAndSave(int $resend) {
        // This only assigns the field; nothing in this method stores the message anywhere.
        resend = $resend;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("msgid:").append(msgId).append(' ');
        sb.append("time:").append(time).append(' ');
        sb.append("seq:").append(msgSeq).append(' ');
        sb.append("convid:").append(conversationId).append(' ');
        sb.append("inboxid:").append(inboxMsgId).append(' ');
        sb.append("localmsgid:").append(localMsgId).append(' ');
        sb.append("contenttype:").append(contentType).append(' ');
        sb.append("extra:").append(extra);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with the Parcel constructor, which must read the same
        // types in the same sequence.
        dest.writeString(sendContent);
        dest.writeLong(msgId);
        dest.writeLong(time);
        dest.writeString(conversationId);
        dest.writeInt(seq);
        dest.writeLong(inboxMsgId);
        dest.writeInt(resend);
        dest.writeInt(qosFlag);
        dest.writeString(localMsgId);
        dest.writeString(contentType);
        // A boolean goes out as one byte, 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(needFeedback ? (byte) 1 : (byte) 0);
        dest.writeLong(msgSeq);
        dest.writeInt(flag);
        dest.writeInt(conversationType);
        dest.writeInt(stateCode);
        dest.writeInt(errorCode);
        dest.writeString(extra);
        dest.writeString(sender);
        dest.writeByte(ignored ? (byte) 1 : (byte) 0);
    }

    /**
     * 设置状态码和错误码
     * @param stateCode 状态码
     * @param errorCode 错误码
     */
    public void setStatusCodes(int stateCode, int errorCode) {
        setStateCode(stateCode);
        setErrorCode(errorCode);
    }
    /**
     * 设置状态码
     * @param stateCode 状态码
     */
    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * 设置错误码
     * @param errorCode 错误码
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


    public BaseSdpMessage() {}

    /**
     * Only the values SdpMessage exposes are copied. extra and sender stay empty, ignored stays
     * false, and stateCode and errorCode stay 0. A null source fails at once with
     * IllegalArgumentException.
     */
    public BaseSdpMessage(SdpMessage sdpMessage) {
        if (sdpMessage == null)
            throw new IllegalArgumentException("null message");
        this.sendContent = sdpMessage.getSendContent();
        this.msgId = sdpMessage.getMsgId();
        this.time = sdpMessage.getTime();
        this.conversationId = sdpMessage.getConversationId();
        this.seq = sdpMessage.getSeq();
        this.inboxMsgId = sdpMessage.getInboxMsgId();
        this.resend = sdpMessage.getResend();
        this.qosFlag = sdpMessage.getQosFlag();
        this.localMsgId = sdpMessage.getLocalMsgID();
        this.contentType = sdpMessage.getContentType();
        this.needFeedback = sdpMessage.isNeedFeedback();
        this.msgSeq = sdpMessage.getMsgSeq();
        this.flag = sdpMessage.getFlag();
        this.conversationType = sdpMessage.getConversationType();
    }


    /**
     * Reads mirror writeToParcel exactly. A field added to one method must be added to the other
     * at the same position, or every later field is read from the wrong bytes.
     */
    protected BaseSdpMessage(Parcel in) {
        sendContent = in.readString();
        msgId = in.readLong();
        time = in.readLong();
        conversationId = in.readString();
        seq = in.readInt();
        inboxMsgId = in.readLong();
        resend = in.readInt();
        qosFlag = in.readInt();
        localMsgId = in.readString();
        contentType = in.readString();
        needFeedback = in.readByte() != 0;
        msgSeq = in.readLong();
        flag = in.readInt();
        conversationType = in.readInt();
        stateCode = in.readInt();
        errorCode = in.readInt();
        extra= in.readString();
        sender = in.readString();
        ignored = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel, for
     * example on the receiving side of an AIDL call.
     */
    public static final Creator<BaseSdpMessage> CREATOR = new Creator<BaseSdpMessage>() {
        @Override
        public BaseSdpMessage createFromParcel(Parcel in) {
            return new BaseSdpMessage(in);
        }

        @Override
        public BaseSdpMessage[] newArray(int size) {
            // The array comes back with the requested length and every slot null; the framework
            // fills it.
            return new BaseSdpMessage[size];
        }
    };
}
