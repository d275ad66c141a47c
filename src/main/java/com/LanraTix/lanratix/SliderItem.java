/*
 * Holds one image URL in a public field set by the constructor.
 */
package com.LanraTix.lanratix;

public class SliderItem {
    public String imageurl;
    public SliderItem(String imageurl) {
        this.imageurl = imageurl;
    }
}
