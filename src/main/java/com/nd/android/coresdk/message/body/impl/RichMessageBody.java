/*
 * Rich-text message body whose content is a div, with the images inside it mapped to ImageBody
 * entries under img tags. Both the search text and the recall text come from translate. It strips
 * every tag except br with jsoup, then turns the rest into plain text with Android's Html.
 */
package com.nd.android.coresdk.message.body.impl;

import androidx.annotation.NonNull;
import android.text.Html;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlObject;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

@XmlSerializable(root = "div")
public class RichMessageBody extends BaseBody{

    @XmlObject(parent = "div", tag = "img")
    private List<ImageBody> mImageBodies = new ArrayList<>();

    public RichMessageBody() {
        super();
        mContentType = "rich/xml";
    }

    @NonNull
    private String translate() {
        // Both the "&#x0D;" entity and raw newlines become <br> before cleaning, so line breaks
        // survive a whitelist that keeps only br.
        String content = mContent.replaceAll("&#x0D;", "<br>").replaceAll("\n", "<br>");
        Whitelist wl = new Whitelist();
        wl.addTags("br");
        String cleanContent = Jsoup.clean(content, wl);
        // The cleaner drops disallowed tags but keeps their text. fromHtml then decodes entities
        // and turns each remaining br into a line break.
        String transferStr = Html.fromHtml(cleanContent).toString();
        return transferStr;
    }

    @NonNull
    public List<ImageBody> getImageBodies() {
        // The field itself is never handed out: a null field gives a new empty list, otherwise a
        // copy is returned, so callers can't change this body's images.
        if (mImageBodies == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(mImageBodies);
    }

    @Override
    public String getSearchText() {
        return translate();
    }

    @Override
    public String getRecallMsg() {
        return translate();
    }
}
