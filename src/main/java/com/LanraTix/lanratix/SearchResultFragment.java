/*
 * Runs a search from the SearchArr passed in its arguments and shows matching ads in a two-column
 * grid. onViewCreated renames the host toolbar, sends the nine filters through searchadsAPI, and
 * parses the reply's data array into AdsArr items for a CategoryAdapter. Tapping an ad opens
 * MainActivity2 with the ad and its grid position. Each reply callback first returns if the
 * fragment is no longer attached, since it would then have no context.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

public class SearchResultFragment extends Fragment {
    private CategoryAdapter mAdapter;
    /**
     * Stays null until a successful reply is parsed, and is replaced by a new list for each reply.
     */
    private List<AdsArr> mAds = null;
    private RecyclerView.LayoutManager manager;
    private GridLayoutManager gridmanager;
    private searchadsAPI api;
    private Network apiClient = new Network();
    private RecyclerView rcwParrot;

    Context thiscontext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_searchresult, container, false);
    }


    /**
     * Opens MainActivity2 with the tapped ad under "adsArr2" and its index under "position". The
     * action argument is not read.
     */
    CategoryAdapterEvents adEvents = new CategoryAdapterEvents() {


        @Override
        public void onCategoryClicked(AdsArr ad, int action, int position) {

            Intent intent = new Intent(getContext(),MainActivity2.class);
            intent.putExtra("adsArr2", ad);
            intent.putExtra("position",position);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }


    };

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        super.onViewCreated(v, savedInstanceState);


        // The title view lives in the host activity's layout, not in this fragment's view.
        TextView maintitle = getActivity().findViewById(R.id.TBar);
        maintitle.setText("Search Result  ");



        // The fragment must be created with arguments holding a SearchArr under "searcharr".
        // Otherwise this line or the call below fails with a null reference.
        SearchArr searchArr= (SearchArr) this.getArguments().getSerializable("searcharr");

        rcwParrot = v.findViewById(R.id.rcwParrot);


        api = apiClient.getRetrofit().create(searchadsAPI.class);

        // The filters are passed in the parameter order searchads declares, from keywords through
        // cities.
        Call<Result> call = api.searchads(searchArr.keywords,
                searchArr.categorys,
                searchArr.subcategories,
                searchArr.prices,
                searchArr.negot,
                searchArr.deliv,
                searchArr.countr,
                searchArr.states,
                searchArr.cities
                );
                call.enqueue(new Callback<Result>() {

            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (!isAdded()) return;

                if (response.isSuccessful()) {
                    if (!response.body().getError()) {


                            // The data element is turned back into JSON text and reparsed with
                            // org.json to build the list.
                            String resultsJson = response.body().getData().toString();

                            if (!resultsJson.isEmpty()) {

                                try {

                                    mAds = new ArrayList<>();

                                    JSONArray array = new JSONArray(resultsJson);

                                    for (int i = 0; i < array.length(); i++) {
                                        // Every object must have all the keys read below, or
                                        // getInt and getString throw JSONException, which ends the
                                        // loop. For example, if the third of three objects lacks
                                        // "price", the adapter already set after the second item
                                        // stays, so two ads are shown.
                                        JSONObject object = array.getJSONObject(i);
                                        mAds.add(new AdsArr(

                                                            object.getInt("id"),
                                                            object.getString("title"),
                                                            object.getString("category"),
                                                            object.getString("subcategory"),
                                                            object.getString("price"),
                                                            object.getString("currency"),
                                                            object.getString("negotiable"),
                                                            object.getString("delivery"),
                                                            object.getString("description"),
                                                            object.getString("img1"),
                                                            object.getString("img2"),
                                                            object.getString("img3"),
                                                            object.getInt("seller_id"),
                                                            object.getString("name"),
                                                            object.getString("contact"),
                                                            object.getString("country"),
                                                            object.getString("state"),
                                                            object.getString("city"),
                                                            object.getString("address"),
                                                            object.getString("status"),
                                                            object.getString("date"),
                                                            object.getInt("sid"),
                                                            object.getInt("item_sold"),
                                                            object.getInt("srating"),
                                                            object.getString("imageurl"),
                                                            object.getInt("ads_views")


                                        ));


                                        // The layout manager and adapter are rebuilt after each
                                        // item, so after a full loop the grid holds all items. An
                                        // empty array never reaches this, and the grid stays
                                        // empty.
                                        rcwParrot.setHasFixedSize(true);
                                        gridmanager = new GridLayoutManager(getContext(),2);
                                        mAdapter = new CategoryAdapter(adEvents,getContext(), mAds);
                                        rcwParrot.setLayoutManager(gridmanager);
                                        rcwParrot.setAdapter(mAdapter);

                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }

                            }

                    } else {

                        // When the server flags an error, its own message is shown. An
                        // unsuccessful HTTP status shows nothing.
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                if (!isAdded()) return;
                // A network or parsing failure of the call shows a generic message.
                Toast.makeText(getContext(), "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });

    }

}
