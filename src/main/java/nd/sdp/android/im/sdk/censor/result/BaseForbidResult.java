package nd.sdp.android.im.sdk.censor.result;

import androidx.annotation.Keep;

/**
 * 敏感词判别返回结果的基类 抽象类
 * 
 */
@Keep
public abstract class BaseForbidResult extends ForbidResult {
	/** 是否含有敏感词 */
	private boolean mContainForbidWord = false;
	/** 源文本 */
	private String mOriginContent = "";

	/**
	 * 构造方法
	 * @param containForbidWord
	 *            是否包含敏感词
	 * @param originContent
	 *            源文本
	 */
	public BaseForbidResult(boolean containForbidWord, String originContent) {
		super();
		// Values are stored as given. A null originContent replaces the empty default, so
		// getOriginContent can return null.
		mContainForbidWord = containForbidWord;
		mOriginContent = originContent;
	}

	/**
	 * 获取原始文本
	 * @return 原始文本
	 */
	public String getOriginContent() {
		return mOriginContent;
	}

	/**
	 * 是否含有敏感词
	 * @return 是否含有敏感词
	 */
	public boolean isContainForbidWord() {
		return mContainForbidWord;
	}
}
