package com.welnovex.marihome.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WatchListUpdaterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void guestKeepsTheSavedPropertyLocally() {
        WatchListUpdater watchListUpdater = new WatchListUpdater(context);
        WatchListSqlController watchListSqlController = new WatchListSqlController(context);

        watchListUpdater.update(property("42"));
        assertEquals(Collections.singletonList("42"), watchListSqlController.getWatchIds());

        watchListUpdater.remove(property("42"));
        assertTrue(watchListSqlController.getWatchIds().isEmpty());
    }

    private PropertyInfo property(String id) {
        return new PropertyInfo(id, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, Collections.emptyList(), null);
    }
}
