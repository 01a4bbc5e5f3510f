/*
 * Writes a DateRangeValidator into an Android Parcel and reads it back, then checks that the
 * restored copy accepts both ends of its range and rejects the values just outside them.
 */
package com.welnovex.marihome.Services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateRangeValidatorTest {

    @Test
    public void boundsAreInclusiveAndSurviveTheParcel() {
        Parcel parcel = Parcel.obtain();
        new DateRangeValidator(100, 200).writeToParcel(parcel, 0);
        // The read must start where the write started; without this rewind, createFromParcel would
        // read from the end of the written data.
        parcel.setDataPosition(0);
        DateRangeValidator restored = DateRangeValidator.CREATOR.createFromParcel(parcel);

        assertTrue(restored.isValid(100));
        assertTrue(restored.isValid(200));
        assertFalse(restored.isValid(99));
        assertFalse(restored.isValid(201));
    }
}
