/*
 * Search box that reports its trimmed text to a MySearchListener after the user pauses typing.
 * Each edit reaches textCallback through the TextWatcher. With a nonzero delay, textCallback
 * cancels a pending MyTimer and starts a new one, so only the text from the last edit in the delay
 * window is delivered. actionWait sets the delay, and a delay of 0 makes every edit report at
 * once.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.MyTimer;

public class SearchingField extends ConstraintLayout {

    private View view;
    private Context context;
    private EditText search;
    private MySearchListener mySearchListener;
    /**
     * The default pause is 800 ms. For example, edits at 0 ms and 500 ms leave a single search,
     * for the second text, at about 1300 ms.
     */
    private int delayMillisecond = 800;
    private MyTimer myTimer;

    public SearchingField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    public SearchingField(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public SearchingField(@NonNull Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    private void initial(AttributeSet attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.custom_search_field, this, true);
        // Created up front so that the first textCallback has a timer to ask isLoading.
        myTimer = new MyTimer(context);
        search = (EditText) view.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextWatcher also fires for changes made in code, so clearText also leads to a
                // search for the empty string.
                textCallback(search.getText().toString().trim());
            }
        });
        if (attrs != null) applyCustomProperty(attrs);
    }

    // debounces the search callback by delayMillisecond, restarting the timer on each change
    private void textCallback(String text) {
        if (delayMillisecond == 0) {
            if(mySearchListener!=null) mySearchListener.searching(text);
        } else {
            // Each edit gets a new timer object, and the old one is cancelled first if it reports
            // it is still loading, which leaves the newest timer to do the reporting.
            if (myTimer.isLoading()) myTimer.cancelCountDown();
            myTimer = new MyTimer(context);
            myTimer.setTimerListener(new MyTimer.TimerListener() {
                @Override
                public void onTick(long howManySecond) {
                }
                @Override
                public void timeout() {
                    // The listener is checked when the timer runs out, so a listener set during
                    // the wait still receives the text.
                    if(mySearchListener!=null) mySearchListener.searching(text);
                }
            });
            myTimer.start_timer(delayMillisecond);
        }
    }

    public void actionWait(int delayMillisecond) {
        // This affects only later edits; a timer already running keeps the delay it started with.
        this.delayMillisecond = delayMillisecond;
    }

    private void applyCustomProperty(AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchingField, 0, 0);
        String text = typedArray.getString(R.styleable.SearchingField_sf_hint);
        if (text!=null) search.setHint(text);
        typedArray.recycle();
    }

    public void clearText() {
        search.setText("");
    }

    public void setMySearchListener(MySearchListener mySearchListener) {
        this.mySearchListener = mySearchListener;
    }

    public interface MySearchListener {
        void searching(String text);
    }
}
