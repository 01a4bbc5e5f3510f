/*
 * Date picker dialog limited to a window that ends yesterday and starts 60 days earlier.
 * show_datePicker stores the starting date in static fields and shows a new instance, whose
 * onCreateDialog reads those fields. The picked date is formatted as zero-padded strings and sent
 * to a listener that is also static, so every instance shares it. setDatePickerListener must be
 * called before a date is picked, or onDateSet throws a NullPointerException.
 */
package com.welnovex.marihome.Dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    static DatePickerListener datePickerListener;
    /**
     * Static so the fresh instance shown by show_datePicker can read the date set on the instance
     * that called it; month is zero-based, as DatePickerDialog expects.
     */
    static int current_year, current_month, current_day;
    private Long monthInMS;

    public void show_datePicker(FragmentManager manager, int year, int month, int day) {
        current_year = year;
        current_month = month;
        current_day = day;
        // A new fragment is shown, so the instance this is called on only passes values through
        // the static fields.
        new DatePickerFragment().show(manager, "datePicker");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int year = current_year;
        int month = current_month;
        int day = current_day;

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // selectable range: from 60 days before yesterday up to yesterday
        Long maxDate = System.currentTimeMillis() - 24*60*60*1000;
        datePickerDialog.getDatePicker().setMaxDate(maxDate);

        // Long literals are needed: 60 days is 5,184,000,000 ms, more than an int can hold, while
        // the single day above, 86,400,000 ms, still fits.
        monthInMS = 60l * 24l * 60l * 60l * 1000l;
        monthInMS = maxDate - monthInMS;
        datePickerDialog.getDatePicker().setMinDate(monthInMS);

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        NumberFormat f = new DecimalFormat("00");
        String year_set = String.valueOf(year);
        // monthOfYear is zero-based, so January (0) becomes "01"; a day of 5 becomes "05".
        String month_set = f.format(monthOfYear+1);
        String day_set = f.format(dayOfMonth);

        datePickerListener.return_date(year_set, month_set, day_set);
    }

    public void setDatePickerListener(DatePickerListener datePickerListener){
        // Stored in a static field, so the latest listener set on any instance receives every
        // picked date.
        DatePickerFragment.datePickerListener = datePickerListener;
    }

    public interface DatePickerListener{
        void return_date(String year, String month, String day);
    }
}
