package nd.sdp.android.im.core.utils;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The number in the text, 0 when there is none.
     */
    public static int toInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The number in the text, 0 when there is none.
     */
    public static long toLong(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        return toLong(text);
    }
}
