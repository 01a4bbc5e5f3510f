/*
 * Shows a loading overlay made of a backdrop, a progress bar and a message, inflated from
 * view_myloading. When built from XML, the ml_message attribute sets the message text and
 * ml_background sets the backdrop colour, which defaults to tranBlack. show switches the backdrop
 * and progress bar between VISIBLE and GONE and records the flag that getLoading returns.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.welnovex.marihome.R;

public class MyLoading extends ConstraintLayout {
    private View view;
    private ProgressBar progressBar;
    private TextView msg;
    private ConstraintLayout stage;
    /**
     * Boxed and starting at false. show(null) stores null here first and then throws
     * NullPointerException when the ternary unboxes it.
     */
    private Boolean isLoading = false;
    private Context context;

    public final static int START_TRANS_LOADING = 10;
    public final static int END_TRANS_LOADING = 20;

    public MyLoading(Context context) {
        super(context);
        this.context = context;
        // Built without attributes, so the message and backdrop colour stay as the layout defines
        // them.
        initial(null);
    }

    public MyLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public MyLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_myloading, this, true);
        stage = view.findViewById(R.id.stage);
        progressBar = view.findViewById(R.id.progress);
        msg = view.findViewById(R.id.msg);
        if (attrs != null){
            applyCustomProperty(attrs);
        }
    }

    private void applyCustomProperty(AttributeSet attrs){
        // With no default style attribute and no default style resource, values come only from the
        // XML tag and the theme. Both values are copied out before recycle, so releasing the array
        // first is fine.
        TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyLoading, 0,0);
        String message = attrArray.getString(R.styleable.MyLoading_ml_message);
        int viewBackground = attrArray.getColor(R.styleable.MyLoading_ml_background, ContextCompat.getColor(context, R.color.tranBlack));
        attrArray.recycle();
        if (message != null) msg.setText(message);
        stage.setBackgroundColor(viewBackground);
    }

    public Boolean getLoading(){
        return isLoading;
    }

    public void show(Boolean loading){
        this.isLoading = loading;
        // Only the backdrop and progress bar change visibility; msg is left as it is.
        stage.setVisibility(loading ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }



}
