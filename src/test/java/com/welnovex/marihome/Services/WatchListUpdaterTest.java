/*
 * Checks WatchListUpdater for a guest and for a signed-up account. As a guest, update and remove
 * change only the local SQL watch list, which is read straight after each call. When signed up,
 * StubBackendRule serves each test from a local server, and the test waits, running the main
 * looper through StubBackendRule.waitFor, until the server's reply has rewritten the local list.
 */
package com.welnovex.marihome.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WatchListUpdaterTest {

    @Rule
    public StubBackendRule stubBackend = new StubBackendRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final WatchListUpdater watchListUpdater = new WatchListUpdater(context);
    private final WatchListSqlController watchListSqlController = new WatchListSqlController(context);

    @Test
    public void guestKeepsTheSavedPropertyLocally() {
        // No account is signed up, so the id is expected in the table straight after the call,
        // with no waiting.
        watchListUpdater.update(property("42"));
        assertEquals(Collections.singletonList("42"), watchListSqlController.getWatchIds());

        watchListUpdater.remove(property("42"));
        assertTrue(watchListSqlController.getWatchIds().isEmpty());
    }

    @Test
    public void loggedInTheServerKeepsItToo() throws Exception {
        TestAccount.signUp(context);
        // A row only this device holds: the server's reply replaces the local list, so the row
        // going shows that the reply came.
        watchListSqlController.addToWatchList(new WatchList("999", "2020-01-01 00:00:00"));
        watchListUpdater.update(property("1001"));
        StubBackendRule.waitFor(() -> watchListSqlController.getWatchIds().equals(Collections.singletonList("1001")));

        // The device-only row is added again so that the reply to the removal can also be seen
        // replacing the list, which leaves it empty.
        watchListSqlController.addToWatchList(new WatchList("999", "2020-01-01 00:00:00"));
        watchListUpdater.remove(property("1001"));
        StubBackendRule.waitFor(() -> watchListSqlController.getWatchIds().isEmpty());
    }

    /**
     * Only the id matters to these tests, so every other field is null or an empty list.
     */
    private PropertyInfo property(String id) {
        return new PropertyInfo(id, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, Collections.emptyList(), null);
    }
}
