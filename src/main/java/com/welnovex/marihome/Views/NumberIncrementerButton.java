/*
 * Counter widget with minus and plus buttons around a number, inflated from
 * custom_number_incrementers. The count lives in num, starts at 0 and is copied into the TextView
 * after each tap. Each tap first notifies the OnBoardClickListener and then moves the count. With
 * no listener set, taps change nothing.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class NumberIncrementerButton extends ConstraintLayout {

    private View view;
    private ImageButton minusBtn, plusBtn;
    private TextView number;
    /**
     * The count is held only in this field, and the listener is told that a tap happened, not the
     * new value.
     */
    private int num = 0;
    private Context context;
    private OnBoardClickListener onBoardClickListener;

    public NumberIncrementerButton(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public NumberIncrementerButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public NumberIncrementerButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.custom_number_incrementers, this, true);
        minusBtn = (ImageButton) view.findViewById(R.id.minusBtn);
        plusBtn = (ImageButton) view.findViewById(R.id.plusBtn);
        number = (TextView) view.findViewById(R.id.number);

        // Matches num's starting value, so the display and the count agree before the first tap.
        number.setText("0");

        minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count moves only when a listener is present; otherwise the tap is ignored
                // entirely.
                if(onBoardClickListener!=null) {
                    onBoardClickListener.clicked();
                    // The count stays within the shown values 0 to 10.
                    num = Math.max(num - 1, 0);
                    number.setText(String.valueOf(num));
                }
            }
        });

        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(onBoardClickListener!=null) {
                    onBoardClickListener.clicked();
                    // The count is capped at 10. At 10, a plus tap still notifies the listener,
                    // but min(11, 10) keeps the count at 10.
                    num = Math.min(num + 1, 10);
                    number.setText(String.valueOf(num));
                }
            }
        });
    }

    public void setOnBoardClickListener(OnBoardClickListener onBoardClickListener) {
        this.onBoardClickListener = onBoardClickListener;
    }

    public interface OnBoardClickListener {
        void clicked();
    }
}
