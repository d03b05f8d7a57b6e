// Stand-in for the SmartCan REST client's helpers (com.nd.smartcan.core.restful.ClientResourceUtils).
package com.nd.smartcan.core.restful;

import android.content.Context;
import android.os.Build;
import android.webkit.MimeTypeMap;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import org.apache.http.HttpResponse;

public final class ClientResourceUtils {
    private static final Set<String> RFC_HEADERS = new HashSet<>(Arrays.asList(
            "accept", "accept-charset", "accept-encoding", "accept-language", "authorization", "cache-control",
            "connection", "content-length", "content-type", "cookie", "date", "expect", "from", "host",
            "if-match", "if-modified-since", "if-none-match", "if-range", "if-unmodified-since", "max-forwards",
            "pragma", "proxy-authorization", "range", "referer", "te", "upgrade", "user-agent", "via", "warning"));
    private static volatile String sAppLanguage;

    private ClientResourceUtils() {
    }

    /**
     * @throws ResourceException when the text is not json of the type
     */
    public static <T> T stringToObj(String json, Class<T> clazz) throws ResourceException {
        if (json == null || clazz == null) {
            return null;
        }
        if (clazz == String.class) {
            return clazz.cast(json);
        }
        if (json.trim().isEmpty()) {
            return null;
        }
        try {
            return ClientResource.MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            LogHandler.w("ClientResourceUtils", "stringToObj: " + e.getMessage());
            throw new ResourceException(new Status(Status.CONNECTOR_ERROR_UNKNOWN.getCode(), "bad json"), json, e);
        }
    }

    public static String turnObjectToJsonParams(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return ClientResource.MAPPER.writeValueAsString(object);
        } catch (IOException e) {
            LogHandler.w("ClientResourceUtils", "turnObjectToJsonParams: " + e.getMessage());
            return null;
        }
    }

    public static String readFromInputStream(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    /**
     * The body of a response as text; null when there is none or it can't be read.
     */
    public static String readFromInputStream(HttpResponse response) {
        if (response == null || response.getEntity() == null) {
            return null;
        }
        try {
            return readFromInputStream(response.getEntity().getContent());
        } catch (IOException e) {
            LogHandler.w("ClientResourceUtils", "readFromInputStream: " + e.getMessage());
            return null;
        }
    }

    public static String appendUserAgent(String userAgent, String append) {
        if (userAgent == null || userAgent.isEmpty()) {
            return append;
        }
        return append == null ? userAgent : userAgent + " " + append;
    }

    public static String getMafUserAgent(Context context) {
        return "MAF/Android " + Build.VERSION.RELEASE;
    }

    public static void setAppLanguage(String language) {
        sAppLanguage = language;
    }

    public static String getAppMafAcceptLanguage() {
        String lang = sAppLanguage;
        if (lang == null || lang.isEmpty()) {
            Locale l = Locale.getDefault();
            lang = l.getLanguage() + (l.getCountry().isEmpty() ? "" : "-" + l.getCountry());
        }
        return lang;
    }

    public static String getCharsInASCII20To126() {
        StringBuilder sb = new StringBuilder();
        for (char c = 0x20; c <= 126; c++) {
            sb.append(c);
        }
        return sb.toString();
    }

    public static boolean isRfcDefinedHeadField(String name) {
        return name != null && RFC_HEADERS.contains(name.toLowerCase(Locale.US));
    }

    public static String mimeTypeForFileName(String fileName) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName == null ? "" : fileName.replace(' ', '_'));
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        return type == null ? "application/octet-stream" : type;
    }
}
