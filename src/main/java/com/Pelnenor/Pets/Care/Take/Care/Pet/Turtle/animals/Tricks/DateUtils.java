/*
 * Formats and parses local times in one fixed pattern. A new formatter is made on every call, so
 * no SimpleDateFormat is shared between threads.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    // Sorts as text in the order of time, so SQL can compare it as text.
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getSysDate() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }

    /**
     * Returns null instead of throwing when the text does not begin with the pattern; the test
     * uses a non-null result to check a stored refresh date.
     */
    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
