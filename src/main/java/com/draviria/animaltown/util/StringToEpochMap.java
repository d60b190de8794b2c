package com.draviria.animaltown.util;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Epoch seconds of date fields of a database row. The row is filled after it is built, so each
 * named String field ("yyyy-MM-dd kk:mm:ss", device time zone, as in game_params) is read and
 * parsed when first asked for, and again whenever its text changes. A missing or unreadable date
 * gives 0.
 */
public class StringToEpochMap {

    private static final String DATE_FORMAT = "yyyy-MM-dd kk:mm:ss";

    private final Object owner;
    private final Map<String, String> parsedTexts = new HashMap<String, String>();
    private final Map<String, Long> values = new HashMap<String, Long>();

    public StringToEpochMap(Object owner, String... fieldNames) {
        this.owner = owner;
        for (String fieldName : fieldNames) {
            values.put(fieldName, 0L);
        }
    }

    /** Epoch seconds of the named field; 0 for an empty, unreadable or unknown field. */
    public long getValue(String fieldName) {
        if (!values.containsKey(fieldName)) {
            return 0L;
        }
        String text = readField(fieldName);
        if (text == null || text.trim().length() == 0) {
            return 0L;
        }
        if (!text.equals(parsedTexts.get(fieldName))) {
            long epoch = 0L;
            try {
                epoch = new SimpleDateFormat(DATE_FORMAT).parse(text.replace("'", "").trim()).getTime() / 1000L;
            } catch (ParseException e) {
                epoch = 0L;
            }
            parsedTexts.put(fieldName, text);
            values.put(fieldName, epoch);
        }
        return values.get(fieldName);
    }

    private String readField(String fieldName) {
        try {
            Field field = owner.getClass().getField(fieldName);
            Object value = field.get(owner);
            return value == null ? null : value.toString();
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
