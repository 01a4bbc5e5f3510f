/*
 * Restricts a Material date picker to an inclusive range of epoch-millisecond values. It is
 * Parcelable so the picker's constraints can be saved and restored. writeToParcel and the Parcel
 * constructor must keep the same order: minDate first, then maxDate.
 */
package com.welnovex.marihome.Services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.CalendarConstraints;

public class DateRangeValidator implements CalendarConstraints.DateValidator {

    long minDate, maxDate;

    public DateRangeValidator(long minDate, long maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    DateRangeValidator(Parcel parcel) {
        minDate = parcel.readLong();
        maxDate = parcel.readLong();
    }

    @Override
    public boolean isValid(long date) {
        // Both ends are inclusive.
        return minDate <= date && maxDate >= date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(minDate);
        dest.writeLong(maxDate);
    }

    public static final Parcelable.Creator<DateRangeValidator> CREATOR
            = new Parcelable.Creator<DateRangeValidator>() {
        @Override
        public DateRangeValidator createFromParcel(Parcel in) {
            return new DateRangeValidator(in);
        }

        @Override
        public DateRangeValidator[] newArray(int size) {
            return new DateRangeValidator[size];
        }
    };
}
