/*
 * Formats the current time and tests or classifies date strings with SimpleDateFormat, building a
 * fresh formatter on each call. The getters use the device locale, while the parsing methods use
 * fixed US or English locales and patterns. The parsers handle bad input differently.
 * getDayNumber, isDayOFWeek and getDayText print the ParseException and then throw
 * NullPointerException from requireNonNull. DaysBetween treats an unparsed date as the epoch.
 * BetweenDates, beforeToday and afterToday print the exception and return false.
 */
package com.telnolor.adgtokenapp.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class DateTime {

    public static String getDateTime(){
        // hh is the 12-hour clock and aa the AM/PM marker, so 14:05 prints as 02:05:00 followed by
        // the locale's PM text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }
    public static String getDateTime(String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }
    /**
     * Gives the yyyy-MM-dd form that beforeToday and afterToday parse back as today.
     */
    public static String getDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }
    public static String getYear(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }
    public static String getMonth(){
        SimpleDateFormat sdf = new SimpleDateFormat("MM", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }
    public static String getDay(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }
    /**
     * HH is the 24-hour clock, unlike the hh used by getDateTime.
     */
    public static String getTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }
    public static String getDateTimeWithoutFormat() {
        // Uses the default locale's medium date and time style, so the output varies with device
        // settings.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for a yyyy-MM-dd string, from 1 for Sunday to 7 for Saturday.
     */
    public static int getDayNumber(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dateObj = null;
        try {
            dateObj = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Objects.requireNonNull(dateObj));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Expects a full date and time in yyyy-MM-dd HH:mm:ss. A date-only string fails to parse, and
     * then requireNonNull throws. dayOfWeek is compared against the Calendar constants 1 for
     * Sunday to 7 for Saturday.
     */
    public static boolean isDayOFWeek(String date, int dayOfWeek) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date dateObj = null;
        try {
            dateObj = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Objects.requireNonNull(dateObj));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        boolean value = false;

        if (day == dayOfWeek)
            value = true;

        return value;
    }

    /**
     * Spanish day name for a yyyy-MM-dd string; for example, a Monday gives Lunes.
     */
    public static String getDayText(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dateObj = null;
        try {
            dateObj = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Objects.requireNonNull(dateObj));
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        String dayText = "";
        switch (day){
            case Calendar.SUNDAY:
                dayText = "Domingo";
                break;

            case Calendar.MONDAY:
                dayText = "Lunes";
                break;

            case Calendar.TUESDAY:
                dayText = "Martes";
                break;

            case Calendar.WEDNESDAY:
                dayText = "Miercoles";
                break;

            case Calendar.THURSDAY:
                dayText = "Jueves";
                break;

            case Calendar.FRIDAY:
                dayText = "Viernes";
                break;

            case Calendar.SATURDAY:
                dayText = "Sábado";
                break;
        }

        return dayText;

    }

    public static long DaysBetween(String date1, String date2, String pattern) {
        SimpleDateFormat dates = new SimpleDateFormat(pattern, Locale.ENGLISH);

        Date Date1 = null, Date2 = null;
        // parsing date 1 and date 2
        try {
            Date1 = dates.parse(date1);
            Date2 = dates.parse(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unparsed date counts as 0 ms, so one bad input gives the distance to the epoch
        // instead of failing.
        long difference = ((Date2 != null ? Date2.getTime() : 0) - (Date1 != null ? Date1.getTime() : 0));
        // Dividing by 86,400,000 ms truncates toward zero. 36 hours gives 1, and a date2 earlier
        // than date1 gives a negative count. In a time zone with daylight saving, a whole day
        // across the change can be an hour short and count as 0.
        return difference / (24 * 60 * 60 * 1000);
    }

    public static boolean BetweenDates(String date1, String date2, String date3, String pattern) {
        boolean value = false;
        try {
            // creating SimpleDateFormat object by passing pattern as argument
            SimpleDateFormat d = new SimpleDateFormat(pattern, Locale.ENGLISH);

            // parsing the three dates with the given pattern
            Date Date1 = d.parse(date1);

            Date Date2 = d.parse(date2);

            Date Date3 = d.parse(date3);

            // True when date3 lies between date1 and date2, inclusive and in either order, because
            // the two compareTo signs agree or one of them is 0. For example, date1 < date3 <
            // date2 gives (-1) * (-1) = 1, which is at least 0.
            value = Objects.requireNonNull(Date1).compareTo(Date3) * Objects.requireNonNull(Date3).compareTo(Date2) >= 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean beforeToday(String date) {
        boolean value = false;
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date oldDate = d.parse(date);
            // Today is formatted and parsed again so both sides sit at midnight; a date equal to
            // today is not before it.
            Date today = d.parse(getDate());

            if(Objects.requireNonNull(oldDate).before(today)) {
                value = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Uses the same midnight comparison as beforeToday, so today itself returns false here too.
     */
    public static boolean afterToday(String date) {
        boolean value = false;
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date oldDate = d.parse(date);
            Date today = d.parse(getDate());

            if(Objects.requireNonNull(oldDate).after(today)) {
                value = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getFirstDateOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        // The Monday chosen is resolved within the current week, as set by the locale's first day
        // of the week. Where weeks start on Sunday, a Sunday moves forward to the following
        // Monday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    public static String getFirstDateOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        // Setting day 1 in the current month gives that month's first date, with the time cleared
        // to midnight.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

}
