/*
 * Password field with a reveal button, inflated from custom_password_edit_text. showPs tracks
 * whether the text is shown; each tap on the button flips it and swaps the EditText's
 * transformation between masked and plain. XML attributes set the hint and an optional "green"
 * look. The public methods read, clear, set the hint of and flag errors on the inner EditText.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class PasswordEditText extends ConstraintLayout {

    private int layout;
    private EditText password;
    private ImageButton ps;
    /**
     * It starts false, so the first tap takes the else branch and reveals the text; a second tap
     * masks it again.
     */
    private Boolean showPs = false;
    View view;
    Context context;

    public PasswordEditText(@NonNull Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public PasswordEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.custom_password_edit_text, this, true);
        password = (EditText) view.findViewById(R.id.myPassword);
        ps = (ImageButton) view.findViewById(R.id.ps);

        ps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showPs){
                    showPs = false;
                    // A fresh PasswordTransformationMethod shows each character as a dot.
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    ps.setImageResource(R.drawable.icon_lock);
                }else{
                    showPs = true;
                    // A null transformation shows the raw characters.
                    password.setTransformationMethod(null);
                    ps.setImageResource(R.drawable.icon_lock);
                }
                //move cursor to end of text
                password.setSelection(password.getText().length());
            }
        });

        // Instances created in code have no attrs and keep the layout's hint and styling.
        if (attrs != null) applyCustomProperty(attrs);
    }

    private void applyCustomProperty(AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordEditText, 0,0);
        String text= typedArray.getString(R.styleable.PasswordEditText_pet_hint);
        String design= typedArray.getString(R.styleable.PasswordEditText_pet_design);
        if (text!=null) {
            password.setHint(text);
        }
        // The "green" design clears the background and blanks the hint, which overrides any hint
        // just set from pet_hint.
        if (design!=null && design.equals("green")) {
            password.setBackground(context.getDrawable(android.R.color.transparent));
            password.setTextColor(context.getResources().getColor(R.color.light_grey));
            password.setHint("");
        }
        // Recycled only after both strings have been read out, so nothing reads the array after
        // release.
        typedArray.recycle();
    }

    public String getPsText() {
        // Returns the text exactly as typed, without trimming, so leading or trailing spaces in a
        // password are kept.
        return password.getText().toString();
    }
    public void clearContent() {
        // Empties the field, while showPs and the current show or hide state stay as they were.
        password.setText("");
    }
    public void setError(String error) {
        password.setError(error);
    }
    public void setHint(String text) {
        password.setHint(text);
    }
}
