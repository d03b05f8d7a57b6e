/*
 * Maps message content-type strings to enum constants, each holding a numeric code and a primary
 * type string. getTypeByString first tries the primary strings, then a set of extra strings
 * (folder and burn-after-read variants) that fold into an existing constant, and otherwise falls
 * back to UNKNOWN.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import androidx.annotation.NonNull;

public enum ContentType
{
    /**
     * The string is what getTypeByString matches in its first pass; the number is what getValue
     * returns.
     */
    TEXT(1, "text/plain"), // text/plain 纯文本消息
    AUDIO(2, "audio/xml"), // audio/xml 音频消息
    VIDEO(3, "video/xml"), // video/xml 视频消息
    FILE(4, "file/xml"), // file/xml 文件消息
    PICTURE(5, "img/xml"), // img/xml 图片消息
    ARTICLE(6, "article/xml"), // article/xml 图文消息
    SYSTEM(7,"ntf/json"),//ntf/json 公众号通知类型（群通知、好友通知等等）
    /**
     * Shares "ntf/json" with SYSTEM, so getTypeByString("ntf/json") returns SYSTEM, which is
     * declared first, and never yields SYSTEM_P2P.
     */
    SYSTEM_P2P(8, "ntf/json"),//ntf/json P2P通知类型
    BOX(9, "box/xml"), // box/xml 公众号通知类型（即传统公众号的主题）
    MEDIA(10, "media/xml"),
    STREAM(11, "stream/xml"),
    CONTROL(12, "ctl/json"),    //撤回消息，抖动等 消息类型
    RICH(13, "rich/xml"),    //应用主导的图文
    LINK(14, "link/xml"),    //应用主导的链接
    UNKNOWN(15, "unknown"),  // 未知的消息
    SMILEY(16, "smiley/xml"),    //表情消息
    ASSOCIATE(17, "associate/xml"),//关联群的消息
    DIRECTORY(18, "directory/xml"),//目录文件
    /**
     * Codes jump from 18 to 51 here, so getValue codes are not the same as ordinal().
     */
    PSP_EVENT(51, "event/xml"),
    MODULE_EVENT(52, "event/json"),
    SYNC(53, "docsync/json"),
    TEL(54, "tel/json"),
    DISPATCH_EVENT(55, "event");

    public static final String TEXT_PLAIN = "text/plain";
    public static final String AUDIO_XML = "audio/xml";
    public static final String VIDEO_XML = "video/xml";
    public static final String FILE_XML = "file/xml";
    public static final String IMG_XML = "img/xml";
    public static final String ARTICLE_XML = "article/xml";
    public static final String NTF_JSON = "ntf/json";
    public static final String CTL_JSON = "ctl/json";
    public static final String BOX_XML = "box/xml";
    public static final String MEDIA_XML = "media/xml";
    public static final String STREAM_XML = "stream/xml";
    public static final String RICH_XML = "rich/xml";
    public static final String LINK_XML = "link/xml";
    public static final String UNKNOWN_TEXT = "unknown";
    public static final String SMILEY_XML = "smiley/xml";
    public static final String ASSOCIATE_XML="associate/xml";
    public static final String DIRECTORY_XML = "directory/xml";

    public static final String SYNC_JSON = "docsync/json";

    public static final String TEL_JSON = "tel/json";
    /**
     * 阅后即焚
     * 图片：img-burnAfterRead/xml
     * 文字：text-burn/plain
     * 语音：audio-burn/xml
     * 视频：video-burnAfterRead/xml
     */
    public static final String IMG_XML_BURN = "img-burnAfterRead/xml";
    public static final String TEXT_PLAIN_BURN = "text-burn/plain";
    public static final String AUDIO_XML_BURN = "audio-burn/xml";
    public static final String VIDEO_XML_BURN = "video-burnAfterRead/xml";

    /**
     * Not the primary string of any constant; getTypeByString maps it to FILE.
     */
    public static final String FOLDER_XML = "folder/xml";

    public static final String EVENT_XML_STRING = "event/xml";
    public static final String EVENT_JSON_STRING  = "event/json";

    public static final String DISPATCH_EVENT_STRING = "event";

    private int mValue;
    private String mStringValue;
    ContentType(int value,@NonNull String strValue){
        mValue = value;
        mStringValue = strValue;
    }

    //根据字符串找到type
    public static ContentType getTypeByString(String content_type){
        //消息内容类型错误 兼容老版本内容类型错误 content  type =null
        if(content_type == null) {
            // A null type cannot be compared, so it is treated as UNKNOWN instead of throwing.
            return UNKNOWN;
        }
        //匹配标准型消息类型
        for (ContentType type: ContentType.values())
        {
            // Primary strings are compared case-sensitively in declaration order, so the first
            // constant with a matching string wins.
            if(type.mStringValue.equals(content_type))
            {
                return type;
            }
        }

        //匹配附加型消息类型
        if (FOLDER_XML.equalsIgnoreCase(content_type)) {
            return FILE;
        }

        if (IMG_XML_BURN.equalsIgnoreCase(content_type)) {
            return PICTURE;
        }

        if (TEXT_PLAIN_BURN.equalsIgnoreCase(content_type)) {
            return TEXT;
        }

        if (AUDIO_XML_BURN.equalsIgnoreCase(content_type)) {
            return AUDIO;
        }

        if (VIDEO_XML_BURN.equalsIgnoreCase(content_type)) {
            return VIDEO;
        }

        //都不符合则返回未知消息
        return UNKNOWN;
    }

    public String getStringValue() {
        return mStringValue;
    }
    /**
     * Returns the code given at declaration, e.g. 16 for SMILEY.
     */
    public int getValue() {
        return mValue;
    }
}
