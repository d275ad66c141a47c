/*
 * Shows one ProductArr from the Intent, loads its reviews and posts new ones. onCreate fills the
 * header from the extra, then loadReviews fetches "user.php?productreview=<id>" and replaces the
 * review adapter. A successful post calls loadReviews again so the new review appears. product and
 * androidId are set at the top of onCreate and read later by the click handlers and loadReviews,
 * so those must not run before them. The review post opens the shared static Sweetalerts.pDialog,
 * and each of its callbacks cancels it.
 */
package com.LanraTix.lanratix;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one product of the shop, passed as the "product" extra, with its reviews and a form to
 * rate it. Order opens orderproducts and Chat opens the support chat, productChat.
 */
public class Productdetail extends AppCompatActivity {
    private ProductArr product;
    private RecyclerView rcwReview;
    private String androidId;
    private Network apiClient = new Network();
    private Sweetalerts sweetAlerts = new Sweetalerts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetail);

        // Later code dereferences product with no null check, so the sender must put a ProductArr
        // under "product".
        product = (ProductArr) getIntent().getSerializableExtra("product");
        // ANDROID_ID goes with each posted review as the device's id.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        ((TextView) findViewById(R.id.titleP)).setText(product.title);
        ((TextView) findViewById(R.id.catV1)).setText(product.category);
        ((TextView) findViewById(R.id.priceP)).setText(product.Price);
        ((TextView) findViewById(R.id.itemsold)).setText(String.valueOf(product.itemsold));
        // As in productAdapter, the star value is the number of stars drawn.
        ((RatingBar) findViewById(R.id.Prating)).setNumStars(product.star);
        // fit() resizes the image to the ImageView's measured size, and centerCrop fills it and
        // cuts off the overflow; Picasso waits for layout before loading.
        Picasso.get().load(product.url).fit().centerCrop().into((ImageView) findViewById(R.id.imgP));

        rcwReview = findViewById(R.id.rcwReview);
        rcwReview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Reviews are loaded once on open and again after each successful post.
        loadReviews();

        findViewById(R.id.btnOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Productdetail.this, orderproducts.class);
                // The product goes out under "product1", not the "product" key this screen reads.
                intent.putExtra("product1", product);
                startActivity(intent);
            }
        });
        findViewById(R.id.btnChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productChat is started with no extras.
                startActivity(new Intent(Productdetail.this, productChat.class));
            }
        });

        final EditText etName = findViewById(R.id.etName);
        final EditText etReview = findViewById(R.id.etReview);
        final RatingBar ratingD = findViewById(R.id.ratingD);
        findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so whitespace-only text fails the checks below.
                String name = etName.getText().toString().trim();
                String review = etReview.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    etName.setError("Enter Name");
                    return;
                }
                if (TextUtils.isEmpty(review)) {
                    etReview.setError("Write a Review");
                    return;
                }
                // Like the seller rating: no stars chosen counts as five.
                int stars = (int) Math.ceil(ratingD.getRating());
                // ceil rounds half stars up: a rating of 3.5 sends 4, 0.5 sends 1, and only 0
                // reaches this branch and becomes 5.
                if (stars == 0) {
                    stars = 5;
                }
                // The dialog opens just before enqueue; both callbacks below cancel it.
                sweetAlerts.ProgressBar(Productdetail.this);
                // The arguments go in this order: name, review text, whole stars from 1 to 5,
                // product id, device id.
                apiClient.getRetrofit().create(productreviewAPI.class)
                        .rateproduct(name, review, stars, product.id, androidId)
                        .enqueue(new Callback<Result>() {
                            @Override
                            public void onResponse(Call<Result> call, Response<Result> response) {
                                // The dialog is cancelled before the success check, so it closes
                                // on any answer.
                                Sweetalerts.pDialog.cancel();
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                // On the server's error flag the fields stay filled, so the user
                                // can send again.
                                if (response.body().getError()) {
                                    sweetAlerts.FailureMessage("Sorry!", response.body().getMessage(), Productdetail.this);
                                    return;
                                }
                                // The fields are cleared only after success. The rating bar keeps
                                // its value.
                                etName.setText("");
                                etReview.setText("");
                                sweetAlerts.SucessfullMessage("Successful", "Review Posted Successfully", Productdetail.this)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        });
                                // The reload runs while the success dialog is open, so the list
                                // updates behind it.
                                loadReviews();
                            }

                            @Override
                            public void onFailure(Call<Result> call, Throwable t) {
                                Sweetalerts.pDialog.cancel();
                                sweetAlerts.FailureMessage("Sorry!", "Check your internet and try again later!", Productdetail.this);
                            }
                        });
            }
        });
    }

    private void loadReviews() {
        apiClient.getRetrofit().create(productAPI.class).product("user.php?productreview=" + product.id)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // A non-2xx answer or the error flag leaves the adapter already shown.
                        if (!response.isSuccessful() || response.body().getError()) {
                            return;
                        }
                        try {
                            // The Gson array is written back to JSON text and parsed again by
                            // org.json.
                            JSONArray arr = new JSONArray(response.body().getData().toString());
                            List<reviewArr> reviews = new ArrayList<>();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                // stars is read with getInt, and a missing key throws and drops
                                // the whole list.
                                reviews.add(new reviewArr(obj.getString("name"), obj.getString("review"), obj.getInt("stars")));
                            }
                            rcwReview.setAdapter(new productreviewAdapter(Productdetail.this, reviews));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed reload is ignored: no message, and the list stays as it was.
                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                    }
                });
    }
}
