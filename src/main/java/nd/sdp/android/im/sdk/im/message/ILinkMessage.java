/*
 * Read-only view of a link message: the fields a link card shows, including its picture.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * A link message (link/xml).
 */
public interface ILinkMessage extends ISDPMessage {

    String getDisplayText();

    String getFrom();

    String getPcUrl();

    IPictureFile getPictureFile();

    String getSummary();

    String getTitle();

    String getUrl();
}
