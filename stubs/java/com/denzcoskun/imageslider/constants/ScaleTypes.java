// Stand-in for ImageSlideshow's ScaleTypes (see ImageSlider).
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    CENTER_INSIDE
}
