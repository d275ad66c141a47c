/*
 * Fetches bird profiles from the server and lists them in a RecyclerView. onCreate shows a
 * progress dialog and calls the bps endpoint. On a successful, non-error result it parses the data
 * as a JSON array, turns each object into a BPSArr and hands the list to BPSAdapter. Both
 * callbacks cancel the shared progress dialog first. Only a transport failure tells the user
 * anything; an HTTP error, an error flag or empty data leaves the list blank.
 */
package com.LanraTix.lanratix;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BPS extends AppCompatActivity {

    private RecyclerView birdsprcw;
    private RecyclerView.LayoutManager manager;
    private BPSAdapter mAdapter;
    /**
     * Rebuilt from scratch on each successful response.
     */
    private List<BPSArr> mProfiles;
    private AdView mAdView;
    bpsAPI api;

    Network apiClient = new Network();
    Sweetalerts sweetAlerts = new Sweetalerts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_p_s);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        birdsprcw = findViewById(R.id.birdsprcw);
        // ProgressBar opens the dialog that the callbacks later cancel through the static
        // Sweetalerts.pDialog.
        sweetAlerts.ProgressBar(BPS.this);

        api = apiClient.getRetrofit().create(bpsAPI.class);
        // The request path and query are passed as one string.
        api.bps("user.php?birdps")
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The dialog is closed before any result check, so it goes away on every
                        // response.
                        Sweetalerts.pDialog.cancel();
                        if (response.isSuccessful()) {
                            Result result = response.body();
                            if (!result.getError()) {
                                // The data is turned back into text and reparsed as a JSON array.
                                String pdata = result.getData().toString();
                                if (!pdata.isEmpty()) {
                                    try {
                                        JSONArray data = new JSONArray(pdata);
                                        mProfiles = new ArrayList<BPSArr>();
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject profile = data.getJSONObject(i);
                                            // Keys must match the server's field names exactly,
                                            // including desciption. Each value is read as text in
                                            // the order BPSArr's constructor takes it.
                                            mProfiles.add(new BPSArr(
                                                    profile.getString("name"),
                                                    profile.getString("image"),
                                                    profile.getString("color"),
                                                    profile.getString("size"),
                                                    profile.getString("lifespan"),
                                                    profile.getString("sound"),
                                                    profile.getString("interaction"),
                                                    profile.getString("desciption"),
                                                    profile.getString("NgNh"),
                                                    profile.getString("CF"),
                                                    profile.getString("PB"),
                                                    profile.getString("SS"),
                                                    profile.getString("HCC")
                                            ));

                                            // The adapter is attached on each pass of the loop, so
                                            // the rows parsed so far are visible even if a later
                                            // item fails.
                                            birdsprcw.setHasFixedSize(true);
                                            manager = new LinearLayoutManager(getApplicationContext());
                                            mAdapter = new BPSAdapter(BPS.this, mProfiles);
                                            birdsprcw.setLayoutManager(manager);
                                            birdsprcw.setAdapter(mAdapter);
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
                        // Network or conversion failure: the dialog closes and a toast asks the
                        // user to retry.
                        Sweetalerts.pDialog.cancel();
                        Toast.makeText(BPS.this, "Something Went Wrong! Try Again Later",Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and MainMenu is then opened explicitly.
        super.onBackPressed();
        startActivity(new Intent(BPS.this, MainMenu.class));
    }
}
