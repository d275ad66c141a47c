/*
 * Lists categories fetched from the server in a vertical list, with native and banner ads; tapping
 * a row leads on to videocat through catergoryAdapter. onCreate initializes the ads SDK, requests
 * both ads, clears the NCvideo preferences, opens the progress dialog and enqueues the category
 * request. The callback parses the data into CategoryArr items and sets the adapter. Pressing back
 * returns to MainMenu.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class categorymain extends AppCompatActivity
{
    private RecyclerView category;
    private RecyclerView.LayoutManager manager;
    private catergoryAdapter mAdapter;
    private List<CategoryArr> mCategory;

    Network apiClient = new Network();
    categoryAPI api;
    Sweetalerts sweetAlerts = new Sweetalerts();
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The full-screen window flags are set before super.onCreate and setContentView, so they
        // apply from the first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_main);

        // The completion callback is empty, so the ad loads below go ahead without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
                {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
                    {
                        // Show the ad.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        // This is the activity's findViewById, so my_template must be part of
                        // activity_category_main.
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }

                })

                .build();


        adLoader.loadAd(new AdRequest.Builder().build());


        // The layout's banner is loaded with a request of its own.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new
                AdRequest.Builder().build();

        mAdView.loadAd(adRequest);



        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT");

        // Every value stored under NCvideo is erased each time this screen is created. commit()
        // writes synchronously on the main thread before continuing.
        SharedPreferences pref = getSharedPreferences("NCvideo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();

        category = findViewById(R.id.category);

        api = apiClient.getRetrofit().create(categoryAPI.class);
        sweetAlerts.ProgressBar(this);

        // The request path user.php?category is resolved against Network's base URL; its query key
        // carries no value.
        api.category("user.php?category").enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response)
            {
                // cancel() closes the dialog opened by ProgressBar before any handling, whether
                // the response succeeded or failed.
                Sweetalerts.pDialog.cancel();
                // A non-2xx response or a set server error flag leaves the list empty and shows no
                // message.
                if (response.isSuccessful())
                {
                    if(!response.body().getError())
                    {
                            // The data's string form is reparsed as a JSON array. An empty string
                            // skips parsing.
                            String categoryarr = response.body().getData().toString();

                            if(!categoryarr.isEmpty())
                            {
                                try
                                {
                                    JSONArray rows = new JSONArray(categoryarr);
                                    // A fresh list is built per response. Each element needs an
                                    // int id and a name, or JSONException ends the loop with only
                                    // the rows parsed so far shown.
                                    mCategory= new ArrayList<>();
                                    for (int i = 0; i < rows.length(); i++)
                                    {
                                        JSONObject row = rows.getJSONObject(i);
                                        mCategory.add(new CategoryArr(
                                                row.getInt("id"),
                                                row.getString("name")));
                                        // Each pass replaces the layout manager and adapter; only
                                        // the last pair, holding every parsed row, remains.
                                        category.setHasFixedSize(true);
                                        // LinearLayoutManager defaults to a vertical list.
                                        manager = new LinearLayoutManager(getApplicationContext());
                                        mAdapter = new catergoryAdapter(categorymain.this, mCategory);
                                        category.setLayoutManager(manager);
                                        category.setAdapter(mAdapter);
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t)
            {
                // A network error or a failure processing the response closes the dialog and shows
                // a toast.
                Sweetalerts.pDialog.cancel();
                Toast.makeText(categorymain.this, "Something Went Wrong, Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes this activity by default, and MainMenu is then started as a
        // new screen.
        super.onBackPressed();
        startActivity(new Intent(this, MainMenu.class));

    }
}
