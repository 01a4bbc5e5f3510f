package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

/**
 * Row with a label and a radio button. Taps on the stage do nothing until enableToggle installs a
 * handler.
 */
public class SortButton extends ConstraintLayout {

    private View view;
    private Context context;
    private TextView name;
    private ConstraintLayout stage;
    private RadioButton radioButton;

    public SortButton(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public SortButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public SortButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.custom_sort_button, this, true);
        stage = (ConstraintLayout) view.findViewById(R.id.stage);
        radioButton = (RadioButton) view.findViewById(R.id.radioBtn);
        name = (TextView) view.findViewById(R.id.name);
    }

    public void setText(String text) {
        name.setText(text);
    }

    /**
     * Installs a stage click handler that does nothing.
     */
    public void disableToggle() {
        stage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Each tap flips the radio button, so a second tap unchecks it. Calling this or disableToggle
     * replaces the stage's handler, and the last call wins.
     */
    public void enableToggle() {
        stage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton.setChecked(!radioButton.isChecked());
            }
        });
    }
}
