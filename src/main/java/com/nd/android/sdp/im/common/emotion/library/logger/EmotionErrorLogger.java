/*
 * Forwards error messages to one application-supplied logger held in a static field, and messages
 * are dropped while none is set.
 */
package com.nd.android.sdp.im.common.emotion.library.logger;

import android.text.TextUtils;

public class EmotionErrorLogger {
	
	public interface ErrorLogger {
		void log(String tag, String content);
	}
	
	private static ErrorLogger mErrorLogger;
	
	public static void setErrorLogger(ErrorLogger errorLogger) {
		mErrorLogger = errorLogger;
	}
	
	public static void log(String tag, String content) {
		// Null or empty content is also dropped.
		if(mErrorLogger != null && !TextUtils.isEmpty(content)) {
			mErrorLogger.log(tag, content);
		}
	}

}
