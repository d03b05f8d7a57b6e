package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the app factory's json config files.
 */
public final class JsonFileUtils {
    private static final Pattern PLACEHOLDER = Pattern.compile("^\\$\\{(.*)\\}$");

    private JsonFileUtils() {
    }

    /**
     * The text of a json file: an absolute path on the device, else an asset of the app; null when
     * there is none.
     */
    public static String getJosnFromFile(Context context, String fileName) {
        if (fileName == null) {
            return null;
        }
        InputStream in = null;
        try {
            File file = new File(fileName);
            in = file.isAbsolute() && file.exists() ? new FileInputStream(file) : context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The name inside a "${name}" placeholder; any other value is returned as it is.
     */
    public static String extractString(String value) {
        if (value == null) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(value.trim());
        return matcher.matches() ? matcher.group(1) : value;
    }
}
