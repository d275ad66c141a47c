/*
 * Shows one favorite ad passed in through the intent and lets the viewer act on it. onCreate reads
 * the AdsArr extra, fills the image sliders and text views, and starts background requests that
 * count a view and load the seller's reviews. Each button then opens its own dialog and sends one
 * Retrofit call: rating the seller, reporting the ad, removing it from favorites, or opening a
 * chat whose first two messages are written to Firebase under the chat id the server returns. The
 * current user comes from the "Login" shared preferences, and the action buttons are disabled when
 * that user is the ad's seller.
 */
package com.LanraTix.lanratix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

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

/**
 * Everything is wired up inside onCreate, and the click handlers share state through the fields
 * below and through final locals captured from onCreate.
 */
public class FavAds extends AppCompatActivity {

    /**
     * One Network instance supplies the Retrofit object that every API interface below is created
     * from.
     */
    private Network apiClient = new Network();
    private Sweetalerts sweetAlerts = new Sweetalerts();
    /**
     * Star count picked in the rate dialog. It is a field, not a local, so a value picked in an
     * earlier dialog carries over to the next one until the bar is moved again.
     */
    private int getrat = 0;
    private RecyclerView rcwReview;
    private RecyclerView.LayoutManager manager;
    /**
     * Rebuilt from scratch each time the review response is parsed, then handed to ReviewAdapter.
     */
    private List<reviewArr> reviews;
    private ReviewAdapter mAdapter;
    private sendmessageAPI sendMessageApi;
    private TextView Tstate, Tcity, Tdate, Tdays, Tcategory, Tcurrency, Tsubcategory, TDelivery, TNegotiate, Taddress, TDescription, Tprice, Tviews;
    private AdsArr ad;
    private ImageView Tprofilepic;
    private ReportAdsAPI reportAdsApi;
    private ratingApi rateApi;
    private ReviewApi reviewApi;
    private Button btnCall,btnFavorite,btnChat, btnRateSeller, btnReport;
    /**
     * Filled by the report dialog. ReportValue keeps the last radio option chosen and stays null
     * if no option was ever checked; ReportText is read from the text box on each submit.
     */
    String ReportText, ReportValue;
    /**
     * Copy of ad.id that is sent as the post id in the report request.
     */
    int postid;
    private removefavAPI removeFavApi;
    private FirebaseDatabase database;
    private DatabaseReference  myRef;
    private TextView Tname, Tsells;
    private RatingBar rating;
    /**
     * AdsMessage is the ad summary posted as the first chat message. The img fields hold the image
     * URLs from the ad, where "non" means that slot has no image.
     */
    private String AdsMessage,img1,img2,img3;
    /**
     * Full-screen ad that is loaded on every open but shown only from the listener registered
     * below.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Generic endpoint that takes a query string; here it is used for requests whose response is
     * ignored.
     */
    private ParrotsApi parrotsApi;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favads);
        // Hides the status bar so the ad detail fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loading starts at once. Nothing shows the ad unless the listener below is attached, so
        // for most positions it is loaded and never displayed.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Show the interstitial only for every fifth position
        if (getIntent().getSerializableExtra("position") != null) {
            // The null check on the serializable extra confirms the key exists before reading it
            // as an int. For example, position 10 or 0 gives 10 % 5 == 0 and 0 % 5 == 0, so the ad
            // shows; position 7 leaves no listener and the ad is never shown.
            int position = getIntent().getIntExtra("position", 0);
            if (position % 5 == 0){
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The isLoaded check guards show() so it is only called on a ready ad.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
            }}

        // Two parallel lists from the same URLs: imageList crops to fill the inline slider, while
        // mSliderItems2 uses CENTER_INSIDE so the pop-up slider shows each whole image.
        List<SlideModel> imageList = new ArrayList<>();
        final List<SlideModel> mSliderItems2 = new ArrayList<>();

        reportAdsApi = apiClient.getRetrofit().create(ReportAdsAPI.class);
        removeFavApi = apiClient.getRetrofit().create(removefavAPI.class);
        rateApi = apiClient.getRetrofit().create(ratingApi.class);
        reviewApi = apiClient.getRetrofit().create(ReviewApi.class);
        sendMessageApi = apiClient.getRetrofit().create(sendmessageAPI.class);
        parrotsApi = apiClient.getRetrofit().create(ParrotsApi.class);

        // The rest of onCreate reads ad and the img fields with no null check. The activity
        // therefore expects "adsArr2" to carry an AdsArr.
        if (getIntent().getSerializableExtra("adsArr2") != null) {

            ad = (AdsArr) getIntent().getSerializableExtra("adsArr2");
            img1 = ad.img1;
            img2 = ad.img2;
            img3 = ad.img3;
        }
        // Each slot is added only when it is not the "non" marker, so an ad with only img1 and
        // img3 gives two slides in that order. equals is called on the field itself, so each img
        // field must be non-null here.
        if (!img1.equals("non")) { imageList.add(new SlideModel(img1, ad.title,  ScaleTypes.CENTER_CROP)); mSliderItems2.add(new SlideModel(img1, ad.title, ScaleTypes.CENTER_INSIDE)); }
        if (!img2.equals("non")) { imageList.add(new SlideModel(img2, ad.title,  ScaleTypes.CENTER_CROP)); mSliderItems2.add(new SlideModel(img2, ad.title, ScaleTypes.CENTER_INSIDE)); }
        if (!img3.equals("non")) { imageList.add(new SlideModel(img3, ad.title,  ScaleTypes.CENTER_CROP)); mSliderItems2.add(new SlideModel(img3, ad.title, ScaleTypes.CENTER_INSIDE)); }


        ImageSlider imageSlider = findViewById(R.id.image_slider);
        imageSlider.setImageList(imageList);

        // Without a saved login, sid falls back to 0 and the name and image fall back to empty
        // strings; these values then go out as the sender in rating, report, favorite and chat
        // requests.
        SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
        final int current_user = prefs.getInt("sid", 0);
        final String current_user_name = prefs.getString("name","");
        final String current_user_image = prefs.getString("imageurl","");

        postid = ad.id;

        // Taken from ad.sid. This is the seller id sent with rating, report and chat requests,
        // while the view counter, the review query and the own-ad check use ad.seller_id.
        final int seller_id = ad.sid;

        Tstate = findViewById(R.id.Tstate);

        btnReport = findViewById(R.id.btnReport);
        Tcity = findViewById(R.id.Tcity);
        btnFavorite = findViewById(R.id.btnFavorite);
        Tdate = findViewById(R.id.Tdate);
        Tdays = findViewById(R.id.Tdays);
        btnChat = findViewById(R.id.btnChat);
        Tcategory = findViewById(R.id.Tcategory);
        Tcurrency = findViewById(R.id.Tcurrency);
        Tsubcategory = findViewById(R.id.Tsubcategory);
        TDelivery = findViewById(R.id.TDelivery);
        TNegotiate = findViewById(R.id.TNegotiate);
        Taddress = findViewById(R.id.Taddress);
        TDescription = findViewById(R.id.TDescription);
        rating = findViewById(R.id.rating);
        btnCall = findViewById(R.id.btnCall);
        Tname = findViewById(R.id.Tname);
        Tsells = findViewById(R.id.Tsells);
        Tprofilepic = findViewById(R.id.Tprofilepic);
        btnRateSeller = findViewById(R.id.btnRateSeller);
        rcwReview = findViewById(R.id.rcwReview);
        Tprice = findViewById(R.id.Tprice);
        Tviews = findViewById(R.id.Tviews);

        // fit() resizes the picture to the ImageView's measured size, and centerCrop() fills that
        // size by cutting off the overflow.
        Picasso.get()
                .load(ad.profilepic)
                .centerCrop()
                .fit()
                .into(Tprofilepic);

        // Count a view only when someone other than the seller opens the ad
        if (current_user != ad.seller_id ){
            String viewsQuery="salepurchase.php?adsviewsincrement="+ad.id;
            // The view counter is fire-and-forget: both callbacks are empty, so a failed increment
            // is silent and the Tviews text below still shows the count that came with the ad.
            parrotsApi.Parrots(viewsQuery).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) { }
                @Override
                public void onFailure(Call<Result> call, Throwable t) { }
            });
        }

        Tname.setText(ad.name);
        // Appending "" turns the number into a String, which picks the CharSequence overload of
        // setText instead of the int resource-id overload.
        Tsells.setText(ad.item_sold+"");
        Tstate.setText(ad.state);
        Tcity.setText(ad.city);
        Tprice.setText(ad.price);
        Tviews.setText(ad.adsviews+" Views");

        // Built once here so the chat handler can post it without reading the ad again, e.g. "Ads
        // Title: Bike\nCategory: Vehicles > Bicycles\nPrice 100\nDescription: ...".
        AdsMessage = "Ads Title: "+ ad.title + "\nCategory: "+ ad.category +
                " > "+ ad.subcategory + "\nPrice "+ad.price+ "\nDescription: "+ ad.description;

        String date = ad.date;
        // Keeps the first ten characters of the ad's date string; a string shorter than ten
        // characters throws StringIndexOutOfBoundsException and stops onCreate.
        String onlydate = date.substring(0, 10);
        Tdate.setText(onlydate);

        String reviewQuery="salepurchase.php?getreview="+ ad.seller_id;
        // Loads the seller's reviews in the background, so the list fills in after the rest of the
        // screen is shown; a network failure leaves it empty with no message.
        reviewApi.getreview(reviewQuery).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {
                    if (!response.body().getError()) {
                            // getData() is turned back into text and parsed as a JSON array whose
                            // objects each carry r_name, review and stars.
                            String r = response.body().getData().toString();
                            if (!r.isEmpty()) {
                                try {
                                    // A new list on each response, so a second response would
                                    // replace the earlier reviews.
                                    reviews = new ArrayList<>();
                                    JSONArray array = new JSONArray(r);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        reviews.add(new reviewArr(
                                                obj.getString("r_name"),
                                                obj.getString("review"),
                                                obj.getInt("stars")
                                        ));
                                        // The layout manager and adapter are set again on every
                                        // pass of the loop; once the loop ends the adapter holds
                                        // every parsed review. An empty array skips the loop and
                                        // no adapter is set.
                                        rcwReview.setHasFixedSize(true);
                                        manager = new LinearLayoutManager(getApplicationContext());
                                        mAdapter = new ReviewAdapter(FavAds.this, reviews);
                                        rcwReview.setLayoutManager(manager);
                                        rcwReview.setAdapter(mAdapter);
                                    }
                                } catch (JSONException e) {
                                    // A malformed element stops parsing there; reviews parsed
                                    // before it stay shown, because the adapter was set after each
                                    // one.
                                    e.printStackTrace();
                                }
                            }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {  }
        });

        ConvertDateToReadableDate convertDateToReadableDate = new ConvertDateToReadableDate();
        // The helper turns the raw ad date into the text shown in Tdays.
        String convertdate = convertDateToReadableDate.ConvertDateToReadableDate(ad.date);
        Tdays.setText( convertdate);
        Tcategory.setText(ad.category);
        Tsubcategory.setText(ad.subcategory);
        Tcurrency.setText(ad.currency);

        // The server sends these flags as strings, and only "1" counts as Yes; any other value
        // shows No.
        if (ad.delivery.equals("1")){ TDelivery.setText("Yes");}
        else{TDelivery.setText("No");}
        if (ad.negotiable.equals("1")){ TNegotiate.setText("Yes");}
        else{TNegotiate.setText("No");}

        Taddress.setText(ad.address);
        TDescription.setText(ad.description);
        // setNumStars sets how many stars the bar draws, so the seller rating controls the number
        // of stars shown, not how many are filled.
        rating.setNumStars(ad.srating);

        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact dialog is inflated fresh on each tap, so its child views and
                // listeners belong to that one dialog.
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FavAds.this);
                final View customDialog = getLayoutInflater().inflate(R.layout.contact_alert, null);
                dialogBuilder.setView(customDialog);

                final AlertDialog alertDialog = dialogBuilder.create();

                final TextView alertName = customDialog.findViewById(R.id.alertName);
                final TextView alertContact = customDialog.findViewById(R.id.alertContact);
                final TextView cancelCall = customDialog.findViewById(R.id.btnCancelcall);
                final TextView btnSMS = customDialog.findViewById(R.id.btnSMS);
                final TextView call = customDialog.findViewById(R.id.btnCall);
                alertName.setText(ad.name);
                alertContact.setText(ad.contact);

                alertDialog.show();

                cancelCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL dials straight away, which is why CALL_PHONE must be granted
                        // first.
                        Intent call = new Intent(Intent.ACTION_CALL);
                        call.setData(Uri.parse("tel:" + ad.contact));
                        if (ActivityCompat.checkSelfPermission(FavAds.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 101 is used for both call and SMS. This class does not
                            // override onRequestPermissionsResult, so after the user grants the
                            // permission the button has to be tapped again.
                            ActivityCompat.requestPermissions(FavAds.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                        } else {
                            startActivity(call);
                        }
                    }
                });
                btnSMS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_VIEW on an sms: URI opens a messaging app with the seller's
                        // number filled in; it is gated on the same CALL_PHONE check as the call
                        // button.
                        Intent sms = new Intent(Intent.ACTION_VIEW);
                        sms.setData(Uri.parse("sms:" + ad.contact));
                        if (ActivityCompat.checkSelfPermission(FavAds.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FavAds.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                        } else {
                            startActivity(sms);
                        }
                    }
                });
            }
        });
        ////////////////////////////Rate Seller////////////////
        btnRateSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rating dialog is rebuilt on every tap, but it writes its choice into the
                // shared getrat field.
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FavAds.this);
                final View customDialog = getLayoutInflater().inflate(R.layout.ratesell_alert, null);
                dialogBuilder.setView(customDialog);
                final AlertDialog alertDialog = dialogBuilder.create();

                alertDialog.show();

                final RatingBar RB = customDialog.findViewById(R.id.ratingD);

                final EditText Review = customDialog.findViewById(R.id.txtreview);
                final Button btnSubmit = customDialog.findViewById(R.id.btnSubmitReview);
                Button cancel = customDialog.findViewById(R.id.btnCancelreview);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                RB.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        // The bar can report half steps, and Math.ceil rounds up: 3.5 becomes 4,
                        // and 0.5 becomes 1.
                        getrat = (int) Math.ceil(v);
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String Rev = Review.getText().toString().trim();
                        // No rating chosen defaults to five stars
                        if (getrat == 0){getrat =5;}
                        // Only an empty review blocks submission; the star count is always filled
                        // in by this point.
                        if (TextUtils.isEmpty(Rev)){Review.setError("Write a Review"); return;}
                        else{ rateApi.Ratads(current_user_name,current_user,Rev,ad.id,getrat,seller_id).enqueue(new Callback<Result>() {
                            @Override
                            public void onResponse(Call<Result> call, Response<Result> response) {
                                if (response.isSuccessful()) {
                                    if (!response.body().getError()) {
                                        // Confirming the success alert closes both it and the
                                        // rating dialog; on a server error the rating dialog stays
                                        // open so the user can retry.
                                        sweetAlerts.SucessfullMessage("Successful", "Review Posted Successfully", FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                alertDialog.dismiss();
                                            }
                                        });
                                    } else if (response.body().getError()) {
                                        sweetAlerts.FailureMessage("Sorry!", response.body().getMessage(), FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {sweetAlertDialog.dismissWithAnimation(); }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Result> call, Throwable t) {
                                // Called when the request could not complete, for example with no
                                // network; the rating dialog stays open.
                                sweetAlerts.FailureMessage("Sorry!","Check your internet and try again later!", FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {sweetAlertDialog.dismissWithAnimation(); }
                                });
                            }
                        });
                        }}
                });

            }
        });
        /////////////////// End Rate Seller///////////////
        /////////////////// Images Pop up Dialog///////////////
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // The image pop-up is built once per activity, unlike the other dialogs, so the slider
        // click below and the favorite handler both use this same alertDialog.
        final View customDialog = getLayoutInflater().inflate(R.layout.alert_image, null);
        dialogBuilder.setView(customDialog);

        final AlertDialog alertDialog = dialogBuilder.create();
        final ImageSlider imageSlider2 = customDialog.findViewById(R.id.image_slider2);


        // The close button is the only control inside the pop-up that dismisses it.
        final ImageButton btnclose = customDialog.findViewById(R.id.btnclose);

        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        /////////////////// End Images Pop up Dialog///////////////
        ///////////////////////// Start Report Ads /////////////
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh report dialog on each tap, but the reason it records goes into the
                // ReportValue field, which outlives the dialog.
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FavAds.this);
                final View customDialog = getLayoutInflater().inflate(R.layout.report_alert, null);
                dialogBuilder.setView(customDialog);
                final AlertDialog alertDialog = dialogBuilder.create();

                alertDialog.show();

                final RadioGroup RG = customDialog.findViewById(R.id.rg);


                RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {


                        // Each radio id maps to a fixed reason string that the report request
                        // sends as-is; an id not listed leaves ReportValue unchanged.
                        switch (checkedId) {
                            case R.id.radio0:
                                ReportValue = "Price Too High";
                                break;
                            case R.id.radio1:
                                ReportValue = "Irrelevant Ads";
                                break;
                            case R.id.radio2:
                                ReportValue = "Scam or Fraud";
                                break;
                            case R.id.radio3:
                                ReportValue = "Abusive Language";
                                break;
                        }

                    }
                });

                final EditText Report = customDialog.findViewById(R.id.txtreport);
                final Button btnSubmit = customDialog.findViewById(R.id.btnSubmitReport);
                Button cancel = customDialog.findViewById(R.id.btnCancelreport);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is not trimmed, so input made only of spaces counts as a typed
                        // reason.
                        ReportText = Report.getText().toString();

                        // At least one of the two inputs must be present. For example, with no
                        // text and no option chosen the error is shown and nothing is sent; with
                        // only an option chosen, the request goes out with ReportText set to
                        // "None".
                        if (TextUtils.isEmpty(ReportText) && TextUtils.isEmpty(ReportValue)){Report.setError("Type Reason or Choose Above");return;}

                        // "None" replaces an empty reason text, so an empty ReportText is never
                        // sent.
                        if (TextUtils.isEmpty(ReportText)){ ReportText = "None"; }

                        // Sends the seller id, reporter id, post id, the chosen reason and the
                        // typed text.
                        reportAdsApi.ReportAds(seller_id, current_user, postid, ReportValue, ReportText).enqueue(new Callback<Result>() {
                            @Override
                            public void onResponse(Call<Result> call, Response<Result> response) {
                                if (response.isSuccessful()) {
                                    if (!response.body().getError()) {
                                        sweetAlerts.SucessfullMessage("Successful", "Ads Reported Successfully", FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // Closing the success alert also closes the report
                                                // dialog; error alerts leave it open.
                                                alertDialog.dismiss();
                                            }
                                        });
                                    } else if (response.body().getError()) {
                                        sweetAlerts.FailureMessage("Sorry!", response.body().getMessage(), FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {sweetAlertDialog.dismissWithAnimation(); }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Result> call, Throwable t) {
                                sweetAlerts.FailureMessage("Sorry!","Check your internet and try again!", FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {sweetAlertDialog.dismissWithAnimation(); }
                                });
                            }
                        });
                    }
                });
            }
        });

        ///////////////////////// End Report Ads /////////////
        imageSlider.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(int i) {
                // Any slide opens the same pop-up, and the pop-up's list is set again on each show
                // from the CENTER_INSIDE copies.
                alertDialog.show();
                imageSlider2.setImageList(mSliderItems2);
            }
        });
        /////////Remove From Favorite//////////////////////
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current user, the ad id and the fixed third argument 0.
                removeFavApi.removefavAds(current_user,ad.id,0).enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.isSuccessful()){
                            if (!response.body().getError()){
                                // The activity stays open after a successful removal; confirming
                                // the alert only closes the alert and the image pop-up dialog.
                                sweetAlerts.SucessfullMessage("Successful","Ads Removed From Favorite Successfully",FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog dd) {
                                        dd.dismissWithAnimation();
                                        alertDialog.dismiss();
                                    }
                                });
                            }
                            else if (response.body().getError()){
                                sweetAlerts.FailureMessage("Sorry!",response.body().getMessage(),FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {sweetAlertDialog.dismissWithAnimation(); }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        sweetAlerts.FailureMessage("Sorry!","Check your internet and try again!",FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {sweetAlertDialog.dismissWithAnimation(); }
                        });
                    }
                });
            }
        });
        ///////////////Start Send Message Chat/////////////////////////
        // The seller cannot act on their own ad
        if (ad.seller_id == current_user) {
            // Disabled buttons do not deliver clicks, so this also covers the chat listener
            // attached after this block. For example, with seller_id 12 and sid 12 saved in
            // preferences, all five buttons are greyed out.
            btnChat.setEnabled(false);
            btnReport.setEnabled(false);
            btnRateSeller.setEnabled(false);
            btnCall.setEnabled(false);
            btnFavorite.setEnabled(false);
        }

        btnChat.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FavAds.this);
                // Each tap builds its own message dialog; only the typed text and the captured
                // user and ad values reach the request.
                final View customDialog = getLayoutInflater().inflate(R.layout.alert_sendmessage, null);
                dialogBuilder.setView(customDialog);
                final AlertDialog alertDialog = dialogBuilder.create();

                alertDialog.show();

                final EditText txtMessage = customDialog.findViewById(R.id.txtMessage);
                final Button btnSendsms = customDialog.findViewById(R.id.btnSendsms);
                final Button cancel = customDialog.findViewById(R.id.btncancelmsg);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                btnSendsms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String text = txtMessage.getText().toString().trim();
                        // Trimmed text is checked, so a message made only of spaces is rejected
                        // with an inline error.
                        if (TextUtils.isEmpty(text)) {txtMessage.setError("Can not Send Empty Message!"); return;} else {

                            // The server call sends only user and seller ids, images and names,
                            // not the message text; its reply supplies the chat id that the text
                            // is then written under in Firebase.
                            sendMessageApi.sendmessage(current_user,seller_id,current_user_image,ad.profilepic,current_user_name,ad.name).enqueue(new Callback<Result>() {
                                @Override
                                public void onResponse(Call<Result> call, Response<Result> response) {
                                    if (response.isSuccessful()){

                                        Date currentTime = Calendar.getInstance().getTime();
                                        // "h:mm a" gives a 12-hour time such as 3:07 PM, in the
                                        // device's default locale.
                                        String sTime = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(currentTime);
                                        String serverMessage = response.body().getMessage();
                                        if (response.isSuccessful()){
                                            if (!response.body().getError()){
                                                String r = response.body().getData().toString();
                                                if (!r.isEmpty()){
                                                    try {
                                                        JSONArray array = new JSONArray(r);
                                                        // Only the first element of the returned array is
                                                        // read, and its chat_id names the Firebase node.
                                                        final JSONObject object = array.getJSONObject(0);
                                                        final int chatid = object.getInt("chat_id");
                                                        database = FirebaseDatabase.getInstance();
                                                        // Messages go under "<chatid>/Chats", e.g. chat id
                                                        // 42 writes to 42/Chats.
                                                        myRef = database.getReference(Integer.toString(chatid)).child("Chats");

                                                        // First the ad summary, then the user's message
                                                        messageArr message = new messageArr(AdsMessage,sTime,current_user);
                                                        // push() makes a new child with a unique key ordered
                                                        // by creation time, so the ad summary is stored
                                                        // before the typed message. setValue runs in the
                                                        // background, and its result is not checked here.
                                                        myRef.push().setValue(message);
                                                        messageArr message1 = new messageArr(text,sTime,current_user);
                                                        myRef.push().setValue(message1);

                                                        sweetAlerts.SucessfullMessage("Successful","Message Sent!",FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                // The timestamp update runs only when the user
                                                                // confirms the success alert, and its response is
                                                                // ignored.
                                                                String timestampQuery = "salepurchase.php?update_timestamp="+chatid;
                                                                parrotsApi.Parrots(timestampQuery).enqueue(new Callback<Result>() {
                                                                    @Override
                                                                    public void onResponse(Call<Result> call, Response<Result> response) { }
                                                                    @Override
                                                                    public void onFailure(Call<Result> call, Throwable t) { }
                                                                });
                                                                sweetAlertDialog.dismissWithAnimation();
                                                                // finish() closes the whole ad screen once the
                                                                // message is sent and confirmed, returning to the
                                                                // previous screen.
                                                                finish();

                                                            }
                                                        });


                                                    } catch (JSONException e) {
                                                        // A parse failure shows no alert and leaves the
                                                        // message dialog open with nothing written to
                                                        // Firebase.
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } else{
                                                // serverMessage was read before the error check and is
                                                // shown as the server's failure text.
                                                sweetAlerts.FailureMessage("Sorry!",serverMessage,FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {sweetAlertDialog.dismissWithAnimation(); }
                                                });
                                            }

                                        }
                                }}

                                @Override
                                public void onFailure(Call<Result> call, Throwable t) {
                                    // Reached when the request itself fails, for example with no
                                    // connection; the message dialog stays open so the user can
                                    // send again.
                                    sweetAlerts.FailureMessage("Sorry!","Something Went Wrong! Please try again Later!",FavAds.this).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {sweetAlertDialog.dismissWithAnimation(); }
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
