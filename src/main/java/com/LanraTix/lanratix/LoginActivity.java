/*
 * Signs a user in against the login API and keeps the session in the "Login" shared preferences.
 * On start, if phone, password and androidid are all stored, it replays them through api.Login
 * without user input, while the form is still bound and usable. A manual login instead sends the
 * typed username and password with the device ANDROID_ID. Both paths parse the first object of the
 * response data and branch on spstatus: 1 leads to MainActivity and 0 shows an unverified message.
 * Only the manual path writes these prefs, which MainActivity and MyAdsFragment later read; the
 * auto-login path clears them on 0.
 */
package com.LanraTix.lanratix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private EditText username,password;
    private TextView btnSignup;
    private Button btnLogin;
    /**
     * Retrofit service created in onCreate from apiClient; the auto-login and the manual login
     * both send through it.
     */
    private loginAPI api;
    /**
     * Set from Settings.Secure.ANDROID_ID in onCreate and sent with manual logins; it is null
     * until that line runs.
     */
    private String androidId = null;
    Network apiClient = new Network();
    private Sweetalerts sweetAlerts = new Sweetalerts();

    private List<userarr> mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come before the auto-login block below, which calls api straight away.
        api = apiClient.getRetrofit().create(loginAPI.class);

        SharedPreferences sp;
        sp  = getSharedPreferences("Login", MODE_PRIVATE);
        // Empty-string defaults make a missing key count as not logged in; auto-login needs all
        // three values present.
        String phoneno      = sp.getString("phone", "");
        String Password     = sp.getString("password", "");
        String Android_Id   = sp.getString("androidid", "");

        if(!phoneno.isEmpty() && !Password.isEmpty() && !Android_Id.isEmpty()){
            // The progress dialog opens before the request, and each callback cancels
            // Sweetalerts.pDialog first, so it closes whichever way the call ends.
            sweetAlerts.ProgressBar(LoginActivity.this);

            // Asynchronous: onCreate carries on binding the form below while this call runs.
            api.Login(phoneno, Password, Android_Id).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(@NonNull Call<Result> call, @NonNull Response<Result> response) {

                    Sweetalerts.pDialog.cancel();
                    // A non-2xx response or a true error flag does nothing here beyond closing the
                    // progress dialog, which leaves the user on the form.
                    if(response.isSuccessful()) {
                        if(!response.body().getError()) {
                            // getData() is turned into text and parsed again as a JSON array; only
                            // index 0 is used.
                            String myResponse = response.body().getData().toString();

                            if (!myResponse.isEmpty())
                            {
                                try {
                                    JSONArray jsonArray = new JSONArray(myResponse);
                                    JSONObject person = jsonArray.getJSONObject(0);

                                    // getInt throws JSONException if spstatus is missing or not
                                    // numeric; that lands in the catch and shows no dialog.
                                    int spstatus = person.getInt("spstatus");

                                    // Any spstatus other than 0 or 1 shows nothing.
                                    if(spstatus == 1) {
                                        sweetAlerts.SucessfullMessage("Successful", "Login Successfully", LoginActivity.this)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        // finish() removes this screen so it is not left
                                                        // beneath MainActivity.
                                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                        finish();
                                                    }
                                                });
                                    }else if(spstatus == 0) {
                                        sweetAlerts.FailureMessage("Sorry!", "Your Account is not verified yet", LoginActivity.this)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        SharedPreferences sp;
                                                        sp  = getSharedPreferences("Login", MODE_PRIVATE);
                                                        SharedPreferences.Editor Ed = sp.edit();

                                                        // Clearing the whole file drops the stored
                                                        // credentials, so the next launch skips auto-login
                                                        // until the user signs in by hand.
                                                        Ed.clear();
                                                        Ed.apply();

                                                        sDialog.dismissWithAnimation();
                                                    }
                                                });
                                    }


                                }catch (JSONException err){
                                    err.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Result> call, Throwable t) {
                    // Covers network and conversion failures: a generic message, with nothing
                    // stored or cleared.
                    Sweetalerts.pDialog.cancel();
                    sweetAlerts.FailureMessage("Sorry!", "Something went wrong! Please try again later!", LoginActivity.this)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                }
            });

        }

        username = findViewById(R.id.username);
        btnSignup = findViewById(R.id.btnSignup);
        password = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btnLogin);

        androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Signup.class));

            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before they are checked and sent, so surrounding spaces
                // never become part of the credentials.
                String Username = username.getText().toString().trim();
                String Password = password.getText().toString().trim();

                // Checks run in order and stop at the first failure: empty username, empty
                // password, then each must be longer than five characters. Example: username
                // "abcde" (5) gets "too short", while "abcdef" (6) passes.
                if (TextUtils.isEmpty(Username)) {
                    username.setError("Enter Username");
                } else if (TextUtils.isEmpty(Password)) {
                    password.setError("Enter Password");
                } else if (Username.trim().length() <= 5) {
                    username.setError("Username is too short");
                } else if (Password.trim().length() <= 5) {
                    password.setError("Password is too short");
                } else {

                    sweetAlerts.ProgressBar(LoginActivity.this);

                    // Sends the device ANDROID_ID read in onCreate, not the stored androidid.
                    api.Login(Username, Password, androidId).enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(@NonNull Call<Result> call, @NonNull Response<Result> response) {
                            Sweetalerts.pDialog.cancel();

                            if (response.isSuccessful()) {
                                // The message is read here so the error branch can show the
                                // server's own text.
                                String Msg = response.body().getMessage();

                                if (!response.body().getError()) {
                                    String myResponse = response.body().getData().toString();

                                    if (!myResponse.isEmpty())
                                    {
                                        try {
                                            JSONArray jsonArray = new JSONArray(myResponse);
                                            JSONObject person = jsonArray.getJSONObject(0);

                                            // Every field is read before spstatus is checked, so a
                                            // single missing key aborts the whole login through
                                            // the catch, even for an unverified account.
                                            int spstatus = person.getInt("spstatus");
                                            String spcontact = person.getString("spcontact");
                                            String sppassword = person.getString("sppassword");
                                            String androidid = person.getString("androidid");
                                            String item_sold = person.getString("item_sold");
                                            int sid = person.getInt("sid");
                                            String spname = person.getString("spname");
                                            String spcountry = person.getString("spcountry");
                                            String spdate = person.getString("spdate");
                                            String reports = person.getString("reports");
                                            String imageurl = person.getString("imageurl");

                                            // Unlike the auto-login path, an unverified account
                                            // here leaves the prefs untouched.
                                            if(spstatus == 0) {
                                                sweetAlerts.FailureMessage("Sorry!", "Your Account is not verified yet", LoginActivity.this)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                            }
                                                        });
                                            }else if(spstatus == 1) {
                                                // The topic name is built from sid, so sid 42 gives
                                                // "user-42". Logout in MainActivity unsubscribes
                                                // from the same string, so the two must stay in
                                                // step.
                                                String topic = "user-"+ sid;
                                                FirebaseMessaging.getInstance().subscribeToTopic(topic);

                                                // The stored values come from the server response,
                                                // not from the form, so a later auto-login replays
                                                // the phone, password and androidid the server
                                                // returned.
                                                SharedPreferences sp;
                                                sp  = getSharedPreferences("Login", MODE_PRIVATE);
                                                SharedPreferences.Editor Ed = sp.edit();

                                                Ed.putString("phone", spcontact);
                                                Ed.putString("password",sppassword);
                                                Ed.putString("androidid",androidid);
                                                Ed.putString("item_sold",item_sold);
                                                Ed.putInt("sid", sid);
                                                Ed.putString("name",spname);
                                                Ed.putString("spdate",spdate);
                                                Ed.putString("country",spcountry);
                                                Ed.putString("reports",reports);
                                                Ed.putString("imageurl",imageurl);
                                                // apply() writes to disk asynchronously, but the
                                                // in-memory prefs are already updated when
                                                // MainActivity reads them in its onCreate.
                                                Ed.apply();

                                                sweetAlerts.SucessfullMessage("Successful", "Login Successfully", LoginActivity.this)
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                                finish();
                                                            }
                                                        });
                                            }
                                        }catch (JSONException err){
                                            err.printStackTrace();
                                        }
                                    }



                                }else if(response.body().getError()) {
                                    // Shows the server's message read above as the failure text.
                                    sweetAlerts.FailureMessage("Sorry!", Msg, LoginActivity.this)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Result> call, Throwable t) {
                            Sweetalerts.pDialog.cancel();
                            sweetAlerts.FailureMessage("Sorry!", "Something went wrong! Please try again later!", LoginActivity.this)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                        }
                    });
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling finishes this screen, and MainMenu is then started explicitly.
        startActivity(new Intent(LoginActivity.this, MainMenu.class));
    }
}
