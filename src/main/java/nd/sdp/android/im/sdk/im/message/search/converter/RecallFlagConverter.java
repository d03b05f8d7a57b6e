package nd.sdp.android.im.sdk.im.message.search.converter;

import com.nd.sdp.im.common.utils.database.sql.search.converter.Converter;

/**
 * Stores the recall flag as an int: a boolean flag becomes 1 or 0.
 */
public class RecallFlagConverter implements Converter {
    @Override
    public Object convert(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return value;
    }
}
