/*
 * Shows one article handed over in the intent: its title, its description and an image loaded with
 * Picasso, which opens a dialog slider of the same image when tapped. It also requests an
 * interstitial ad, a native ad for the template view and a banner for the adView layout. The
 * interstitial is only shown for articles whose list position is a multiple of five, through a
 * listener that shows it once loading finishes.
 */
package com.LanraTix.lanratix;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class articleDetail extends AppCompatActivity {
    TextView titleD,detailD;
    ImageView Qimg;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Admob Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // Loading starts right away; the listener set further down in onCreate decides whether the
        // ad is shown.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Admob Native Ads
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().build();
                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }
        }).build().loadAd(new AdRequest.Builder().build());

        titleD=findViewById(R.id.titleD);
        detailD=findViewById(R.id.detailD);
        Qimg=findViewById(R.id.Qimg);
        // Holds the slides for the image dialog: one entry when an article was passed, otherwise
        // empty.
        List<SlideModel> mSliderItems=new ArrayList<>();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // The int extra comes back boxed as an Integer, which is Serializable, so this checks only
        // that a position was sent at all.
        if (getIntent().getSerializableExtra("position") != null) {
            int pos=getIntent().getIntExtra("position", 0);
            // Positions 0, 5, 10 and so on get the show-on-load listener. Position 3 gives 3 % 5 =
            // 3, so its interstitial loads but is not shown.
            if (pos%5==0){
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // isLoaded guards the show call inside the load callback.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }
        }

        if(getIntent().getSerializableExtra("product") !=null){
            // Reads back the Serializable that articleAdapter put under "product"; its url feeds
            // both the inline image and the slide.
            articleArr article=(articleArr) getIntent().getSerializableExtra("product");
                titleD.setText(article.title);
                detailD.setText(article.description);
            // fit() scales the download to the ImageView's measured size.
            Picasso.get().load(article.url).fit().into(Qimg);

            mSliderItems.add(new SlideModel(article.url, article.title, ScaleTypes.CENTER_INSIDE));
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // Inflated with no parent, so the dialog's window provides the layout; the dialog is
        // created once and reused on every tap.
        View dialogView = getLayoutInflater().inflate(R.layout.alert_singleimg, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog imageDialog = dialogBuilder.create();
        ImageSlider imageSlider = dialogView.findViewById(R.id.image_slider3);
        ImageButton btnClose=dialogView.findViewById(R.id.btnclose15);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDialog.dismiss();
            }
        });

        Qimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDialog.show();
                // The slider is given the slide list each time the dialog opens.
                imageSlider.setImageList(mSliderItems);
            }
        });

    }
}
