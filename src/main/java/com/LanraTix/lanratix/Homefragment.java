/*
 * Builds the app's home screen: a top-ads carousel, a keyword search box and five category cards
 * that each swap in another fragment. A one-time welcome chat is also sent when the "key" value
 * stored in the "createchat" preferences equals the user's saved phone. In that case a server call
 * creates the chat and returns its chat_id. The welcome text is then pushed to Firebase under that
 * id, the key is reset to "0" and a local notification is posted. The top-ads request and the
 * welcome flow run as independent asynchronous calls. User details are read from the "Login"
 * preferences.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Homefragment extends Fragment {

    private ImageButton btnHsearch;
    private EditText Hsearch;
    /**
     * Cards used as category buttons; each one replaces the home screen with a listing fragment.
     */
    private CardView btnParrot, btnFinches, btnPoultry, btnPigeons, btnAccessory;

    private RecyclerView rcwParrot;
    private homeScreenAdapter mAdapter;
    private RecyclerView.LayoutManager manager;
    private GridLayoutManager gridmanager;
    /**
     * Filled only by the top-ads callback and handed to homeScreenAdapter.
     */
    private List<AdsArr> mAds;
    private Network apiClient = new Network();
    /**
     * database and myRef are assigned only inside the welcome-chat callback.
     */
    private FirebaseDatabase database;
    private DatabaseReference myRef;
    private sendmessageAPI api2;
    /**
     * Built in onViewCreated before any request, and read later by the welcome callback both for
     * the chat message and the notification text.
     */
    private String message;
    private Sweetalerts sweetalerts;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TBar is in the hosting activity's layout, so it is found through getActivity().
        TextView txt = getActivity().findViewById(R.id.TBar);
        txt.setText("Sale Purchase");

        //find Views
        btnHsearch = view.findViewById(R.id.btnHsearch);
        Hsearch = view.findViewById(R.id.Hsearch);

        btnParrot = view.findViewById(R.id.btnParrot);
        btnFinches = view.findViewById(R.id.btnFinches);
        btnPoultry = view.findViewById(R.id.btnPoultry);
        btnPigeons = view.findViewById(R.id.btnPigeons);
        btnAccessory = view.findViewById(R.id.btnAccessory);

        Retrofit retrofit1 = apiClient.getRetrofit();
        // This service is used only to create the welcome chat.
        api2 = retrofit1.create(sendmessageAPI.class);

        rcwParrot = view.findViewById(R.id.rcwParrot);

        //Welcome message, sent when the stored "createchat" key matches the user's phone
        final SharedPreferences prefs = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Defaults to 0 when no user id has been saved.
        final int sId = prefs.getInt("sid", 0);
        String sCountry = prefs.getString("country", null);
        String sName = prefs.getString("name", null);
        String reciverNumber = prefs.getString("phone", null);
        String sImageurl = prefs.getString("imageurl", null);

        // A missing name makes the greeting read "Hello null".
        message = "Hello "+sName+"\n" +
                "\n" +
                "Welcome to Birds Lover Sale Purchase App. In this app, you can buy or sell your parrots for free. To keep this platform safe and clean, we have strict policies that everyone must follow. Your account will be permanently block:\n" +
                " 1: if you get reported 3 times by other users!\n" +
                " 2: if you provide any false information to seller or buyer. \n" +
                " 3: if you use abusive language\n" +
                " 4: if you do anything that can harm other user or this app.\n" +
                "\n" +
                " Next Step: Complete your profile before you continue.\n" +
                "\n" +
                " If you have any question, feel free to send a message.";

        SharedPreferences sp2next = getActivity().getSharedPreferences("createchat", Context.MODE_PRIVATE);
        // Defaults to "0", so checkchat is never null.
        String checkchat = sp2next.getString("key", "0");

        // TextUtils.equals is null-safe: a missing phone (null) never equals checkchat, which is
        // at least "0". A match triggers the welcome flow; the key is cleared only on success, so
        // a failed attempt is retried the next time this view is created.
        if (TextUtils.equals(reciverNumber, checkchat)) {
            // Insert Details to first chat
            Call<Result> call3 = api2.sendmessage(1, sId, "https://assets.example/birdapk/asset/icon.jpg", sImageurl,"Birds Lover - Customer Support", sName);
            call3.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    // Stops once the fragment is detached; the notification and preference code
                    // below need getContext() and getActivity().
                    if (!isAdded()) return;
                    if (response.isSuccessful()) {
                        Date currentTime = Calendar.getInstance().getTime();
                        // For example, 15:05 is formatted as "3:05 PM" in an English locale; the
                        // time is taken when the reply arrives, not when the request was sent.
                        String time = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(currentTime);
                            if (!response.body().getError()) {
                                JsonArray createchat = response.body().getData();
                                String createchatJson = createchat.toString();
                                if (!createchatJson.isEmpty()) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(createchatJson);
                                        // Only the first row is read; an empty array throws
                                        // JSONException and ends in the catch without sending
                                        // anything.
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                                        int chat_id = jsonObject.getInt("chat_id");

                                        //send first message
                                        database = FirebaseDatabase.getInstance();
                                        // With chat_id 42, messages go under the Firebase path
                                        // "42/Chats".
                                        myRef = database.getReference(Integer.toString(chat_id)).child("Chats");
                                        messageArr message1 = new messageArr(message, time, 1);

                                        // push() creates a child with a new generated key, so this
                                        // message is added next to earlier ones instead of
                                        // overwriting them.
                                        myRef.push().setValue(message1);

                                        //update SP
                                        SharedPreferences sp2next = getActivity().getSharedPreferences("createchat", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor2next = sp2next.edit();
                                        // Resetting the key to "0" stops the welcome from being
                                        // sent again on the next visit to this screen.
                                        editor2next.putString("key", "0");
                                        editor2next.apply();

                                        //Add notification To read mgs
                                        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                        // On Android 8.0 and later, the notification shows only if
                                        // a channel with the id "MyNotification" has been created.
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(),"MyNotification")
                                                .setContentTitle("New Message")
                                                .setSmallIcon(R.drawable.bird)
                                                .setAutoCancel(true)
                                                .setSound(soundUri)
                                                .setContentText(message);
                                        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(getContext());
                                        // The fixed id 999 means a later notify with the same id
                                        // replaces this notification instead of adding another.
                                        managerCompat.notify(999,builder.build());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    }
                }
                @Override
                public void onFailure(Call<Result> call, Throwable t) {

                }
            });
        }

        //Get top ten ads

        Retrofit retrofit = apiClient.getRetrofit();
        ParrotsApi mApiParrot = retrofit.create(ParrotsApi.class);
        // Sends Toptenads with an empty value; for country "Kenya" the URL is
        // "salepurchase.php?Toptenads=&country=Kenya".
        String url1 = "salepurchase.php?Toptenads=" + "&country=" + sCountry;
        Call<Result> call1 = mApiParrot.Parrots(url1);
        call1.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.isSuccessful()) {
                    if (!response.body().getError()) {
                        JsonArray topAds = response.body().getData();
                        String topAdsJson = topAds.toString();

                        if (!topAdsJson.isEmpty()) {
                            try {
                                // Starts a new list per response so repeated loads do not
                                // accumulate rows.
                                mAds = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(topAdsJson);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Every object must contain all 26 keys; a missing key throws
                                    // JSONException, stops the loop and leaves the rows parsed so
                                    // far.
                                    mAds.add(new AdsArr(
                                            jsonObject.getInt(("id")),
                                            jsonObject.getString(("title")),
                                            jsonObject.getString(("category")),
                                            jsonObject.getString(("subcategory")),
                                            jsonObject.getString(("price")),
                                            jsonObject.getString(("currency")),
                                            jsonObject.getString(("negotiable")),
                                            jsonObject.getString(("delivery")),
                                            jsonObject.getString(("description")),
                                            jsonObject.getString(("img1")),
                                            jsonObject.getString(("img2")),
                                            jsonObject.getString(("img3")),
                                            jsonObject.getInt(("seller_id")),
                                            jsonObject.getString(("name")),
                                            jsonObject.getString(("contact")),
                                            jsonObject.getString(("country")),
                                            jsonObject.getString(("state")),
                                            jsonObject.getString(("city")),
                                            jsonObject.getString(("address")),
                                            jsonObject.getString(("status")),
                                            jsonObject.getString(("date")),
                                            jsonObject.getInt(("sid")),
                                            jsonObject.getInt(("item_sold")),
                                            jsonObject.getInt(("srating")),
                                            jsonObject.getString(("imageurl")),
                                            jsonObject.getInt(("ads_views"))));
                                    // The adapter is rebuilt on each pass with the list so far, so
                                    // the last pass shows every ad; an empty array sets no
                                    // adapter.
                                    rcwParrot.setHasFixedSize(true);
                                    // A span count of 1 with horizontal orientation makes a single
                                    // row that scrolls sideways.
                                    gridmanager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
                                    mAdapter = new homeScreenAdapter(adEvents, getContext(), mAds);
                                    rcwParrot.setLayoutManager(gridmanager);
                                    rcwParrot.setAdapter(mAdapter);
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

            }
        });

        //setonclick
        btnHsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty.
                final String Hsearchstr = Hsearch.getText().toString().trim();

                // Empty input shows an inline error and does not navigate.
                if (TextUtils.isEmpty(Hsearchstr)) {
                    Hsearch.setFocusable(true);
                    Hsearch.setError("Enter Keywords to search");
                } else {
                    HomeSearchResultFragment nxt = new HomeSearchResultFragment();
                    Bundle bnd = new Bundle();
                    // HomeSearchResultFragment reads its keyword under this exact key.
                    bnd.putString("Hsearch", Hsearchstr);
                    nxt.setArguments(bnd);
                    // Putting the transaction on the back stack lets the back button return to
                    // this home screen.
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                            .replace(R.id.fragmentcontainer, nxt).commit();
                }
            }
        });

        btnParrot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parrotFragment nxt = new parrotFragment();
                // Every category card uses the same tag "findThisFragment" and is added to the
                // back stack.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer, nxt, "findThisFragment")
                        .addToBackStack(null).commit();

            }
        });

        btnPoultry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poultryFragment nxt = new poultryFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer, nxt, "findThisFragment")
                        .addToBackStack(null).commit();

            }
        });
        btnFinches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinchesFragment nxt = new FinchesFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer, nxt, "findThisFragment")
                        .addToBackStack(null).commit();

            }
        });
        btnPigeons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pigeonsFragment nxt = new pigeonsFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer, nxt, "findThisFragment")
                        .addToBackStack(null).commit();

            }
        });
        btnAccessory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birdaccessoriesFragment nxt = new birdaccessoriesFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer, nxt, "findThisFragment")
                        .addToBackStack(null).commit();

            }
        });

    }

    /**
     * Passes the tapped ad and its list position to MainActivity2.
     */
    CategoryAdapterEvents adEvents = new CategoryAdapterEvents() {
        // The action argument is ignored; the ad and its position are passed to MainActivity2.
        @Override
        public void onCategoryClicked(AdsArr ad, int action, int position) {
            Intent intent = new Intent(getContext(), MainActivity2.class);
            intent.putExtra("adsArr2", ad);
            intent.putExtra("position",position);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    };
}
