package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;
import android.net.Uri;

import com.nd.android.sdp.im.common.emotion.library.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 读取SD卡中的表情包
 */
public class SdcardFileStragedy implements IFileStragedy, Serializable {

	private String mGroupDir;
	
	public SdcardFileStragedy(Context context, String groupId) {
		mGroupDir = new File(FileUtils.getSdcardEmotionDir(context), groupId).getAbsolutePath();
	}
	
	@Override
	public long getFileSize(Context context, String groupId,String title, String suffix) {
        // File.length returns 0 for a missing file, so an absent image reports size 0.
        return new File(mGroupDir, "/res/" + title + "." + suffix).length();
	}

	@Override
	public String getIconPath(String groupId, String emotionName, String fileTail) {
		// Unlike the image paths, no extension is added, so emotionName must already carry it.
		File iconFile = new File(mGroupDir, emotionName);
		return Uri.fromFile(iconFile).toString();
	}

	@Override
	public String getImagePath(String groupId, String emotionName, String fileTail) {
		File imageFile = new File(mGroupDir, "/thumbnail_res/" + emotionName + "." + fileTail);
		return Uri.fromFile(imageFile).toString();
	}

	@Override
	public String getImagePath(String groupId, String emotionName, String fileTail, int imgType) {
		String dirPath = "/thumbnail_res/";
        // imgType 1 selects res; any other value keeps thumbnail_res.
        if(1 == imgType) {
            dirPath = "/res/";
        }

		File imageFile = new File(mGroupDir, dirPath + emotionName + "." + fileTail);
		return Uri.fromFile(imageFile).toString();
	}

}
