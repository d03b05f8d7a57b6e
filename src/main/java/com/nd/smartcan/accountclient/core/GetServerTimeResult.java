/*
 * Converts the server time response into a Date using the shared UC time format; the class only
 * defines the nested converter.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.core.restful.IJsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.Date;

/**
 * 服务器时间（server/time）接口的结果。
 */
public class GetServerTimeResult {

    /**
     * 把 {"server_time": "..."} 转成时间。
     */
    public static class GetServerTimeConverter implements IJsonConverter<Date> {
        @Override
        public String toJson(Object object) {
            // Serialization is just String.valueOf, so a null object becomes the text "null".
            return String.valueOf(object);
        }

        @Override
        public Date toObject(String json) {
            try {
                return UCManagerConstant.UC_TIME_FORMAT.parse(new JSONObject(json).getString("server_time"));
            } catch (JSONException | ParseException e) {
                // Malformed JSON, a missing server_time field or an unparsable time all yield the
                // device's current time instead of an error.
                return new Date();
            }
        }
    }
}
