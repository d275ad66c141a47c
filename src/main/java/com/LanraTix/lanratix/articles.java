/*
 * Lists articles fetched from the server. On creation it loads banner and native ads, empties the
 * "NCarticle" preferences, shows the shared progress dialog and requests user.php?article through
 * articleAPI. The reply's data is parsed as a JSON array of objects with title, description and
 * url. Each object becomes an articleArr, and articleAdapter shows them in a vertical list. A
 * failed request shows a toast, and back navigation returns to MainMenu.
 */
package com.LanraTix.lanratix;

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
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class articles extends AppCompatActivity {
    articleAPI api;
    Network  apiClient=new Network();
    Sweetalerts sweetAlerts=new Sweetalerts();
    private List<articleArr> mArticle;
    private articleAdapter mAdapter;
    private RecyclerView.LayoutManager manager;
    private RecyclerView articlercw;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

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

        articlercw=findViewById(R.id.articlercw);
        // The "NCarticle" preferences are wiped synchronously with commit every time this screen
        // is created, before the request is sent.
        SharedPreferences sp=getSharedPreferences("NCarticle",MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.clear();
        editor.commit();
        // The progress dialog is assigned to Sweetalerts.pDialog here and both callbacks below
        // cancel it, so it has to exist before enqueue.
        sweetAlerts.ProgressBar(articles.this);
        api=apiClient.getRetrofit().create(articleAPI.class);
        // The relative path carries its query string and is resolved against the base URL of
        // apiClient's Retrofit instance.
        Call<Result> call=api.article("user.php?article");

        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Sweetalerts.pDialog.cancel();
                // Only a 2xx reply whose error flag is false is parsed; any other reply leaves the
                // list empty once the progress dialog closes.
                if (response.isSuccessful()){
                    if (!response.body().getError()){//go for parsing and read articles
                            // getData() is turned into text and parsed as a JSON array; an empty
                            // string skips parsing.
                            String value=response.body().getData().toString();
                            if(!value.isEmpty()){
                                try {
                                    JSONArray arr=new JSONArray(value);
                                    mArticle = new ArrayList<>();
                                    for (int i=0;i<arr.length();i++) {
                                        JSONObject obj=arr.getJSONObject(i);
                                        // Each object must hold title, description and url.
                                        // getString throws JSONException when one is missing,
                                        // which ends the loop; the exception is only logged.
                                        mArticle.add(new articleArr(obj.getString("title"),obj.getString("description"),obj.getString("url")));
                                        // The RecyclerView gets a new layout manager and adapter
                                        // over mArticle after every added entry, so entries parsed
                                        // before a JSONException are still shown.
                                        articlercw.setHasFixedSize(true);
                                        manager=new LinearLayoutManager(getApplicationContext());
                                        mAdapter=new articleAdapter(articles.this,mArticle);
                                        articlercw.setLayoutManager(manager);
                                        articlercw.setAdapter(mAdapter);
                                    }
                                }
                                catch(JSONException e){
                                    e.printStackTrace();
                                }
                            }
                    }
                }
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Sweetalerts.pDialog.cancel();
                // The toast shows the call's toString text, not the Throwable's message.
                Toast.makeText(articles.this, call.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen before MainMenu is started.
        super.onBackPressed();
        startActivity(new Intent(articles.this,MainMenu.class));
    }
}
