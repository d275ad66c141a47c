/*
 * Runs a keyword search chosen on the home screen and shows the matching ads in a two-column grid.
 * onViewCreated reads the keyword from the fragment arguments under "Hsearch", adds the country
 * stored in the "Login" preferences, and sends the query through ParrotsApi. The asynchronous
 * callback either shows the server's error message in a toast or turns each JSON row into an
 * AdsArr for CategoryAdapter. Tapping an ad goes through adEvents, which opens MainActivity2.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

public class HomeSearchResultFragment extends Fragment {
    Context thiscontext;
    private RecyclerView rcwParrot;
    private CategoryAdapter mAdapter;
    private RecyclerView.LayoutManager manager;
    private GridLayoutManager gridmanager;
    /**
     * Stays null until a successful response has been parsed.
     */
    private List<AdsArr> mAds = null;
    private ParrotsApi api;
    private Network apiClient = new Network();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_searchresult, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TBar lives in the hosting activity, so it is found through getActivity() and keeps this
        // title after the fragment goes away.
        TextView txt = getActivity().findViewById(R.id.TBar);
        txt.setText("Search Result" + "  ");

        // Requires arguments carrying "Hsearch", as set by Homefragment's search button; a
        // fragment created without a Bundle gets null from getArguments() and fails here.
        final String Hsearch = getArguments().getString("Hsearch");

        rcwParrot = view.findViewById(R.id.rcwParrot);

        Retrofit retrofit = apiClient.getRetrofit();
        api = retrofit.create(ParrotsApi.class);

        SharedPreferences prefs = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Without a stored country, the text null ends up in the query.
        String sCountry = prefs.getString("country", null);
        // The search text is encoded so characters like '&' or '=' cannot alter the query
        String url = "spsearch.php?Homesearch=" + Uri.encode(Hsearch) + "&country=" + sCountry;

        // With the search "blue parrot" and country "Kenya", the URL sent is
        // "spsearch.php?Homesearch=blue%20parrot&country=Kenya".
        Call<Result> call = api.Parrots(url);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Skips all UI work once the fragment is detached, since getContext() would then
                // return null.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    if (response.body().getError()) {
                        // Shows the server's own message text when it reports an error, for
                        // example when nothing matches.
                        Toast.makeText(getContext(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                    } else if (!response.body().getError()) {
                        JsonArray results = response.body().getData();
                        String resultsJson = results.toString();

                       if (!resultsJson.isEmpty()) {
                            try {
                                // Starts a new list for this response so repeated loads do not
                                // pile up rows.
                                mAds = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(resultsJson);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each object needs all 26 keys with these types; a missing
                                    // key throws JSONException, which stops the loop and keeps the
                                    // rows already added.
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
                                    // The adapter is replaced on each pass with the list built so
                                    // far, so the last pass shows every result; an empty result
                                    // array leaves the grid without an adapter.
                                    rcwParrot.setHasFixedSize(true);
                                    gridmanager = new GridLayoutManager(getContext(), 2);
                                    mAdapter = new CategoryAdapter( adEvents,getContext(), mAds);
                                    rcwParrot.setLayoutManager(gridmanager);
                                    rcwParrot.setAdapter(mAdapter);
                                }

                            } catch (JSONException e) {
                                // Parse errors are only logged, with no message to the user.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                if (!isAdded()) return;
                // Reached on transport failures only; an unsuccessful HTTP status goes to
                // onResponse and shows nothing.
                Toast.makeText(getContext(), "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike the finch list, this handler also passes the tapped list position as "position".
     */
    CategoryAdapterEvents adEvents = new CategoryAdapterEvents() {
        @Override
        public void onCategoryClicked(AdsArr ad, int action, int position) {
            // The action argument is ignored; the ad and its position are forwarded.
            Intent intent = new Intent(getContext(), MainActivity2.class);
            intent.putExtra("adsArr2", ad);
            intent.putExtra("position",position);
            // Marks the launch to start MainActivity2 in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    };
}
