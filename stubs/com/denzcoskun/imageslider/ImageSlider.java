// Stand-in for ImageSlider (com.denzcoskun): a horizontally scrolling row of slides, each as
// wide as the slider, each image loaded with Picasso and its title shown over its bottom edge.
// A tap on slide i calls ItemClickListener.onItemSelected(i). Usable in XML layouts.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ImageSlider extends FrameLayout {

    private final LinearLayout row;
    private ItemClickListener itemClickListener;

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        // The attributes reach only FrameLayout: this stub reads none of the slider's own XML
        // attributes, so it never auto-cycles and draws no indicator dots, unlike the library's
        // ImageSlider.
        super(context, attrs);
        // A plain HorizontalScrollView scrolls freely without snapping to a slide, whereas the
        // library pages one slide at a time with a ViewPager.
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(row, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageList(List<SlideModel> imageList) {
        row.removeAllViews();
        int width = slideWidth();
        for (int i = 0; i < imageList.size(); i++) {
            row.addView(makeSlide(imageList.get(i), i), new LinearLayout.LayoutParams(
                    width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    private View makeSlide(SlideModel slide, final int position) {
        Context context = getContext();
        FrameLayout frame = new FrameLayout(context);

        ImageView image = new ImageView(context);
        frame.addView(image, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = slide.getImageUrl();
        if (url != null && !url.trim().isEmpty()) {
            RequestCreator request = Picasso.get().load(url).fit();
            ScaleTypes scale = slide.getScaleType();
            if (scale == ScaleTypes.CENTER_CROP) {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                request.centerCrop();
            } else if (scale == ScaleTypes.FIT) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                request.centerInside();
            }
            request.into(image);
        }

        String title = slide.getTitle();
        if (title != null && !title.isEmpty()) {
            TextView text = new TextView(context);
            text.setText(title);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x66000000);
            text.setTextSize(12);
            text.setSingleLine(true);
            int pad = Math.round(4 * getResources().getDisplayMetrics().density);
            text.setPadding(2 * pad, pad, 2 * pad, pad);
            frame.addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position);
                }
            }
        });
        return frame;
    }

    /** The slider's width once laid out; before that, the screen's width. */
    private int slideWidth() {
        int width = getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    int width = slideWidth();
                    for (int i = 0; i < row.getChildCount(); i++) {
                        row.getChildAt(i).getLayoutParams().width = width;
                    }
                    row.requestLayout();
                }
            });
        }
    }
}
