/*
 * Opens a download stream over HTTP or HTTPS with HttpURLConnection and wraps it in a
 * ContentLengthInputStream. getStream routes by scheme, and every connection comes from
 * createConnection with URL encoding, identity transfer encoding, caller headers and fixed
 * timeouts. getStreamFromNetwork follows one 3xx hop by hand, retries the same url on other
 * unexpected codes, and turns an error response into a SelfIOException carrying the code and error
 * body. getLocation is a separate probe that resolves a single 302 so subclasses learn the final
 * host first.
 */
package com.nd.smartcan.content.obj.download;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.download.IFileDownloader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Base file downloader
 * Supports HTTP and HTTPS
 */
public class BaseFileDownLoader implements IFileDownloader {

    private static final String TAG = "BaseFileDownLoader";

    private static final String ERROR_UNSUPPORTED_SCHEME = "UIL doesn't support scheme(protocol) by default [%s]. " +
            "You should implement this support yourself (BaseFileDownLoader.getStreamFromOtherSource(...))";

    /**
     * Limits how many times getStreamFromNetwork reopens the same url after an unexpected status;
     * it does not count redirect hops.
     */
    protected static final int MAX_REDIRECT_COUNT = 3;
    protected static final int BUFFER_SIZE = 32 * 1024; // 32 Kb
    /**
     * Extra characters Uri.encode leaves as they are, so separators and existing %-escapes survive
     * while, for example, a space becomes %20.
     */
    protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000; // milliseconds
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000; // milliseconds

    /**
     * Set once in the constructor and applied to every connection in createConnection.
     */
    private final int connectTimeout;
    private final int readTimeout;

    public BaseFileDownLoader() {
        this.connectTimeout = DEFAULT_HTTP_CONNECT_TIMEOUT;
        this.readTimeout = DEFAULT_HTTP_READ_TIMEOUT;
    }

    /**
     * Joins the lines with no separator; on a read error it prints the trace and returns what was
     * read so far.
     */
    private static String inputStream2String(InputStream in) {
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStreamReader.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Returns an unconnected connection, so callers must connect or ask for the response code
     * themselves.
     */
    protected HttpURLConnection createConnection(String url, Object extra, Map<String, Object> extra1)
            throws IOException {
        String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        // Accept-Encoding: identity为关闭 Gzip 传输
        conn.setRequestProperty("Accept-Encoding", "identity");

        // 需要动态添加http头部
        if (extra1 != null && extra1.size() > 0) {
            for (Map.Entry<String, Object> entry : extra1.entrySet()) {
                // Values are cast to String, so a non-String value throws ClassCastException; an
                // entry named Accept-Encoding replaces the identity value set above.
                conn.setRequestProperty(entry.getKey(), (String) entry.getValue());
            }
        }

        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

    /**
     * Returns the Location header of a 302 response, otherwise the given url.
     */
    protected String getLocation(String url, Object extra, Map<String, Object> extra1) throws Exception {
        HttpURLConnection conn = createConnection(url, extra, extra1);
        conn.connect();
        conn.setInstanceFollowRedirects(false);
        // Only 302 is handled: a 301 or 303 returns the url unchanged, and a 302 without a
        // Location header returns that empty or null value.
        int responseCode = conn.getResponseCode();
        if (responseCode == 302) {  // 302 redirect
            url = conn.getHeaderField("Location");
            if (!TextUtils.isEmpty(url)) {
                // A relative Location is resolved against the connection's URL, so '/b/c' from a
                // request to host H keeps the scheme and host H with path /b/c.
                url = new URL(conn.getURL(), url).toString();
            }
        }
        return url;
    }


    @Override
    public ContentLengthInputStream getStream(String url, Object extra, Map<String, Object> extra1) throws Exception {
        switch (Scheme.ofUri(url)) {
            case HTTP:
            case HTTPS:
                return getStreamFromNetwork(url, extra, extra1);
            default:
                return getStreamFromOtherSource(url, extra);
        }
    }

    protected ContentLengthInputStream getStreamFromNetwork(String url, Object extra, Map<String, Object> extra1)
            throws IOException {
        HttpURLConnection conn = createConnection(url, extra, extra1);
        conn.connect();
        conn.setInstanceFollowRedirects(false);

        if (conn.getResponseCode() / 100 == 3) {// 301, 302, 303, etc.
            url = conn.getHeaderField("Location");
            if (!TextUtils.isEmpty(url)) {
                url = new URL(conn.getURL(), url).toString();
                // This follow-up connection keeps HttpURLConnection's default redirect setting, so
                // further hops may be followed automatically.
                conn = createConnection(url, extra, extra1);
                conn.connect();
            }
        }

        int responseCode = conn.getResponseCode();
        int redirectCount = 0;
        // Statuses other than 200, 206, 403 and 404 trigger up to three fresh requests, with
        // getResponseCode connecting implicitly; for example 500 four times leaves 500, and
        // getInputStream then fails.
        while (redirectCount < MAX_REDIRECT_COUNT && responseCode != 200 && responseCode != 206 && responseCode != 403
                && responseCode != 404) {
            conn = createConnection(url, extra, extra1);
            responseCode = conn.getResponseCode();
            redirectCount++;
        }
        InputStream iS = null;
        try {
            iS = conn.getInputStream();
        } catch (IOException e) {
            String eMsg = inputStream2String(new BufferedInputStream(conn.getErrorStream()));
            SelfIOException sp = new SelfIOException(e.getMessage(), e.getCause());
            sp.setResponseCode(conn.getResponseCode());
            sp.setExtendMessage(eMsg);
            throw sp;
        }
        return new ContentLengthInputStream(new BufferedInputStream(iS, BUFFER_SIZE), conn.getContentLength());
    }

    /**
     * Schemes other than HTTP and HTTPS are not supported by default.
     *
     * @throws UnsupportedOperationException always
     */
    protected ContentLengthInputStream getStreamFromOtherSource(String url, Object extra) throws Exception {
        throw new UnsupportedOperationException(String.format(ERROR_UNSUPPORTED_SCHEME, url));
    }
}
