/*
 * Plan feature row with an icon and a title, inflated from custom_plan_info. It takes the same
 * nbb_icon and nbb_title XML attributes as NavBodyButton and applies them over the layout's
 * defaults. setText later sets the title and also resets the icon.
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
import androidx.core.content.ContextCompat;

import com.welnovex.marihome.R;

public class PlanInfo extends ConstraintLayout {

    private View view;
    private ImageView icon;
    private TextView title;
    private Context context;

    public PlanInfo(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public PlanInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public PlanInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.custom_plan_info, this, true);
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.title);
        // Only instances built from XML have attrs; the one-argument constructor keeps the
        // layout's icon and title.
        if (attrs != null) applyCustomProperty(attrs);
    }

    private void applyCustomProperty(AttributeSet attrs) {
        // Reads the NavBodyButton styleable, so the same attributes apply.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavBodyButton, 0, 0);
        Drawable ic = typedArray.getDrawable(R.styleable.NavBodyButton_nbb_icon);
        String text = typedArray.getString(R.styleable.NavBodyButton_nbb_title);
        // Recycled after reading, because the drawable and string were already pulled out of the
        // array.
        typedArray.recycle();

        if(text!=null) title.setText(text);
        if (ic != null) icon.setImageDrawable(ic);
    }

    /**
     * Each call also replaces the icon with icon_preference, so an icon from nbb_icon lasts only
     * until the first setText.
     */
    public void setText(String text) {
        title.setText(text);
        icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_preference));
    }
}
