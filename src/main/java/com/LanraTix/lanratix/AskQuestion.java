/*
 * Collects a question from a name field plus typed text, an optional picked photo and an optional
 * held-to-record voice clip. The media go to Firebase Storage, and the question is posted with
 * their download links and the device's Android ID through a Retrofit call. Photo and voice
 * uploads run asynchronously: their callbacks fill photolink and voicelink, checkvoice marks that
 * a recording was taken, and each callback enables submit only once the other upload has reported.
 * Submitting disables the three inputs; validation failures and post failures give them back, and
 * an hourly timer also re-enables them. A successful post may first show an interstitial ad, then
 * a success dialog leads to Discuss.
 */
package com.LanraTix.lanratix;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskQuestion extends AppCompatActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private Button btnQuest, btnAds;
    private EditText etName, etQuest;
    private TextView Qcount, label, label2, ettimer;
    private Chronometer timer;
    private ImageButton btnRecord, btnpic;
    /**
     * Trimmed name read from etName at submit time.
     */
    private String name = null;
    /**
     * A single local path is chosen per activity instance, so each new recording overwrites the
     * same file before it is uploaded.
     */
    private String fileName = null;
    /**
     * Content URI of the picked image, set in onActivityResult and cleared when its upload fails.
     * While null, submit posts the default photo link.
     */
    private Uri mImageUri;
    private RewardedAd rewardedAd;

    /**
     * Non-null only between a press on the mic button and its release, because stopRecording
     * releases it and sets it back to null.
     */
    private MediaRecorder recorder;

    /**
     * Retrofit service built from Network's Retrofit instance in onCreate and used only by the
     * submit handler.
     */
    askqAPI api;

    //storage ref
    private StorageReference mstoragerefA, mstoragerefP;


    //    links
    private String voicelink, photolink, checkvoice, quest;

    /**
     * Read once in onCreate and sent as the last argument of askQuestion, tying each post to the
     * device.
     */
    private String androidId;
    private SweetAlertDialog pDialog;
    private int QC;

    Network apiClient = new Network();
    private Sweetalerts sweetAlerts = new Sweetalerts();
    /**
     * Drives the hourly re-enable of the inputs and is shut down in onDestroy.
     */
    private ScheduledExecutorService scheduler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        // All three permissions are requested up front with code 101. No result handler runs here;
        // instead the picture and mic handlers check again before each use.
        ActivityCompat.requestPermissions(AskQuestion.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        }, 101);

        // The path is the external storage root plus a random UUID and _audio.m4a, fixed for as
        // long as this screen lives.
        fileName = Environment.getExternalStorageDirectory() + "/";
        fileName = fileName + UUID.randomUUID().toString() + "_audio.m4a";
        // Recordings go under the audio folder of the bucket and photos under uploads.
        mstoragerefA = FirebaseStorage.getInstance().getReference("audio");
        mstoragerefP = FirebaseStorage.getInstance().getReference("uploads");

        //Banner Ads
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        //Interstitial Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The interstitial is loaded once here, and the submit callback only shows it if loading
        // has finished by then.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Qcount = findViewById(R.id.Qcount);
        etQuest = findViewById(R.id.etQuest);
        etName = findViewById(R.id.etName);
        label = findViewById(R.id.label);
        label2 = findViewById(R.id.label2);
        timer = findViewById(R.id.timer);
        ettimer = findViewById(R.id.ettimer);
        btnQuest = findViewById(R.id.btnQuest);
        btnRecord = findViewById(R.id.btnRecord);
        btnpic = findViewById(R.id.btnpic);

        btnpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking needs only read access. Without it, all three permissions are requested
                // again.
                if (ContextCompat.checkSelfPermission(AskQuestion.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    choose();
                } else {
                    //message to user to give permission to access storage.
                    Toast.makeText(AskQuestion.this, "Read Storage Permission Required", Toast.LENGTH_LONG).show();
                    requestpermission();
                }
            }
        });

        // Press and hold records: ACTION_DOWN starts and ACTION_UP stops. Returning true consumes
        // the gesture, which is what makes the later ACTION_UP reach this listener.
        btnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (checkpermission()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startRecording();
                        label.setText("Recording Started...");
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // MediaRecorder.stop throws a RuntimeException when a press is too short
                        // to capture audio. That throw leaves stopRecording before uploadvoice, so
                        // no upload starts and checkvoice keeps its old value.
                        try {
                            stopRecording();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            Toast.makeText(AskQuestion.this, "Audio is too short! \nPress and Hold mic to record!\nRelease to stop recording!", Toast.LENGTH_LONG).show();
                        }
                        label.setText("Recording Stopped....");
                    }
                } else {
                    //message to user to give permission to access audio.
                    Toast.makeText(AskQuestion.this, "Audio Permission Required", Toast.LENGTH_LONG).show();
                    requestpermission();
                }

                return true;
            }
        });

        // re-enable the inputs every hour
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first run comes one hour after onCreate and then every hour. The work is posted to
        // the UI thread because views may only be touched there.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnQuest.setEnabled(true);
                        btnpic.setEnabled(true);
                        btnRecord.setEnabled(true);
                    }
                });
            }
        }, 1, 1, TimeUnit.HOURS);

        api = apiClient.getRetrofit().create(askqAPI.class);
        pDialog = new SweetAlertDialog(AskQuestion.this, SweetAlertDialog.PROGRESS_TYPE);

        btnQuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the inputs before validation blocks a second tap while the post is in
                // flight. Every early return below gives all three back.
                btnQuest.setEnabled(false);
                btnpic.setEnabled(false);
                btnRecord.setEnabled(false);
                quest = etQuest.getText().toString().trim();
                name = etName.getText().toString().trim();

                // The name is trimmed before both checks, so it must be non-empty and at least 4
                // characters: "Ann" is rejected and "Anna" accepted.
                if (TextUtils.isEmpty(name)) {
                    etName.setError("Enter Name");
                    btnQuest.setEnabled(true);
                    btnpic.setEnabled(true);
                    btnRecord.setEnabled(true);
                    return;
                }

                if (name.length() < 4) {
                    etName.setError("Name is Too Short!");
                    btnQuest.setEnabled(true);
                    btnpic.setEnabled(true);
                    btnRecord.setEnabled(true);
                    return;
                }

                // Either typed text or a recording is enough. Only when both are missing does the
                // error show.
                if (TextUtils.isEmpty(quest) && (checkvoice == null)) {
                    etQuest.setError("Type your Question or record your Question");
                    btnQuest.setEnabled(true);
                    btnpic.setEnabled(true);
                    btnRecord.setEnabled(true);
                    return;
                }

                // An audio-only question is posted with this fixed text in place of a body.
                if (TextUtils.isEmpty(quest)) {
                    quest = "Audio Question";
                }

                // The default picture is used only when no image was picked. Otherwise photolink
                // holds the URL written by uploadphoto.
                if (mImageUri == null) {
                    photolink = "https://assets.example/birdapk/asset/icon.jpg";
                }
                // The default voice link is used only when no recording is pending or done.
                if (checkvoice == null) {
                    voicelink = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/audio%2F3.3gp?alt=media&token=YOUR_DOWNLOAD_TOKEN";
                }
                // Arguments go in the order name, question text, photo link, voice link, device
                // ID.
                api.askQuestion(name, quest, photolink, voicelink, androidId)
                        .enqueue(new Callback<Result>() {
                            @Override
                            public void onResponse(Call<Result> call, Response<Result> response) {
                                // An HTTP error or a refusal is a failed post, not a posted question.
                                if (!response.isSuccessful() || response.body().getError()) {
                                    // Both an HTTP error and a body whose error flag is set are
                                    // routed into onFailure. The server's message or the HTTP
                                    // status text becomes the dialog text.
                                    onFailure(call, new IOException(response.isSuccessful() ? response.body().getMessage() : response.message()));
                                    return;
                                }
                                // When an ad is ready, the success dialog appears only after the
                                // user closes the ad.
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            sweetAlerts.SucessfullMessage("Successful", "Question Posted Successfully ", AskQuestion.this)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                            startActivity(new Intent(AskQuestion.this, Discuss.class));
                                                            finish();
                                                        }
                                                    });
                                        }
                                    });
                                } else {
                                    // With no ad loaded, the success dialog appears at once.
                                    // Confirming it opens Discuss and finishes this screen.
                                    sweetAlerts.SucessfullMessage("Successful", "Question Posted Successfully ", AskQuestion.this)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                    startActivity(new Intent(AskQuestion.this, Discuss.class));
                                                    finish();
                                                }
                                            });
                                }

                            }

                            @Override
                            public void onFailure(Call<Result> call, Throwable t) {
                                // The inputs disabled at submit are given back for a retry.
                                btnQuest.setEnabled(true);
                                btnpic.setEnabled(true);
                                btnRecord.setEnabled(true);
                                // Appending an empty string makes a null message show as the text
                                // null rather than passing null to the dialog.
                                sweetAlerts.FailureMessage("Sorry", t.getMessage() + "", AskQuestion.this)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        });
                            }
                        });


            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back navigation finishes this form and returns to Discuss, which opened it.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The hourly re-enable ends with this screen.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    private void startRecording() {
        // Resetting the base to now makes the chronometer count from zero for each take.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setOutputFile(fileName);
        // 180000 ms is three minutes, the longest a single take can capture.
        recorder.setMaxDuration(180000); // set the max duration in ms
        // The AMR wideband encoder is paired with 16000 Hz, the sampling rate that encoder uses.
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        recorder.setAudioSamplingRate(16000);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            // A failed prepare or start is only logged, and the take does not begin recording.
            Log.e("LOG_TAG", e.getMessage().toString());
        }
    }

    private void stopRecording() {
        timer.stop();
        // stop, reset, release is the teardown order. Nulling the field makes the next press build
        // a fresh recorder. reset and release run even when stop throws on a very short press.
        try {
            recorder.stop();
        } finally {
            recorder.reset();   // clear recorder configuration
            recorder.release(); // release the recorder object
            recorder = null;
        }
        // Submit stays blocked until uploadvoice has the download URL, or has failed, and gives it
        // back.
        btnQuest.setEnabled(false);
        label2.setText("Loading...");
        uploadvoice();
        // The flag is set after the upload starts. The upload's callbacks run later on the main
        // thread, so a failure's reset to null lands after this line and wins.
        checkvoice = "recorded";

    }

    private void choose() {
        // Opens any image picker through GET_CONTENT. Request code 1 is the one onActivityResult
        // checks for.
        Intent pickImage = new Intent();
        pickImage.setType("image/*");
        pickImage.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(pickImage, 1);
    }

    private String getFileExtension(Uri uri) {
        ContentResolver cr = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Maps the resolver's MIME type to a file extension; for example, image/jpeg yields jpg.
        return mime.getExtensionFromMimeType(cr.getType(uri));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imgData) {
        super.onActivityResult(requestCode, resultCode, imgData);

        // Only a pick that returns an actual URI triggers an upload. On cancel, any earlier
        // mImageUri and photolink are kept.
        if (requestCode == 1 && resultCode == RESULT_OK &&
                imgData != null && imgData.getData() != null) {
            mImageUri = imgData.getData();
            btnQuest.setEnabled(false);
            label2.setText("Loading...");
            uploadphoto();
        }
    }

    private void uploadvoice() {
        // The object is named by the current time in milliseconds, so uploads made in different
        // milliseconds land in separate objects.
        final StorageReference fileRef = mstoragerefA.child("" + System.currentTimeMillis());
        // Uploads the local file the recorder just wrote at fileName.
        fileRef.putFile(Uri.fromFile(new File(fileName)))
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                        // A second request fetches the download URL, and voicelink is set only
                        // once that returns.
                        fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                voicelink = uri.toString();
                                // Submit waits for a photo upload still running.
                                btnQuest.setEnabled(mImageUri == null || photolink != null);
                                label2.setText("Ready to Submit");
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The take is dropped, so a question needs text or a new recording again.
                        checkvoice = null;
                        btnQuest.setEnabled(mImageUri == null || photolink != null);
                        label2.setText("");
                        Toast.makeText(AskQuestion.this, "Voice upload failed! Try Again", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void uploadphoto() {
        // The name is the current time in milliseconds, a dot and the picked file's extension, for
        // example a millisecond count followed by .png.
        final StorageReference fileRef = mstoragerefP.child(System.currentTimeMillis() + "." + getFileExtension(mImageUri));
        fileRef.putFile(mImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                // As with voice, photolink is filled only after the download URL request succeeds.
                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        photolink = uri.toString();
                        // Submit waits for a voice upload still running.
                        btnQuest.setEnabled(checkvoice == null || voicelink != null);
                        label2.setText("Ready to Submit");
                    }
                });
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The pick is dropped, so the default photo link is posted.
                        mImageUri = null;
                        btnQuest.setEnabled(checkvoice == null || voicelink != null);
                        label2.setText("");
                        Toast.makeText(AskQuestion.this, "Photo upload failed! Try Again", Toast.LENGTH_LONG).show();
                    }
                });

    }
    //check and request permissions

    private boolean checkpermission() {
        // Only microphone access is checked before recording.
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (res == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestpermission() {
        // Repeats the onCreate request with the same code 101.
        ActivityCompat.requestPermissions(AskQuestion.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        }, 101);
    }

}
