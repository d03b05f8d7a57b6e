/*
 * Add button placed in the first cell of the collected-emotions grid: it has no file or code,
 * carries labels in four languages, shows a packaged add icon and on click opens the emotion mall
 * collection page through AppFactory.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.view.IInputView;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Locale;

/**
 * 
 * 收藏表情夹中的添加按钮
 *
 */
public class CollectionAddEmotion extends Emotion {

	protected CollectionAddEmotion() {
		super(null, null);
		putLangText(Locale.ENGLISH.toString(), "Add");
		putLangText(Locale.CHINA.toString(), "添加");
		putLangText(Locale.TAIWAN.toString(), "添加");
		putLangText("in", "Add");
	}

	@Override
	public String getThumbFileName() {
		return "drawable://" + R.drawable.emotion_view_collection_add_normal;
	}
	
	@Override
	public void click(Context ctx, IInputView inputView) {
		AppFactory.instance().goPage(ctx, "cmp://com.nd.social.emotionmall/emotionmall_collection_page");
	}

}
