package com.ralretor.tvsepayparking.cards;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Text helpers for the card reader's command strings.
 */
public class StringUtility {

    /**
     * The date and time as BCD digits "yyyyMMddHHmmss", two digits to a byte.
     */
    public static String dateTime2Byte(Calendar calendar) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(calendar.getTime());
    }
}
