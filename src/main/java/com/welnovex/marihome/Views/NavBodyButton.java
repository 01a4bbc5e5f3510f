/*
 * Drawer row view made of an icon and a title, inflated from custom_nav_body_button into itself.
 * When it is built from XML, initial() reads the nbb_icon and nbb_title attributes and applies
 * them over the layout's defaults, and setText changes the title at run time.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class NavBodyButton extends ConstraintLayout {

    private View view;
    private ImageView icon;
    private TextView title;
    private Context context;

    public NavBodyButton(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public NavBodyButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public NavBodyButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.custom_nav_body_button, this, true);
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.title);
        // Instances created in code pass null attrs, so they keep the layout's own icon and title.
        if (attrs != null) applyCustomProperty(attrs);
    }

    private void applyCustomProperty(AttributeSet attrs) {
        // A missing attribute gives null and leaves the layout's own value in place.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavBodyButton, 0, 0);
        Drawable ic = typedArray.getDrawable(R.styleable.NavBodyButton_nbb_icon);
        String text = typedArray.getString(R.styleable.NavBodyButton_nbb_title);
        // The array is recycled once both values are read, and the drawable and string stay usable
        // because they were already pulled out.
        typedArray.recycle();

        if(text!=null) title.setText(text);
        if (ic != null) icon.setImageDrawable(ic);
    }

    /**
     * Changes only the title; the icon keeps whatever the layout or nbb_icon gave it.
     */
    public void setText(String text) {
        title.setText(text);
    }
}
