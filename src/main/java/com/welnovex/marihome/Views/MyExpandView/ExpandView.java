/*
 * Collapsible list built in code rather than from a layout. initial adds a title TextView and a
 * vertical container, then collapses the container. When XML attributes are present,
 * applyCustomProperty sets the title and adds one clickable row per label. A tap on the title
 * toggles the rows and swaps the arrow. A tap on a row reports its index to the listener.
 */
package com.welnovex.marihome.Views.MyExpandView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.Calculation;

/**
 * Drawer section: a title row that shows or hides the rows below it. The title and the rows'
 * labels come from XML (ev_title, and ev_items naming a string-array); a tap on a row reports its
 * position.
 */
public class ExpandView extends LinearLayout {

    private Context context;
    private TextView title;
    private LinearLayout items;
    private ItemClickListener itemClickListener;
    private int padding;

    /**
     * This constructor has no attributes, so it gets no title and no rows.
     */
    public ExpandView(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public ExpandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public ExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // All spacing derives from this 16dp value, converted to pixels for the current screen
        // density.
        padding = (int) new Calculation(context).dpToPx(context, 16);

        title = new TextView(context);
        title.setPadding(padding, padding, padding, padding);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility is the state, so each tap flips it.
                expand(items.getVisibility() != VISIBLE);
            }
        });
        addView(title);

        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        addView(items);
        // Starts collapsed before the attributes are applied, so rows added afterwards are hidden
        // too.
        expand(false);

        if (attrs != null) applyCustomProperty(attrs);
    }

    private void applyCustomProperty(AttributeSet attrs) {
        // Uses the theme so style values resolve as well as direct XML attributes.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandView, 0, 0);
        title.setText(typedArray.getString(R.styleable.ExpandView_ev_title));
        CharSequence[] labels = typedArray.getTextArray(R.styleable.ExpandView_ev_items);
        // Recycled as soon as both values are read, before any early return.
        typedArray.recycle();
        // Without ev_items only the title row exists, and tapping it toggles an empty container.
        if (labels == null) return;

        for (int i = 0; i < labels.length; i++) {
            // Each listener captures its own copy of the index, so the third label always reports
            // 2.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(labels[i]);
            // With 16dp padding, a row is inset 32dp on the left and 8dp above and below,
            // indenting it under the title.
            item.setPadding(padding * 2, padding / 2, padding, padding / 2);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it can be set after inflation. Taps
                    // before that do nothing.
                    if (itemClickListener != null) itemClickListener.itemClicked(position);
                }
            });
            items.addView(item);
        }
    }

    private void expand(boolean expand) {
        items.setVisibility(expand ? VISIBLE : GONE);
        // The arrow sits at the title's right: up while expanded, down while collapsed.
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                expand ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float, 0);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void itemClicked(int position);
    }
}
