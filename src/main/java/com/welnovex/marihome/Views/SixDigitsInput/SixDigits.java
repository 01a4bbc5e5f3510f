/*
 * Six-box PIN entry view in which only digits1 receives typed characters, and the other five boxes
 * are filled by moving characters out of it. When a second character lands in digits1, the first
 * stays and the second goes to the first empty box among boxes 2 to 6. The shared position field
 * records the last box filled, and the delete key on digits1 clears that box and steps position
 * back. Tapping any box returns focus to digits1 and opens the keyboard. When box 6 fills by
 * typing, or setPIN gets six characters, the registered PinResponseListener receives the joined
 * PIN.
 */
package com.welnovex.marihome.Views.SixDigitsInput;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class SixDigits extends ConstraintLayout implements View.OnClickListener {

    private Context context;
    private View view;
    /**
     * Each box shows its character as an asterisk through AsteriskPasswordTransformationMethod,
     * while getText still returns the real character.
     */
    private EditText digits1, digits2, digits3, digits4, digits5, digits6;
    /**
     * Optional; while it is null a completed PIN is not reported.
     */
    private PinResponseListener pinResponseListener;

    public SixDigits(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.custom_six_digits, this, true);
        init();
    }

    public SixDigits(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.custom_six_digits, this, true);
        init();
    }

    public SixDigits(Context context, Activity activity) {
        super(context);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.custom_six_digits, this, true);
        init();
    }

    /**
     * Index, 1 to 6, of the last box that received a character; it starts at 1, and the delete
     * handler reads it to pick which box to clear.
     */
    private int position = 1;

    private void init() {

        // Initial Widgets
        digits1 = view.findViewById(R.id.digits1);
        digits2 = view.findViewById(R.id.digits2);
        digits3 = view.findViewById(R.id.digits3);
        digits4 = view.findViewById(R.id.digits4);
        digits5 = view.findViewById(R.id.digits5);
        digits6 = view.findViewById(R.id.digits6);

        digits1.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        digits2.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        digits3.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        digits4.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        digits5.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        digits6.setTransformationMethod(new AsteriskPasswordTransformationMethod());

        digits1.setOnClickListener(this);
        digits2.setOnClickListener(this);
        digits3.setOnClickListener(this);
        digits4.setOnClickListener(this);
        digits5.setOnClickListener(this);
        digits6.setOnClickListener(this);

        // Runs both when digits1 gains focus and when it loses focus, since hasFocus is not
        // checked.
        digits1.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                selectedColorFilter(digits1, true);
            }
        });

        digits1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing digits1 brings its cursor back after it was hidden when a character was
                // moved on.
                if (s.length() == 0) {
                    digits1.setCursorVisible(true);
                } else if (s.length() == 2) {
                    digits1.setCursorVisible(false);
                    // This setText fires onTextChanged again with a length of 1, which matches no
                    // branch, so the handler does not recurse.
                    digits1.setText(s.toString().substring(0, 1));
                    // Keeps the caret after the kept character, so the next keystroke appends and
                    // makes the length 2 again.
                    digits1.setSelection(digits1.getText().length());
                    String text2 = digits2.getText().toString().trim();
                    String text3 = digits3.getText().toString().trim();
                    String text4 = digits4.getText().toString().trim();
                    String text5 = digits5.getText().toString().trim();
                    String text6 = digits6.getText().toString().trim();
                    String value = s.toString().substring(1, 2);
                    // Overwritten by whichever box receives the character. If boxes 2 to 6 are all
                    // filled, the character is dropped and position stays 6.
                    position = 6;
                    if (text2.isEmpty()) {
                        position = 2;
                        digits2.setText(value);
                        selectedColorFilter(digits2, true);
                    } else if (text3.isEmpty()) {
                        position = 3;
                        digits3.setText(value);
                        selectedColorFilter(digits3, true);
                    } else if (text4.isEmpty()) {
                        position = 4;
                        digits4.setText(value);
                        selectedColorFilter(digits4, true);
                    } else if (text5.isEmpty()) {
                        position = 5;
                        digits5.setText(value);
                        selectedColorFilter(digits5, true);
                    } else if (text6.isEmpty()) {
                        position = 6;
                        digits6.setText(value);
                        selectedColorFilter(digits6, true);

                        // Only filling box 6 here reports the PIN; filling boxes 2 to 5 does not.
                        if (pinResponseListener != null) {
                            pinResponseListener.pinResponse(getPIN());
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only delete key presses on digits1 are handled here; other keys return false, so normal
        // input continues.
        digits1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Example: after boxes 1 to 3 are filled, position is 3, so delete clears
                    // digits3 and sets position to 2. The next press clears digits2 and sets
                    // position to 1, and case 1 then clears digits1 itself.
                    switch (position) {
                        case 1:
                            position = 1;
                            digits1.setText("");
                            break;
                        case 2:
                            position = 1;
                            digits2.setText("");
                            selectedColorFilter(digits2, false);
                            break;
                        case 3:
                            position = 2;
                            digits3.setText("");
                            selectedColorFilter(digits3, false);
                            break;
                        case 4:
                            position = 3;
                            digits4.setText("");
                            selectedColorFilter(digits4, false);
                            break;
                        case 5:
                            position = 4;
                            digits5.setText("");
                            selectedColorFilter(digits5, false);
                            break;
                        case 6:
                            position = 5;
                            digits6.setText("");
                            selectedColorFilter(digits6, false);
                            break;
                    }
                    // Consuming the down event stops the EditText's own delete from also removing
                    // digits1's character while a later box is cleared.
                    return true;
                }
                return false;
            }
        });

    }

    private void selectedColorFilter(EditText editText, boolean type) {
        if (type) {
            editText.setBackground(context.getResources().getDrawable(R.drawable.custom_background_light_grey_border));
        } else {
            editText.setBackground(context.getResources().getDrawable(R.drawable.custom_background_light_grey_border));
        }
    }

    @Override
    public void onClick(View v) {

        // A tap on any box sends focus to digits1 with the cursor at its end, because only digits1
        // takes typed input.
        switch (v.getId()) {
            case R.id.digits1:
            case R.id.digits2:
            case R.id.digits3:
            case R.id.digits4:
            case R.id.digits5:
            case R.id.digits6:
                digits1.requestFocus();
                digits1.setSelection(digits1.getText().length());
                // SHOW_IMPLICIT asks for the soft keyboard on digits1, which has just taken focus.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(digits1, InputMethodManager.SHOW_IMPLICIT);
                break;
        }
    }

    /**
     * Empties all six boxes and resets position to 1 without calling the listener; emptying
     * digits1 makes its cursor visible again through the watcher.
     */
    public void clearPIN() {
        digits1.setText("");
        digits2.setText("");
        digits3.setText("");
        digits4.setText("");
        digits5.setText("");
        digits6.setText("");
        position = 1;
    }

    /**
     * Joins the boxes in order without checking that all are filled, so fewer filled boxes give a
     * shorter string; for example, only boxes 1 and 2 holding 4 and 7 gives "47".
     */
    public String getPIN() {
        String text1 = digits1.getText().toString().trim();
        String text2 = digits2.getText().toString().trim();
        String text3 = digits3.getText().toString().trim();
        String text4 = digits4.getText().toString().trim();
        String text5 = digits5.getText().toString().trim();
        String text6 = digits6.getText().toString().trim();
        return text1 + text2 + text3 + text4 + text5 + text6;
    }

    /**
     * Strings of any other length are ignored with no callback, and a null pin throws inside the
     * try and is only printed. Writing one character into digits1 does not reach the length-2
     * branch, so each box gets exactly its own character. Setting position to 6 lets delete start
     * from the last box.
     */
    public void setPIN(String pin) {
        try {
            if (pin.length() == 6) {
                digits1.setText(String.valueOf(pin.charAt(0)));
                digits2.setText(String.valueOf(pin.charAt(1)));
                digits3.setText(String.valueOf(pin.charAt(2)));
                digits4.setText(String.valueOf(pin.charAt(3)));
                digits5.setText(String.valueOf(pin.charAt(4)));
                digits6.setText(String.valueOf(pin.charAt(5)));
                position = 6;
                if (pinResponseListener != null) {
                    pinResponseListener.pinResponse(getPIN());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setPinResponseListener(PinResponseListener pinResponseListener) {
        this.pinResponseListener = pinResponseListener;
    }

    public interface PinResponseListener {
        void pinResponse(String pin);
    }
}
