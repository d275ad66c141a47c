/*
 * Loads an AdMob banner, asks the backend for the videos of the category whose id came in the
 * Intent, and fills a RecyclerView through VideoAdapter. The shared static progress dialog from
 * Sweetalerts is opened before the request and cancelled in both callbacks. A backend error flag
 * or a network failure is shown as a toast.
 */
package com.LanraTix.lanratix;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the videos of the category whose id catergoryAdapter passes as the "product" extra.
 */
public class videocat extends AppCompatActivity {
    private RecyclerView videorcw;
    private List<videoArr> mVideo;
    private AdView mAdView;
    Network apiClient = new Network();
    Sweetalerts sweetAlerts = new Sweetalerts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocat);

        mAdView = findViewById(R.id.adView);
        // The banner request runs on its own and does not wait on, or block, the video list.
        mAdView.loadAd(new AdRequest.Builder().build());

        videorcw = findViewById(R.id.videorcw);
        // catergoryAdapter puts the id as an Integer, so it is read back as a Serializable.
        Integer categoryId = (Integer) getIntent().getSerializableExtra("product");

        // This sets the static pDialog that both callbacks cancel.
        sweetAlerts.ProgressBar(this);
        // If the extra is missing, categoryId is null and string concatenation sends
        // "user.php?videos=null".
        apiClient.getRetrofit().create(categoryAPI.class).category("user.php?videos=" + categoryId)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The dialog is cancelled before the success check, so it closes on any
                        // answer.
                        Sweetalerts.pDialog.cancel();
                        if (!response.isSuccessful()) {
                            return;
                        }
                        if (response.body().getError()) {
                            Toast.makeText(videocat.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            JSONArray arr = new JSONArray(response.body().getData().toString());
                            mVideo = new ArrayList<>();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                // Each row needs an int "id" and the strings "code", "title" and
                                // "name", passed in that constructor order.
                                mVideo.add(new videoArr(obj.getInt("id"), obj.getString("code"),
                                        obj.getString("title"), obj.getString("name")));
                            }
                            // The layout manager and adapter are attached only after a full
                            // successful parse.
                            videorcw.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            videorcw.setAdapter(new VideoAdapter(videocat.this, mVideo));
                        } catch (JSONException e) {
                            // A parse error shows no list and no toast; only a stack trace is
                            // printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        Sweetalerts.pDialog.cancel();
                        // Reached when the request cannot complete or the body cannot be
                        // converted; the screen stays empty.
                        Toast.makeText(videocat.this, "Something Went Wrong, Try Again", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
