/*
 * Parses timestamps in the ISO-style pattern of inputFormat and turns them into display text such
 * as calendar days, 12-hour times, month and day numbers, and weekday dates. The methods that take
 * ISO strings go through getDateFromISO8601String, which turns any parse failure into the epoch,
 * so callers get a formatted epoch instead of an error. All formatters are static and shared, and
 * most are built once in the static block. isToday compares dates by their yyyy-MM-dd text.
 */
package com.jalsatix.commnue.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间相关的工具类
 */
public class DateUtils {

    private static final String officeOrderTimeFormat = "%s - %s";
    /**
     * Filled with the start day in yyyy/MM/dd, then the start and end 12-hour times.
     */
    private static final String meetingOrderTimeFormat = "%s %s - %s";
    private static final SimpleDateFormat inputFormat;

    static {
        // Pattern for incoming timestamps: a literal T between the date and the time, and a zone
        // offset read by the Z field, such as +0800.
        inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.ENGLISH);
        outputCalendarDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        usedRoomsDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        outputDayTimeAmPmFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        monthAndDateFormat = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
        fullDateAndTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        fullDateAndTimeFormatWeek_eng = new SimpleDateFormat("yyyy/MM/dd EE", Locale.ENGLISH);
        // The only formatter with the Chinese locale, so EEEE prints the full Chinese weekday
        // name; the English formatter above uses the short EE form.
        fullDateAndTimeFormatWeek = new SimpleDateFormat("yyyy/MM/dd EEEE", Locale.CHINA);

        // Same pattern as inputFormat, so strings from getCurrentDateString can be read back by
        // getDateFromISO8601String.
        df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.ENGLISH);
    }

    private static final SimpleDateFormat outputCalendarDayFormat;
    private static final SimpleDateFormat usedRoomsDateFormat;
    private static final SimpleDateFormat outputDayTimeAmPmFormat;
    private static final SimpleDateFormat monthAndDateFormat;
    public static final SimpleDateFormat fullDateAndTimeFormat;
    private static final SimpleDateFormat fullDateAndTimeFormatWeek_eng;

    private static final SimpleDateFormat fullDateAndTimeFormatWeek;
    /**
     * Date-only pattern for parseToDateComparingFormat; parse reads from the start of the text and
     * ignores what follows the day, so a full timestamp parses to the start of its day.
     */
    private static SimpleDateFormat simpleDateFormat
            = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static SimpleDateFormat df;


    public static String getFullDateAndWeek(String date, boolean isChina) {
        return isChina ? fullDateAndTimeFormatWeek.format(getDateFromISO8601String(date)) : fullDateAndTimeFormatWeek_eng.format(getDateFromISO8601String(date));
    }

    public static Date getDateFromISO8601String(String date) {
        Date parsedDate;

        try {
            // Any exception, including one from null or malformed input, is caught below and
            // becomes Date(0), so callers never see a parse error.
            parsedDate = inputFormat.parse(date);
        } catch (Exception e) {
            // catching the exception and returning the epoch
            parsedDate = new Date(0);
        }
        return parsedDate;
    }

    public static String parseDateForUsedRooms(String date) {
        // Only empty or null input returns an empty string here; a non-empty string that cannot be
        // parsed still formats as the epoch day.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date parsedDate = getDateFromISO8601String(date);
        return usedRoomsDateFormat.format(parsedDate);
    }

    public static String getDateAmPmTime(String date) {
        String time;
        try {
            // For 14:30 this gives "02:30 PM"; parse errors have already become the epoch before
            // this format runs.
            time = outputDayTimeAmPmFormat.format(getDateFromISO8601String(date));
        } catch (Exception e) {
            time = "";
        }

        return time;
    }



    public static String getCalendarDay(String date) {
        String time;
        try {
            Date parsedDate = getDateFromISO8601String(date);
            time = getCalendarDay(parsedDate);
        } catch (Exception e) {
            time = "";
        }

        return time;
    }

    public static String getCalendarDay(Date date) {
        String time;
        try {
            time = outputCalendarDayFormat.format(date);
        } catch (Exception e) {
            time = "";
        }
        return time;
    }

    public static String getDateMonth(String date) {

        String time = "";
        try {
            Date parsedDate = getDateFromISO8601String(date);
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTime(parsedDate);
            // Calendar.MONTH counts from 0, so January gives 0 and is returned as "1", with no
            // zero padding.
            time = String.valueOf(cal.get(Calendar.MONTH) + 1);
            return time;
        } catch (Exception e) {
            return time;
        }
    }


    public static String getDateDay(String date) {

        String time = "";
        try {
            Date parsedDate = getDateFromISO8601String(date);
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTime(parsedDate);
            // Pads single-digit days: day 7 gives "07", and day 15 stays "15".
            if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
                time = "0".concat(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            } else {
                time = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            }
            return time;
        } catch (Exception e) {
            return time;
        }
    }


    public static String getOfficeOrderFormattedTime(String start_time, String end_time) {
        String day_start = DateUtils.getCalendarDay(start_time);
        String day_end = DateUtils.getCalendarDay(end_time);
        return String.format(officeOrderTimeFormat, day_start, day_end);
    }

    /**
     * Only the start time supplies the date; the end time adds only its clock time, so a span that
     * crosses midnight still shows a single date.
     */
    public static String getMeetingOrderFormattedTime(String start_time, String end_time) {
        String day_start = DateUtils.parseDateForUsedRooms(start_time);
        String time_start = DateUtils.getDateAmPmTime(start_time);
        String time_end = DateUtils.getDateAmPmTime(end_time);
        return String.format(meetingOrderTimeFormat, day_start, time_start, time_end);
    }

    public static String getCurrentDateString() {
        Calendar c = Calendar.getInstance();
        return df.format(c.getTime());
    }

    public static Date parseToDateComparingFormat(String date) {
        Date parseDate;
        try {
            // A parse failure falls back to the epoch, which isToday then reports as not today.
            parseDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            parseDate = new Date(0);
        }
        return parseDate;
    }

    public static String getTimeFromDate(String dateString) {
        String resultString = "";
        // Assumes the yyyy-MM-ddTHH:mm:ss layout, where characters 11 to 15 are HH:mm; shorter
        // strings give "00:00".
        if (dateString.length() >= 19) {
            for (int i = 11; i < 16; i++) {
                resultString += dateString.charAt(i);
            }
        } else {
            resultString = "00:00";
        }
        return resultString;
    }

    public static Date parse(long time) {
        return new Date(time);
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }

        // Compares the yyyy-MM-dd text of both dates in the default time zone, so any time within
        // the same calendar day matches.
        return TextUtils.equals(getCalendarDay(date), getCalendarDay(new Date()));
    }

    public static boolean isToday(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return false;
        }
        // Only the leading yyyy-MM-dd part of the string is used, so its time of day has no
        // effect.
        Date itemDate = parseToDateComparingFormat(dateString);
        return isToday(itemDate);
    }

    public static boolean isToday(long chat_time) {
        Date date = parse(chat_time);
        return isToday(date);
    }

    public static String getDayAndMonth(long time) {
        return monthAndDateFormat.format(new Date(time));
    }

    /**
     * Output is in 24-hour form, so 14:30 stays 14:30; bad input shows the epoch in this pattern.
     */
    public static String getFullDateAndTime(String fullDate) {
        return fullDateAndTimeFormat.format(getDateFromISO8601String(fullDate));
    }

    public static Date longToDate(long longTime) {
        return new Date(longTime);
    }

    public static String dateToString(Date date, SimpleDateFormat simpleDateFormat) {
        return simpleDateFormat.format(date);
    }

}
