/*
 * Wraps a core article item for the SDK layer: the constructor copies its title, subtitle, summary
 * and link into public fields once, and wraps its image as a picture file that getImg hands out.
 */
package nd.sdp.android.im.sdk.im.message;

import androidx.annotation.NonNull;

import java.io.Serializable;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

public class ArticleItem implements Serializable {

    public String title;
    public String subTitle;
    public String summary;
    public String href;
    private com.nd.android.coresdk.message.body.impl.ArticleItem mItem;
    private PictureFileImpl mImageBody;

    public ArticleItem(com.nd.android.coresdk.message.body.impl.ArticleItem item) {
        mItem = item;
        title = mItem.title;
        subTitle = mItem.subTitle;
        summary = mItem.summary;
        href = mItem.href;
        // The picture wrapper is built only when the core item carries an image.
        if (item.getImg() != null) {
            mImageBody = new PictureFileImpl(item.getImg());
        }
    }

    @NonNull
    public IPictureFile getImg() {
        return mImageBody;
    }
}
