/*
 * Forum screen that loads the discussion questions from the server, lists them with
 * discuessAdapter, and offers buttons that open AskQuestion and MyQuestions. On creation it also
 * requests a banner ad for adView and a native ad for my_template, and empties the NCforum
 * preferences. The question request shows a progress dialog, which either callback cancels before
 * handling the reply. Pressing Back here leads on to MainMenu.
 */
package com.LanraTix.lanratix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class Discuss extends AppCompatActivity {
    private Button btnAsk,btnmyQuest;
    private RecyclerView questrcw;
    private discuessAPI api;
     /**
      * Supplies the progress dialog shown while questions load, and its pDialog is cancelled in
      * both callbacks.
      */
     Sweetalerts sweetAlerts = new Sweetalerts();
    Network apiClient = new Network();
    private discuessAdapter mAdapter;
    private RecyclerView.LayoutManager manager;
    private List<askqArr> mDiscuss;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flags are set before the content view is attached, so the layout starts
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);

        // The banner already in the layout gets a default ad request.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId( "ca-app-pub-0000000000000000/0000000000");


        // The native ad loads asynchronously, and its listener fills the my_template TemplateView
        // with it using a default NativeTemplateStyle.
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/1111111111")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd unifiedNativeAd) {

                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

        btnAsk = findViewById(R.id.btnAsk);
        btnmyQuest = findViewById(R.id.btnmyQuest);
        // Every key in the NCforum preferences is removed each time this activity is created, and
        // apply writes the change in the background without blocking onCreate.
        SharedPreferences.Editor editor = getSharedPreferences("NCforum", MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();

        questrcw=findViewById(R.id.questrcw);

        sweetAlerts.ProgressBar(Discuss.this);
        api = apiClient.getRetrofit().create(discuessAPI.class);
        api.discuss("user.php?discuss").enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                sweetAlerts.pDialog.cancel();
                if (response.isSuccessful()) {
                        // An error reply or empty data leaves the list empty and shows no message,
                        // and only onFailure shows a toast.
                        if (!response.body().getError()) {
                            String jsonResponse = response.body().getData().toString();
                            if (!jsonResponse.isEmpty()) {
                                try {
                                    mDiscuss = new ArrayList<>();
                                    JSONArray jsonArr = new JSONArray(jsonResponse);
                                    // Each object must hold all seven string keys. A missing key
                                    // throws JSONException, which ends the loop, and the rows
                                    // parsed before it stay shown because the adapter is reset on
                                    // every pass with the same growing list. An empty array
                                    // attaches no adapter.
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject obj = jsonArr.getJSONObject(i);


                                        mDiscuss.add(new askqArr(
                                                obj.getString("question"),
                                                obj.getString("userid"),
                                                obj.getString("time"),
                                                obj.getString("url"),
                                                obj.getString("name"),
                                                obj.getString("voicelink"),
                                                obj.getString("voicelinkA")
                                                ));
                                        questrcw.setHasFixedSize(true);
                                        manager = new LinearLayoutManager(getApplicationContext());
                                        // discuessAdapter gets this activity as its context and
                                        // the list itself, not a copy.
                                        mAdapter = new discuessAdapter(Discuss.this,mDiscuss);
                                        questrcw.setLayoutManager(manager);
                                        questrcw.setAdapter(mAdapter);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                sweetAlerts.pDialog.cancel();
                Toast.makeText(Discuss.this, "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });

        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Discuss.this, AskQuestion.class));
            }
        });
        btnmyQuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Discuss.this, MyQuestions.class));
            }
        });

    }
    /**
     * super.onBackPressed handles Back as usual, and MainMenu is then started, so Back from the
     * forum leads to the menu.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Discuss.this, MainMenu.class));
    }
}
