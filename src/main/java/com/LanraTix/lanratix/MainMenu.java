/*
 * Wires the main screen's buttons to other activities, shows unread-count badges read from four
 * SharedPreferences files, and fills one RecyclerView with whichever list the user picked.
 * onCreate creates the notification channel, looks up the views, attaches the listeners and loads
 * the product list first. onResume refreshes every badge each time the screen comes back to the
 * front, so counts written while it was hidden show up. list() is the only network path: it picks
 * a Retrofit interface by the path string, parses the rows on success and swaps the adapter on the
 * same RecyclerView, so the last answer to arrive decides what is shown.
 */
package com.LanraTix.lanratix;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
 * The hub the app opens on. It leads to every module, shows the unread counts that push messages
 * leave in "NCarticle", "NCvideo", "NCforum" and "NCnotice", and lists the shop, the notices or
 * this device's orders below.
 */
public class MainMenu extends AppCompatActivity {
    private TextView countArticle, countVideo, countForum, countNotice;
    private EditText etKeyword;
    private RecyclerView menurcw;
    private String androidId;
    private Network apiClient = new Network();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate and setContentView, so the window is
        // set up before its decor is built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // Homefragment and MyMessaginService post to this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("MyNotification",
                    "MyNotification", NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        // ANDROID_ID names this device to the backend; the orders query below is built from it.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        countArticle = findViewById(R.id.countArticle);
        countVideo = findViewById(R.id.countVideo);
        countForum = findViewById(R.id.countForum);
        countNotice = findViewById(R.id.countNotice);
        etKeyword = findViewById(R.id.etKeyword);
        menurcw = findViewById(R.id.menurcw);
        // The layout manager is set once here; list() only replaces adapters on this view.
        menurcw.setLayoutManager(new LinearLayoutManager(this));

        // Each of these buttons starts the given activity with no extras.
        open(R.id.btnSalePurchase, LoginActivity.class);
        open(R.id.btnArticles, articles.class);
        open(R.id.btnVideos, categorymain.class);
        open(R.id.btnForum, Discuss.class);
        open(R.id.btnBirdProfiles, BPS.class);

        findViewById(R.id.btnKeyword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, so input made only of spaces fails the empty check and
                // never reaches hsearch.
                String keyword = etKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    etKeyword.setError("Enter a keyword to search");
                    return;
                }
                Intent intent = new Intent(MainMenu.this, hsearch.class);
                // hsearch gets the keyword under the extra key "Keyword".
                intent.putExtra("Keyword", keyword);
                startActivity(intent);
            }
        });
        findViewById(R.id.btnNotices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown notices are read: their count is cleared.
                getSharedPreferences("NCnotice", MODE_PRIVATE).edit().clear().commit();
                // The clear above used commit(), which writes before returning, so this read finds
                // no "count" key, gets the default 0 and hides the badge.
                showCount(countNotice, "NCnotice");
                list("user.php?notices");
            }
        });
        findViewById(R.id.btnShop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list("user.php?products");
            }
        });
        findViewById(R.id.btnMyOrders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device's ANDROID_ID is added to the query, for example
                // "user.php?myorders=abc".
                list("user.php?myorders=" + androidId);
            }
        });

        // Products are the list shown when the screen first opens.
        list("user.php?products");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the badges are filled on first open as well
        // as on every return.
        showCount(countArticle, "NCarticle");
        showCount(countVideo, "NCvideo");
        showCount(countForum, "NCforum");
        showCount(countNotice, "NCnotice");
    }

    /**
     * screen is final so the anonymous listener can capture it.
     */
    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMenu.this, screen));
            }
        });
    }

    /**
     * Shows the unread count kept under "count" in the named preferences, or hides the badge at 0.
     */
    private void showCount(TextView badge, String preferences) {
        // A missing preferences file or key reads as 0, so a module with no stored count shows no
        // badge.
        int count = getSharedPreferences(preferences, MODE_PRIVATE).getInt("count", 0);
        badge.setText(String.valueOf(count));
        // GONE, unlike INVISIBLE, also frees the space the badge takes in the layout.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the list with the notices, the products or the orders that the path asks for.
     */
    private void list(final String path) {
        Call<Result> call;
        // Only the exact notices path uses noticesAPI; products and orders both go through
        // productAPI. The same equals checks pick the parser below, so "user.php?myorders=abc"
        // matches neither and lands in the orders branch.
        if (path.equals("user.php?notices")) {
            call = apiClient.getRetrofit().create(noticesAPI.class).notices(path);
        } else {
            call = apiClient.getRetrofit().create(productAPI.class).product(path);
        }
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // A non-2xx answer is dropped without a message, and the list already shown stays.
                if (!response.isSuccessful()) {
                    return;
                }
                // On the server's error flag the list is emptied with setAdapter(null), so rows
                // from another list don't stay under the server's message.
                if (response.body().getError()) {
                    menurcw.setAdapter(null);
                    Toast.makeText(MainMenu.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // The Gson JsonArray is written back out as JSON text and parsed again by
                    // org.json.
                    JSONArray rows = new JSONArray(response.body().getData().toString());
                    if (path.equals("user.php?notices")) {
                        List<noticeArr> notices = new ArrayList<>();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            // getString throws JSONException when a key is missing. One bad row
                            // stops the whole loop, and the adapter is not replaced.
                            notices.add(new noticeArr(row.getString("title"), row.getString("description")));
                        }
                        menurcw.setAdapter(new noticesAdapter(MainMenu.this, notices));
                    } else if (path.equals("user.php?products")) {
                        List<ProductArr> products = new ArrayList<>();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            // Values are read in the order of the ProductArr constructor: id,
                            // title, category, price, url, star, itemsold.
                            products.add(new ProductArr(row.getInt("id"), row.getString("title"),
                                    row.getString("category"), row.getString("price"), row.getString("url"),
                                    row.getInt("star"), row.getInt("itemsold")));
                        }
                        menurcw.setAdapter(new productAdapter(MainMenu.this, products));
                    } else {
                        List<MyordersArr> orders = new ArrayList<>();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            // The eight keys follow the MyordersArr constructor order, including
                            // the capitalised "State".
                            orders.add(new MyordersArr(row.getString("State"), row.getString("city"),
                                    row.getString("address"), row.getString("price"), row.getString("title"),
                                    row.getString("pimg"), row.getString("orderdate"), row.getString("order_status")));
                        }
                        menurcw.setAdapter(new myorderAdapter(MainMenu.this, orders));
                    }
                } catch (JSONException e) {
                    // A parse error only prints a stack trace; the previous adapter stays in
                    // place.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // Retrofit calls onFailure when the request cannot complete or its body cannot be
                // converted, not for non-2xx codes.
                Toast.makeText(MainMenu.this, "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });
    }
}
