/*
 * Lists the signed-in user's own ads in a two-column grid. Once the view exists it reads sid from
 * the "Login" prefs and requests salepurchase.php with that sid. It then parses the returned JSON
 * array into AdsArr objects and hands them to a myadsAdapter. Clicks come back through adEvents,
 * which either opens MainActivity2 for the ad or swaps in EditAdsfragment with the ad as an
 * argument. A true error flag from the server makes etEditAds visible in place of a list.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAdsFragment extends Fragment{

    private RecyclerView  rcwParrot;
    private TextView etEditAds;
    private GridLayoutManager gridmanager;
    private RecyclerView.LayoutManager manager;

    private myadsAdapter mAdapter;
    private ParrotsApi api;
    /**
     * Rebuilt from scratch on each successful response; the adapter is given this list.
     */
    private List<AdsArr> mAds;

    private Network apiClient = new Network();
    private Sweetalerts sweetalerts = new Sweetalerts();

    Context thiscontext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_myads,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // TBar lives in the host activity's layout, so this relies on the fragment being attached
        // to an activity.
        TextView Tbar1 = getActivity().findViewById(R.id.TBar);
        Tbar1.setText("My Ads  ");

        SharedPreferences sp1;
        sp1= getActivity().getSharedPreferences("Login",Context.MODE_PRIVATE);
        String country = sp1.getString("country",null);
        // Defaults to 0 when no user is stored, and the request is still sent with user_id=0.
        int sid = sp1.getInt("sid",0);

        etEditAds = view.findViewById(R.id.etEditAds);
        rcwParrot = view.findViewById(R.id.rcwParrot);
        api = apiClient.getRetrofit().create(ParrotsApi.class);

        // Example: sid 7 gives "salepurchase.php?getmyads=0&user_id=7".
        String url = "salepurchase.php?getmyads=" + 0 + "&user_id=" + sid;

        sweetalerts.ProgressBar(getContext());

        api.Parrots(url).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(@NonNull Call<Result> call, @NonNull Response<Result> response) {
                // Dismissed first in both callbacks, pairing with the ProgressBar call made before
                // enqueue.
                Sweetalerts.pDialog.dismiss();

                if (response.isSuccessful()) {
                    // Only a true error flag reveals etEditAds; a non-2xx response shows nothing.
                    if (response.body().getError()) {
                        etEditAds.setVisibility(View.VISIBLE);
                    }else {
                        if(!response.body().getError()) {
                            String myResponse = response.body().getData().toString();
                            if (!myResponse.isEmpty()) {
                                try {

                                    // These locals shadow sid and country from onViewCreated;
                                    // inside the loop they hold each ad's values.
                                    int id, seller_id, item_sold, ads_views, sid;
                                    int srating;
                                    String title, category, subcategory, description, img1, img2, img3, Status, name, contact, country, state, city, address, price, currency, negotiable, delivery, adsDate, imageurl;

                                    mAds = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(myResponse);
                                    // Each element must carry every key read below with the right
                                    // type, or getInt/getString throws and the catch stops parsing
                                    // at that element.
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        id = jsonObject.getInt("id");
                                        title = jsonObject.getString("title");
                                        category = jsonObject.getString("category");
                                        subcategory = jsonObject.getString("subcategory");
                                        price = jsonObject.getString("price");
                                        currency = jsonObject.getString("currency");
                                        negotiable = jsonObject.getString("negotiable");
                                        delivery = jsonObject.getString("delivery");
                                        description = jsonObject.getString("description");
                                        img1 = jsonObject.getString("img1");
                                        img2 = jsonObject.getString("img2");
                                        img3 = jsonObject.getString("img3");
                                        seller_id = jsonObject.getInt("seller_id");
                                        name = jsonObject.getString("name");
                                        contact = jsonObject.getString("contact");
                                        country = jsonObject.getString("country");
                                        state = jsonObject.getString("state");
                                        city = jsonObject.getString("city");
                                        address = jsonObject.getString("address");
                                        // The JSON keys "status" and "date" are stored as Status
                                        // and adsDate.
                                        Status = jsonObject.getString("status");
                                        adsDate = jsonObject.getString("date");
                                        sid = jsonObject.getInt("sid");
                                        item_sold = jsonObject.getInt("item_sold");
                                        srating = jsonObject.getInt("srating");
                                        imageurl = jsonObject.getString("imageurl");
                                        ads_views = jsonObject.getInt("ads_views");

                                        // The arguments follow AdsArr's constructor order; moving
                                        // one shifts the meaning of every later field.
                                        mAds.add(new AdsArr(id, title, category, subcategory, price, currency, negotiable, delivery, description, img1, img2, img3, seller_id, name, contact,
                                                country, state, city, address, Status, adsDate, sid, item_sold, srating, imageurl,ads_views));
                                        rcwParrot.setHasFixedSize(true);

                                        // Two columns per row.
                                        gridmanager = new GridLayoutManager(MyAdsFragment.this.getContext(), 2);
                                        // adEvents is a field set when the fragment is
                                        // constructed, so it already exists when this callback
                                        // runs.
                                        mAdapter = new myadsAdapter(adEvents,MyAdsFragment.this.getContext(), mAds);

                                        rcwParrot.setLayoutManager(gridmanager);
                                        rcwParrot.setAdapter(mAdapter);


                                    }
                                } catch (JSONException err) {
                                    err.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Result> call, Throwable t) {
                Sweetalerts.pDialog.dismiss();
                // rcwParrot was bound before enqueue, so its context is available here.
                Toast.makeText(rcwParrot.getContext(), "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Receives item clicks from myadsAdapter: select chooses the action, and any value other than
     * 1 or 2 is ignored.
     */
    CategoryAdapterEvents adEvents = new CategoryAdapterEvents() {
        @Override
        public void onCategoryClicked(AdsArr ad, int select, int pos) {
            if(select == 1) {
                Intent intent = new Intent(getContext(), MainActivity2.class);
                // The ad travels as the extra "adsArr2", together with its position in the list.
                intent.putExtra("adsArr2", ad);
                intent.putExtra("position", pos);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
            else if(select == 2) {
                Fragment fragment1 = new EditAdsfragment();

                Bundle bundle = new Bundle();
                // Same "adsArr2" key as the activity path; putSerializable needs AdsArr to be
                // Serializable.
                bundle.putSerializable("adsArr2",ad);
                fragment1.setArguments(bundle);

                // addToBackStack(null) keeps this fragment on the back stack beneath the editor.
                getParentFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fragmentcontainer, fragment1).commit();
            }
        }
    };
}
