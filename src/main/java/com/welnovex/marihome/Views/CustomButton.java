/*
 * Clickable row with a label and an optional arrow, styled from CustomButton attributes. Clicks on
 * the inner stage layout go to one OnBoardClickListener, and when the view is built from XML the
 * cb_text and cb_arrow attributes set the label and the arrow.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class CustomButton extends ConstraintLayout {



    private Context context;
    private View view;

    private ConstraintLayout stage;
    private TextView name;
    private ImageView arrow;

    /**
     * Read at click time, so it can be set or replaced at any point.
     */
    private OnBoardClickListener onBoardClickListener;



    public CustomButton(@NonNull Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public CustomButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public CustomButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr );
        this.context = context;
        initial(attrs);
    }



    private void initial(AttributeSet attributeSet){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become this layout's own, and view is
        // this layout.
        view = inflater.inflate(R.layout.custom_button_view,this,true);

        stage = view.findViewById(R.id.stage);
        name = view.findViewById(R.id.name);
        arrow = view.findViewById(R.id.arrow);


        // Only the stage reacts, and with no listener set a click is ignored.
        stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBoardClickListener!=null){
                    onBoardClickListener.clicked();
                }
            }
        });

        // Without attributes the arrow keeps whatever visibility the layout gives it.
        if (attributeSet!=null)
            applyCustomProperty(attributeSet);



    }



    private void applyCustomProperty(AttributeSet attributeSet){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CustomButton,0,0);

        // The arrow flag defaults to hidden.
        String text = typedArray.getString(R.styleable.CustomButton_cb_text);
        boolean icon = typedArray.getBoolean(R.styleable.CustomButton_cb_arrow,false);
        typedArray.recycle();
        // A missing cb_text leaves the layout's own label.
        if (text!=null){
            name.setText(text);
        }
        if (icon){
            arrow.setVisibility(VISIBLE);
            // setPadding takes pixels, and this call also sets the label's left and right padding
            // to zero.
            name.setPadding(0,8,0,8);
        }else{
            // GONE removes the arrow from the layout, so it takes no space.
            arrow.setVisibility(GONE);
        }

    }
    public void setOnBoardClickListener(OnBoardClickListener onBoardClickListener) {
        this.onBoardClickListener = onBoardClickListener;
    }

    public interface OnBoardClickListener{
        void clicked();
    }
}
