/*
 * Plain-text message body whose raw content serves unchanged as both its search text and its
 * recall text. setBurn switches the content type to text-burn/plain.
 */
package com.nd.android.coresdk.message.body.impl;

public class TextMessageBody extends BaseBody {

    public TextMessageBody() {
        super();
        mContentType = "text/plain";
    }

    @Override
    public String getRecallMsg() {
        return mContent;
    }

    @Override
    public String getSearchText() {
        return mContent;
    }

    @Override
    public void setBurn() {
        // 需要修改content_type 否则接收方无法判断是否为阅后即焚
        mContentType = "text-burn/plain";
    }
}
