/*
 * Supplies date format symbols whose abbreviated month names come from the app's string array
 * resource.
 */
package ru.syvovio.client.utils;

import java.text.DateFormatSymbols;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;

class DateFormatShortMonth extends DateFormatSymbols {

    public DateFormatShortMonth(){
        super();
        String[] month = App.getInst().getResources().getStringArray(R.array.time_month_short);
        // Formatters use these names for "MMM" patterns, indexed by month number starting at zero.
        setShortMonths(month);
    }
}
