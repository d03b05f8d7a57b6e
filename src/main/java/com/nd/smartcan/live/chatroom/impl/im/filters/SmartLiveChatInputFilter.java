/*
 * Limits chat input to a maximum length as an Android InputFilter, with lengths measured by
 * SmartLiveChatActivityUtil.checkTextLength. Returning null accepts the typed text unchanged. An
 * empty string rejects it. Any other value replaces it with a shortened prefix built through
 * SmartLiveChatSpanBuilder, or with the raw chars when the builder yields nothing.
 */
package com.nd.smartcan.live.chatroom.impl.im.filters;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.span.EmotionSpan;
import com.nd.smartcan.live.chatroom.impl.im.utils.SmartLiveChatActivityUtil;
import com.nd.smartcan.live.chatroom.impl.im.utils.SmartLiveChatSpanBuilder;
import com.nd.smartcan.live.utils.SmartLiveChatUtils;

/**
 * 聊天输入过滤器, 主要是过滤输入文字的长度,禁止用户输入超过长度的字符
 */
public class SmartLiveChatInputFilter implements InputFilter {

	// 最大长度
	private int mMaxLength;

	/**
	 * 默认构造方法
	 * 
	 * @param maxLength 文字的最大长度
	 */
	public SmartLiveChatInputFilter(int maxLength) {
		mMaxLength = maxLength;
	}

	/**
	 * Called by the framework with source[start,end) about to replace dest[dstart,dend); the
	 * accept checks use checkTextLength totals, while the trimming below works in raw chars.
	 */
	@Override
	public synchronized CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		// 如果全空返回允许所有内容
		if (TextUtils.isEmpty(source)) {
			return null;
		}

		// 输入的内容长度
		int sourceLength = SmartLiveChatActivityUtil.checkTextLength(source);

		// 如果原内容是空的, 只截取内容
		if (TextUtils.isEmpty(dest)) {
			// 如果输入的内容长度不大于最大长度,返回所有内容
			if (mMaxLength >= sourceLength) {
				return null;
			}

			// 超出时截取从start开始的最大长度个字符
			int cutEnd = Math.min(end, start + mMaxLength);
			CharSequence resultStr = new SmartLiveChatSpanBuilder(source).subSequence(start, cutEnd);

			// If the span builder yields nothing, the first raw chars up to the limit are kept so
			// the input is not lost.
			if (TextUtils.isEmpty(resultStr)) {
				return source.subSequence(start, cutEnd);
			}

			return resultStr;
		}

		// 原内容以及输入的内容总长度
		int allLength = SmartLiveChatActivityUtil.checkTextLength(dest) + sourceLength;
		// 如果总长度小于等于最大长度,直接返回可以输入的内容
		if (allLength - mMaxLength <= 0) {
			return null;
		}

		// 获取原内容中所有的emoji表情
		EmotionSpan[] emojis = dest.getSpans(0, dest.length(), EmotionSpan.class);
		int emojiReduceValue = 0;// emoji表情所占的字符总长度
		int maxSourceLength = 0;// 原内容允许的最大字符长度
		// 如果有emoji表情,就累加它们所占的字符长度,否则直接使用最大长度
		if (emojis != null && emojis.length != 0) {
			for (EmotionSpan emoji : emojis) {
				if (emoji == null) {
					continue;
				}
				// 每个表情按一个长度计算,这里累加其实际占用的字符数
				emojiReduceValue += dest.getSpanEnd(emoji) - dest.getSpanStart(emoji);
			}
			// The raw-char budget is widened by each span's length and reduced by one per emoji;
			// e.g. limit 20 and two 4-char spans give 8 + (20 - 2) = 26.
			maxSourceLength = emojiReduceValue + (mMaxLength - emojis.length);
		} else {
			maxSourceLength = mMaxLength;
		}

		// Chars left in the budget once the replaced range dend - dstart is removed from dest;
		// e.g. budget 26, dest length 25 and no selection leave 1.
		int remainCount = maxSourceLength - (dest.length() - (dend - dstart));
		// With exactly one char left and a source that SmartLiveChatUtils reports as an emoji, the
		// whole source is accepted.
		if (remainCount == 1 && SmartLiveChatUtils.INSTANCE.isEmoji(source.toString())) {
			return null;
		}
		int canInputDestLen = Math.abs(remainCount);
		if (canInputDestLen >= source.length()) {
			remainCount = maxSourceLength - (dest.length() - (dend - dstart));
			// No room remains, so the typed text is dropped entirely.
			if (remainCount <= 0) {
				return "";
			}
			if (remainCount >= end - start) {
				return null;
			}
		}

		CharSequence resultStr = new SmartLiveChatSpanBuilder(source).subSequence(start, canInputDestLen);
		if (TextUtils.isEmpty(resultStr)) {
			return source.subSequence(start, canInputDestLen);
		}

		return resultStr;
	}
}
