/*
 * Shows the favourite ads of the user whose id is stored as "sid", in a two-column grid.
 * onCreateView only inflates the layout. onViewCreated sets the host activity's title text, reads
 * the user id from the "Login" preferences, shows a progress dialog and sends one request for the
 * favourites. The callback closes the dialog and either shows the empty-state text or parses the
 * returned JSON array into AdsArr items bound to myfavAdapter. Tapping an ad goes through
 * adEvents, which opens FavAds with that ad and its position.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class myFavFragment extends Fragment {
    private TextView etEditAds;
    private RecyclerView rcwParrot;
    private RecyclerView.LayoutManager manager;
    private myfavAdapter mAdapter;
    private GridLayoutManager gridmanager;
    private List<AdsArr> mAds;
    Context thiscontext;
    private ParrotsApi api;
    private Network apiClient = new Network();
    private Sweetalerts sweetalerts = new Sweetalerts();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_myfav, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TBar is looked up in the host activity, not in this fragment's view, so the activity
        // layout must contain R.id.TBar.
        TextView TBar = getActivity().findViewById(R.id.TBar);
        TBar.setText("My Fav Ads  ");
        SharedPreferences spref = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        spref.getString("country", null);
        etEditAds = view.findViewById(R.id.etEditAds);
        // sid falls back to 0 when the preference is absent, and the request then asks for user 0.
        int sid = spref.getInt("sid",0);
        rcwParrot = view.findViewById(R.id.rcwParrot);
        api = apiClient.getRetrofit().create(ParrotsApi.class);
        // For example, sid 42 gives "salepurchase.php?getmyfav=0&userid=42".
        String url = "salepurchase.php?getmyfav=0" +
                "&userid=" + sid;
        sweetalerts.ProgressBar(getContext());
        api.Parrots(url).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The reply can arrive after the fragment is detached, when getContext() returns
                // null. Returning early then also leaves the dialog open and the views untouched.
                if (!isAdded()) return;
                Sweetalerts.pDialog.dismiss();
                if (response.isSuccessful()) {
                        // An error flag of true means no favourites to list, so only the etEditAds
                        // message is made visible and the grid stays empty.
                        if (response.body().getError()==true) {
                            etEditAds.setVisibility(View.VISIBLE);

                    }else if (response.body().getError()==false){

                                // The payload is turned into text and parsed as a JSON array; an
                                // empty string skips parsing.
                                String Data= response.body().getData().toString();
                                if (!Data.isEmpty()){
                                    try {
                                        mAds = new ArrayList<>();
                                        JSONArray jsonArray = new JSONArray(Data);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // Every listed key must be present and the int ones
                                            // numeric, or JSONException ends the loop. Items added
                                            // before the failing one stay shown, because the
                                            // adapter is rebound on each pass.
                                            mAds.add(new AdsArr(jsonObject.getInt("id"),
                                                    jsonObject.getString("title"),jsonObject.getString("category"),
                                                    jsonObject.getString("subcategory"),jsonObject.getString("price"),
                                                    jsonObject.getString("currency"),jsonObject.getString("negotiable"),jsonObject.getString("delivery"),
                                                    jsonObject.getString("description"),jsonObject.getString("img1"),
                                                    jsonObject.getString("img2"),jsonObject.getString("img3"),jsonObject.getInt("seller_id"),
                                                    jsonObject.getString("name"),jsonObject.getString("contact"),
                                                    jsonObject.getString("country"),jsonObject.getString("state"),
                                                    jsonObject.getString("city"),jsonObject.getString("address"),jsonObject.getString("status"),
                                                    jsonObject.getString("date"),jsonObject.getInt("sid"),jsonObject.getInt("item_sold"),jsonObject.getInt("srating"),
                                                    jsonObject.getString("imageurl"),jsonObject.getInt("ads_views")));
                                            rcwParrot.setHasFixedSize(true);
                                            // Two columns per row; like the adapter, the manager
                                            // is replaced on every pass, and the last pass leaves
                                            // the full list bound.
                                            gridmanager = new GridLayoutManager(getContext(), 2);
                                            // adEvents is a field initialised when the fragment is
                                            // constructed, so it is already set when this callback
                                            // runs.
                                            mAdapter = new myfavAdapter(adEvents,getContext(), mAds);
                                            rcwParrot.setLayoutManager(gridmanager);
                                            rcwParrot.setAdapter(mAdapter);
                                        }
                                    } catch (JSONException e) {
                                        // Parse errors are only logged, and the empty-state text
                                        // is not shown for them.
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // Same detach guard as in onResponse; otherwise the toast would get a null
                // context.
                if (!isAdded()) return;
                Sweetalerts.pDialog.dismiss();
                Toast.makeText(getContext(), "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Click handler passed to myfavAdapter; it opens FavAds with the tapped ad under "adsArr2" and
     * its adapter position under "position".
     */
    CategoryAdapterEvents adEvents = new CategoryAdapterEvents() {
        @Override
        public void onCategoryClicked(AdsArr ad, int action, int position) {
            Intent i = new Intent(getContext(), FavAds.class);
            i.putExtra("adsArr2",ad);
            i.putExtra("position",position);
            // Starts the activity in a new task, since the launch goes through a Context rather
            // than the fragment.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);
        }
    };
}
