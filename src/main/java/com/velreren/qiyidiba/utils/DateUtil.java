package com.velreren.qiyidiba.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Date helpers. Times exchanged with the server read "yyyy-MM-dd HH:mm:ss"; upload file names
 * are built from getCurrentTime() + getNum().
 */
public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static Date converStringToDate(String time) throws ParseException {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(time);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /** Whole seconds from arrive until now, as text (negative if arrive lies ahead). */
    public static String getDatePoor(Date arrive, Date now) {
        return String.valueOf((now.getTime() - arrive.getTime()) / 1000);
    }

    /** Now as "yyyyMMddHHmmss", for file names. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** A random 4-digit number, so names made in the same second differ. */
    public static String getNum() {
        return String.valueOf(1000 + new Random().nextInt(9000));
    }
}
