/*
 * Turns message text that contains a token such as "[group:emotion]" into an image location.
 * decode reads the first token and looks it up in EmotionManager's groups. If the local emotion's
 * file name starts with "assets", that name is returned. Otherwise decode asks SmileyManager for
 * the emotion's JSON info and returns its "smiley" field. A DecodeException is thrown when there
 * is no token or neither source gives a non-empty value.
 */
package com.nd.android.sdp.im.common.emotion.library.decode;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.exception.DecodeException;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPictureDecoder implements IPicDecorder {
    /**
     * Returns "" when there is no application context or when the SDK info is not valid JSON;
     * optString also gives "" when the "smiley" key is absent.
     */
    private String getEmotionUrlFromSDK(String groupId, String emotionId) {

        Context ctx = AppContextUtils.getContext();
        if (ctx != null) {
            String emotionInfo = SmileyManager.getInstance().getSmileyInfo(ctx, groupId,
                    emotionId, ImUtil.getCurrentUid(), EmotionGlobalParams.getAppEnvironment());
            String url = "";
            try {
                JSONObject jo = new JSONObject(emotionInfo);
                url = jo.optString("smiley");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return url;
        }
        return "";
    }

    @Override
    public String decode(String content) throws DecodeException {

        LinkedHashMap<String, Group> groups = EmotionManager.getInstance().getGroups();

        // The \w* parts may be empty, and only the first match is used; for example "hi [a1:smile]
        // [b:x]" yields group "a1" and emotion "smile".
        Pattern p = Pattern.compile("\\[(\\w*):(\\w*)\\]");
        Matcher m = p.matcher(content);
        String result = "";
        if (m.find()) {
            final String groupid = m.group(1);
            final String emotionid = m.group(2);
            final Group g = groups.get(groupid);
            Emotion emotion;
            // The assignment inside the condition runs only when the group exists, so a missing
            // group skips straight to the SDK lookup.
            if (g != null &&
                    (emotion = g.getEmotions().get(emotionid)) != null) {
                String fileName = emotion.getFileName();
                // Local emotions whose files are not under assets fall through to the SDK lookup
                // instead of being returned.
                if ((!TextUtils.isEmpty(fileName)) && (fileName.startsWith("assets"))) {
                    result = emotion.getFileName();
                    return result;
                }

            }

            String sdkEmotionUrl = getEmotionUrlFromSDK(groupid, emotionid);
            if (!TextUtils.isEmpty(sdkEmotionUrl)) {
                result = sdkEmotionUrl;
                return result;
            }

        }

        // Reached when the text has no token, or when both the local lookup and the SDK gave
        // nothing usable.
        throw new DecodeException();
    }
}
