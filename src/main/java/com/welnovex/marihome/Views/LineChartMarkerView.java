package com.welnovex.marihome.Views;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.Calculation;

import java.text.DecimalFormat;
import java.util.Date;

public class LineChartMarkerView extends MarkerView {

    private TextView tvContent;
    private MPPointF mOffset;

    public LineChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // this markerview only displays a textview
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x holds seconds since the epoch. The int cast drops fractions before the value is scaled
        // to milliseconds, e.g. 1600000000 becomes 1600000000000.
        Date d = new Date((int) e.getX() * 1000L);
        String yyyymm = Calculation.YYYY_MMMM.format(d);

        // Always two decimals with thousands grouping: 1234567.5 gives "1,234,567.50" and 0.5
        // gives ".50".
        DecimalFormat formatter = new DecimalFormat("###,###,###,###.00");
        double amount = e.getY();
        String value = formatter.format(amount);
        tvContent.setText(yyyymm + "\n" + "RM " + value);

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Computed once on the first call, so later size changes do not move the marker.
        if(mOffset == null) {
            // center the marker horizontally and place it above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return mOffset;
    }
}
