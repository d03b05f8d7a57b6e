/*
 * Jackson deserializer that parses a JSON token's text into a Date with the shared UC time format.
 * When parsing fails it logs and reports the error, then returns the current time instead of
 * throwing. A malformed date therefore never stops the enclosing object from being read, but it
 * shows up as the moment of parsing.
 */
package com.nd.smartcan.accountclient.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * 容错格式的日期反解析
 */
public class UcDateDeserializer extends JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        String str = p.getText();
        try {
            return UCManagerConstant.UC_TIME_FORMAT.parse(str);
        } catch (ParseException e) {
            Logger.w("UcDateDeserializer", "deserialize:" +  e.getMessage());
            UcExceptionReporterHelper.reportErrorException("", "UcDateDeserializer", e);
            return new Date();
        }
    }
}
