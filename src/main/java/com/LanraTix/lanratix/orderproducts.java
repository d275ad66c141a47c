/*
 * Shows one product passed in by intent and collects a buyer's name, contact, state, city, address
 * and note, then submits them as an order. onCreate binds the views, fills the product header from
 * the "product1" extra and loads the state spinner. Picking a state swaps the list in the city
 * spinner. The submit handler validates the text fields, shows a progress dialog, sends the order
 * with Retrofit, and replaces the progress dialog with a success or failure dialog. Confirming the
 * success dialog fires a separate notification request and closes the activity.
 */
package com.LanraTix.lanratix;

import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * product is set in onCreate and read by the submit handler; api and androidId are also set once
 * in onCreate and reused by every submit.
 */
public class orderproducts extends AppCompatActivity {
    private orderAPI api;
    private ParrotsApi notificationApi;
    private EditText oName,oContact,oAddress,oNote;
    private Spinner oState,oCity;
    private String androidId;
    private TextView titleP,catV1,priceP;
    private ImageView imgP;
    private SpinnerArr spin = new SpinnerArr();
    private Button btnSubmit;
    private ProductArr product;
    private Network apiclient = new Network();
    private Sweetalerts sweetAlert = new Sweetalerts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderproducts);

        // FLAG_FULLSCREEN hides the status bar while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        titleP = findViewById(R.id.titleP);
        catV1 = findViewById(R.id.catV1);
        priceP = findViewById(R.id.priceP);
        imgP = findViewById(R.id.imgP);

        oName = findViewById(R.id.oName);
        oContact = findViewById(R.id.oContact);
        oAddress = findViewById(R.id.oAddress);
        oState = findViewById(R.id.oState);
        oCity = findViewById(R.id.oCity);
        oNote = findViewById(R.id.oNote);

        btnSubmit = findViewById(R.id.btnSubmit);

        // Retrofit builds the orderAPI implementation from the client that Network configures; it
        // is created once here and reused by each submit.
        api = apiclient.getRetrofit().create(orderAPI.class);
        // The device's ANDROID_ID is sent with each order as androidId.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Without this extra, product stays null and the header keeps its layout text. The submit
        // handler reads product's fields, so this screen expects to be started with the extra.
        if(getIntent().getSerializableExtra("product1") != null){
            product = ((ProductArr)getIntent().getSerializableExtra("product1"));
            titleP.setText(product.title);
            catV1.setText(product.category);
            priceP.setText(product.Price);
            // Picasso loads the image asynchronously; fit() scales it to imgP's measured size and
            // centerCrop() trims the overflow.
            Picasso.get().load(product.url).fit().centerCrop().into(imgP);
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,spin.Pakistan);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        oState.setAdapter(adapter);

        // A Spinner reports its initial selection once it is laid out, so the city list is filled
        // for the first state without any tap.
        oState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The switch compares the displayed text, so every entry in spin.Pakistan must
                // equal one of these labels exactly; any other entry reaches the default and
                // throws. Example: selecting "Sindh" puts spin.Sindh into oCity.
                switch (oState.getSelectedItem().toString()){
                    case "Azad Kashmir":
                        ArrayAdapter<String> Azad_KashmirAdapter = new ArrayAdapter<String>(orderproducts.this, android.R.layout.simple_spinner_item,spin.Azad_Kashmir);
                        Azad_KashmirAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        oCity.setAdapter(Azad_KashmirAdapter);
                        break;
                    case "Khyber Pakhtunkhwa":
                        ArrayAdapter<String> KPAdapter = new ArrayAdapter<String>(orderproducts.this, android.R.layout.simple_spinner_item,spin.Khyber_Pakhtunkhwa);
                        KPAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        oCity.setAdapter(KPAdapter);
                        break;
                    case "Sindh":
                        ArrayAdapter<String> sindhAdapter = new ArrayAdapter<String>(orderproducts.this, android.R.layout.simple_spinner_item,spin.Sindh);
                        sindhAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        oCity.setAdapter(sindhAdapter);
                        break;
                    case "Northern Areas":
                        ArrayAdapter<String> Northern_AreasAdapter = new ArrayAdapter<String>(orderproducts.this, android.R.layout.simple_spinner_item,spin.Northern_Areas);
                        Northern_AreasAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        oCity.setAdapter(Northern_AreasAdapter);
                        break;
                    case "Islamabad Capital Territory":
                        ArrayAdapter<String> islamabadAdapter = new ArrayAdapter<String>(orderproducts.this, android.R.layout.simple_spinner_item,spin.Islamabad);
                        islamabadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        oCity.setAdapter(islamabadAdapter);
                        break;
                    case "Punjab":
                        ArrayAdapter<String> punjabAdapter = new ArrayAdapter<String>(orderproducts.this, android.R.layout.simple_spinner_item,spin.Punjab);
                        punjabAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        oCity.setAdapter(punjabAdapter);
                        break;
                    case "Balochistan":
                        ArrayAdapter<String> balochistanAdapter = new ArrayAdapter<String>(orderproducts.this, android.R.layout.simple_spinner_item,spin.Balochistan);
                        balochistanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        oCity.setAdapter(balochistanAdapter);
                        break;
                    case "Other":
                        ArrayAdapter<String> otherAdapter = new ArrayAdapter<String>(orderproducts.this, android.R.layout.simple_spinner_item,spin.Other);
                        otherAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        oCity.setAdapter(otherAdapter);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + oState.getSelectedItem().toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed, so a field holding only spaces counts as empty in the checks
                // below.
                String name = oName.getText().toString().trim();
                String contact = oContact.getText().toString().trim();
                // state and city come from the spinner selections rather than typed text.
                String state = oState.getSelectedItem().toString().trim();
                String city = oCity.getSelectedItem().toString().trim();
                String address = oAddress.getText().toString().trim();
                String note = oNote.getText().toString().trim();
                // Title, price and image URL come from the intent extra, not from the header
                // views.
                String title = product.title;
                String price = product.Price;
                String url = product.url;

                // The checks stop at the first empty field. With name filled and contact blank,
                // only oContact shows an error and no request is sent.
                if(TextUtils.isEmpty(name)){
                    oName.setError("Enter Name");
                    return;
                }

                if(TextUtils.isEmpty(contact)){
                    oContact.setError("Enter Contact");
                    return;
                }

                if(TextUtils.isEmpty(address)){
                    oAddress.setError("Enter Address");
                    return;
                }

                // The note is optional; an empty note is sent as "None".
                if(TextUtils.isEmpty(note)){
                    note = "None";
                }



                // ProgressBar shows the dialog that sweetAlert.pDialog refers to; each callback
                // below cancels it before showing its own dialog.
                sweetAlert.ProgressBar(orderproducts.this);
                // Arguments are positional and must follow the order that orderAPI.order declares.
                // Retrofit runs the request in the background and delivers the callback on the
                // main thread.
                api.order(name,contact,state,city,address,title,note,androidId,price,url).enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {

                        // The progress dialog is cancelled first so it does not sit over the
                        // result dialog.
                        sweetAlert.pDialog.cancel();
                        // isSuccessful covers HTTP 2xx only; within it, the server's error flag in
                        // the body decides between the success and failure dialogs.
                        if(response.isSuccessful()){
                            String message = response.body().getMessage();
                            if(!response.body().getError()){
                                // On success, the confirm button sends the notification, dismisses
                                // the dialog, then finish() closes the screen.
                                sweetAlert.SucessfullMessage("Thank you for Ordering!","Order placed successfully! you will recieve a confirmation call soon!",orderproducts.this)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // The notification fires only after the user
                                                // confirms, not as soon as the order response
                                                // arrives.
                                                sendNotification();
                                                sweetAlertDialog.dismissWithAnimation();
                                                finish();
                                            }
                                        });

                            }else if(response.body().getError()){
                                // When the server reports an error, its own message is shown and
                                // the form stays open so the user can try again.
                                sweetAlert.FailureMessage("Sorry!",message,orderproducts.this)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();


                                            }
                                        });

                            }
                        }else{
                            // A non-2xx status gets the same generic message as a network failure.
                            sweetAlert.FailureMessage("Sorry!","Check your internet and try again later!",orderproducts.this);
                        }

                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        // onFailure covers cases where no response arrives at all, such as no
                        // connection or a timeout.
                        sweetAlert.pDialog.cancel();
                        sweetAlert.FailureMessage("Sorry!","Check your internet and try again later!",orderproducts.this)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();

                                    }
                                });
                    }
                });
            }
        });


    }

    /**
     * Requests the product chat notification path and ignores the outcome: both callbacks are
     * empty, so neither success nor failure changes the screen. It is called only from the success
     * dialog's confirm button.
     */
    public void sendNotification(){
        // A new ParrotsApi proxy is built on each call; the relative path resolves against the
        // base URL set up by Network.
        notificationApi =  apiclient.getRetrofit().create(ParrotsApi.class);
        notificationApi.Parrots("salepurchase.php?sendproductchatNotification=0").enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });

    }
}
