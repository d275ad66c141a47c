/*
 * Shows a two-column grid of listings in the Birds Accessories category for the user's saved
 * country, fetched from the server, alongside a native ad and a banner ad. onCreateView inflates
 * the layout. onViewCreated then sets the host activity's toolbar text, starts both ad loads,
 * opens a progress dialog and enqueues the Retrofit request. The callback parses the response data
 * into AdsArr items and hands them to CategoryAdapter, which reports taps back through the
 * adEvents field. A tap opens MainActivity2 with the tapped item and its position.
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

public class birdaccessoriesFragment extends Fragment
{

    private RecyclerView.LayoutManager manager;
    private GridLayoutManager gridmanager;

    private CategoryAdapter mAdapter;

    /**
     * Replaced by a new list on each successful parse, before any element is added.
     */
    private List<AdsArr> mAds;
    private ParrotsApi api;
    /**
     * Supplies the Retrofit instance that api is created from in onViewCreated.
     */
    private Network apiClient = new Network();
    private Sweetalerts sweetalerts = new Sweetalerts();
    private TextView etEditAds;
    private RecyclerView rcwParrot;
    private AdView mAdView;
    Context thiscontext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_parrot, container, false);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // TBar is looked up in the host activity's view, not in this fragment's layout, so the
        // host must contain it or setText throws a NullPointerException.
        TextView txt = getActivity().findViewById(R.id.TBar);
        txt.setText("Birds Accessories  ");


        // The native ad is requested first. Its callback runs later and fills the my_template view
        // of this fragment's layout, reached through the captured view parameter.
        AdLoader adLoader = new AdLoader.Builder(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
                {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
                    {
                        // Show the ad.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();


                        TemplateView template = view.findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }

                })

                .build();
        adLoader.loadAd(new AdRequest.Builder().build());


        // The banner defined in the layout gets its own request, separate from the native ad.
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new
                AdRequest.Builder().build();

        mAdView.loadAd(adRequest);



        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT");




        // If the country key is absent, getString returns null and the concatenation below puts
        // the literal text null into the query.
        SharedPreferences prefs= getActivity().getSharedPreferences("Login",Context.MODE_PRIVATE);
        String country=prefs.getString("country", null);
        etEditAds= view.findViewById(R.id.etEditAds);
        rcwParrot = view.findViewById(R.id.rcwParrot);

        // ParrotsApi is built from Network's Retrofit instance, and the relative path below is
        // passed to its Parrots call.
        api = apiClient.getRetrofit().create(ParrotsApi.class);
        // The category is fixed for this screen; only the country part varies per user.
        String url = "salepurchase.php?category=Birds Accessories&country=" + country;
        // This opens the static Sweetalerts.pDialog, which onResponse dismisses before reading the
        // response, whatever the outcome, and onFailure dismisses too.
        sweetalerts.ProgressBar(getContext());
        api.Parrots(url).enqueue(new Callback<Result>()
        {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response)
            {
                // Stops when the fragment is no longer attached, since getContext() would then
                // return null.
                if (!isAdded()) return;
                Sweetalerts.pDialog.dismiss();

                // A non-2xx response ends here with no message to the user and no change to the
                // views.
                if (response.isSuccessful()) {
                    // When the server sets its error flag, etEditAds is shown instead of the grid;
                    // otherwise the data is parsed.
                    if(!response.body().getError()) {

                            // The data's string form is reparsed as a JSON array. An empty string
                            // skips parsing and leaves the grid without an adapter.
                            String accessoriesJson = response.body().getData().toString();
                            if (!accessoriesJson.isEmpty()) {
                                try {
                                    mAds = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(accessoriesJson);
                                    // The grid and adapter are set again for each element. After
                                    // the loop the adapter holds the whole mAds list. An empty
                                    // array never sets an adapter.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject arrobject = jsonArray.getJSONObject(i);
                                        // Each element must carry all 26 keys. getString and
                                        // getInt throw JSONException when a key is missing, and
                                        // getInt also throws when the value can't be read as a
                                        // number.
                                        mAds.add(new AdsArr(
                                                arrobject.getInt("id"),
                                                arrobject.getString("title"),
                                                arrobject.getString("category"),
                                                arrobject.getString("subcategory"),
                                                arrobject.getString("price"),
                                                arrobject.getString("currency"),
                                                arrobject.getString("negotiable"),
                                                arrobject.getString("delivery"),
                                                arrobject.getString("description"),
                                                arrobject.getString("img1"),
                                                arrobject.getString("img2"),
                                                arrobject.getString("img3"),
                                                arrobject.getInt("seller_id"),
                                                arrobject.getString("name"),
                                                arrobject.getString("contact"),
                                                arrobject.getString("country"),
                                                arrobject.getString("state"),
                                                arrobject.getString("city"),
                                                arrobject.getString("address"),
                                                arrobject.getString("status"),
                                                arrobject.getString("date"),
                                                arrobject.getInt("sid"),
                                                arrobject.getInt("item_sold"),
                                                arrobject.getInt("srating"),
                                                arrobject.getString("imageurl"),
                                                arrobject.getInt("ads_views")
                                        ));
                                        rcwParrot.setHasFixedSize(true);
                                        // Two cells per row.
                                        gridmanager = new GridLayoutManager(getContext(), 2);

                                        // The adapter receives adEvents, so taps on grid cells
                                        // arrive in onCategoryClicked below.
                                        mAdapter = new CategoryAdapter(adEvents, getContext(), mAds);
                                        rcwParrot.setLayoutManager(gridmanager);
                                        rcwParrot.setAdapter(mAdapter);

                                    }


                                } catch (JSONException e) {
                                    // A missing key or wrong type stops the loop. Elements parsed
                                    // before it stay in the grid, since the adapter already holds
                                    // mAds.
                                    e.printStackTrace();
                                }

                            }

                    }else {
                        // Only the server error branch shows this view, and this code never hides
                        // it again.
                        etEditAds.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t)
            {
                // Uses the same attachment check as onResponse. A network error or a failure
                // processing the response then closes the dialog and shows a toast.
                if (!isAdded()) return;
                Sweetalerts.pDialog.dismiss();
                Toast.makeText(getContext(), "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }

        });

    }
    /**
     * Created along with the fragment instance, so it already exists when onViewCreated hands it
     * to each new CategoryAdapter.
     */
    CategoryAdapterEvents adEvents = new CategoryAdapterEvents()
    {


        @Override
        public void onCategoryClicked(AdsArr ad, int action, int position) {

            // The tapped AdsArr goes into the Intent under adsArr2 and its grid index under
            // position, for MainActivity2.
            Intent i = new Intent(getContext(), MainActivity2.class);
            i.putExtra("adsArr2", ad);
            i.putExtra("position", position);

            // NEW_TASK lets startActivity run from a Context that is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);
        }
    };
}
