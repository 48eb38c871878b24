package com.symevex.stringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * String and number helpers of the stock screens.
 */
public class StringPars {

    public static boolean isMobileNO(String mobiles) {
        return mobiles.matches("^1\\d{10}$");
    }

    /** Formats a Unix time in seconds with the given pattern. */
    public static String timeStamp2Date(String seconds, String format) {
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** Market of a bare stock code: "SH" for codes starting with 6, otherwise "SZ". */
    public static String stockType(String code) {
        return code.startsWith("6") ? "SH" : "SZ";
    }

    /** Whether the Shanghai/Shenzhen market is trading now (weekdays 9:15-11:30, 13:00-15:00 Beijing time). */
    public static boolean isOpenDisc() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int day = c.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            return false;
        }
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return (minute >= 9 * 60 + 15 && minute <= 11 * 60 + 30) || (minute >= 13 * 60 && minute <= 15 * 60);
    }

    /** Volume/amount for display: plain below 10 000, then in 万 (10^4) or 亿 (10^8) with two decimals. */
    public static String number2String(float f) {
        if (f >= 100000000f) {
            return String.format("%.2f", f / 100000000f) + "亿";
        } else if (f >= 10000f) {
            return String.format("%.2f", f / 10000f) + "万";
        }
        return String.format("%.0f", f);
    }

    /** Re-formats a date string from one pattern to another; returns it unchanged if it does not parse. */
    public static String StringDateFormat(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
