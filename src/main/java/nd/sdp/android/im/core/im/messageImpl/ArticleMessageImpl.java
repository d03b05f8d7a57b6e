/*
 * Exposes a rich-text message body through the SDK article interface, reading every value straight
 * from the core body held by the base class.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.ArticleMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;

/**
 * 富文本消息实现
 */
public class ArticleMessageImpl extends SDPMessageImpl<ArticleMessageBody> implements IArticleMessage {
    public ArticleMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public String getAds() {
        return mBody.getAds();
    }

    @Override
    public String getAdsIcon() {
        return mBody.getAdsIcon();
    }

    @Override
    public String getDisplayText() {
        return mBody.getDisplayText();
    }

    @Override
    public ArrayList<ArticleItem> getItems() {
        // Builds a fresh list on each call by wrapping every core item in an SDK ArticleItem, in
        // the same order. An empty body list gives an empty result, and adding to or removing from
        // the returned list does not touch the body's list.
        ArrayList<com.nd.android.coresdk.message.body.impl.ArticleItem> itemArrayList = mBody.getItems();
        ArrayList<ArticleItem> result = new ArrayList<>();
        for(com.nd.android.coresdk.message.body.impl.ArticleItem itemb : itemArrayList){
            result.add(new ArticleItem(itemb));
        }
        return result;
    }
}
