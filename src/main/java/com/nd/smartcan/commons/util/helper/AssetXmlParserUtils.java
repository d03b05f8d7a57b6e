package com.nd.smartcan.commons.util.helper;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;

/**
 * Opens an xml file of the app's assets for reading.
 */
public final class AssetXmlParserUtils {
    private AssetXmlParserUtils() {
    }

    /**
     * A parser over the asset, or null when it can't be opened.
     */
    public static XmlPullParser getAssetsXml(Context context, String assetName) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(context.getAssets().open(assetName), "UTF-8");
            return parser;
        } catch (XmlPullParserException | IOException e) {
            return null;
        }
    }
}
