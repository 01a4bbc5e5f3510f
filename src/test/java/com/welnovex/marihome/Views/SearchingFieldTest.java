/*
 * Checks that SearchingField reports typed text through its listener only after typing pauses,
 * with the text trimmed and reported only once.
 */
package com.welnovex.marihome.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.welnovex.marihome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchingFieldTest {

    @Test
    public void reportsTheTextOnceTypingPausesForTheDelay() {
        SearchingField field = new SearchingField(RuntimeEnvironment.getApplication());
        List<String> searches = new ArrayList<>();
        field.setMySearchListener(searches::add);
        EditText search = field.findViewById(R.id.search);

        search.setText("ab");
        idle(500);
        search.setText("abc ");
        // 700 ms after the second edit nothing has been reported, because each change restarts the
        // wait and the first edit's 500 ms were cut short.
        idle(700);
        assertTrue(searches.isEmpty());

        // 900 ms after the last edit the trimmed text has arrived once, so the delay lies between
        // 700 and 900 ms.
        idle(200);
        assertEquals(Collections.singletonList("abc"), searches);
        // Two more idle seconds bring no repeated report.
        idle(2000);
        assertEquals(1, searches.size());
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
