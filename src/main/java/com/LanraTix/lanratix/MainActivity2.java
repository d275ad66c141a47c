/*
 * Shows one sale advert handed over in the launching intent. It fills the detail screen, two image
 * sliders and the seller's info from the AdsArr extra, then wires buttons that act on that advert
 * through Retrofit services and dialogs. All setup runs inside onCreate. The advert, the logged-in
 * user read from the "Login" preferences and the seller id are captured by the click listeners, so
 * every later server call reuses those values. Calls are enqueued asynchronously and report back
 * through Sweetalerts dialogs. Sending a message also writes the advert summary and the typed text
 * to Firebase under the chat id the server returns.
 */
package com.LanraTix.lanratix;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity2 extends AppCompatActivity {

    /**
     * One client for the whole screen; its getRetrofit() result builds every service interface in
     * onCreate, before any listener that uses them is attached.
     */
    private Network apiClient = new Network();
    private ReportAdsAPI reportAdsApi;
    private favAPI favApi;
    private ratingApi ratingApi;
    private ReviewApi reviewApi;
    private sendmessageAPI sendMessageApi;
    private ParrotsApi parrotsApi;
    private TextView Tname,Tsells,Tstate,Tcity,Tprice,Tviews,Tdate,Tdays,Tcategory,Tsubcategory,Tcurrency,TDelivery,
    TNegotiate,Taddress,TDescription;
    private Button btnCall,btnRateSeller,btnChat,btnFavorite,btnReport;
    private RatingBar rating;
    private ImageView Tprofilepic;
    /**
     * AdsMessage is built once from the advert and becomes the first Firebase message of a new
     * chat. ReportValue keeps the last radio choice from the report dialog and is never reset, so
     * reopening the dialog keeps an earlier choice.
     */
    private String AdsMessage,ReportValue;
    /**
     * Overwritten on every report submit with the typed reason, or with "None" when that is empty
     * and a radio choice exists.
     */
    String ReportText;
    /**
     * database and myRef are assigned only after a send-message call returns a chat id; nothing
     * else in the screen reads them.
     */
    private FirebaseDatabase database;
    private DatabaseReference myRef;
    private RecyclerView rcwReview;
    /**
     * Replaced with a new list each time the review response is parsed.
     */
    private  List<reviewArr> reviews;
    private RecyclerView.LayoutManager manager;
    private ReviewAdapter mAdapter;
    /**
     * The advert from the "adsArr2" extra; nearly every step of onCreate and every listener
     * dereferences it.
     */
    private AdsArr ad;
    /**
     * Image URLs copied from the advert; a slot holding "non" is skipped when the slider lists are
     * built.
     */
    private String img1,img2,img3;
    /**
     * Star count chosen in the rating dialog, rounded up. 0 means the bar was never touched in
     * this activity, which submit turns into 5. As a field it survives closing and reopening the
     * dialog.
     */
    private  int getrat = 0;
    /**
     * Advert id sent with a report; same value as ad.id.
     */
    int postid;
    /**
     * Helper for progress, success and failure dialogs. The rating flow dismisses the progress
     * dialog through the static Sweetalerts.pDialog, so ProgressBar must run before those
     * callbacks.
     */
    private Sweetalerts sweetAlerts = new Sweetalerts();
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Hides the status bar for this screen only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Interstitial Ads
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);
        // An int extra is stored boxed as an Integer, which is Serializable, so this null check
        // detects whether "position" was passed at all before it is read with a default of 0.
        if (getIntent().getSerializableExtra("position") != null) {
            int position = getIntent().getIntExtra("position", 0);
            // Only every fifth list position gets an interstitial: positions 0, 5 and 10 give
            // remainder 0, while 7 gives 2 and shows nothing. The ad is shown from the load
            // callback, so it appears only once loading finishes.
            if (position % 5 == 0) {
                //Show the interstitial once it has loaded
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // Checks again that the ad is ready before show(), so show() is never
                        // called on an unloaded ad.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }
        }
        // Banner declared in the layout; it loads with a default request.
        mAdView = findViewById(R.id.adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest = adBuilder.build();
        mAdView.loadAd(adRequest);

        // Banner Ads
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");


        // Three slide lists: cropped slides for the inline slider, uncropped ones for the
        // full-screen dialog, and the profile picture alone for the single-image dialog. They are
        // final so the listeners below can capture them.
        final List<SlideModel> mySliderList = new ArrayList<>();
        final List<SlideModel> fullImageSlide = new ArrayList<>();
        final List<SlideModel> mysliderListAlert = new ArrayList<>();
        //Our APIs
        reportAdsApi=apiClient.getRetrofit().create(ReportAdsAPI.class);
        favApi=apiClient.getRetrofit().create(favAPI.class);
        ratingApi=apiClient.getRetrofit().create(com.LanraTix.lanratix.ratingApi.class);
        reviewApi=apiClient.getRetrofit().create(ReviewApi.class);
        sendMessageApi=apiClient.getRetrofit().create(sendmessageAPI.class);
        parrotsApi=apiClient.getRetrofit().create(ParrotsApi.class);


        // The advert arrives as a Serializable extra; its three image fields feed the slider lists
        // below.
        if(getIntent().getSerializableExtra("adsArr2") != null){
            ad=  (AdsArr)getIntent().getSerializableExtra("adsArr2");
            img1 = ad.img1;
            img2 = ad.img2;
            img3 = ad.img3;
        }

        // Each slot not equal to "non" adds one slide to both lists, in img1..img3 order. An
        // advert with only img1 and img3 set gives two slides, at indexes 0 and 1. equals is
        // called on the slot itself, so each slot must be non-null here.
        if(!img1.equals("non")){
            mySliderList.add(new SlideModel(img1,ad.title,ScaleTypes.CENTER_CROP));
            fullImageSlide.add(new SlideModel(img1,ad.title,ScaleTypes.CENTER_INSIDE));
        }

        if(!img2.equals("non")){
            mySliderList.add(new SlideModel(img2,ad.title,ScaleTypes.CENTER_CROP));
            fullImageSlide.add(new SlideModel(img2,ad.title,ScaleTypes.CENTER_INSIDE));
        }

        if(!img3.equals("non")){
            mySliderList.add(new SlideModel(img3,ad.title,ScaleTypes.CENTER_CROP));
            fullImageSlide.add(new SlideModel(img3,ad.title,ScaleTypes.CENTER_INSIDE));
        }

        // Shows the cropped list inline; tapping any slide opens the full-screen dialog wired
        // further down.
        ImageSlider imageSlider =  findViewById(R.id.image_slider);
        imageSlider.setImageList(mySliderList);


        //Login Session
        SharedPreferences preferences =   getSharedPreferences("Login", MODE_PRIVATE);
        int current_user = preferences.getInt("sid",0);
        String current_user_name = preferences.getString("name","");
        String current_user_image = preferences.getString("imageurl","");
        // seller_id comes from sid, and it is what the rating, report and message calls send. The
        // view counter, review list and own-ad check use ad.seller_id instead.
        postid = ad.id;
        int seller_id = ad.sid;
        //Initialize Text Views and Buttons

        Tstate=findViewById(R.id.Tstate);
        btnReport=findViewById(R.id.btnReport);
        Tcity=findViewById(R.id.Tcity);
        btnFavorite=findViewById(R.id.btnFavorite);
        Tdate=findViewById(R.id.Tdate);
        Tdays=findViewById(R.id.Tdays);
        btnChat=findViewById(R.id.btnChat);
        Tcategory=findViewById(R.id.Tcategory);
        Tcurrency=findViewById(R.id.Tcurrency);
        Tsubcategory=findViewById(R.id.Tsubcategory);
        TDelivery=findViewById(R.id.TDelivery);
        TNegotiate=findViewById(R.id.TNegotiate);
        Taddress=findViewById(R.id.Taddress);
        TDescription=findViewById(R.id.TDescription);
        rating=findViewById(R.id.rating);
        btnCall=findViewById(R.id.btnCall);
        Tname=findViewById(R.id.Tname);
        Tsells=findViewById(R.id.Tsells);
        Tprofilepic=findViewById(R.id.Tprofilepic);
        btnRateSeller=findViewById(R.id.btnRateSeller);
        rcwReview=findViewById(R.id.rcwReview);
        Tprice=findViewById(R.id.Tprice);
        Tviews=findViewById(R.id.Tviews);

        // fit() waits until the ImageView has been measured and resizes to it; centerCrop then
        // fills the circle or box without distortion.
        Picasso.get().load(ad.profilepic)
                .centerCrop().fit().into(Tprofilepic);

        // The single-image dialog shows the seller's profile picture, captioned with the seller's
        // name.
        mysliderListAlert.add(new SlideModel(ad.profilepic,ad.name,ScaleTypes.CENTER_INSIDE));

        // Counts a view only when the viewer is not the advert's owner; a logged-out viewer with
        // sid 0 also counts unless ad.seller_id is 0. For ad id 42 the request path is
        // "salepurchase.php?adsviewsincrement=42". The response is ignored, and Tviews keeps the
        // count from the intent.
        if(current_user!=ad.seller_id){
            String type = "adsviewsincrement="+ ad.id;
            Call<Result> call = parrotsApi.Parrots("salepurchase.php?" + type);
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {

                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {

                }
            });
        }

        Tname.setText(ad.name);
        // Concatenating with "" turns the int into a String, so setText(CharSequence) is used
        // rather than setText(int), which would treat the number as a resource id.
        Tsells.setText(""+ad.item_sold);
        Tstate.setText(ad.state);
        Tcity.setText(ad.city);
        Tprice.setText(ad.price);
        Tviews.setText(ad.adsviews +" Views");
        // Multi-line summary, e.g. "Ads Title: Bike\nCategory: Vehicles > Bicycles\nPrice
        // 200\nDescription: ...", later pushed as the opening chat message.
        AdsMessage = "Ads Title: "+ad.title+ "\nCategory: "+ad.category+" > "+ ad.subcategory+"\nPrice "+ad.price+"\nDescription: "+ad.description;
      //Set Date
        String mdate = ad.date;
        // Keeps the first ten characters, which for a value shaped like yyyy-MM-dd HH:mm:ss leaves
        // yyyy-MM-dd. A string shorter than ten characters throws StringIndexOutOfBoundsException.
        String dt = mdate.substring(0,10);
        Tdate.setText(dt);


        // Loads every review of the seller across all their adverts, keyed by ad.seller_id rather
        // than by this advert's id.
        Call<Result> callReviews = reviewApi.getreview("salepurchase.php?"+"getreview="+ad.seller_id);
        callReviews.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()){
                    // Only a body whose error flag is false is parsed; getData() is turned into
                    // text and read as a JSON array.
                    if (!response.body().getError()){
                            String responseHelper=  response.body().getData().toString();
                            // Empty data leaves the RecyclerView without an adapter, so no reviews
                            // are shown.
                            if(!responseHelper.isEmpty()){
                                try {
                                reviews=  new ArrayList<>();
                                JSONArray array = new JSONArray(responseHelper);
                                // Each element needs r_name, review and stars. A missing key
                                // throws JSONException, which ends the loop. Because the adapter
                                // is rebuilt on every pass, the list then shows the reviews parsed
                                // before the bad element.
                                for (int i=0; i< array.length(); i++){
                                    JSONObject object = array.getJSONObject(i);
                                    reviews.add(new reviewArr(
                                            object.getString("r_name"),
                                            object.getString("review"),
                                            object.getInt("stars")
                                    ));
                                    // Setting the layout manager and adapter inside the loop means
                                    // that after the last element the adapter covers the full
                                    // list. An empty array never sets an adapter.
                                    rcwReview.setHasFixedSize(true);
                                    manager = new LinearLayoutManager(getApplicationContext());
                                    mAdapter = new ReviewAdapter(MainActivity2.this,reviews);
                                    rcwReview.setLayoutManager(manager);
                                    rcwReview.setAdapter(mAdapter);
                                }
                                } catch (JSONException e) {
                                    // Parse errors are only logged; the screen keeps whatever was
                                    // shown.
                                    e.printStackTrace();
                                }
                            }


                    }
                }

            }

            // Network failure is silent and the review list stays empty.
            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });

        //Convert date into days, years etc
        ConvertDateToReadableDate convertDateToReadableDate = new ConvertDateToReadableDate();
        // Gets the full timestamp, not the ten-character date shown in Tdate, so time-of-day can
        // affect the relative text.
        String convertedDate = convertDateToReadableDate.ConvertDateToReadableDate(mdate);
        Tdays.setText(convertedDate);
        Tcategory.setText(ad.category);
        Tsubcategory.setText(ad.subcategory);
        Tcurrency.setText(ad.currency);

        // Only the string "1" shows Yes; "0", any other value or an empty string shows No. equals
        // is called on ad.delivery, so it must be non-null.
        if(ad.delivery.equals("1")){
            TDelivery.setText("Yes");
        }else {
            TDelivery.setText("No");
        }

        // Same rule as delivery: "1" shows Yes, everything else No.
        if(ad.negotiable.equals("1")){
            TNegotiate.setText("Yes");
        }else {
            TNegotiate.setText("No");
        }

        Taddress.setText(ad.address);
        TDescription.setText(ad.description);

        // setNumStars sets how many stars are drawn, not the filled rating, so srating 3 draws
        // three stars.
        rating.setNumStars(ad.srating);


        //Click events of Buttons
       btnCall.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // A new dialog and layout are inflated on every click, so no state carries over
               // between openings.
               androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity2.this);
               LayoutInflater inflater = getLayoutInflater();
               View alert_view = inflater.inflate(R.layout.contact_alert,null);
               builder.setView(alert_view);
               final AlertDialog dialog = builder.create();

               // This local btnCall shadows the field; inside this listener it means the dialog's
               // call button, not the one on the main screen.
               TextView alertName,alertContact,btnCancelcall,btnCall,btnSMS;
               alertName=alert_view.findViewById(R.id.alertName);
               alertContact=alert_view.findViewById(R.id.alertContact);
               btnCancelcall=alert_view.findViewById(R.id.btnCancelcall);
               btnSMS=alert_view.findViewById(R.id.btnSMS);
               btnCall=alert_view.findViewById(R.id.btnCall);
               alertName.setText(ad.name);
               alertContact.setText(ad.contact);





               dialog.show();

               btnCancelcall.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dialog.dismiss();
                   }
               });

               btnCall.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // ACTION_CALL dials straight away and needs CALL_PHONE at runtime. Without
                       // the grant it only asks for it with request code 101 and shows a toast, so
                       // the user must tap again once permission is given.
                       Intent intent = new Intent(Intent.ACTION_CALL);
                       intent.setData(Uri.parse("tel:"+ ad.contact));
                       if (ActivityCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                           ActivityCompat.requestPermissions(MainActivity2.this,new String[]{Manifest.permission.CALL_PHONE}, 101);
                           Toast.makeText(MainActivity2.this, "Call Phone permission Required!", Toast.LENGTH_SHORT).show();
                       }else {
                           startActivity(intent);
                       }
                   }
               });

               btnSMS.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       // ACTION_VIEW with an sms: URI opens a messaging app with the number filled
                       // in. It is gated on the same CALL_PHONE check and request code as the call
                       // button.
                       Intent intent = new Intent(Intent.ACTION_VIEW);
                       intent.setData(Uri.parse("sms:"+ ad.contact));
                       if (ActivityCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                           ActivityCompat.requestPermissions(MainActivity2.this,new String[]{Manifest.permission.CALL_PHONE}, 101);
                           Toast.makeText(MainActivity2.this, "Call Phone permission Required!", Toast.LENGTH_SHORT).show();
                       }else {
                           startActivity(intent);
                       }
                   }
               });



           }
       });


       // Opens a rating dialog with a star bar and a text review; a new dialog is inflated on
       // every click.
       btnRateSeller.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity2.this);
               LayoutInflater inflater = getLayoutInflater();
               View alert_view = inflater.inflate(R.layout.ratesell_alert,null);
               builder.setView(alert_view);
               final AlertDialog dialog = builder.create();
             dialog.show();
               RatingBar ratingD;
               EditText txtreview;
               Button btnSubmitReview,btnCancelreview;

               ratingD=alert_view.findViewById(R.id.ratingD);
               txtreview=alert_view.findViewById(R.id.txtreview);
               btnSubmitReview=alert_view.findViewById(R.id.btnSubmitReview);
               btnCancelreview=alert_view.findViewById(R.id.btnCancelreview);


               btnCancelreview.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                      dialog.dismiss();
                   }
               });



               //Rate review
               ratingD.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                   @Override
                   public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                     // Rounds fractional stars up: 3.5 gives 4, 0.5 gives 1, and 0 stays 0.
                     getrat  = (int)Math.ceil(v);
                   }
               });

               btnSubmitReview.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       String review = txtreview.getText().toString().trim();
                       // A submit without touching the bar posts five stars. A value picked in an
                       // earlier opening is reused because getrat is a field.
                       if(getrat==0){
                          getrat=5;
                       }
                       // The review is trimmed first, so whitespace alone counts as empty and no
                       // request is sent.
                       if(TextUtils.isEmpty(review)){
                           txtreview.setError("Write a Review");
                       }else {
                           // A progress dialog stays up until the server answers or the request fails.
                           sweetAlerts.ProgressBar(MainActivity2.this);
                           // Arguments in order: reviewer name, reviewer id, review text, advert
                           // id, stars, and seller_id taken from ad.sid.
                           Call<Result> callrating = ratingApi.Ratads(current_user_name,current_user,review,ad.id,getrat,seller_id);
                           callrating.enqueue(new Callback<Result>() {
                               @Override
                               public void onResponse(Call<Result> call, Response<Result> response) {
                                // The progress dialog is closed before anything else so it never
                                // stays over the result dialog.
                                Sweetalerts.pDialog.dismiss();
                                   // A non-2xx status only closes the progress dialog; no message
                                   // is shown and the rating dialog stays open.
                                   if (response.isSuccessful()){
                                       if (!response.body().getError()){
                                           sweetAlerts.SucessfullMessage("Successful","Review Posted Successfully",MainActivity2.this).
                                                   setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                       @Override
                                                       public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                           sweetAlertDialog.dismissWithAnimation();
                                                           // On success, confirming closes both the success
                                                           // alert and the rating dialog. On a server error
                                                           // only the alert closes, so the user can edit and
                                                           // resubmit.
                                                           dialog.dismiss();
                                                       }

                                                   });

                                       }else if(response.body().getError()){
                                           sweetAlerts.FailureMessage("Sorry!",response.body().getMessage(),MainActivity2.this)
                                                   .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                       @Override
                                                       public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                           sweetAlertDialog.dismissWithAnimation();
                                                       }
                                                   });
                                       }


                                   }

                               }

                               @Override
                               public void onFailure(Call<Result> call, Throwable t) {
                                   // Transport failure also closes the progress dialog first, then
                                   // shows a generic connectivity message.
                                   Sweetalerts.pDialog.dismiss();
                                   sweetAlerts.FailureMessage("Sorry!","Check your internet and try again later!",MainActivity2.this)
                                           .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                               @Override
                                               public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                   sweetAlertDialog.dismissWithAnimation();
                                               }
                                           });
                               }
                           });
                       }

                   }
               });

           }
       });



       //One Profile Picture Alert Dialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity2.this);
        LayoutInflater inflater = getLayoutInflater();
        View alert_view = inflater.inflate(R.layout.alert_singleimg,null);
        builder.setView(alert_view);
        final AlertDialog dialog = builder.create();
        ImageSlider imageSlider3 =  alert_view.findViewById(R.id.image_slider3);
        ImageButton btnclose15 = alert_view.findViewById(R.id.btnclose15);
        btnclose15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Tprofilepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // The list is set after show(), so the slider fills while the dialog is already
                // visible.
                imageSlider3.setImageList(mysliderListAlert);


            }
        });


        //Full Screen All Images Dialog

        androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(MainActivity2.this);
        LayoutInflater inflater1 = getLayoutInflater();
        View alert_view1 = inflater1.inflate(R.layout.alert_image,null);
        builder1.setView(alert_view1);
        final AlertDialog dialog1 = builder1.create();
        ImageSlider imageSlider2 =  alert_view1.findViewById(R.id.image_slider2);
        ImageButton btnclose = alert_view1.findViewById(R.id.btnclose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });


        //Report Ads
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity2.this);
                LayoutInflater inflater = getLayoutInflater();
                View alert_view = inflater.inflate(R.layout.report_alert,null);
                builder.setView(alert_view);
                final AlertDialog dialog = builder.create();



                dialog.show();


                RadioGroup rg;

                rg=alert_view.findViewById(R.id.rg);


                // Maps each radio id to a fixed reason label. Any other id, such as -1 when the
                // group is cleared, leaves ReportValue unchanged.
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i){
                            case R.id.radio0:{
                                ReportValue = "Price Too High";
                                break;
                            }
                            case R.id.radio1:{
                                ReportValue = "Irrelevant Ads";
                                break;
                            }
                            case R.id.radio2:{
                                ReportValue = "Scam or Fraud";
                                break;
                            }
                            case R.id.radio3:{
                                ReportValue = "Abusive Language";
                                break;
                            }

                        }
                    }
                });


                EditText txtReportReason;
                Button btnSubmitReport,btnCancelreport;

                txtReportReason=alert_view.findViewById(R.id.txtreport);
                btnSubmitReport=alert_view.findViewById(R.id.btnSubmitReport);
                btnCancelreport=alert_view.findViewById(R.id.btnCancelreport);


                btnCancelreport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });



                btnSubmitReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Not trimmed, so a reason made only of spaces counts as text.
                        ReportText = txtReportReason.getText().toString();

                        // At least one reason is required. No radio choice and no text shows the
                        // error. A choice with empty text sends "None". Text alone sends
                        // ReportValue as null unless an earlier opening set it.
                        if(TextUtils.isEmpty(ReportText)&&TextUtils.isEmpty(ReportValue)){
                            txtReportReason.setError("Type Reason or Choose Above");
                        }else {
                            if (TextUtils.isEmpty(ReportText)) {
                                ReportText = "None";
                            }
                            // Arguments in order: seller_id from ad.sid, reporter id, advert id,
                            // chosen label, typed text.
                            Call<Result> callrept = reportAdsApi.ReportAds(seller_id,current_user,postid, ReportValue, ReportText);
                            callrept.enqueue(new Callback<Result>() {
                                @Override
                                public void onResponse(Call<Result> call, Response<Result> response) {
                                    if (response.isSuccessful()){
                                        if (!response.body().getError()){
                                            // Confirming the success alert also closes the report
                                            // dialog; a server error keeps it open for another
                                            // try.
                                            sweetAlerts.SucessfullMessage("Successful","Ads Reported Successfully",MainActivity2.this).
                                                    setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                            dialog.dismiss();
                                                        }
                                                    });
                                        }else if(response.body().getError()){
                                            sweetAlerts.FailureMessage("Sorry!",response.body().getMessage(),MainActivity2.this)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                        }
                                                    });
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(Call<Result> call, Throwable t) {
                                    // Network failure shows a generic message and leaves the
                                    // report dialog open.
                                    sweetAlerts.FailureMessage("Sorry!","Check your internet and try again!",MainActivity2.this)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            });
                                }
                            });
                        }

                    }
                });

            }
        });


        // Any slide opens the gallery at its default position; the tapped index i is not used.
        imageSlider.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(int i) {
                dialog1.show();
                imageSlider2.setImageList(fullImageSlide);
            }
        });





        //Favorite
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call<Result> callfav = favApi.favAds(current_user,ad.id);
                callfav.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.isSuccessful()){
                            if (!response.body().getError()){
                            // The confirm handler also dismisses the full-screen gallery dialog,
                            // which does nothing when it isn't showing.
                            sweetAlerts.SucessfullMessage("Successful","Ads added to Favorite Successfully",MainActivity2.this).
                                    setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            dialog1.dismiss();
                                        }
                                    });

                            }else if(response.body().getError()){
                                sweetAlerts.FailureMessage("Sorry!",response.body().getMessage(),MainActivity2.this)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        });
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {

                        // Network failure shows a generic message; nothing is changed locally.
                        sweetAlerts.FailureMessage("Sorry!","Check your internet and try again!",MainActivity2.this)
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

        //If seller himself
        if(ad.seller_id==current_user){
           btnChat.setEnabled(false);
           btnReport.setEnabled(false);
           btnRateSeller.setEnabled(false);
           btnCall.setEnabled(false);
           btnFavorite.setEnabled(false);
        }

        //Send Message
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity2.this);
                LayoutInflater inflater = getLayoutInflater();
                View alert_view = inflater.inflate(R.layout.alert_sendmessage,null);
                builder.setView(alert_view);
                final AlertDialog dialog = builder.create();
                dialog.show();

                EditText txtMessage;
                txtMessage=alert_view.findViewById(R.id.txtMessage);

                Button btncancelmsg,btnSendsms;

                btnSendsms=alert_view.findViewById(R.id.btnSendsms);
                btncancelmsg=alert_view.findViewById(R.id.btncancelmsg);

                btncancelmsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnSendsms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimmed text; an empty or whitespace-only message stops here with an
                        // error on the field.
                        String text = txtMessage.getText().toString().trim();
                        if(TextUtils.isEmpty(text)){
                            txtMessage.setError("Can not Send Empty Message!");
                        }else {
                            // Arguments in order: sender id, seller_id from ad.sid, sender image,
                            // seller image, sender name, seller name. The typed text is not sent
                            // to the server; it goes only to Firebase below.
                            Call<Result> callsendmessage = sendMessageApi.sendmessage(current_user,seller_id,current_user_image,ad.profilepic,current_user_name,ad.name);
                            callsendmessage.enqueue(new Callback<Result>() {
                                @Override
                                public void onResponse(Call<Result> call, Response<Result> response) {
                                    if (response.isSuccessful()){
                                        //System Time
                                        Date c = Calendar.getInstance().getTime();
                                        SimpleDateFormat df = new SimpleDateFormat("h:mm a", Locale.getDefault());
                                        String formattedDate = df.format(c);

                                        String serverMessage = response.body().getMessage();
                                        if(!response.body().getError()){
                                            if(response.isSuccessful()){
                                                String responseHelper=  response.body().getData().toString();
                                                // Empty data leaves the dialog open and shows
                                                // nothing.
                                                if(!responseHelper.isEmpty()){
                                                    try {
                                                        JSONArray array = new JSONArray(responseHelper);
                                                        // Only the first element is read, and it must carry
                                                        // chat_id or the JSONException below is just logged.
                                                        JSONObject object = array.getJSONObject(0);
                                                        int chatid = object.getInt("chat_id");
                                                        //Firebase Database
                                                        database = FirebaseDatabase.getInstance();
                                                        // Messages live under the node named by the chat id,
                                                        // e.g. chat 17 writes to "17/Chats".
                                                        myRef = database.getReference(Integer.toString(chatid)).child("Chats");

                                                        // The advert summary is pushed before the typed
                                                        // text. Firebase push keys are time-ordered, so
                                                        // readers that sort by key see the summary first.
                                                        // Both messages carry the sender's id.
                                                        messageArr newmessage= new messageArr(AdsMessage,formattedDate,current_user);
                                                        myRef.push().setValue(newmessage);
                                                        messageArr newmessage1=new messageArr(text,formattedDate,current_user);
                                                        myRef.push().setValue(newmessage1);  //To push a new message

                                                        sweetAlerts.SucessfullMessage("Successful","Message Sent!",MainActivity2.this).
                                                                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                        // The timestamp update is sent only when the success
                                                                        // alert is confirmed, and its result is ignored.
                                                                        // finish() then closes the whole advert screen.
                                                                        String type = "update_timestamp="+chatid;
                                                                        Call<Result> call_timestamp = parrotsApi.Parrots("salepurchase.php?" + type);
                                                                        call_timestamp.enqueue(new Callback<Result>() {
                                                                            @Override
                                                                            public void onResponse(Call<Result> call, Response<Result> response) {

                                                                            }

                                                                            @Override
                                                                            public void onFailure(Call<Result> call, Throwable t) {

                                                                            }
                                                                        });
                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                        finish();
                                                                    }
                                                                });

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }


                                            }

                                        }else{

                                            // A server-side error shows the server's own message
                                            // and leaves the message dialog open.
                                            sweetAlerts.FailureMessage("Sorry!",serverMessage,MainActivity2.this).
                                                    setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                        }
                                                    });


                                        }
                                    }

                                }

                                @Override
                                public void onFailure(Call<Result> call, Throwable t) {
                                    // Transport failure shows a generic message; nothing is
                                    // written to Firebase.
                                    sweetAlerts.FailureMessage("Sorry!","Something Went Wrong! Please try again Later!",MainActivity2.this).
                                            setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            });
                                }
                            });
                        }

                    }
                });

            }
        });


    }
}
