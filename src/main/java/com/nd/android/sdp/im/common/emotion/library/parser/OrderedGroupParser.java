/*
 * Overrides two hooks of DefaultEmotionParser so a parsed package becomes an OrderedGroup carrying
 * the createTime attribute of the element the parser is on.
 */
package com.nd.android.sdp.im.common.emotion.library.parser;

import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a package as an {@link OrderedGroup} (the tabs of the emotion panel), with its createTime.
 */
public class OrderedGroupParser extends DefaultEmotionParser {
    public OrderedGroupParser(IFileStragedy fileStragedy) {
        super(fileStragedy);
    }

    @Override
    protected Group createGroup() {
        return new OrderedGroup(mFileStragedy);
    }

    @Override
    protected void readGroupAttributes(XmlPullParser xml, Group group) {
        String createTime = xml.getAttributeValue(null, "createTime");
        // A missing or empty createTime leaves the time unset; a non-numeric value makes
        // Long.parseLong throw NumberFormatException. The cast relies on createGroup returning an
        // OrderedGroup.
        if (!TextUtils.isEmpty(createTime)) {
            ((OrderedGroup) group).setCreateTime(Long.parseLong(createTime));
        }
    }
}
