/*
 * Drives MainActivity's home page under Robolectric against the backend set up by StubBackendRule,
 * checking paging, pull-to-refresh, keyword search, the sort sheet, the photo sheet and sheets
 * open during a recreate. Before each test, openHome syncs the test account's general data, builds
 * the activity and waits for the property list to hold rows, so every test starts from a loaded
 * first page. Tests that need timers, scrolling or animations advance the main looper through
 * idleUntil, which moves the looper clock in 100 ms steps. The others call idle() once, which only
 * runs tasks already due.
 */
package com.welnovex.marihome.Modules.Fragment;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnovex.marihome.Constructor.Sort;
import com.welnovex.marihome.Dialogs.ImageDisplayDialog;
import com.welnovex.marihome.Dialogs.SortingDialog;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;
import com.welnovex.marihome.Views.SortingList.SortingListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void openHome() throws InterruptedException {
        // Data is synced before the activity is built so it is already stored when the screen
        // starts; the wait below ensures the list has an adapter with rows, so tests can read
        // counts without racing the first request.
        TestAccount.syncGeneralData(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void listsPagesOnScrollRefreshesOnPullAndShowsTheTotal() throws InterruptedException {
        // After the first load the label counts all 30 matching properties, while the adapter
        // holds only the 11 items of that load.
        assertEquals("Total 30 properties", ((TextView) main.findViewById(R.id.propertyInfo)).getText().toString());
        assertEquals(11, list.getAdapter().getItemCount());

        // Scrolling to the last item, position 10, brings in the next load. Smooth scrolling needs
        // the looper clock to move, hence idleUntil rather than idle, and the count grows from 11
        // to 21.
        list.smoothScrollToPosition(10);
        idleUntil(() -> list.getAdapter().getItemCount() == 21);

        // The list is back at the top, so the SwipeRefreshLayout's child cannot scroll up and the
        // layout treats a downward drag as a pull.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        // One gesture drags from y 10 down to y 290, 280 pixels, then holds and releases. Every
        // event shares the down time t and its event time rises, so the layout sees one continuous
        // drag.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 290, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 290, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, 100, 290, 0));
        assertTrue(swipe.isRefreshing());
        // The layout reports the pull when its spinner animation ends, which needs a drawn frame.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh replaces the two loaded pages with the first one again, so the count falls
        // from 21 back to 11.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void searchesTheToolbarKeywordOnceTypingPausesTwoSeconds() throws InterruptedException {
        ((EditText) main.findViewById(R.id.searchingField).findViewById(R.id.search)).setText("Bangsar");
        // At 1900 ms, just under the two-second pause, no search has run yet and the list still
        // holds 11 items. Once the clock passes two seconds the search reply narrows it to 3, and
        // the total label follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(11, list.getAdapter().getItemCount());
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Total 3 properties", ((TextView) main.findViewById(R.id.propertyInfo)).getText().toString());
    }

    @Test
    public void sortsByTheOrderPickedInTheSortSheet() throws InterruptedException {
        main.findViewById(R.id.sortBtn).performClick();
        // idle() is needed because the sheet is shown through a posted fragment transaction, so it
        // cannot be found by its tag until the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        SortingDialog sheet = (SortingDialog) main.getSupportFragmentManager().findFragmentByTag("sorting-dialog");
        // The order rows sit in the RecyclerView inside the sheet's SortingListView.
        RecyclerView orders = sheet.getDialog().findViewById(R.id.sortingListView).findViewById(R.id.recycleView);
        // a pull whose reply has not come yet when the order is picked: the reply is dropped
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(main.findViewById(R.id.swipeRefresh), "mListener")).onRefresh();
        // Picking row 3 by its stage view reloads the list under that order, whose first card is
        // priced RM 254,000.00.
        orders.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.stage).performClick();
        idleUntil(() -> "RM 254,000.00".equals(cardText(0, R.id.price)));
        // Still 11 items: the dropped pull reply neither added to nor replaced the sorted page.
        assertEquals(11, list.getAdapter().getItemCount());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("sorting-dialog"));

        // the sheet opens on the order picked before; picking another leaves one row picked
        main.findViewById(R.id.sortBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (SortingDialog) main.getSupportFragmentManager().findFragmentByTag("sorting-dialog");
        orders = sheet.getDialog().findViewById(R.id.sortingListView).findViewById(R.id.recycleView);
        orders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stage).performClick();
        // sortList is the adapter's private list of Sort rows, read by reflection to count the
        // selected flags: exactly one, and it is row 1.
        List<Sort> rows = ReflectionHelpers.getField(orders.getAdapter(), "sortList");
        assertEquals(1, rows.stream().filter(Sort::getSelected).count());
        assertTrue(rows.get(1).getSelected());
    }

    @Test
    public void showsACardsPhotosInTheSliderSheet() throws InterruptedException {
        // Tapping the first card's image opens ImageDisplayDialog; its slider holds 2 children,
        // the second a TextView whose text ends in that card's second image path.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.propertyImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageDisplayDialog sheet = (ImageDisplayDialog) main.getSupportFragmentManager().findFragmentByTag("image-fragment");
        ViewGroup slider = sheet.getDialog().findViewById(R.id.imageSlider);
        assertEquals(2, slider.getChildCount());
        assertTrue(((TextView) slider.getChildAt(1)).getText().toString().endsWith("/images/1030-2.png"));
        // Close must remove the sheet's fragment, not only hide its dialog.
        sheet.getDialog().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("image-fragment"));
    }

    private String cardText(int position, int id) {
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(position);
        // Gives null while the card at that position has no view holder, so an idleUntil condition
        // keeps polling instead of throwing.
        return card == null ? null : ((TextView) card.itemView.findViewById(id)).getText().toString();
    }

    /** Runs the main looper with its clock moving (animations, timers) until done. */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds of wall time. Each pass moves the looper clock 100 ms, then
        // sleeps 10 ms so background replies can post their results; the final assert fails the
        // test if done never held.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theSortSheetLeavesTheListItIsGivenWhole() {
        main.findViewById(R.id.sortBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SortingDialog sheet = (SortingDialog) main.getSupportFragmentManager().findFragmentByTag("sorting-dialog");
        SortingListView orders = sheet.getDialog().findViewById(R.id.sortingListView);
        List<Sort> given = new ArrayList<>(Arrays.asList(new Sort(null, "Default", "date", true),
                new Sort("asc", "Price ascending", "price", false)));
        // setContent must not alter the caller's list: after the call, the two given rows are
        // still there and the second keeps its display text.
        orders.setContent(given, false);
        assertEquals(2, given.size());
        assertEquals("Price ascending", given.get(1).getDisplay());
    }

    @Test
    public void aSheetOpenWhileTheScreenTurnsClosesInsteadOfCrashing() throws InterruptedException {
        // The controller is kept so recreate() can be called. The image sheet is recreated first,
        // then the sort sheet, and each must be gone from the new activity's fragment manager.
        ActivityController<MainActivity> turning = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView cards = turning.get().findViewById(R.id.recycleView);
        waitFor(() -> cards.getAdapter().getItemCount() > 0);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.propertyImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        turning.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(turning.get().getSupportFragmentManager().findFragmentByTag("image-fragment"));

        turning.get().findViewById(R.id.sortBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        turning.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(turning.get().getSupportFragmentManager().findFragmentByTag("sorting-dialog"));
    }
}
