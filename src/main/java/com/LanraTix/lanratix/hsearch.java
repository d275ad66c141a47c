/*
 * Runs a keyword search when the screen opens and fills four lists from the single reply: videos,
 * articles, daily tips and questions. onCreate reads the keyword from the launching intent, binds
 * the views, shows a progress dialog and sends one asynchronous request. The callback closes the
 * dialog, then handles each section in turn. When a section's error flag is set, its placeholder
 * text is shown and its list is hidden. When the flag is clear, its JSON array text is parsed into
 * row objects and bound to its RecyclerView. The sections share only the manager field and the
 * response body.
 */
package com.LanraTix.lanratix;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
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

public class hsearch extends AppCompatActivity {
    private RecyclerView youtube_vid,articlercw,noticesrcw,questrcw;
    /**
     * Shared by all four sections and replaced by each one, so every RecyclerView keeps the
     * instance it was given at its own binding.
     */
    private RecyclerView.LayoutManager manager;
    private VideoAdapter mAdapter;
    private articleAdapter mAdapter1;
    private noticesAdapter mAdapter2;
    private discuessAdapter mAdapter3;
    private String keyword;
    /**
     * Placeholder texts, one per section, made visible only when that section's error flag is
     * true.
     */
    private TextView vstatus,varticle,vdailytip,vquestion;
    private List<videoArr> mVideo;
    private List<articleArr> mArticle;
    private List<noticeArr> mNotice;
    private List<askqArr> mDiscuss;
    Sweetalerts sweetAlerts = new Sweetalerts();
    private HsearchApi api;
    private AdView mAdView;
    private Network apiclient = new Network();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsearch);
        // Sets the window to full screen, which hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams. FLAG_FULLSCREEN);
        // Without a "Keyword" extra, keyword stays null.
        if(getIntent().getStringExtra("Keyword") != null){
            keyword = getIntent().getStringExtra("Keyword");
        }

        youtube_vid = findViewById(R.id.youtube_vid);
        articlercw = findViewById(R.id.articlercw);
        noticesrcw= findViewById(R.id.noticesrcw);
        questrcw = findViewById(R.id.questrcw);
        vstatus = findViewById(R.id.vstatus);
        varticle = findViewById(R.id.varticle);
        vdailytip = findViewById(R.id.vdailytip);
        vquestion = findViewById(R.id.vquestion);
        // Retrofit builds the HsearchApi implementation from the Retrofit instance that Network
        // supplies.
        api = apiclient.getRetrofit().create(HsearchApi.class);
        // Called before the request is enqueued; both callbacks below dismiss Sweetalerts.pDialog
        // once a response or a failure arrives.
        sweetAlerts.ProgressBar(hsearch.this);
        // The whole relative path and query go in as one string, the keyword URL-encoded. For
        // example, keyword "parrot" gives "user.php?searchkeyword=parrot".
        String pass_keyword = "user.php?searchkeyword=" + Uri.encode(keyword);
        // enqueue sends the request off the main thread, and on Android Retrofit delivers
        // onResponse and onFailure on the main thread, so the callbacks can change views directly.
        api.Search(pass_keyword).enqueue(new Callback<SearchResult>() {
            @Override
            public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                // Dismissed before the success check, so the dialog also closes on non-2xx
                // responses, which skip all section handling below.
                Sweetalerts.pDialog.dismiss();
                if (response.isSuccessful()){

                    // The true and false checks are separate ifs, and each section's pair decides
                    // between placeholder and list independently of the other sections.
                    if (response.body().getVideo_error()==true){
                        vstatus.setVisibility(View.VISIBLE);
                        youtube_vid.setVisibility(View.GONE);
                    }if (response.body().getVideo_error()==false){
                            // The video payload is turned into text and re-parsed with org.json;
                            // an empty string skips parsing and leaves the list as the layout set
                            // it.
                            String video = response.body().getVideo().toString();
                            if (!video.isEmpty()){
                                try {
                                    JSONArray jsonArray_video = new JSONArray(video);
                                    mVideo = new ArrayList<>();
                                    // Each pass rebuilds the layout manager and adapter over the
                                    // same growing list, so the last pass leaves the view showing
                                    // every item. An empty array binds no adapter at all.
                                    for (int i = 0; i < jsonArray_video.length(); i++) {
                                        JSONObject item = jsonArray_video.getJSONObject(i);
                                        // getInt and getString throw JSONException when a key is
                                        // missing, which ends the loop. Rows parsed before that
                                        // stay shown, because the adapter was bound on each
                                        // earlier pass.
                                        mVideo.add(new videoArr(item.getInt("id"),item.getString("code"),item.getString("title"),item.getString("name")));
                                        youtube_vid.setHasFixedSize(true);
                                        manager = new LinearLayoutManager(getApplicationContext());
                                        mAdapter = new VideoAdapter(hsearch.this,mVideo);
                                        youtube_vid .setLayoutManager(manager);
                                        youtube_vid .setAdapter(mAdapter);
                                    }
                                } catch (JSONException e) {
                                    // Parse errors are only logged; the user sees nothing more,
                                    // and the dialog is already closed.
                                    e.printStackTrace();
                                }
                            }

                    }if (response.body().getArticle_error()==true){
                        // Articles follow the video pattern; each item needs title, description
                        // and url.
                        varticle.setVisibility(View.VISIBLE);
                        articlercw.setVisibility(View.GONE);
                    }if (response.body().getArticle_error()==false){
                            String article= response.body().getArticle().toString();
                            if (!article.isEmpty()){
                                try {
                                    JSONArray jsonArray_article = new JSONArray(article);
                                    mArticle = new ArrayList<>();
                                    for (int i = 0; i < jsonArray_article.length(); i++) {
                                        JSONObject item = jsonArray_article.getJSONObject(i);
                                        mArticle.add(new articleArr(item.getString("title"),item.getString("description"),item.getString("url")));
                                        articlercw.setHasFixedSize(true);
                                        manager = new LinearLayoutManager(getApplicationContext());
                                        mAdapter1 = new articleAdapter(hsearch.this,mArticle);
                                        articlercw.setLayoutManager(manager);
                                        articlercw.setAdapter(mAdapter1);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                    }if (response.body().getDailytip_error()==true){
                        // Daily tips become noticeArr rows built from title and description and
                        // are shown in noticesrcw.
                        vdailytip.setVisibility(View.VISIBLE);
                        noticesrcw.setVisibility(View.GONE);
                    }if (response.body().getDailytip_error()==false){
                            String dailytip= response.body().getDailytip().toString();
                            if (!dailytip.isEmpty()){
                                try {
                                    JSONArray jsonArray_dailytip = new JSONArray(dailytip);
                                    mNotice = new ArrayList<>();
                                    for (int i = 0; i < jsonArray_dailytip.length(); i++) {
                                        JSONObject item = jsonArray_dailytip.getJSONObject(i);
                                        mNotice.add(new noticeArr(item.getString("title"),item.getString("description")));
                                        noticesrcw.setHasFixedSize(true);
                                        manager = new LinearLayoutManager(getApplicationContext());
                                        mAdapter2 = new noticesAdapter(hsearch.this,mNotice);
                                        noticesrcw.setLayoutManager(manager);
                                        noticesrcw.setAdapter(mAdapter2);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                    }if (response.body().getQuest_error()==true){
                        // Questions follow the same pattern.
                        vquestion.setVisibility(View.VISIBLE);
                        questrcw.setVisibility(View.GONE);
                    }if (response.body().getQuest_error()==false) {
                            String question = response.body().getQuest().toString();
                            if (!question.isEmpty()) {
                                try {
                                    mDiscuss = new ArrayList<>();
                                    JSONArray jsonArray_Discuss = new JSONArray(question);
                                    for (int i = 0; i < jsonArray_Discuss.length(); i++) {
                                        JSONObject item = jsonArray_Discuss.getJSONObject(i);
                                        // Each item needs seven string keys, passed in this order:
                                        // question, userid, time, url, name, voicelink,
                                        // voicelinkA. Any missing key stops the loop as for
                                        // videos.
                                        mDiscuss.add(new askqArr(item.getString("question"),item.getString("userid"),
                                                item.getString("time"),item.getString("url"),item.getString("name"),
                                                item.getString("voicelink"),item.getString("voicelinkA")));
                                        questrcw.setHasFixedSize(true);
                                        manager = new LinearLayoutManager(getApplicationContext());
                                        mAdapter3 = new discuessAdapter(hsearch.this, mDiscuss);
                                        questrcw.setLayoutManager(manager);
                                        questrcw.setAdapter(mAdapter3);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchResult> call, Throwable t) {
                // Network or conversion failures close the dialog and show this toast. All four
                // sections keep their layout state.
                Sweetalerts.pDialog.dismiss();
                Toast.makeText(hsearch.this, "Something Went Wrong! Please try again later!", Toast.LENGTH_LONG).show();

            }
        });


    }
}
