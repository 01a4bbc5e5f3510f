/*
 * Checks that LineCharts plots a price history whose x values are Unix seconds, that the axis
 * formatter turns each value back into its own year, and that the axis line uses the colour the
 * resource resolves to.
 */
package com.welnovex.marihome.Views;

import static org.junit.Assert.assertEquals;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.welnovex.marihome.Constructor.PriceHistory;
import com.welnovex.marihome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LineChartsTest {

    @Test
    public void eachDateOnTheAxisShowsItsOwnYearInTheAppsColour() {
        LineCharts charts = new LineCharts(RuntimeEnvironment.getApplication());
        // mid-2019 and mid-2022, in seconds
        charts.showChart(Arrays.asList(new PriceHistory("2019", "1561939200", "300000"),
                new PriceHistory("2022", "1656633600", "350000")));

        XAxis xAxis = ((LineChart) charts.findViewById(R.id.lineChart)).getXAxis();
        // Passing the value as a float loses at most 128 seconds at this size, which is far too
        // little to change the year.
        assertEquals("2019", xAxis.getValueFormatter().getAxisLabel(1561939200f, xAxis));
        // A second, later date checks that each label comes from its own value rather than from
        // the first entry.
        assertEquals("2022", xAxis.getValueFormatter().getAxisLabel(1656633600f, xAxis));
        // the axis is drawn in the app's colour, not in its resource id
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.deep_grey), xAxis.getAxisLineColor());
    }
}
