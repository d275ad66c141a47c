/*
 * Shows the logged-in user's chat threads. When the view is created it reads the user id saved
 * under "sid" in the Login preferences and asks the server for that user's chats. It then turns
 * each JSON object in the reply into a chatArr and lists them with chatid_Adapter. The adapter
 * reports taps through chatEvents, which opens chat_activity for the tapped thread. A Sweetalerts
 * progress dialog stays up from the request until either callback dismisses it.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Chatfragment extends Fragment {
    private RecyclerView rcwParrot;
    Context thiscontext;
    private Network apiClient = new Network();
    private int myid;
    private chatid_Adapter mAdapter;
    private RecyclerView.LayoutManager manager;
    private LinearLayoutManager gridmanager;
    private ParrotsApi api;
    private List<chatArr> chats;

    private Sweetalerts sweetalerts = new Sweetalerts();

    public Chatfragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mymessages, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TBar is looked up in the host activity, not in this fragment's view, so the host layout
        // must contain it.
        TextView mtitle=getActivity().findViewById(R.id.TBar);
        mtitle.setText("My Chat"+"  " );
        SharedPreferences prfs = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
         // A missing "sid" gives 0 and the request is still sent, as salepurchase.php?chat_myid=0;
         // with a stored id of 42 it becomes salepurchase.php?chat_myid=42.
         myid = prfs.getInt("sid", 0);

         rcwParrot=view.findViewById(R.id.rcwParrot);
        api = apiClient.getRetrofit().create(ParrotsApi.class);
        String url="salepurchase.php?chat_myid="+myid;
        // This is shown before the request is queued because both callbacks dismiss pDialog.
        sweetalerts.ProgressBar(getContext());
        api.Parrots(url).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                sweetalerts.pDialog.dismiss();
                if (response.isSuccessful()) {
                    // A reply with error set to true ends here, with no list and no message.
                    if (response.body().getError()!=true){
                        String jsonResponse = response.body().getData().toString();
                        if (!response.body().getError()) {
                            if (!jsonResponse.isEmpty()) {
                                try {
                                    chats = new ArrayList<>();
                                    JSONArray jsonArr = new JSONArray(jsonResponse);
                                    // Every object must hold all eight keys, with chat_id as an
                                    // int. A missing or mistyped key throws JSONException, which
                                    // stops the loop, and the rows parsed before it stay listed
                                    // because the adapter was already set with the shared list. An
                                    // empty array attaches no adapter.
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject obj = jsonArr.getJSONObject(i);


                                        chats.add(new chatArr(
                                                obj.getInt("chat_id"),

                                                obj.getString("sender_id"),
                                                obj.getString("reciver_id"),
                                                obj.getString("sender_name"),
                                                obj.getString("reciever_name"),
                                                obj.getString("sender_img"),
                                                obj.getString("reciver_img"),
                                                obj.getString("last_text")

                                        ));
                                        rcwParrot.setHasFixedSize(true);
                                        manager = new LinearLayoutManager(getContext());
                                        // myid goes to the adapter as well as to the request, and
                                        // chatEvents is how the adapter's rows report taps.
                                        mAdapter = new chatid_Adapter(chatEvents, getContext(), chats,myid);
                                        rcwParrot.setLayoutManager(manager);
                                        rcwParrot.setAdapter(mAdapter);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(getContext(), "NO DATA", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                sweetalerts.pDialog.dismiss();
                Toast.makeText(rcwParrot.getContext(), "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });



    }

    /**
     * Created along with the fragment, before onViewCreated builds the adapter that uses it, and
     * passes the tapped chatArr to chat_activity under the key "chatarr".
     */
    ChatAdapterEvents chatEvents = new ChatAdapterEvents() {
        @Override
        public void onCategoryClicked(chatArr chat, int position) {
            Intent intent = new Intent(getContext(), chat_activity.class);
            intent.putExtra("chatarr", chat);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    };
}
