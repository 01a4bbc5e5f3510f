/*
 * Shows a loading overlay with a backdrop and a progress bar, inflated from view_myloading_white,
 * with no message and no custom attributes. show switches both views between VISIBLE and GONE and
 * records the flag that getLoading returns.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class MyLoadingWhite extends ConstraintLayout {
    private View view;
    private ProgressBar progressBar;
    private ConstraintLayout stage;
    /**
     * Boxed and starting at false; as in show, a null argument is stored here and then throws when
     * unboxed.
     */
    private Boolean isLoading = false;
    private Context context;

    public final static int START_TRANS_LOADING = 10;
    public final static int END_TRANS_LOADING = 20;

    public MyLoadingWhite(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public MyLoadingWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public MyLoadingWhite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    /**
     * attrs is accepted but never read, so XML attributes have no effect on this view.
     */
    private void initial(AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_myloading_white, this, true);
        stage = view.findViewById(R.id.stage);
        progressBar = view.findViewById(R.id.progress);
    }

    public Boolean getLoading(){
        return isLoading;
    }

    public void show(Boolean loading){
        this.isLoading = loading;
        stage.setVisibility(loading ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }



}
