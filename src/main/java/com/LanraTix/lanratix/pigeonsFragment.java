/*
 * Lists Pigeons category ads for the user's saved country in a two-column grid, alongside a native
 * ad and a banner ad. It reuses the parrot fragment's layout and view ids. onViewCreated sets the
 * host activity's title bar and starts both ad loads, then requests the listing with Retrofit
 * behind a progress dialog. The JSON data is parsed into AdsArr items in mAds, and CategoryAdapter
 * renders them. Item taps go through adEvents to MainActivity2, while a server error flag reveals
 * etEditAds.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views and the adapter are bound in onViewCreated and its callbacks; mAds is replaced with a new
 * list on each parsed response.
 */
public class pigeonsFragment extends Fragment{
    public pigeonsFragment() {
        // Required empty public constructor
    }
    Context thiscontext;
    private RecyclerView rcwParrot;
    private CategoryAdapter mAdapter;
    private RecyclerView.LayoutManager manager;
    private GridLayoutManager gridmanager;
    private ParrotsApi api;
    private List<AdsArr> mAds;
    private TextView etEditAds;
    private AdView mAdView;
    private Network apiClient = new Network();
    private Sweetalerts sweetalerts = new Sweetalerts();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_parrot, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // TBar is looked up in the host activity, so the host layout must contain R.id.TBar.
        TextView TBar = getActivity().findViewById(R.id.TBar);
        TBar.setText("Pigeons  ");

        // native ads start
        AdLoader adLoader = new AdLoader.Builder(getContext(), "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // This runs when the native ad arrives, after onViewCreated has returned;
                        // default styles are applied to the template in this fragment's view.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template = view.findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();
        // The load starts here, and the listener above fills the template later.
        adLoader.loadAd(new AdRequest.Builder().build());

        // native ads end


        // banner ads start
        mAdView = view.findViewById(R.id.adView);
        // The layout's banner loads with a default request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView adview = new AdView(getContext());
        adview.setAdSize(AdSize.BANNER);
        adview.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // banner ads end


        SharedPreferences sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // A missing country yields the null default, which the concatenation below writes into the
        // query as "null".
        String country = sp.getString("country", null);


        etEditAds = view.findViewById(R.id.etEditAds);
        rcwParrot = view.findViewById(R.id.rcwParrot);

        api = apiClient.getRetrofit().create(ParrotsApi.class);
        // The only request difference from the parrot screen is category=Pigeons; the path is
        // relative to the Retrofit base URL.
        String url = "salepurchase.php?category=Pigeons&country="+country;

        // The progress dialog is dismissed by onResponse or onFailure.
        sweetalerts.ProgressBar(getContext());
        // The ParrotsApi call is reused here with a different path.
        Call<Result> call = api.Parrots(url);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // A detached fragment returns early, skipping all UI work, since its activity and
                // context are gone.
                if (!isAdded()) return;
                sweetalerts.pDialog.dismiss();
                if (response.isSuccessful()) {
                    if (!response.body().getError()){
                            // The data is turned into text and reparsed as a JSON array; empty
                            // text leaves the grid empty.
                            String jsondata = response.body().getData().toString();


                            if (!jsondata.isEmpty()){
                                try {
                                    mAds = new ArrayList<>();
                                    JSONArray jsar = new JSONArray(jsondata);

                                    // Every object needs all 26 keys with matching types,
                                    // otherwise a JSONException ends the loop.
                                    for(int i=0; i<jsar.length(); i++){
                                        JSONObject jso = jsar.getJSONObject(i);


                                        // Values are positional and must match the AdsArr
                                        // constructor's order.
                                        mAds.add(new AdsArr(
                                                jso.getInt("id"),
                                                jso.getString("title"),
                                                jso.getString("category"),
                                                jso.getString("subcategory"),
                                                jso.getString("price"),
                                                jso.getString("currency"),
                                                jso.getString("negotiable"),
                                                jso.getString("delivery"),
                                                jso.getString("description"),
                                                jso.getString("img1"),
                                                jso.getString("img2"),
                                                jso.getString("img3"),
                                                jso.getInt("seller_id"),
                                                jso.getString("name"),
                                                jso.getString("contact"),
                                                jso.getString("country"),
                                                jso.getString("state"),
                                                jso.getString("city"),
                                                jso.getString("address"),
                                                jso.getString("status"),
                                                jso.getString("date"),
                                                jso.getInt("sid"),
                                                jso.getInt("item_sold"),
                                                jso.getInt("srating"),
                                                jso.getString("imageurl"),
                                                jso.getInt("ads_views")


                                        ));

                                        // Setup repeats for every item, so the final pass shows
                                        // the full list. An empty array never sets an adapter.
                                        rcwParrot.setHasFixedSize(true);
                                        // The grid uses two columns.
                                        gridmanager = new GridLayoutManager(getContext(), 2);

                                        // The adapter holds mAds directly and routes item
                                        // clicks to adEvents.
                                        mAdapter = new CategoryAdapter(adEvents, getContext(),mAds);

                                        rcwParrot.setLayoutManager(gridmanager);

                                        rcwParrot.setAdapter(mAdapter);

                                    }
                                }catch (JSONException e) {
                                    // Items added before a bad object are already on screen; with
                                    // a fault in the fourth object, three ads stay visible and the
                                    // exception is only printed.
                                    e.printStackTrace();
                                }


                            }
                    }else if(response.body().getError()){
                        // A server error flag shows etEditAds; non-2xx responses only close the
                        // dialog.
                        etEditAds.setVisibility(View.VISIBLE);
                    }



                }

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // This uses the same detached check as onResponse.
                if (!isAdded()) return;
                sweetalerts.pDialog.dismiss();
                // Network failures close the dialog and show a long toast.
                Toast.makeText(getContext(), "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });
    }

    CategoryAdapterEvents adEvents = new CategoryAdapterEvents() {

        @Override
        public void onCategoryClicked(AdsArr data, int action, int position) {
            // The tapped ad goes under "adsArr2" along with its grid position; action is not read.
            Intent intent = new Intent(getContext(), MainActivity2.class);
            intent.putExtra("adsArr2",data);
            intent.putExtra("position",position);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

        }
    };


}
