/*
 * Room converters between Date and an epoch-millisecond Long, letting Message store createAt; null
 * stays null in both directions.
 */
package com.example.a9hifi.model;

import androidx.room.TypeConverter;

import java.util.Date;

public class Converters {

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }
}
