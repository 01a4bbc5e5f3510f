/*
 * Checks that the watch list keeps one row per property id, returns ids newest first by
 * created_at, keeps the first timestamp when an id is added again, drops a row on delete, and that
 * a refresh replaces every row with the given list.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import static org.junit.Assert.assertEquals;

import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WatchListSqlControllerTest {

    private final WatchListSqlController watchList = new WatchListSqlController(RuntimeEnvironment.getApplication());

    @Test
    public void savesOncePerPropertyNewestFirst() {
        watchList.addToWatchList(new WatchList("p1", "2024-01-01 10:00:00"));
        watchList.addToWatchList(new WatchList("p2", "2024-03-01 10:00:00"));
        // This second add of p1 carries a later date. The read below still shows the January date,
        // so a duplicate add is ignored rather than overwriting the row.
        watchList.addToWatchList(new WatchList("p1", "2024-05-01 10:00:00"));

        assertEquals(Arrays.asList("p2", "p1"), watchList.getWatchIds());
        assertEquals("2024-01-01 10:00:00", watchList.getWatchList_List().get(1).getCreated_at());

        watchList.deleteFromWatchList("p2");
        assertEquals(Arrays.asList("p1"), watchList.getWatchIds());
    }

    @Test
    public void refreshReplacesTheList() {
        watchList.addToWatchList(new WatchList("p1", "2024-01-01 10:00:00"));
        // The earlier p1 must vanish, and the new pair must come back sorted by date, p8 from 2024
        // before p7 from 2023, not in the order given.
        watchList.refreshWatchList(Arrays.asList(new WatchList("p7", "2023-01-01 00:00:00"),
                new WatchList("p8", "2024-02-01 00:00:00")));

        assertEquals(Arrays.asList("p8", "p7"), watchList.getWatchIds());
    }
}
