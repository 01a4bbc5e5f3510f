// Stand-in for ImageSlideshow's ImageSlider (com.github.denzcoskun:ImageSlideshow), not served in
// any reachable repository: it lists its slides, one line with the image's URL each, fetching
// nothing, and does not slide on its own.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

public class ImageSlider extends LinearLayout {

    public ImageSlider(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setImageList(List<SlideModel> imageList) {
        removeAllViews();
        for (SlideModel slide : imageList) {
            TextView text = new TextView(getContext());
            text.setText(slide.getImageUrl());
            addView(text);
        }
    }

    public void stopSliding() {
    }
}
