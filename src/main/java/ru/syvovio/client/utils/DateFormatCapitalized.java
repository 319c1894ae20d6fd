/*
 * Date symbols whose weekday names and short month names come from app string arrays instead of
 * locale defaults; the constructor reads them through the App instance, so it cannot run before
 * the application object exists.
 */
package ru.syvovio.client.utils;

import android.content.res.Resources;

import java.text.DateFormatSymbols;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;

class DateFormatCapitalized extends DateFormatSymbols {

    public DateFormatCapitalized() {
        Resources r = App.getInst().getResources();
        setWeekdays(r.getStringArray(R.array.time_days_of_week_capitalized));
        setShortMonths(r.getStringArray(R.array.time_month_short));
    }

    private static final long serialVersionUID = -3105898742090777542L;
}
