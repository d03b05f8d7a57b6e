package nd.sdp.android.im.sdk.im.message;

import java.util.ArrayList;

/**
 * What ArticleMessageImpl implements.
 */
public interface IArticleMessage extends ISDPMessage {

    String getAds();

    String getAdsIcon();

    String getDisplayText();

    ArrayList<ArticleItem> getItems();
}
