/*
 * Base for XML bodies: encode serializes the annotated fields with XmlUtils, and getContent builds
 * that XML once and keeps it in mContent.
 */
package com.nd.android.coresdk.message.body.impl;

import androidx.annotation.Keep;

import com.nd.sdp.im.common.utils.xml.XmlUtils;

/**
 * XML类型的基类
 */
@Keep
public abstract class BaseXmlBody extends BaseBody {

	@Override
	public String encode(){
		return XmlUtils.toXml(this);
	}
	@Override
	public String getContent() {
		if(mContent == null){
			mContent = encode();
		}
		return mContent;
	}
}
