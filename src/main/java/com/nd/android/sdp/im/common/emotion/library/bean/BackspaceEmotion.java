/*
 * Backspace key shown in the emotion grid: it has no file or code of its own, carries labels in
 * four languages, draws a packaged delete icon and on click asks the input view to delete.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.view.IInputView;

import java.util.Locale;

public class BackspaceEmotion extends Emotion {

	protected BackspaceEmotion() {
		super(null, null);
		putLangText(Locale.ENGLISH.toString(), "Backspace");
		putLangText(Locale.CHINA.toString(), "退格");
		putLangText(Locale.TAIWAN.toString(), "退格");
		putLangText("in", "Backspace");
	}

	@Override
	public String getThumbFileName() {
		return "drawable://" + R.drawable.general_input_bottom_delete_normal_android;
	}
	
	@Override
	public void click(Context ctx, IInputView inputView) {
		inputView.onBackSpace();
	}

}
