/*
 * Audio attachment body that adds a duration, taken from the file itself or from file info, to the
 * FileBody fields, and switches its content type when marked to burn. Building from a path fails
 * when no positive duration can be read, and building from info fails when no mime is set.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.text.TextUtils;

import com.nd.android.coresdk.common.utils.FileCopier;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.file.interfaces.info.IAudioInfo;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

@XmlSerializable(root = "audio")
public class AudioBody extends FileBody<IAudioInfo, AudioBody> {

    private static final int DEFAULT_BURN_TIME = 6;
    @XmlAttribute(name = "dura")
    private int mDuration;

    public AudioBody() {
        mContentType = "audio/xml";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Needs an exact class match, so an instance of a subclass is never equal to a plain
        // AudioBody.
        if (o == null || AudioBody.class != o.getClass()) return false;

        AudioBody audioBody = (AudioBody) o;

        if (!super.equals(o)) return false;
        return mDuration == audioBody.mDuration;

    }

    public int getDuration() {
        return mDuration;
    }

    @Override
    public TransmitFileType getFileType() {
        return TransmitFileType.AUDIO;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + mDuration;
        return result;
    }

    @Override
    public void initFromPath(String path) throws IMCoreException {
        super.initFromPath(path);
        // The first element of the returned array is taken as the duration; a null array or a
        // value of 0 or less throws.
        int[] dura = FileCopier.getAudioInfo(path);
        if (dura == null || dura[0] <= 0) {
            throw new IMCoreException("Audio file invaild exception");
        }
        mDuration = dura[0];
    }

    @Override
    public boolean isNeedAutoResend() {
        return isUploadable(this);
    }

    @Override
    public void setBurn() {
        mContentType = "audio-burn/xml";
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void initFromBody(AudioBody body) {
        super.initFromBody(body);
        mDuration = body.getDuration();
    }

    @Override
    public void initFromInfo(IAudioInfo info) throws IMCoreException {
        super.initFromInfo(info);
        // A duration that is already set is kept; the info's value only fills a zero.
        if (mDuration == 0) {
            mDuration = info.getDuration();
        }
        // Checked after super.initFromInfo has run, so the mime must be non-empty once the base
        // class has applied the info.
        if (TextUtils.isEmpty(mMime)) {
            throw new IMCoreException(" mime is empty ");
        }
    }

    @Override
    public int getDefaultRemainTime() {
        // Fixed default of 6 for the remaining time of a burn body.
        return DEFAULT_BURN_TIME;
    }
}
