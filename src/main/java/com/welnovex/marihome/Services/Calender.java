/*
 * Wraps date helpers around the Android calendar. It gives today's date in a fixed zone, the month
 * a given number of months ahead, and today parsed back into a Date. It also shows a date picker
 * that cannot go past today. The picked date is reported, zero-padded as yyyy-MM-dd, to the
 * PickDateListener set beforehand. With no listener set, the selection is dropped.
 */
package com.welnovex.marihome.Services;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Calender {
    private Context context;
    private Calculation calculation;
    private PickDateListener pickDateListener;

    public Calender (Context context) {
        this.context = context;
        calculation = new Calculation(context);
    }

    public String getTodayDate (SimpleDateFormat sdf) {
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf.format(new Date());
    }

    /**
     * Returns the month as yyyy/MM, with the single-digit month padded through YYYY_MM.
     */
    public String getNextMonth(int months) {
        Calendar c = Calendar.getInstance();

        // Same as one add of that many months. Zero or a negative count gives the current month.
        for (int i = 0 ; i < months; i++) {
            c.add(Calendar.MONTH, 1);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        String month_string = "" + year + "/" + month;
        return calculation.dateFormat_to_dateFormat(month_string, Calculation.YYYY_MM, Calculation.YYYY_MM);
    }

    /**
     * Formats today as yyyy-MM-dd, then parses that text with the given formatter. It returns null
     * when the formatter's pattern cannot read that text.
     */
    public Date getDateFormat (SimpleDateFormat sdf) {
        String dateString = Calculation.YYYY_MM_DD.format(new Date());
        Log.i("asd", "date string :"+dateString);
        Date date = null;
        try {
            date = sdf.parse(dateString);
            Log.i("asd", "Date format date string :"+date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public void pickDate (SimpleDateFormat yyyy_mm) {
        final Calendar calendar = Calendar.getInstance();
        final Calendar maxCalendar = Calendar.getInstance();
        DatePickerDialog pickerDialog = new DatePickerDialog(
                context,
                (datePicker, year, month, dayOfMonth) -> {
                    // The picker's month is 0-based, hence the +1. Reformatting through YYYY_MM_DD
                    // pads it, so month 2 and day 5 give "-03-05".
                    String date_string = year + "-" + (month+1) + "-" + dayOfMonth;
                    date_string = calculation.dateFormat_to_dateFormat(date_string, Calculation.YYYY_MM_DD, Calculation.YYYY_MM_DD);

                    if (pickDateListener != null) {
                        pickDateListener.selectedDate(date_string);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Both calendars hold "now", so today is both the initial selection and the latest
        // selectable day.
        pickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        pickerDialog.show();
    }

    public void setPickDateListener(PickDateListener pickDateListener) {
        this.pickDateListener = pickDateListener;
    }

    public interface PickDateListener {
        void selectedDate (String date);
    }
}
