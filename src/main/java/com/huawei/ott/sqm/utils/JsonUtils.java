/*
 * Turns beans into JSON strings and back through one shared, preconfigured Jackson mapper. On any
 * failure it logs the exception and returns null instead of throwing.
 */
package com.huawei.ott.sqm.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON of the SQM report beans: their annotated fields, through Jackson.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";
    /**
     * Configured once when the class loads and only used after that. Field visibility ANY lets
     * Jackson read and write private fields directly, and unknown keys are skipped on read instead
     * of failing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String toJsonString(Object obj) {
        try {
            // A null obj produces the text "null", not a null return.
            return MAPPER.writeValueAsString(obj);
        } catch (IOException e) {
            OTTSQMLog.error(TAG, "[toJsonString] " + e);
            return null;
        }
    }

    public static <T> T toObject(Class<T> clazz, String json) {
        try {
            // Returns null both when parsing fails and when json is the literal "null", so a null
            // result does not always mean an error.
            return MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            OTTSQMLog.error(TAG, "[toObject] " + e);
            return null;
        }
    }
}
