/*
 * Fetches the questions tied to this device's ANDROID_ID and shows them through discuessAdapter. A
 * progress dialog is opened before the request, and both callbacks close it through the static
 * Sweetalerts.pDialog, so ProgressBar has to run before enqueue. A backend error flag shows the
 * empty-state text instead of a list.
 */
package com.LanraTix.lanratix;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the forum questions asked from this device. Tapping one opens QuestionPage.
 */
public class MyQuestions extends AppCompatActivity {
    private RecyclerView questrcw;
    private TextView etEmpty;
    private List<askqArr> mDiscuss;
    Network apiClient = new Network();
    Sweetalerts sweetAlerts = new Sweetalerts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_questions);

        questrcw = findViewById(R.id.questrcw);
        etEmpty = findViewById(R.id.etEmpty);
        // The query is keyed only by this device's ANDROID_ID.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // This sets the static pDialog that both callbacks cancel.
        sweetAlerts.ProgressBar(this);
        apiClient.getRetrofit().create(discuessAPI.class).discuss("user.php?myquestions=" + androidId)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The dialog is cancelled before the success check, so it closes on any
                        // answer, including non-2xx ones.
                        Sweetalerts.pDialog.cancel();
                        if (!response.isSuccessful()) {
                            return;
                        }
                        // On the error flag only etEmpty is shown; the RecyclerView gets no
                        // adapter.
                        if (response.body().getError()) {
                            etEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        try {
                            JSONArray jsonArr = new JSONArray(response.body().getData().toString());
                            // The list is built fresh for each answer and handed to a new adapter,
                            // not appended to.
                            mDiscuss = new ArrayList<>();
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject obj = jsonArr.getJSONObject(i);
                                // Same keys and order as Discuss: the answer comes under "userid".
                                mDiscuss.add(new askqArr(obj.getString("question"), obj.getString("userid"),
                                        obj.getString("time"), obj.getString("url"), obj.getString("name"),
                                        obj.getString("voicelink"), obj.getString("voicelinkA")));
                            }
                            // The layout manager is attached only after a successful parse,
                            // together with the adapter.
                            questrcw.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            questrcw.setAdapter(new discuessAdapter(MyQuestions.this, mDiscuss));
                        } catch (JSONException e) {
                            // A parse error leaves neither the list nor etEmpty visible; only a
                            // stack trace is printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        Sweetalerts.pDialog.cancel();
                        Toast.makeText(MyQuestions.this, "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
