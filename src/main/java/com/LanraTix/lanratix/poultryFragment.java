/*
 * Shows poultry sale listings for the user's saved country in a two-column grid, with a native ad
 * and a banner ad above them. onCreateView only inflates the layout, and all other work happens in
 * onViewCreated, once the view exists. There it sets the activity's title bar, starts the ad
 * requests, reads "country" from the "Login" preferences, and sends a GET to salepurchase.php
 * filtered by category and country while a progress dialog is shown. The response callback parses
 * the returned array into AdsArr objects and binds them through CategoryAdapter, whose taps go to
 * adEvents. Both callbacks return early once the fragment is detached.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class poultryFragment extends Fragment {
    private TextView etEditAds;
    private AdView mAdView;
    /**
     * Supplies the Retrofit instance that api is built from in onViewCreated.
     */
    private Network apiClient = new Network();
    private RecyclerView rcwParrot;
    private RecyclerView.LayoutManager manager;
    /**
     * Replaced with a new list on each successful parse, and the adapter is given this same list.
     */
    private List<AdsArr> mAds;
    private CategoryAdapter mAdapter;
    private ParrotsApi api;
    Context thiscontext;
    /**
     * ProgressBar creates pDialog, and both request callbacks dismiss it, so ProgressBar must run
     * before the request is enqueued.
     */
    private Sweetalerts sweetalerts = new Sweetalerts();
    private GridLayoutManager gridmanager;
    /**
     * Opens MainActivity2 with the tapped ad under "adsArr2" and its position under "position".
     */
    CategoryAdapterEvents adEvents = new CategoryAdapterEvents() {
        public void onCategoryClicked(AdsArr ad,int action,int position) {

            // getContext() returns null once the fragment is detached, so this relies on the tap
            // arriving while the fragment is attached.
            Intent i = new Intent(getContext(), MainActivity2.class);
            i.putExtra("adsArr2", ad);
            i.putExtra("position",position);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);


        }

    };
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parrot, container, false);


        return view;
    }
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TBar is looked up in the hosting activity's layout, not in this fragment's view, so the
        // activity must contain it.
        TextView tvbar=getActivity().findViewById(R.id.TBar);
        tvbar.setText("Poultry  ");
        //Show Native Ad

        AdLoader adLoader = new AdLoader.Builder(getContext(), "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();


                        // view is the onViewCreated parameter captured by this listener; the ad is
                        // drawn into my_template whenever loading finishes, which can be after
                        // onViewCreated has returned.
                        TemplateView template = view.findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }
                })

                .build();
        adLoader.loadAd(new AdRequest.Builder().build());


//Show banner Ad
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        final AdView mAdView1 = new AdView(getContext());
        mAdView1.setAdSize(AdSize.BANNER);
        mAdView1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");



        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        etEditAds = view.findViewById(R.id.etEditAds);

        String url;
        String Category="Poultry";
        // If the key is absent this is null, and string concatenation then puts the text null into
        // the query.
        String country = sharedPreferences.getString("country",null);
        rcwParrot = view.findViewById(R.id.rcwParrot);
        api= apiClient.getRetrofit().create(ParrotsApi.class);
        // For example, with a country of X the path is
        // salepurchase.php?category=Poultry&country=X.
        url="salepurchase.php?category="+Category+"&country="+country;
        sweetalerts.ProgressBar(getContext());
        api.Parrots(url).enqueue(new Callback<Result>() {
            @Override

            public void onResponse(Call<Result> call, Response<Result> response) {
                // The reply can arrive after the fragment is removed; without this guard
                // getContext() and the views used below would not be usable.
                if (!isAdded()) return;
                // The dialog is closed on every response, successful or not, before the response
                // is checked.
                sweetalerts.pDialog.dismiss();
                // A response that is not successful only closes the dialog: no list and no message
                // are shown.
                if (response.isSuccessful()) {
                    boolean error = response.body().getError();
                    if (!error) {

                    } else {
                        // When the server flags an error, etEditAds is made visible and nothing is
                        // listed.
                        etEditAds.setVisibility(View.VISIBLE);
                    }
                    if (!response.body().getError()) {
                        // The data is turned into a string and parsed as a JSON array of objects.
                        String jsondata = response.body().getData().toString();
                        // An empty string skips parsing, leaving the grid as it was.
                        if (!jsondata.isEmpty()) {
                            try {
                                mAds = new ArrayList<AdsArr>();
                                JSONArray arr = new JSONArray(jsondata);
                                for (int i=0;i<arr.length();i++)
                                {
                                    JSONObject jsonObject=arr.getJSONObject(i);
                                    // Every key read here must be present; getInt or getString
                                    // throws JSONException on a missing key, which ends the loop
                                    // and jumps to the catch.
                                    mAds.add(new AdsArr(jsonObject.getInt("id"),jsonObject.getString("title"),jsonObject.getString("category")
                                            ,jsonObject.getString("subcategory"),jsonObject.getString("price"),jsonObject.getString("currency"),jsonObject.getString("negotiable"),
                                            jsonObject.getString("delivery"),jsonObject.getString("description"),jsonObject.getString("img1"),jsonObject.getString("img2"),jsonObject.getString("img3"),
                                            jsonObject.getInt("seller_id"),jsonObject.getString("name"),jsonObject.getString("contact"),jsonObject.getString("country"),jsonObject.getString("state"),jsonObject.getString("city"),
                                            jsonObject.getString("address"),jsonObject.getString("status"),jsonObject.getString("date"),jsonObject.getInt("sid"),jsonObject.getInt("item_sold"),jsonObject.getInt("srating"),
                                            jsonObject.getString("imageurl"),jsonObject.getInt("ads_views")));


                                    rcwParrot.setHasFixedSize(true);
                                    // Because this setup sits inside the loop, the grid is rebound
                                    // after each parsed item. If a later item fails to parse, the
                                    // items added before it stay on screen.
                                    gridmanager = new GridLayoutManager(getContext(),2);
                                    mAdapter = new CategoryAdapter(adEvents, getContext(), mAds);

                                    rcwParrot.setLayoutManager(gridmanager);
                                    rcwParrot.setAdapter(mAdapter);

                                }
                            } catch (JSONException e) {
                                // A parse failure is only logged, since the dialog is already
                                // closed.
                                e.printStackTrace();
                            }
                        }}



                }}

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // Same detachment guard as in onResponse, needed before getContext() is used for
                // the toast.
                if (!isAdded()) return;
                sweetalerts.pDialog.dismiss();
                Toast.makeText(getContext(), "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });


    }



}
