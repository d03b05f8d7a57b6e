/*
 * Picks a rewriter for one URL at construction and returns its result on demand. A string that
 * does not parse as a URI, or that matches no protocol prefix, gets no rewriter. getUrl then
 * returns the original string unchanged; otherwise it returns the rewriter's result, which may be
 * null.
 */
package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

import java.net.URI;
import java.net.URISyntaxException;

public class ProtocolParser {

    private String mOriginalUri;
    private IWebViewProtocol mProtocol;

    public ProtocolParser(Context context, String url) {
        mOriginalUri = url;
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (uri != null) {
            mProtocol = getProtocol(context, uri);
        }
    }

    private IWebViewProtocol getProtocol(Context context, URI uri){
        if (LocalProtocol.match(uri.toString())) {
            return new LocalProtocol(context, uri);
        } else if (HttpBundleProtocol.match(uri.toString())) {
            return new HttpBundleProtocol(context, uri);
        } else if (OnLineProtocol.match(uri.toString())) {
            return new OnLineProtocol(uri);
        } else {
            String url = uri.toString();
            Logger.e(ProtocolParser.class , "Illegal protocol :" + url);
        }
        return null;
    }

    public String getUrl() {
        if (mProtocol != null) {
            return mProtocol.getUri();
        } else {
            return mOriginalUri;
        }
    }
}
