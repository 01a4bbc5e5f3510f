/*
 * Labelled two-thumb range slider that shows the chosen range as text and reports it to an
 * optional listener. Each progress change from the RangeSeekBar rewrites the range text through
 * Calculation.numberDisplay, and it passes the raw min and max, as strings, along with the root
 * view. XML attributes can set the title and the slider maximum. setRangeText and resetText change
 * only the text, not the thumbs.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.Calculation;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

public class CustomRangeSeekBar extends ConstraintLayout {

    Context context;
    private Calculation calculation;
    private TextView label,rangeText;
    private RangeSeekBar slider;
    private MinMaxListener minMaxListener;

    /**
     * Same object as this layout, because inflate attaches to it. It is the view handed to
     * getMinMax.
     */
    View view;

    public CustomRangeSeekBar(@NonNull Context context) {
        super(context);
        this.context = context;

        initial(null);
    }

    public CustomRangeSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public CustomRangeSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attributeSet){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_range_seek_bar,this,true);
        calculation = new Calculation(context);

        label = view.findViewById(R.id.label);
        rangeText = view.findViewById(R.id.rangeText);
        slider = view.findViewById(R.id.slider);


        slider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onProgressChanged(RangeSeekBar rangeSeekBar, int minValue, int maxValue, boolean fromUser) {
                // The fromUser flag is ignored, so the text and the listener update for every
                // change the slider reports.
                rangeText.setText(calculation.numberDisplay(minValue) + " - " + calculation.numberDisplay(maxValue));
                if (minMaxListener!=null){
                    // Values are raw, so thumbs at 100 and 500 give "100" and "500", unlike the
                    // formatted text.
                    minMaxListener.getMinMax(view, String.valueOf(minValue), String.valueOf(maxValue));
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar) {

            }
        });



        if (attributeSet!=null)
            applyCustomProperty(attributeSet);
    }

    private void applyCustomProperty(AttributeSet attributeSet){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CustomRangeSeekBar,0,0);
        String text = typedArray.getString(R.styleable.CustomRangeSeekBar_crsb_title);
        // -1 means no maximum was given, so the slider keeps its own
        int maxValue = typedArray.getInt(R.styleable.CustomRangeSeekBar_crsb_max,-1);
        typedArray.recycle();
        if (text!=null){
            label.setText(text);
        }
        if (maxValue!=-1){
            slider.setMax(maxValue);
        }
    }

    public void setProgress(int min, int max){
        slider.setProgress(min,max);
    }

    /**
     * Updates the text only, and the thumbs stay where they are.
     */
    public void setRangeText(int min, int max){
        rangeText.setText(calculation.numberDisplay(min) + " - " + calculation.numberDisplay(max));
    }
    /**
     * Writes the plain numbers without numberDisplay, so 0 and 1000 give "0 - 1000".
     */
    public void resetText(int min, int max){ rangeText.setText(min + " - " + max);
    }


    /**
     * Changes made before a listener is set appear only in the text.
     */
    public void setMinMaxListener(MinMaxListener minMaxListener) {
        this.minMaxListener = minMaxListener;
    }

    public interface MinMaxListener{
        void getMinMax(View view, String min, String max);
    }

}
