/*
 * Shows one question from the serialized "product" extra (image, text, name, date, answer) and
 * lets the user play two voice recordings, one for the question and one for the answer. Each
 * recording has its own player, play and pause buttons, seek bar and duration label. Play builds a
 * fresh MediaPlayer that streams the link. Pause resets, releases and nulls it, and the null also
 * ends that seek bar's polling thread. The page also loads a native ad and a banner, and an
 * interstitial that is shown only when the list position is a multiple of 5.
 */
package com.LanraTix.lanratix;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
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

public class QuestionPage extends AppCompatActivity {

    ImageView Qimg;
    TextView tvQ;
    TextView tvName;
    TextView tvDate;
    TextView answer;
    /**
     * Both links stay null until a "product" extra supplies them.
     */
    private String voicelink,voicelinkA=null;

    /**
     * Each player is null whenever its recording is not playing. Play creates it, and pause
     * releases it and sets it back to null.
     */
    private MediaPlayer player,playerA;
    TextView playst,playstA;
    private ImageButton btnplay,btnpause,btnplayA,btnpauseA;
    private SeekBar seekBar,seekBarA;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The full-screen flag is set before the content view is inflated, so the page opens
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_page);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // The interstitial is requested on every opening, but it is only shown if the listener
        // below is attached. Because loading is asynchronous, a listener added after this call
        // still receives onAdLoaded.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        // When a native ad arrives, it is shown in the my_template view using the default template
        // style.
        AdLoader adLoader = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                })

                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");


        // An int extra comes back here as a boxed Integer, so this check only asks whether
        // "position" was passed at all.
        if(getIntent().getSerializableExtra("position") != null) {
            int pos=getIntent().getIntExtra("position",0);


            // Positions 0, 5, 10 and so on get an interstitial as soon as it loads. Position 3
            // loads one but never shows it.
            if(pos%5 == 0) {

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });

            }

        }


        seekBarA = findViewById(R.id.seekbarA);
        playstA=findViewById(R.id.playstA);

        seekBar = findViewById(R.id.seekbar);
        playst=findViewById(R.id.playst);



        tvQ = this.findViewById(R.id.tvQ);
        tvName = this.findViewById(R.id.tvName);
        tvDate=this.findViewById(R.id.tvDate);
        answer=this.findViewById(R.id.answer);
        Qimg = this.findViewById(R.id.Qimg);

        btnpause=findViewById(R.id.btnpause);
        btnplay =findViewById(R.id.btnplay);

        btnpauseA=findViewById(R.id.btnpauseA);
        btnplayA =findViewById(R.id.btnplayA);


        seekBar.setClickable(false);
        seekBarA.setClickable(false);

        // This holds at most one slide, the question image. It stays empty when no "product" extra
        // is present.
        List<SlideModel> mSliderItems = new ArrayList<>();

        if(getIntent().getSerializableExtra("product") != null) {
            askqArr question = (askqArr) getIntent().getSerializableExtra("product");


            Picasso.get()
                    .load( question.url )
                    .fit()
                    .into( Qimg );

            tvName.setText(question.name);
            tvQ.setText(question.Question);
            tvDate.setText(question.date);
            answer.setText(question.answer);


            voicelink=question.voicelink;
            voicelinkA=question.voicelinkA;



            // The slide reuses the same image url as Qimg and shows the question text as its
            // caption.
            mSliderItems.add(new SlideModel(question.url, question.Question, ScaleTypes.CENTER_INSIDE));

        }

        // One dialog is built here and reused for every tap on the question image.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_singleimg,null);

        dialogBuilder.setView(view);
        final AlertDialog imageDialog =  dialogBuilder.create();

        final ImageSlider imageSlider = view.findViewById(R.id.image_slider3);

        ImageButton btnclose=view.findViewById(R.id.btnclose15);

        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageDialog.dismiss();
            }
        });

        Qimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.show();
                // The slide list is handed to the slider each time the dialog opens.
                imageSlider.setImageList(mSliderItems);

            }
        });


        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Play is disabled while a recording plays, so a second tap cannot start another
                // player over the current one.
                btnplay.setEnabled(false);
                btnpause.setEnabled(true);
                playrecording();
            }
        });

        btnpause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                pauserecording();


            }
        });

        btnplayA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnplayA.setEnabled(false);
                btnpauseA.setEnabled(true);
                playrecordingA();
            }
        });

        btnpauseA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                pauserecordingA();


            }
        });


        // Only user drags seek the player. Progress set by the polling thread has fromUser false,
        // so it does not seek the player onto itself.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (player != null && fromUser) {
                    player.seekTo(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarA.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (playerA != null && fromUser) {
                    playerA.seekTo(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }
    
    @Override
    public void onBackPressed() {
        // Both recordings are stopped before leaving. The default back behaviour then finishes
        // this page and returns to the list that opened it.
        pauserecordingA();
        // Each pause call also works when nothing is playing, because the null player's exception
        // is caught and the buttons are still reset.
        pauserecording();
        super.onBackPressed();
    }


    /**
     * Stops the question recording by resetting and releasing the player, then sets the field to
     * null, which also ends the seek bar polling loop. If the recording was never played, reset
     * throws on null, the exception is caught, and the buttons still return to play-enabled.
     */
    private void pauserecording() {

        try {
            player.reset();
            player.release();
            player = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

        btnpause.setEnabled(false);
        btnplay.setEnabled(true);
    }

    private void pauserecordingA() {

        try {
            playerA.reset();
            playerA.release();
            playerA = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

        btnpauseA.setEnabled(false);
        btnplayA.setEnabled(true);
    }


    /**
     * Each play streams voicelink from the start in a new player, because pause discards the old
     * one. Once preparation finishes, playback starts, the seek bar polling begins and the total
     * length is written to playst. Any setDataSource failure is caught and handled by
     * pauserecording.
     */
    private void playrecording(){
        player = new MediaPlayer();
        try {
            player.setDataSource(voicelink);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();

                    getSeekBarStatus();
                    getDurationTimer();

                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                        @Override
                        public void onCompletion(MediaPlayer finished) {

                            // Finishing playback only swaps the buttons. The field still refers to
                            // the finished player.
                            btnplay.setEnabled(true);
                            btnpause.setEnabled(false);
                        }
                    });

                }
            });
        } catch (Exception e) {
            // A link that cannot be opened, missing or empty, lands here. The player is released
            // and play is offered again.
            Log.e("LOG_Play", "prepare() failed");
            pauserecording();
        }

    }

    /**
     * This is the answer-side copy of playrecording, using voicelinkA, playerA, seekBarA and
     * playstA.
     */
    private void playrecordingA(){
        playerA = new MediaPlayer();
        try {
            playerA.setDataSource(voicelinkA);
            playerA.prepareAsync();
            playerA.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();


                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                        @Override
                        public void onCompletion(MediaPlayer finished) {

                            btnpauseA.setEnabled(false);
                            btnplayA.setEnabled(true);
                        }
                    });

                    getSeekBarStatusA();
                    getDurationTimerA();
                }
            });
        } catch (Exception e) {
            Log.e("LOG_Play", "prepare() failed");
            pauserecordingA();
        }

    }



    /**
     * Starts a background thread that sets the seek bar maximum to the duration in milliseconds
     * and then, once a second, copies the player position into the progress. For example, a 65000
     * ms recording gives a maximum of 65000 and progress near 3000 after three polls. The loop
     * ends when the position reaches the duration or the player is set to null.
     */
    public void getSeekBarStatus(){

        if(player != null) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    int totalDuration = player.getDuration();
                    int currentPosition = 0;

                    seekBar.setMax(totalDuration);
                    while (player != null && currentPosition < totalDuration) {
                        try {
                            Thread.sleep(1000);
                            currentPosition = player.getCurrentPosition();
                        } catch (InterruptedException | RuntimeException e) {
                            // An interrupt, or a pause that released and nulled the player during
                            // the sleep, ends the polling quietly.
                            return;

                        }

                        seekBar.setProgress(currentPosition);
                    }


                }
            }).start();
        }
    }

    /**
     * Turns the duration from milliseconds into whole minutes and seconds, truncating any
     * remainder. For example, 65000 ms gives 65 s and the label "1:5", because seconds are not
     * zero-padded. The player must be non-null, which is why this is only called from onPrepared.
     */
    public void getDurationTimer(){

        long duration = player.getDuration()/1000;
        long minutes = duration/60;
        int sec = (int) (duration%60);

        playst.setText(minutes+":"+sec);



    }

    /**
     * This is the same polling as getSeekBarStatus, applied to playerA and seekBarA.
     */
    public void getSeekBarStatusA(){

        if(playerA != null) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    int totalDuration = playerA.getDuration();
                    int currentPosition = 0;

                    seekBarA.setMax(totalDuration);
                    while (playerA != null && currentPosition < totalDuration) {
                        try {
                            Thread.sleep(1000);
                            currentPosition = playerA.getCurrentPosition();
                        } catch (InterruptedException | RuntimeException e) {
                            return;

                        }

                        seekBarA.setProgress(currentPosition);
                    }


                }
            }).start();
        }
    }

    /**
     * This is the same minutes and seconds formatting as getDurationTimer, applied to playerA and
     * written to playstA.
     */
    public void getDurationTimerA(){

        long duration = playerA.getDuration()/1000;
        long minutes = duration/60;
        int sec = (int) (duration%60);

        playstA.setText(minutes+":"+sec);



    }

}
