/*
 * Lets the user narrow an archive list by not-watched, watched and saved flags and by one of two
 * date modes, then hands the resulting RunnableIssues.Filter to a FilterListener. The dialog edits
 * in place either the filter object given to setFilter or the fresh one made by the constructor.
 * onCreateDialog sets the check boxes from that filter, wires listeners that write back into it,
 * and works out the active date mode from which dates are set. Reset and Submit both report
 * through applyFilter and then dismiss.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.paging.RunnableIssues;

public class DialogBroadcastArchiveFilter extends DialogFragment {
    private FilterListener filterListener;
    /**
     * Spinner labels, matched by index with dates: position 0 pairs with seven days back and
     * position 4 with 365 days back.
     */
    private final String[] titles = {"Неделю", "Месяц", "90 дней", "180 дней", "Год"};
    /**
     * Filled once in the constructor, so the cut-off dates are counted from the day the dialog
     * instance was created.
     */
    private final List<Date> dates = new ArrayList<>();
    private RunnableIssues.Filter filter;
    private Spinner spinner;
    private DatePicker datePicker;

    public DialogBroadcastArchiveFilter() {
        // Each entry is today with hour, minute and second set to zero, moved back N days; for
        // example, the first entry is 00:00:00 on the day one week ago.
        dates.add(getDatePlusDays(-7));
        dates.add(getDatePlusDays(-31));
        dates.add(getDatePlusDays(-90));
        dates.add(getDatePlusDays(-180));
        dates.add(getDatePlusDays(-365));
        filter = new RunnableIssues.Filter();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);

        View view = getLayoutInflater().inflate(R.layout.dialog_broadcast_archive_filter, null);
        CheckBox checkNotWatched = view.findViewById(R.id.check_not_watched);
        CheckBox checkWatched = view.findViewById(R.id.check_watched);
        CheckBox checkSaved = view.findViewById(R.id.check_saved);
        CheckBox checkSinceLast = view.findViewById(R.id.check_since_last);
        CheckBox checkSpecificDay = view.findViewById(R.id.check_specific_day);
        Button buttonReset = view.findViewById(R.id.button_reset);
        Button buttonSubmit = view.findViewById(R.id.button_submit);
        spinner = view.findViewById(R.id.spinner);
        datePicker = view.findViewById(R.id.date_picker);

        initSpinnerView();
        initDatePickerView();

        checkNotWatched.setChecked(filter.notWatched);
        checkWatched.setChecked(filter.watched);
        checkSaved.setChecked(filter.saved);

        checkNotWatched.setOnCheckedChangeListener((compoundButton, checked) -> filter.notWatched = checked);
        checkWatched.setOnCheckedChangeListener((compoundButton, checked) -> filter.watched = checked);
        checkSaved.setOnCheckedChangeListener((compoundButton, checked) -> filter.saved = checked);
        // Since-last mode sets only fromDate, starting at the one-week option. toDate is cleared
        // so the restore check below cannot take this for specific-day mode.
        checkSinceLast.setOnCheckedChangeListener((compoundButton, checked) -> {
            spinner.setVisibility(checked ? View.VISIBLE : View.GONE);
            datePicker.setVisibility(View.GONE);
            filter.toDate = null;
            filter.fromDate = checked ? dates.get(0) : null;
            filter.datesIndex = 0;
        });
        // Specific-day mode is marked by both dates being set, and they are filled only once a day
        // is picked. Checking the box drops any since-last fromDate, and unchecking it also clears
        // toDate, so no date mode stays active.
        checkSpecificDay.setOnCheckedChangeListener((compoundButton, checked) -> {
            filter.fromDate = null;
            if (!checked) filter.toDate = null;
            filter.datesIndex = 0;
            datePicker.setVisibility(checked ? View.VISIBLE : View.GONE);
            spinner.setVisibility(View.GONE);
        });
        // Reset clears the filter through its own reset method and still reports it, so the
        // listener receives the cleared state.
        buttonReset.setOnClickListener(view1 -> {
            filter.reset();
            applyFilter();
            dismiss();
        });
        buttonSubmit.setOnClickListener(view1 -> {
            applyFilter();
            dismiss();
        });

        // Restores the date mode: both dates set means a specific day, and only fromDate set means
        // since-last. Checking the box fires its listener, which clears fromDate, so the value is
        // saved first and written back afterwards. In the since-last case, the listener sets
        // fromDate to the first option and datesIndex to 0.
        if (filter.fromDate != null && filter.toDate != null) {
            Date fromDate = filter.fromDate;
            checkSpecificDay.setChecked(true);
            filter.fromDate = fromDate;
        } else if (filter.fromDate != null) {
            checkSinceLast.setChecked(true);
        }

        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Must be called before the dialog is created; from then on the check boxes, spinner and date
     * picker edit this same object directly.
     */
    public void setFilter(RunnableIssues.Filter filter) {
        this.filter = filter;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    private void initSpinnerView() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, titles);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // The spinner starts at the stored datesIndex. Each later selection sets fromDate to the
        // matching cut-off; for example, position 2 gives the date 90 days back.
        spinner.setSelection(filter.datesIndex);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                filter.fromDate = dates.get(position);
                filter.datesIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initDatePickerView() {
        // The picker opens on the stored toDate when there is one, otherwise on today.
        // Calendar.MONTH and DatePicker both count months from zero, so the value passes straight
        // through.
        Calendar calendar = Calendar.getInstance();

        if (filter.toDate != null) {
            calendar.setTime(filter.toDate);
        }

        datePicker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                (picker, year, monthOfYear, dayOfMonth) -> {
                    // A picked day becomes a whole-day range, with fromDate at 00:00:00 and toDate
                    // at 23:59:59 of that day. Setting both dates is also what lets the restore
                    // check recognise specific-day mode later.
                    Calendar dateFrom = Calendar.getInstance();
                    dateFrom.set(Calendar.YEAR, year);
                    dateFrom.set(Calendar.MONTH, monthOfYear);
                    dateFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    dateFrom.set(Calendar.SECOND, 0);
                    dateFrom.set(Calendar.MINUTE, 0);
                    dateFrom.set(Calendar.HOUR_OF_DAY, 0);
                    filter.fromDate = dateFrom.getTime();

                    Calendar dateTo = Calendar.getInstance();
                    dateTo.set(Calendar.YEAR, year);
                    dateTo.set(Calendar.MONTH, monthOfYear);
                    dateTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    dateTo.set(Calendar.SECOND, 59);
                    dateTo.set(Calendar.MINUTE, 59);
                    dateTo.set(Calendar.HOUR_OF_DAY, 23);
                    filter.toDate = dateTo.getTime();
                });
    }

    private Date getDatePlusDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    /**
     * With no listener set, the dialog still closes but the filter is not reported anywhere.
     */
    private void applyFilter() {
        if (filterListener != null) {
            filterListener.onFilter(filter);
        }
    }

    /**
     * Callback that receives the filter object when Reset or Submit is pressed.
     */
    public interface FilterListener {
        void onFilter(RunnableIssues.Filter filter);
    }
}
