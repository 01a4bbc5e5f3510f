/*
 * Shows a Material date-range picker limited by bounds read from the stored date range rows, and
 * hands the picked days to a listener as text. showDialog first keeps the context and makes the
 * UTC formatter, since limitDateRange needs both to read the stored bounds into calendar
 * constraints; only then is the picker built and shown. When the user confirms, the two
 * UTC-midnight times of the selection are formatted back to day strings and passed to the listener
 * set through setDateRangeListener, if there is one.
 */
package com.welnovex.marihome.Dialogs;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.welnovex.marihome.Constructor.DateRange;
import com.welnovex.marihome.Database.SQL.Controllers.DateRangeSqlController;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.Calculation;
import com.welnovex.marihome.Services.DateRangeValidator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateRangeDialog {
    private Context context;
    private DateRangeListener dateRangeListener;
    // The picker counts days as UTC midnights, so its bounds and its answer are read in UTC with
    // a copy of the shared formatter, whose own zone stays as it is.
    private SimpleDateFormat utcDays;

    /**
     * Each call builds a fresh picker. The listener receives both ends of the
     * chosen range as yyyy-MM-dd strings of the days picked.
     */
    public void showDialog(Context context) {
        this.context = context;
        // Must be set before limitDateRange runs in the constraints step, because the stored
        // bounds are parsed with it.
        utcDays = (SimpleDateFormat) Calculation.YYYY_MM_DD.clone();
        utcDays.setTimeZone(TimeZone.getTimeZone("UTC"));

        final MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTitleText(context.getResources().getString(R.string.date_range));
        builder.setTheme(R.style.DateRangeDialog);
        // limitDateRange reads the context field, so the assignment at the top of this method has
        // to come first.
        builder.setCalendarConstraints(limitDateRange().build());

        final MaterialDatePicker materialDatePicker = builder.build();
        materialDatePicker.show(((FragmentActivity) context).getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {
                // Both ends are UTC-midnight milliseconds; for example, a first value of 0 formats
                // as 1970-01-01 in the lines that follow.
                Pair<Long, Long> range = (Pair<Long, Long>) materialDatePicker.getSelection();
                Pair<Date, Date> finalDate = new Pair<>(new Date(range.first), new Date(range.second));

                Date start = finalDate.first;
                Date end = finalDate.second;

                String startDate = utcDays.format(start);
                String endDate = utcDays.format(end);


                // Without a listener the confirmed range is dropped.
                if (dateRangeListener != null) {
                    dateRangeListener.getDate(startDate, endDate);
                }
            }
        });
    }

    /**
     * Each stored row whose two strings both parse overwrites min and max, so the last such row
     * sets the bounds. A row with either string unparsable is logged and skipped, and an empty
     * table leaves both at 0. setStart makes min's month the first month the calendar shows, and
     * the validator receives both values.
     */
    private CalendarConstraints.Builder limitDateRange() {
        long min = 0, max = 0;
        Date date1 = null, date2 = null;
        List<DateRange> dateRangeList = new ArrayList<>();
        dateRangeList.addAll(new DateRangeSqlController(context).getDateRangeList());
        for (int i = 0; i < dateRangeList.size(); i++) {
            try {
                date1 = utcDays.parse(dateRangeList.get(i).getMin());
                date2 = utcDays.parse(dateRangeList.get(i).getMax());
                min = date1.getTime();
                max = date2.getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        CalendarConstraints.Builder calendarConstraintsBuilder = new CalendarConstraints.Builder();
        calendarConstraintsBuilder.setStart(min);
        calendarConstraintsBuilder.setValidator(new DateRangeValidator(min, max));


        return calendarConstraintsBuilder;
    }

    public interface DateRangeListener {
        void getDate(String start, String end);
    }

    public void setDateRangeListener(DateRangeListener dateRangeListener) {
        this.dateRangeListener = dateRangeListener;
    }
}
