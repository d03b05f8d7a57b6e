/*
 * Parses the Language-Parameter header, a JSON object of string entries, into a key-to-text map
 * and collects every resource id written as digits between two # marks in those texts. setValue
 * fills both collections together, and getHeaderString hands back the raw text unchanged.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多语言资源文件
 */
public class MessageHeader_LanguageResource extends BaseMessageHeader {
    public static final String KEY_LANGUAGE_RESOURCE = "Language-Parameter";
    //存储资源文件
    private Map<String, String> mResourceMap = new HashMap<>();
    //存storage的文件id
    private List<String> mResIds = new ArrayList<>();

    public MessageHeader_LanguageResource() {
        mKey = KEY_LANGUAGE_RESOURCE;
    }

    /**
     * 检测Value是否包含resId
     *
     * @param value the value
     */
    private void filterResId(String value) {
        //筛选id样式
        Pattern p = Pattern.compile("\\#(\\d+)\\#");
        // Each #digits# match adds its digits once, in order of first appearance, e.g. "a #12# b
        // #34#" followed by "#12#" gives [12, 34].
        Matcher matcher = p.matcher(value);
        while (matcher.find()) {
            String resId = matcher.group(1);
            if (!mResIds.contains(resId)) {
                mResIds.add(resId);
            }
        }
    }

    @Override
    public String getHeaderString() {
        return mValue;
    }

    public List<String> getResIds() {
        return mResIds;
    }

    /**
     * 获取多语言资源文件
     *
     * @return the resource map
     */
    public Map<String, String> getResourceMap() {
        // Returns the live map, so callers see later setValue contents and can change this
        // header's state.
        return mResourceMap;
    }

    /**
     * 解析多语言资源文件
     * {"str1":"内容1"，"str2":"内容2", "str3":"内容3"}
     *
     * @param value the value
     */
    @Override
    public void setValue(String value) {
        super.setValue(value);

        // A null value returns before clearing, so the earlier map and ids stay in place.
        if (value == null) {
            return;
        }

        mResourceMap.clear();
        mResIds.clear();
        try {
            JSONObject object = new JSONObject(value);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values into their text form.
                String innerValue = object.optString(key);
                mResourceMap.put(key, innerValue);
                filterResId(innerValue);
            }

        } catch (JSONException e) {
            // On a parse error both collections are left empty, since they were cleared first.
            e.printStackTrace();
        }
    }

}
