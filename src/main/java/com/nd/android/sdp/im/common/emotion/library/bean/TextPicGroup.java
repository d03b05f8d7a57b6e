/*
 * Grid layout for a SysGroup variant with denser pages: 3 rows, and 7 columns in portrait or 13 in
 * landscape, so 21 or 39 items per page. Page count and per-page item count use the same full-page
 * and remainder arithmetic as PicGroup.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.res.Configuration;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.smartcan.frame.util.AppContextUtils;

public class TextPicGroup extends SysGroup{
	public TextPicGroup(IFileStragedy stragedy) {
		super(stragedy);
	}

	@Override
	public int getColumn() {
		if (AppContextUtils.getContext().getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return 13;
		}
		else {
			return 7;
		}
	}

	@Override
	public int getEmotionCount(int pageIndex) {
		
		int emotionCount = mEmotions.keySet().size();
		// E.g. 50 emotions in portrait: pages 0 and 1 get 21 each and page 2 gets 50 - 42 = 8,
		// matching getPageCount's ceil(50 / 21) = 3.
		if ((pageIndex + 1) * (getColumn() * getRow()) <= emotionCount)
		{
			return getRow() * getColumn();
		}
		else
		{
			return emotionCount - pageIndex * (getColumn() * getRow());
		}
	}

	@Override
	public int getPageCount() {
		if(mEmotionArrays==null)
			return 1;
		return (int) Math.ceil((float) mEmotionArrays.length/ (getColumn() * getRow()));

	}

	/**
	 * 默认行数
	 */
	@Override
	public int getRow() {
		return 3;
	}

}
