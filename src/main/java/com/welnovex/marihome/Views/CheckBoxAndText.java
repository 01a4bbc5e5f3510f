/*
 * Compound view that pairs a checkbox with a text field, and the field is editable only while the
 * box is checked. Checking the box updates the public isSelected flag, enables or disables the
 * field and notifies an optional listener. getNumber() reads the field as an integer, and reset()
 * returns both parts to empty.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class CheckBoxAndText extends ConstraintLayout {


    private EditText text;
    private CheckBox checkBox;
    private View view;
    private Context context;

    public boolean isSelected = false;

    private OnCheckChangeListener onCheckChangeListener;

    public CheckBoxAndText(@NonNull Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public CheckBoxAndText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public CheckBoxAndText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attributeSet){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this layout itself, so view and this are the
        // same root.
        view = inflater.inflate(R.layout.custom_checkbox_and_tax,this,true);

        findViewById();

        // Attributes are applied after the child views are found, because they write into them.
        if (attributeSet!=null)
            applyCustomProperty(attributeSet);

    }

    /**
     * Takes no arguments, so it overloads View.findViewById(int) rather than overriding it.
     */
    private void findViewById(){
        text = view.findViewById(R.id.text);
        checkBox = view.findViewById(R.id.checkbox);


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSelected = b;
                if (b){
                    text.setEnabled(true);

                }else {
                    text.setEnabled(false);
                }

                if (onCheckChangeListener!=null){
                    onCheckChangeListener.onCheck(b);
                }
            }
        });
    }


    private void applyCustomProperty(AttributeSet attributeSet){
        // Reads the RadioAndText styleable.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.RadioAndText,0,0);

        String name = typedArray.getString(R.styleable.RadioAndText_rat_label);
        String hint = typedArray.getString(R.styleable.RadioAndText_rat_hint);
        typedArray.recycle();

        // A missing attribute keeps the layout's own label or hint.
        if (name!=null) checkBox.setText(name);
        if (hint!=null) text.setHint(hint);
    }

    /**
     * An empty field counts as 0. Otherwise the text must parse as an int, so "12" gives 12, and
     * anything else makes parseInt throw.
     */
    public int getNumber(){
        return text.getText().toString().length()==0 ? 0 : Integer.parseInt(text.getText().toString());
    }

    /**
     * Unchecking fires the change listener with false and disables the field, but only if the box
     * was checked; the text is cleared afterwards.
     */
    public void reset(){
        checkBox.setChecked(false);
        text.setText("");
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public interface OnCheckChangeListener{
        void onCheck(boolean b);
    }
}
