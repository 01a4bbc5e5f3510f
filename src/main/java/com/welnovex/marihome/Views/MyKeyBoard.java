/*
 * Provides an on-screen digit pad with ten digit buttons and one return button, all sharing this
 * view as their click listener. onClick maps the clicked button's id to a digit from 0 to 9 and
 * passes it to the registered KeyboardListener. The return button calls clickReturn instead. While
 * no listener is set, clicks are dropped.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class MyKeyBoard extends ConstraintLayout implements View.OnClickListener{
    private Context context;
    private View view;
    private Button num0, num1, num2, num3, num4, num5, num6, num7, num8, num9;
    private ImageButton returnBtn;
    private KeyboardListener keyboardListener;

    /**
     * Each constructor inflates the layout before initial, because initial looks the buttons up in
     * view.
     */
    public MyKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_my_keyboard, this, true);
        initial();
    }

    public MyKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_my_keyboard, this, true);
        initial();
    }

    public MyKeyBoard(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_my_keyboard, this, true);
        initial();
    }

    private void initial(){
        num1 = view.findViewById(R.id.num1);
        num2 = view.findViewById(R.id.num2);
        num3 = view.findViewById(R.id.num3);
        num4 = view.findViewById(R.id.num4);
        num5 = view.findViewById(R.id.num5);
        num6 = view.findViewById(R.id.num6);
        num7 = view.findViewById(R.id.num7);
        num8 = view.findViewById(R.id.num8);
        num9 = view.findViewById(R.id.num9);
        num0 = view.findViewById(R.id.num0);
        returnBtn = view.findViewById(R.id.returnBtn);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        num0.setOnClickListener(this);
        returnBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // -1 marks "no digit" because 0 is a real key; the return button and any other id leave it
        // at -1, so they never reach clickNumber.
        int digit = -1;
        switch (v.getId()){
            case R.id.num1 :
                digit = 1;
                break;
            case R.id.num2 :
                digit = 2;
                break;
            case R.id.num3 :
                digit = 3;
                break;
            case R.id.num4 :
                digit = 4;
                break;
            case R.id.num5 :
                digit = 5;
                break;
            case R.id.num6 :
                digit = 6;
                break;
            case R.id.num7 :
                digit = 7;
                break;
            case R.id.num8 :
                digit = 8;
                break;
            case R.id.num9 :
                digit = 9;
                break;
            case R.id.num0 :
                digit = 0;
                break;
            // Return is forwarded straight away and leaves digit at -1, so the check below sends
            // nothing more.
            case R.id.returnBtn:
                if (keyboardListener != null){
                    keyboardListener.clickReturn();
                }
                break;
        }

        if (digit != -1){
            if (keyboardListener != null) {
                keyboardListener.clickNumber(digit);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setKeyboardListener(KeyboardListener keyboardListener){
        this.keyboardListener = keyboardListener;
    }

    /**
     * clickNumber receives only values 0 to 9; clickReturn takes no argument.
     */
    public interface KeyboardListener {
        void clickNumber(int num);
        void clickReturn();
    }


}
