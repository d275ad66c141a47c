/*
 * Collects a name, phone number, password with confirmation and country, checks them locally, then
 * posts them with the device's ANDROID_ID through signupAPI. While the request runs, Sweetalerts
 * shows a progress dialog through its static pDialog, and both Retrofit callbacks cancel that
 * dialog first. A reply whose error flag is false stores the phone number in the "createchat"
 * preferences and, once the user confirms, moves on to LoginActivity. A reply with the error flag
 * set shows the server's message, and a transport failure shows a connection hint.
 */
package com.LanraTix.lanratix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Signup extends AppCompatActivity {
    private signupAPI api;
    Network apiClient = new Network();
    private EditText etname,etPhno,etPassword,password;
    private Button btnSignup;
    private Spinner country;
    /**
     * Spinner choices; getSelectedItem returns "Pakistan" until the user picks another entry,
     * since the first entry is selected by default.
     */
    String[] spinnerArray=new String[]{"Pakistan","India","Other"};
    private String  androidId = null;
    private Sweetalerts sweetAlerts=new Sweetalerts();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        country = findViewById(R.id.country);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country.setAdapter(adapter);

        etname=findViewById(R.id.etname);
        etPhno=findViewById(R.id.etPhno);
        etPassword=findViewById(R.id.etPassword);
        // password is the first password box and etPassword is the confirmation box; the click
        // handler reads them into pass and confirm in that order.
        password=findViewById(R.id.password);
        btnSignup=findViewById(R.id.btnSignup);

        // The per-device ANDROID_ID is read once here and sent to the server with every signup
        // attempt made from this screen.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=etname.getText().toString().trim();
                String Phno=etPhno.getText().toString().trim();
                String pass=password.getText().toString().trim();
                String confirm=etPassword.getText().toString().trim();
                String s_country=country.getSelectedItem().toString();

                // Checks run in order and only the first failure gets an error: blank name, phone,
                // password and confirmation, then length, then match. Lengths need at least six
                // characters after trimming, so "12345" fails and "123456" passes. A mismatch
                // marks both password boxes.
                if (TextUtils.isEmpty(name)){ etname.setError("Enter Name"); }
                else if (TextUtils.isEmpty(Phno)){ etPhno.setError("Enter Phone Number"); }
                else if (TextUtils.isEmpty(pass)){ password.setError("Enter Password"); }
                else if (TextUtils.isEmpty(confirm)){ etPassword.setError("Enter Password"); }
                else if (Phno.length()<=5){etPhno.setError("Phone number is too short");}
                else if (pass.length()<=5){password.setError("Password is too short");}
                else if (!TextUtils.equals(pass,confirm)){ password.setError("Password does not match");
                            etPassword.setError("Password does not match");}
                else {
                    // ProgressBar must run before the call is queued, because both callbacks
                    // cancel the static Sweetalerts.pDialog that it assigns.
                    sweetAlerts.ProgressBar(Signup.this);
                    api=apiClient.getRetrofit().create(signupAPI.class);
                    // Arguments go in the order signupAPI.Signup declares them: name, phone,
                    // password, device id, country.
                    Call<Result> call=api.Signup(name,Phno,pass,androidId,s_country);
                    call.enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {
                            Sweetalerts.pDialog.cancel();
                            // A non-2xx reply only dismisses the progress dialog, and nothing else
                            // is shown.
                            if(response.isSuccessful()){
                                String message=response.body().getMessage();
                                if(!response.body().getError()){
                                    // The phone number is saved under "key" in the private
                                    // "createchat" preferences; apply writes it asynchronously.
                                    SharedPreferences sp=getSharedPreferences("createchat",MODE_PRIVATE);
                                    SharedPreferences.Editor editor=sp.edit();
                                    editor.putString("key",Phno);
                                    //save
                                    editor.apply();
                                    sweetAlerts.SucessfullMessage("Successful","Sign Up Successfully",Signup.this)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                    // Only the dialog's confirm button leads to
                                                    // LoginActivity; finish removes this screen from the
                                                    // back stack.
                                                    startActivity(new Intent(Signup.this, LoginActivity.class));
                                                    finish();
                                                }
                                            });
                                }
                                else if(response.body().getError()){ //Show Error
                                    sweetAlerts.FailureMessage("Sorry!", message, Signup.this)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            });
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<Result> call, Throwable t) {
                            Sweetalerts.pDialog.cancel();
                            // Every transport failure, whatever its cause, gets the same
                            // connection message.
                            sweetAlerts.FailureMessage("Failed!",
                                    "Check your Internet Connection and try again ", Signup.this)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    });
                        }
                    });
                }
            }
        });//Button End

    }//Method end

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and LoginActivity is then started as a fresh
        // screen.
        super.onBackPressed();
        startActivity(new Intent(Signup.this, LoginActivity.class));
    }
}//Class End
