/*
 * Shows a price history as a single line on an MPAndroidChart LineChart, which it inflates into
 * this layout. showChart turns each record into a point, with the transaction date parsed as the x
 * value and the median price as the y value. It then reapplies the chart and axis setup, fills the
 * first data set (reused if one exists, otherwise new), styles it and sets it as the chart's data.
 * The dates list is refilled on each call, and the same list object is handed to the x-axis
 * formatter. The formatter labels each x value, read as seconds, with its year.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.welnovex.marihome.Constructor.PriceHistory;
import com.welnovex.marihome.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LineCharts extends ConstraintLayout {
    private View view;
    private Context context;
    private LineChart chart;
    /**
     * Holds the raw date strings from the last showChart call, in input order; it is cleared and
     * refilled each time rather than replaced, so the formatter keeps seeing the same list object.
     */
    private List<String> dates = new ArrayList<>();

    /**
     * All three constructors call initial(null), so XML attributes never reach initial.
     */
    public LineCharts(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public LineCharts(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(null);
    }

    public LineCharts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(null);
    }

    private void initial(AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true the layout is added under this view, and the returned view
        // is this view itself, so chart is looked up among this view's children.
        view = inflater.inflate(R.layout.custom_line_chart, this, true);
        chart = view.findViewById(R.id.lineChart);

    }

    /**
     * An empty list returns at once and leaves the chart as it was. Each date and price string
     * must parse as a float, or NumberFormatException stops the call after dates has already been
     * partly refilled.
     */
    public void showChart(List<PriceHistory> historyList){
        if (historyList.size() == 0){
            return;
        }
        List<Entry> dataList = new ArrayList<>();
        dates.clear();
        for (int i=0; i<historyList.size(); i++){
            dates.add(historyList.get(i).getTransaction_date());
            // A float keeps about seven significant digits, so a seconds value near 1.6 billion is
            // stored to the nearest 128 seconds; for example, 1609459200 and price "850000" become
            // the point (1.6094592E9, 850000).
            dataList.add(new Entry(Float.parseFloat(historyList.get(i).getTransaction_date()), Float.parseFloat(historyList.get(i).getMedian_price())));
        }
        // Runs on every call, so each call also builds a new formatter and a new marker view.
        setupLineChart();

        LineDataSet dataSet = null;
        // When the chart already has a data set, its object is reused, given the new values and
        // notified of the change. Otherwise a new set is made, labelled with the property_history
        // string.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            dataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            dataSet.setValues(dataList);
            dataSet.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            dataSet = new LineDataSet(dataList, getResources().getString(R.string.property_history));
        }

        // Styling is applied in both branches: no point circles, a thin grey line, and a
        // horizontal-only highlight line in purple_blue.
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(1f);
        dataSet.setColor(ContextCompat.getColor(context, R.color.deep_grey));
        dataSet.setHighlightLineWidth(1f);
        dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.purple_blue));
        dataSet.setDrawVerticalHighlightIndicator(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        LineData lineData = new LineData(dataSets);
        // The data set is wrapped in a fresh LineData each time, and invalidate asks the chart to
        // redraw with it.
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Hides both y axes and the legend, so only the bottom x axis labels show. Touch stays on so
     * taps can open the marker, while double-tap zoom is off.
     */
    private void setupLineChart(){
        chart.setTouchEnabled(true);
        chart.setDrawGridBackground(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // View minimum sizes are in pixels, so this is 200 px whatever the screen density.
        chart.setMinimumHeight(200);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis =  chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.deep_grey));
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.deep_grey));
        // Moves the first and last x labels inward so they are not cut off at the chart edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new DateValueFormatter(dates));

        // set a custom marker view that shows when you tap on points in the chart
        LineChartMarkerView customMarkerView = new LineChartMarkerView(context, R.layout.custom_marker_view);
        // Lets the marker refer to the chart it is drawn on; minimum width and height are in
        // pixels.
        customMarkerView.setChartView(chart);
        customMarkerView.setMinimumWidth(80);
        customMarkerView.setMinimumHeight(40);
        chart.setMarker(customMarkerView);



    }

    /**
     * Formats x axis labels as the four digit year of the x value, a date in seconds.
     */
    public static class DateValueFormatter extends ValueFormatter {
        List<String> datesList;

        public DateValueFormatter(List<String> datesList) {
            this.datesList = datesList;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // The x value is the point's own date, as showChart enters it.
            long seconds = (long) value;
            Date date = new Date(seconds *1000);
            // Uses the default locale and time zone. For example, 1609459200 s is midnight on the
            // first of 2021 in UTC, which is labelled 2020 in any zone west of UTC.
            SimpleDateFormat format = new SimpleDateFormat("yyyy");
            return format.format(date.getTime());
        }
    }



}
