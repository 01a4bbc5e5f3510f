// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart 3.1), not served in any
// reachable repository: draws each data set as a plain line over the view, labels the first and
// last points on the x axis with its formatter, and on touch shows the marker at the nearest point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws no y axis, legend, grid lines or value labels, and the x axis shows only its first and
 * last labels, where the library spaces labels along the axis.
 */
public class LineChart extends Chart {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;
    private IMarker marker;
    private Highlight highlight;
    private boolean touchEnabled = true;
    private boolean drawGridBackground;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        highlight = null;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * Ignored, since no zoom or drag exists here, while the library zooms on double tap.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    private float textSize() {
        return 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    private float left() {
        return getPaddingLeft() + textSize() / 2;
    }

    private float right() {
        return getWidth() - getPaddingRight() - textSize() / 2;
    }

    private float top() {
        return getPaddingTop() + textSize() * (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.TOP ? 2 : 1);
    }

    private float bottom() {
        return getHeight() - getPaddingBottom() - textSize() * (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? 2 : 1);
    }

    private float xPixel(float x) {
        float range = data.getXMax() - data.getXMin();
        return range == 0 ? (left() + right()) / 2 : left() + (right() - left()) * (x - data.getXMin()) / range;
    }

    /**
     * Maps the data's y bounds straight to the plot edges, with none of the ten percent top and
     * bottom space the library's y axis leaves by default.
     */
    private float yPixel(float y) {
        float range = data.getYMax() - data.getYMin();
        return range == 0 ? (top() + bottom()) / 2 : bottom() - (bottom() - top()) * (y - data.getYMin()) / range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXMin() > data.getXMax()) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left(), top(), right(), bottom(), paint);
        }
        for (int d = 0; d < data.getDataSetCount(); d++) {
            ILineDataSet set = data.getDataSetByIndex(d);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i > 0) {
                    Entry previous = set.getEntryForIndex(i - 1);
                    canvas.drawLine(xPixel(previous.getX()), yPixel(previous.getY()), xPixel(e.getX()), yPixel(e.getY()), paint);
                }
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(xPixel(e.getX()), yPixel(e.getY()), 4 * getResources().getDisplayMetrics().density, paint);
                }
            }
        }
        if (xAxis.isEnabled()) {
            float lineY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom() : top();
            float textY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? lineY + textSize() * 1.5f : lineY - textSize() / 2;
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(1);
            canvas.drawLine(left(), lineY, right(), lineY, paint);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(textSize());
            paint.setTextAlign(xAxis.isAvoidFirstLastClippingEnabled() ? Paint.Align.LEFT : Paint.Align.CENTER);
            canvas.drawText(xAxis.getValueFormatter().getAxisLabel(data.getXMin(), xAxis), xPixel(data.getXMin()), textY, paint);
            paint.setTextAlign(xAxis.isAvoidFirstLastClippingEnabled() ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(xAxis.getValueFormatter().getAxisLabel(data.getXMax(), xAxis), xPixel(data.getXMax()), textY, paint);
        }
        if (highlight != null) {
            ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            float x = xPixel(highlight.getX());
            float y = yPixel(highlight.getY());
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(set.getHighlightLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawLine(left(), y, right(), y, paint);
            if (set.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(x, top(), x, bottom(), paint);
            }
            if (marker != null) {
                marker.refreshContent(new Entry(highlight.getX(), highlight.getY()), highlight);
                marker.draw(canvas, x, y);
            }
        }
    }

    /**
     * Picks the point nearest the touch by x distance alone on every event, moves and lifts
     * included, and a second tap on a highlighted point keeps it, whereas the library clears it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        // Highlights the point nearest the touch.
        highlight = null;
        float nearest = Float.MAX_VALUE;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            ILineDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(xPixel(e.getX()) - event.getX());
                if (distance < nearest) {
                    nearest = distance;
                    highlight = new Highlight(e.getX(), e.getY(), d);
                }
            }
        }
        invalidate();
        return true;
    }
}
