/*
 * Formats millisecond timestamps into display strings: fixed patterns for news, program schedules
 * and search, today or tomorrow wording for broadcast starts, and an hour-rounded relative label
 * for news. The shared SimpleDateFormat fields use the default time zone and locale, except in
 * unixToHoursMinuteProgram, which builds its own formatter set to Europe/Moscow. Loading the class
 * constructs DateFormatCapitalized, so App must be initialized first.
 */
package ru.syvovio.client.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.utils.extensions.ContextExtensionsKt;

public class TimeUtils extends DateUtils {

    /**
     * Shared by sFormatNewsV2 and FORMATTER_NEWS, so output from Date and from java.time uses one
     * layout.
     */
    private static final String PATTERN_NEWS = "d.MM.yyyy, HH:mm";

    /**
     * Full weekday plus short month, both taken from DateFormatCapitalized's string arrays rather
     * than locale data.
     */
    private static final SimpleDateFormat sFormatProgramDaySelectDate = new SimpleDateFormat("EEEE, d MMM", new DateFormatCapitalized());
    private static final SimpleDateFormat sFormatProgramApi = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat sFormatHours = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat sFormatThisYearH = new SimpleDateFormat("d MMMM, HH:mm");
    private static final SimpleDateFormat sFormatSearchProgram = new SimpleDateFormat("d MMMM yyyy");
    private static final SimpleDateFormat sFormatNewsV2 = new SimpleDateFormat(PATTERN_NEWS);

    public static final DateTimeFormatter FORMATTER_NEWS = DateTimeFormatter.ofPattern(PATTERN_NEWS);

    public static String unixToNews(final long unixTime) {
        return sFormatNewsV2.format(new Date(unixTime));
    }

    /**
     * Both calendars use the default zone. The same day-of-year and year gives the today string, a
     * day-of-year exactly one ahead in the same year gives tomorrow (e.g. now 100, start 101), and
     * anything else, past times included, gives the full news format.
     */
    public static String unixToBroadcastAirWillStart(final long unixTime) {
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis(unixTime);

        Calendar calendarNow = Calendar.getInstance();

        Resources r = App.getInst().getResources();
        if (calendarNow.get(Calendar.DAY_OF_YEAR) == calendarStart.get(Calendar.DAY_OF_YEAR)
                && calendarNow.get(Calendar.YEAR) == calendarStart.get(Calendar.YEAR)) {
            return r.getString(R.string.time_br_air_today, sFormatHours.format(calendarStart.getTime()));
        } else if (calendarStart.get(Calendar.DAY_OF_YEAR) - calendarNow.get(Calendar.DAY_OF_YEAR) == 1
                && calendarNow.get(Calendar.YEAR) == calendarStart.get(Calendar.YEAR)) {
            return r.getString(R.string.time_br_air_tomorrow, sFormatHours.format(calendarStart.getTime()));
        } else {
            return r.getString(R.string.time_br_air_other, sFormatNewsV2.format(calendarStart.getTime()));
        }
    }

    public static String unixToProgramApi(final long unixTime) {
        return sFormatProgramApi.format(new Date(unixTime));
    }

    public static String unixToHoursMinute(final long unixTime) {
        return sFormatHours.format(new Date(unixTime));
    }

    /**
     * A new formatter per call leaves the shared sFormatHours on the device zone; this one prints
     * Moscow wall-clock time whatever zone the device uses.
     */
    public static String unixToHoursMinuteProgram(final long unixTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        return sdf.format(new Date(unixTime));
    }

    public static String unixToProgramDate(final long unixTime) {
        return sFormatProgramDaySelectDate.format(new Date(unixTime));
    }

    public static String unixToSearchProgram(final long unixTime) {
        return sFormatSearchProgram.format(new Date(unixTime));
    }

    /**
     * Truncates to the start of the hour in the default zone: 14:37:12.500 becomes 14:00:00.000.
     */
    public static long getHour(long unixTime) {
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(unixTime);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String toNewsHoursAgo(final long newsTime) {
        long hour = TimeUtils.getHour(newsTime);
        // Rounds up even an exact hour: 09:20 and 09:00 both become 10:00.
        long last = hour + DateUtils.HOUR_IN_MILLIS; //округляем до верхней границы
        // Rounding keeps a news item from today within today.
        if (DateUtils.isToday(hour) && !DateUtils.isToday(last)) {
            // For an item in the 23:00 hour today, last would be midnight tomorrow; stepping back
            // 1 ms to 23:59:59.999 keeps the label on today.
            last--;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(last);

        String result;
        Calendar cNow = Calendar.getInstance();
        Context c = App.getInst();

        if (cNow.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
                cNow.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                cNow.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) { // today
            result = sFormatHours.format(calendar.getTime());
        } else if (cNow.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) == 1 &&
                cNow.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                cNow.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) { // yesterday
            result = c.getString(R.string.time_yesterday_h, sFormatHours.format(calendar.getTime()));
        } else if (cNow.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                cNow.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) { // in a current month
            // The whole-day difference inside the month picks the plural form and fills both
            // placeholders: now the 20th and an item rounded to 10:00 on the 15th give day 5 and
            // "10:00".
            int day = cNow.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
            result = ContextExtensionsKt.getRussianQuantityString(c, R.plurals.time_d_h, day,
                    new Object[]{day, sFormatHours.format(calendar.getTime())});
        } else { // and other
            // Any other month or year falls back to day, month name and time, without the year.
            result = sFormatThisYearH.format(calendar.getTime());
        }
        return result;
    }
}
