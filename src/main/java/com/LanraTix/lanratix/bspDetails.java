/*
 * Full-screen detail page for one BPSArr record passed in the Intent; it fills the text views and
 * an image and may show an interstitial ad. The interstitial is requested at once. It is shown as
 * soon as it loads, but only if the launching Intent carries a position divisible by five. The
 * record arrives under the product extra; without it, the views keep their layout defaults.
 */
package com.LanraTix.lanratix;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

public class bspDetails extends AppCompatActivity
{
    private ImageView Qimg;
    private TextView titleD, color, size, lifespan, intro, sound, NgNh, CF, PB, SS, HCC;
    private InterstitialAd mInterstitialAd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The full-screen flag is set before setContentView, so the window hides the status bar.
        setContentView(R.layout.activity_bsp_details);
    
        mInterstitialAd = new InterstitialAd(bspDetails.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT");
        // Loading begins here, before any listener is attached. The listener set below decides
        // whether the loaded ad is shown.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    
        // getSerializableExtra only tests whether a position extra exists, since a boxed int is
        // Serializable. Positions 0, 5 and 10 show the ad; 7 gives 7 % 5 = 2, so it shows none.
        if(getIntent().getSerializableExtra("position")!=null)
        {
            int pos = getIntent().getIntExtra("position",0);
        
            if(pos%5==0)
            {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }
        }
        
        Qimg = findViewById(R.id.Qimg);
        titleD = findViewById(R.id.titleD);
        color = findViewById(R.id.color);
        size = findViewById(R.id.size);
        lifespan = findViewById(R.id.lifespan);
        intro = findViewById(R.id.intro);
        sound = findViewById(R.id.sound);
        NgNh =  findViewById(R.id.NgNh);
        CF = findViewById(R.id.CF);
        PB = findViewById(R.id.PB);
        SS = findViewById(R.id.SS);
        HCC = findViewById(R.id.HCC);
    
    
        if(getIntent().getSerializableExtra("position")!=null)
        {
            int pos = getIntent().getIntExtra("position",0);
        
            if(pos%5==0)
            {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }
        }
        
        if (getIntent().getSerializableExtra("product") != null)
        {
            // The cast expects product to hold a BPSArr; any other Serializable stored there
            // throws ClassCastException.
            BPSArr profile = (BPSArr) getIntent().getSerializableExtra("product");
            titleD.setText(profile.name);
            color.setText(profile.color);
            size.setText(profile.size);
            lifespan.setText(profile.lifespan);
            intro.setText(profile.description);
            sound.setText(profile.sound);
            NgNh.setText(profile.NgNh);
            CF.setText(profile.CF);
            PB.setText(profile.PB);
            SS.setText(profile.SS);
            HCC.setText(profile.HCC);
            // fit() scales the image to Qimg's measured size, so Picasso waits until the view has
            // been laid out before loading into it.
            Picasso.get().load(profile.image).fit().into(Qimg);
        }
    }
}
