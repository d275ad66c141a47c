// Stand-in for ImageSlider (com.denzcoskun): how a slide's image fills its slide.
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    CENTER_CROP,
    CENTER_INSIDE,
    FIT
}
