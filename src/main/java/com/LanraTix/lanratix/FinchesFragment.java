/*
 * Shows the finch ads for the user's country in a two-column grid, with a native ad and a banner
 * ad on the same screen. onViewCreated sets the activity toolbar title, starts both ad requests
 * and builds the request URL from the country stored in the "Login" preferences. It then opens a
 * progress dialog and sends the request through ParrotsApi. The asynchronous callback closes that
 * dialog and turns each JSON row into an AdsArr for CategoryAdapter. Tapping an ad goes through
 * adEvents, which opens MainActivity2 with the chosen ad.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FinchesFragment extends Fragment {
    Context thiscontext;
    private RecyclerView rcwParrot;
    private CategoryAdapter mAdapter;
    private RecyclerView.LayoutManager manager;
    private GridLayoutManager gridmanager;
    private List<AdsArr> mAds;
    private ParrotsApi api;
    private TextView etEditAds;
    private AdView mAdView;
    /**
     * Supplies the Retrofit instance from which onViewCreated creates ParrotsApi.
     */
    private Network apiClient = new Network();
    /**
     * Holds the progress dialog between the request and its callback: ProgressBar shows pDialog
     * and both callbacks dismiss it.
     */
    private Sweetalerts sweetalerts = new Sweetalerts();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_parrot, container, false);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TBar belongs to the hosting activity's layout, not this fragment's, so it is looked up
        // through getActivity(); the title stays set after the fragment is replaced.
        TextView txt = getActivity().findViewById(R.id.TBar);
        txt.setText("Finches" + "  ");

        //NativeAd
        AdLoader adLoader = new AdLoader.Builder(getContext(), "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Runs only once an ad arrives, possibly after other setup has finished,
                        // so it looks up my_template from the captured fragment view at that
                        // moment.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        TemplateView template = view.findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }
                })
                .build();

        // Starts the native ad request; nothing is shown until onUnifiedNativeAdLoaded fires.
        adLoader.loadAd(new AdRequest.Builder().build());


        //Banner
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // Reads the country saved under "Login"; if none is stored, the concatenation below puts
        // the literal text null into the URL.
        SharedPreferences prefs = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String country = prefs.getString("country", null);

        rcwParrot = view.findViewById(R.id.rcwParrot);
        etEditAds = view.findViewById(R.id.etEditAds);

        Retrofit retrofit = apiClient.getRetrofit();
        api = retrofit.create(ParrotsApi.class);

        String category = "Finches";
        // For a stored country "Kenya" this gives
        // "salepurchase.php?category=Finches&country=Kenya", a path relative to the base URL of
        // the Retrofit instance.
        String url = "salepurchase.php?category=" + category + "&country=" + country;

        //progress bar
        sweetalerts.ProgressBar(getContext());
        // ProgressBar opens the dialog that onResponse or onFailure later dismisses through pDialog.
        Call<Result> call = api.Parrots(url);
        // enqueue returns at once; Retrofit on Android delivers onResponse or onFailure later on
        // the main thread, so the callbacks may touch views.
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The reply can arrive after the user has left this screen; once the fragment is
                // detached, getContext() returns null, so all UI work is skipped.
                if (!isAdded()) return;
                sweetalerts.pDialog.dismiss();
                if (response.isSuccessful()) {
                    // A server-side error flag makes etEditAds visible in place of a grid.
                    if (response.body().getError()) {
                        etEditAds.setVisibility(View.VISIBLE);
                    }
                    else if (!response.body().getError()) {
                        JsonArray finches = response.body().getData();
                        String finchesJson = finches.toString();

                        if (!finchesJson.isEmpty()) {
                            try {
                                // Starts a new list on each response, so results from an earlier
                                // load are not mixed in.
                                mAds = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(finchesJson);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Every object must carry all 26 keys with these types; a
                                    // missing or non-convertible key throws JSONException, which
                                    // ends the loop in the catch and keeps the rows already added.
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
                                    // The layout manager and adapter are set on every pass with
                                    // the list as filled so far, so after the last row the grid
                                    // holds every ad; an empty array sets no adapter and the grid
                                    // stays blank.
                                    rcwParrot.setHasFixedSize(true);
                                    // Two columns in a vertically scrolling grid.
                                    gridmanager = new GridLayoutManager(getContext(), 2);
                                    mAdapter = new CategoryAdapter( adEvents, getContext(), mAds);
                                    rcwParrot.setLayoutManager(gridmanager);
                                    rcwParrot.setAdapter(mAdapter);
                                }

                            } catch (JSONException e) {
                                // Parse errors are only logged; the dialog has already been
                                // dismissed, so the screen shows whatever rows were parsed.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                if (!isAdded()) return;
                sweetalerts.pDialog.dismiss();
                // Covers transport failures such as no network or timeouts; HTTP error statuses
                // instead reach onResponse with isSuccessful() false and show nothing.
                Toast.makeText(getContext(), "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * CategoryAdapter calls this when an ad is tapped; the action argument is ignored and only the
     * AdsArr is forwarded.
     */
    CategoryAdapterEvents adEvents = new CategoryAdapterEvents() {
        @Override
        public void onCategoryClicked(AdsArr ad, int action, int position) {
            Intent intent = new Intent(getContext(), MainActivity2.class);
            // MainActivity2 reads the ad under the "adsArr2" key, so the key must match there;
            // putExtra needs AdsArr to be Parcelable or Serializable.
            intent.putExtra("adsArr2", ad);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    };
}
