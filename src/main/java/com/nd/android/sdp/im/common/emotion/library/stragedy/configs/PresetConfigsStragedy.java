/*
 * Reads the bundled asset emotions/emotions.xml and returns the groupId attribute of each group
 * element, in document order, as the preset emotion configurations. getConfigs stores the context
 * in mContext before parsing, and the asset stream is opened through that field.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 在asset中的预置表情配置
 */
public class PresetConfigsStragedy implements IConfigsStragedy {
    private static final String TAG = "PresetConfigsStragedy";

    private Context mContext;

    @Override
    public String[] getConfigs(Context context) {
        mContext = context;
        // mContext must already be set here because getPresetConfigInputStream opens the asset
        // through it.
        return getPresetEmotionFolderNames();
    }

    private InputStream getPresetConfigInputStream () throws IOException {
        return mContext.getAssets().open("emotions/emotions.xml");
    }

    private String[] getPresetEmotionFolderNames() {
        List<String> list = new ArrayList<String>();
        try {
            InputStream xmlStream = getPresetConfigInputStream();
            if(xmlStream == null) {
            	return null;
            }
            
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(xmlStream, "UTF-8");
            while (xmlPullParser.getEventType() != XmlPullParser.END_DOCUMENT)
            {
                // Only start tags named group count; a group without a groupId attribute is
                // skipped rather than added as null.
                if (XmlPullParser.START_TAG == xmlPullParser.getEventType() && xmlPullParser.getName().equals("group"))
                {
                    String id = xmlPullParser.getAttributeValue(null, "groupId");
                    if (id != null)
                    {
                        list.add(id);
                    }
                }
                xmlPullParser.next();
            }
            if (null != xmlStream)
            {
            	xmlStream.close();
            }
        }
        catch (IOException e) {
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // If parsing fails partway, the ids gathered before the failure are still returned; with
        // no groups the array is empty.
        return list.toArray(new String[list.size()]);
    }
}
