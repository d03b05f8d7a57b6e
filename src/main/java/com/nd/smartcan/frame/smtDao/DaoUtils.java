package com.nd.smartcan.frame.smtDao;

/**
 * Helpers of the dao layer.
 */
public final class DaoUtils {
    private DaoUtils() {
    }

    /**
     * Sets one cookie in the Cookie field ("a=1; b=2"), keeping the other cookies: a cookie of the
     * same name takes the new value, else the cookie is appended.
     */
    public static void addNewCookie(DaoHeader.Builder header, String name, String value) {
        String cookies = header.build().get("Cookie");
        StringBuilder merged = new StringBuilder();
        boolean replaced = false;
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String item = cookie.trim();
                if (item.isEmpty()) {
                    continue;
                }
                int pos = item.indexOf('=');
                String itemName = pos == -1 ? item : item.substring(0, pos);
                if (itemName.equals(name)) {
                    item = name + "=" + value;
                    replaced = true;
                }
                merged.append(merged.length() > 0 ? "; " : "").append(item);
            }
        }
        if (!replaced) {
            merged.append(merged.length() > 0 ? "; " : "").append(name).append('=').append(value);
        }
        header.set("Cookie", merged.toString());
    }

    /**
     * Whether a value sent by the business carries nothing: null, blank, "null", or an empty json
     * list or object.
     */
    public static boolean isBusinessEmpty(String value) {
        if (value == null) {
            return true;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() || "null".equalsIgnoreCase(trimmed) || "[]".equals(trimmed) || "{}".equals(trimmed);
    }
}
