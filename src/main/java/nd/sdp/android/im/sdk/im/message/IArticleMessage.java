package nd.sdp.android.im.sdk.im.message;

import java.util.ArrayList;

/**
 * An article message (article/xml): items with pictures and links.
 */
public interface IArticleMessage extends ISDPMessage {

    String getAds();

    String getAdsIcon();

    String getDisplayText();

    ArrayList<ArticleItem> getItems();
}
