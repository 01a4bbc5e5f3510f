// Stand-in for sephiroth's RangeSeekBar (it.sephiroth.android.library:rangeseekbar), not served in
// any reachable repository: a plain track with two thumbs (start and end, 0 to max, default max
// 100) that the user drags; every change, from code too, goes to the change listener.
package it.sephiroth.android.library.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int start = 0;
    private int end = 100;
    private boolean draggingStart;
    private OnRangeSeekBarChangeListener listener;

    public interface OnRangeSeekBarChangeListener {
        void onProgressChanged(RangeSeekBar rangeSeekBar, int minValue, int maxValue, boolean fromUser);

        void onStartTrackingTouch(RangeSeekBar rangeSeekBar);

        void onStopTrackingTouch(RangeSeekBar rangeSeekBar);
    }

    public RangeSeekBar(Context context) {
        super(context);
    }

    /**
     * Ignores the layout's attributes, so max and progress keep their defaults, unlike the
     * library, which reads its range settings from XML.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        setProgress(start, end);
    }

    public void setProgress(int start, int end) {
        update(start, end, false);
    }

    /**
     * Clamps end to 0..max and start to 0..end, so the thumbs may meet, where the library can hold
     * a minimum gap between them.
     */
    private void update(int start, int end, boolean fromUser) {
        this.end = Math.max(0, Math.min(end, max));
        this.start = Math.max(0, Math.min(start, this.end));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.start, this.end, fromUser);
        }
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(int value) {
        return radius() + (getWidth() - 2 * radius()) * value / Math.max(max, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(64, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(max), y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(xOf(start), y, xOf(end), y, paint);
        canvas.drawCircle(xOf(start), y, radius(), paint);
        canvas.drawCircle(xOf(end), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int value = Math.round((event.getX() - radius()) * max / Math.max(getWidth() - 2 * radius(), 1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingStart = Math.abs(event.getX() - xOf(start)) < Math.abs(event.getX() - xOf(end));
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingStart) {
                    update(Math.min(value, end), end, true);
                } else {
                    update(start, Math.max(value, start), true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }
}
