/*
 * Resolves collected emotions whose names embed a group and emotion id. It asks SmileyManager for
 * a JSON description of the emotion and picks the full image or thumbnail URL from it. Icons come
 * from one fixed drawable, and the file size is reported as 0.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionFileStrategy implements IFileStragedy, Serializable {

    public static final String GROUPID_COLLECTION = "u";
    public static final String JSON_KEY_EMOTION = "smiley";
    public static final String JSON_KEY_EMOTION_THUMB = "thumbnail";
    
	/**
	 * Returns null when the SDK text cannot be parsed as JSON, and getImagePath then returns an
	 * empty path.
	 */
	private JSONObject getEmotionUrlFromSDK(String groupId, String emotionId) {
		final String emotionJson = SmileyManager.getInstance().getSmileyInfo(AppContextUtils.getContext(), 
				groupId, 
				emotionId, 
				ImUtil.getCurrentUid(), 
				EmotionGlobalParams.getAppEnvironment());
		
		try {
			return new JSONObject(emotionJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * 获取图片的http url
     * @param emotionName 收藏表情的Name
     */
    private JSONObject getImageUrl(String emotionName) {
    	// Matches names such as "[u:abc12]", giving group "u" and emotion "abc12"; \w covers only
    	// letters, digits and underscore, so an id containing a dot or hyphen gives no match.
    	final String pattern = "\\[(\\w*):(\\w*)\\]"; 
    	final Matcher matcher = Pattern.compile(pattern).matcher(emotionName);

    	// Only the first bracketed pair in the name is used; with no match the result is null.
    	if(matcher.find()) {
    		String groupId = matcher.group(1);
    		String emotionId = matcher.group(2);
    		return getEmotionUrlFromSDK(groupId, emotionId);
    	}

    	return null;
    }

    @Override
    public String getIconPath(String groupId, String emotionName, String fileTail) {
        // Every collected emotion shares one tab icon, so the arguments are ignored.
        return "drawable://" + R.drawable.emotion_view_tab_collections;
    }

    @Override
    public String getImagePath(String groupId, String emotionName, String fileTail) {
        // The three-argument form requests the thumbnail, imgType 0.
        return getImagePath(groupId, emotionName, fileTail, 0);
    }

    @Override
    public String getImagePath(String groupId, String emotionName, String fileTail, int imgType) {
        JSONObject imageUrl = getImageUrl(emotionName);
        if(imageUrl != null) {
            // imgType 1 reads the smiley key and 0 reads thumbnail; any other type, or a missing
            // key, falls through to an empty string.
            if(1 == imgType && imageUrl.has(JSON_KEY_EMOTION)) {
                return imageUrl.optString(JSON_KEY_EMOTION);
            }
            else if(imgType == 0 && imageUrl.has(JSON_KEY_EMOTION_THUMB)) {
                return imageUrl.optString(JSON_KEY_EMOTION_THUMB);
            }
        }
        return "";
    }


    @Override
    public long getFileSize(Context context, String groupId,String title, String suffix) {
        return 0;
    }
}
