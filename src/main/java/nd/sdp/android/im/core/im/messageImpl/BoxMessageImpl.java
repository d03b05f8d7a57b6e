/*
 * Exposes a box message body and maps its style string to one of three display modes.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.IBoxMessage;

/**
 * Box消息实现
 */
public class BoxMessageImpl extends SDPMessageImpl<BoxMessageBody> implements IBoxMessage {
    public BoxMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public String getBusiness() {
        return mBody.getBusiness();
    }

    @Override
    public String getDataHref() {
        return mBody.getDataHref();
    }

    @Override
    public BoxDisplay getDisplayStyle() {
        String style = mBody.getStyle();
        // The checks run in order, so a style containing both markers, such as
        // "display:table-cell;display:table-block", yields DISPLAY_IN_BUBBLE. A style with neither
        // marker falls back to MATCH_PARENT.
        if (style.contains("display:table-cell")) {
            return BoxDisplay.DISPLAY_IN_BUBBLE;
        } else if (style.contains("display:table-block")) {
            return BoxDisplay.DISPLAY_NO_BUBBLE;
        } else {
            return BoxDisplay.MATCH_PARENT;
        }
    }
}
