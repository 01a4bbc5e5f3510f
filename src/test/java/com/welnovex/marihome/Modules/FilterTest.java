/*
 * Tests the property filter reached from MainActivity. Each test opens Filter through openFilter,
 * makes choices in its bottom sheets and date picker, and delivers the result to MainActivity
 * through apply. The total on the home screen is then awaited as the sign that the list was
 * reloaded. The tests cover the choices reaching the server and returning when the filter is
 * reopened, the date range surviving the server's copy, replacing or clearing a ticked state, and
 * sheets closing when the screen is recreated. Every sheet interaction idles the main looper,
 * because fragment transactions and list binding run there.
 */
package com.welnovex.marihome.Modules;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateSelector;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Request.API.GetProfile;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    /**
     * The application context shared by the API helpers and the string lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The home screen built in signInAndOpenHome. Each test opens Filter from it and delivers
     * results back to it.
     */
    private MainActivity main;

    @Before
    public void signInAndOpenHome() throws InterruptedException {
        TestAccount.syncGeneralData(app);
        TestAccount.signUp(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The unfiltered list shows 30 properties. Waiting for that total ensures the first load
        // has completed before any filter is applied.
        waitFor(() -> total().equals("Total 30 properties"));
    }

    @Test
    public void appliedFilterReloadsTheListAndReachesTheServerAndResetClearsIt() throws InterruptedException {
        Filter filter = openFilter();
        // State position 1 with its city at position 0 comes back below as Kuala Lumpur, and the
        // server's copy lists Bangsar as the city.
        pickStateAndCity(filter, 1, 0);
        filter.findViewById(R.id.propertyConstraint).performClick();
        pick(filter, "property_type-fragment", 1);
        filter.findViewById(R.id.auctionLayout).performClick();
        pick(filter, "auction-fragment", 1);
        pickDates(filter, "2025-01-01", "2025-12-31");
        ((RangeSeekBar) filter.findViewById(R.id.priceSlider).findViewById(R.id.slider)).setProgress(2000000, 3000000);
        filter.findViewById(R.id.morePrice).performClick();
        filter.findViewById(R.id.moreSqft).performClick();
        ((EditText) filter.findViewById(R.id.interestRate)).setText("4");
        // a lone decimal point holds no number, and counts as 0 like a blank field
        ((EditText) filter.findViewById(R.id.loanPercentage)).setText(".");
        // All the choices above are applied together, and together they narrow the list to 2
        // properties.
        apply(filter);
        waitFor(() -> total().equals("Total 2 properties"));

        // A one-element array lets the listener hand the server's copy of the filter to the
        // waitFor lambda.
        Preference[] onServer = new Preference[1];
        GetProfile getProfile = new GetProfile(app);
        getProfile.setResponseListener(new GetProfile.ResponseListener() {
            public void myResponse(User user, Preference preference, List<WatchList> watchList) { onServer[0] = preference; }
            public void finished() { }
        });
        getProfile.send();
        waitFor(() -> onServer[0] != null);
        assertEquals("Bangsar", onServer[0].getCities().get(0).getDisplay());
        // The lower end of the slider range reaches the server as the string 2000000.
        assertEquals("2000000", onServer[0].getPrice_range_min());

        filter = openFilter();
        assertEquals("Kuala Lumpur", ((TextView) filter.findViewById(R.id.state)).getText().toString());
        // The 4 typed earlier comes back as 4.0 when the filter is reopened.
        assertEquals("4.0", ((EditText) filter.findViewById(R.id.interestRate)).getText().toString());
        // Resetting and applying brings the total back to 28, which differs from the 30 shown
        // before any filter.
        filter.findViewById(R.id.resetBtn).performClick();
        apply(filter);
        waitFor(() -> total().equals("Total 28 properties"));
    }

    @Test
    public void dateRangeStaysAfterTheServersCopyOfTheFilterArrives() throws InterruptedException {
        Filter filter = openFilter();
        pickDates(filter, "2025-01-01", "2025-12-31");
        apply(filter);
        // The date range on its own leaves 15 properties.
        waitFor(() -> total().equals("Total 15 properties"));
        filter = openFilter();
        // The label joins the first and last day with " - ".
        assertEquals("2025-01-01 - 2025-12-31", ((TextView) filter.findViewById(R.id.date)).getText().toString());

        // on the next opening the last allowed day can still be picked
        filter.findViewById(R.id.dateConstraint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the picker's constraints through reflection, because the test needs the private
        // calendarConstraints field.
        CalendarConstraints allowed = ReflectionHelpers.getField(sheet(filter, "MATERIAL_DATE_PICKER"), "calendarConstraints");
        // 2026-12-31 is still a valid day in the reopened picker, one year after the chosen last
        // day.
        assertTrue(allowed.getDateValidator().isValid(utcDay("2026-12-31")));
    }

    @Test
    public void theChosenStateComesBackTickedAndAnotherStateOrClearReplacesIt() throws InterruptedException {
        Filter filter = openFilter();
        // State position 0, which is Selangor, with its first city gives 3 properties.
        pickStateAndCity(filter, 0, 0);
        apply(filter);
        waitFor(() -> total().equals("Total 3 properties"));

        // after the server's copy Selangor is still ticked: untick it for Penang, which drops
        // Selangor's city
        filter = openFilter();
        filter.findViewById(R.id.locationConstraint).performClick();
        // The first tap unticks Selangor at position 0, and the second ticks Penang at position 2.
        pick(filter, "state-fragment", 0, 2);
        assertEquals("Penang", ((TextView) filter.findViewById(R.id.state)).getText().toString());
        // Changing the state resets the city label to its prompt.
        assertEquals(app.getString(R.string.select_city), ((TextView) filter.findViewById(R.id.city)).getText().toString());
        apply(filter);
        waitFor(() -> total().equals("Total 6 properties"));

        // Clear chooses no state, and so no city
        filter = openFilter();
        filter.findViewById(R.id.locationConstraint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clear is tapped inside the state sheet, which is then dismissed by hand before the
        // filter is applied.
        sheet(filter, "state-fragment").getDialog().findViewById(R.id.clearBtn).performClick();
        sheet(filter, "state-fragment").dismiss();
        apply(filter);
        waitFor(() -> total().equals("Total 28 properties"));
        // After clearing, the reopened filter shows the select-state prompt.
        assertEquals(app.getString(R.string.select_state), ((TextView) openFilter().findViewById(R.id.state)).getText().toString());
    }

    private String total() {
        // Reads the summary label on the home screen, whose text, such as "Total 30 properties",
        // shows how many properties the current filter left.
        return ((TextView) main.findViewById(R.id.propertyInfo)).getText().toString();
    }

    /**
     * Clicks the filter button and consumes the for-result start, checking its request code of
     * 111. Filter is then built from that same intent, so apply can hand the result back for it.
     */
    private Filter openFilter() {
        main.findViewById(R.id.filterBtn).performClick();
        ShadowActivity.IntentForResult toFilter = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(111, toFilter.requestCode);
        return Robolectric.buildActivity(Filter.class, toFilter.intent).setup().get();
    }

    /**
     * Looks up a sheet by its fragment tag. The result is null when no fragment with that tag is
     * attached, which the rotation test relies on.
     */
    private static DialogFragment sheet(Filter filter, String tag) {
        return (DialogFragment) filter.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps entries of the open bottom sheet's list, then its done button. */
    private void pick(Filter filter, String tag, int... positions) {
        // Lets the sheet's fragment transaction run, so the sheet and its dialog exist before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = sheet(filter, tag);
        RecyclerView entries = sheet.getDialog().findViewById(R.id.recycleView);
        for (int position : positions) {
            // Idles before each tap, so the row at that adapter position has a bound view holder
            // and earlier taps have been handled.
            shadowOf(Looper.getMainLooper()).idle();
            entries.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.stage).performClick();
        }
        // Done is tapped after all the entries, and the final idle lets the sheet's result reach
        // the Filter screen.
        sheet.getDialog().findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickStateAndCity(Filter filter, int state, int city) {
        filter.findViewById(R.id.locationConstraint).performClick();
        pick(filter, "state-fragment", state);
        filter.findViewById(R.id.cityConstraint).performClick();
        pick(filter, "city-fragment", city);
    }

    private static long utcDay(String day) {
        // Converts a day into the UTC-midnight epoch milliseconds used by the date picker. For
        // example, 2025-01-01 gives 1735689600000.
        return LocalDate.parse(day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /** Opens the date range picker, marks the first and last day and confirms. */
    private void pickDates(Filter filter, String first, String last) {
        filter.findViewById(R.id.dateConstraint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = sheet(filter, "MATERIAL_DATE_PICKER");
        // Reads the picker's private dateSelector through reflection and selects the start day,
        // then the end day, as two taps on the calendar would.
        DateSelector<?> days = ReflectionHelpers.getField(picker, "dateSelector");
        days.select(utcDay(first));
        days.select(utcDay(last));
        // Confirming and then idling lets the chosen range reach the Filter screen.
        picker.getDialog().findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void apply(Filter filter) {
        filter.findViewById(R.id.applyBtn).performClick();
        // Applying must finish Filter. Its result code and intent are then delivered to
        // MainActivity under the intent Filter was built with, which matches the recorded
        // for-result start.
        assertTrue(filter.isFinishing());
        shadowOf(main).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void aSheetOpenWhileTheScreenTurnsClosesInsteadOfCrashing() {
        main.findViewById(R.id.filterBtn).performClick();
        ActivityController<Filter> turning = Robolectric.buildActivity(Filter.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
        turning.get().findViewById(R.id.locationConstraint).performClick();
        // Picks state position 1 before the loop, so the city row opens with a state already
        // chosen.
        pick(turning.get(), "state-fragment", 1);
        int[] rows = {R.id.cityConstraint, R.id.locationConstraint, R.id.propertyConstraint, R.id.auctionLayout};
        String[] tags = {"city-fragment", "state-fragment", "property_type-fragment", "auction-fragment"};
        // rows and tags are paired by index, so each row's click is checked against its own
        // sheet's tag.
        for (int i = 0; i < rows.length; i++) {
            turning.get().findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // recreate builds a new activity, which is why turning.get() is called again rather
            // than reusing an earlier reference.
            turning.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(tags[i], sheet(turning.get(), tags[i]));
        }
    }
}
