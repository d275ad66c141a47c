/*
 * Binds a user's ads to cards that show title, city, price, delivery, one image and a status
 * badge, and lets the user open, edit, delete or change the status of each ad. Card taps and edit
 * taps go back to the host through CategoryAdapterEvents. Delete and status changes go straight to
 * the server through ParrotsApi as GET requests built from query strings. Both server calls first
 * ask for confirmation in a warning dialog. On success they change mAds in place and call
 * notifyDataSetChanged, so the cards rebind from the changed list. The api field is only set once
 * a card has been inflated, because the view holder constructor creates it.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class myadsAdapter extends  RecyclerView.Adapter<myadsAdapter.CategoryViewHolder> {

    /**
     * Used to inflate cards, look up status drawables and show every dialog, including those
     * raised from network callbacks.
     */
    private Context mcontext;
    /**
     * Kept by reference rather than copied, so the removals and status edits made here are also
     * seen by the caller's list.
     */
    private List<AdsArr> mAds;
    /**
     * Receives onCategoryClicked with action 1 for a tap on the card and 2 for the edit button,
     * along with the ad and its position at bind time.
     */
    public CategoryAdapterEvents mcategoryAdapterEvents;

    private Network apiClient = new Network();
    /**
     * Null until the first CategoryViewHolder is constructed; the delete request and adsstatus
     * both go through it.
     */
    private ParrotsApi api;
    private Sweetalerts sweetAlerts = new Sweetalerts();
    public myadsAdapter(CategoryAdapterEvents categoryAdapterEvents, Context mcontext, List<AdsArr> mAds) {
        this.mcontext = mcontext;
        this.mAds = mAds;
        this.mcategoryAdapterEvents = categoryAdapterEvents;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.myads_card, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // ad and position are captured by the listeners below, so clicks report the item
        // as it was at bind time.
        AdsArr ad = mAds.get(position);

        holder.Ttitle.setText(ad.title);
        holder.Tlocation.setText(ad.city);
        holder.Tcurrency.setText(ad.currency);
        holder.Tprice.setText(ad.price);
        // Only the exact string "1" counts as deliverable; any other value shows Non-Deliverable.
        if(ad.delivery.equals("1")){
            holder.Tdeliver.setText("Deliverable");
        }else{
            holder.Tdeliver.setText("Non-Deliverable");
        }
        // Takes the first of img1, img2, img3 that is not the marker "non". For example, if img1
        // is "non" and img2 holds a URL, img2 is loaded.
        if(!ad.img1.equals("non")){
            Picasso.get().load(ad.img1).fit().centerCrop().into(holder.tImage);
        }else if(!ad.img2.equals("non")){
            Picasso.get().load(ad.img2).fit().centerCrop().into(holder.tImage);
        }else  if(!ad.img3.equals("non")){
            Picasso.get().load(ad.img3).fit().centerCrop().into(holder.tImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcategoryAdapterEvents.onCategoryClicked(ad,1,position);
            }
        });

        // Recycled holders may still carry the disabled state of a previous item
        holder.btnEditAds.setEnabled(true);
        holder.spinAdsStatus.setEnabled(true);

        // Status codes map to badges: "1" Active, "0" Pending, "2" Disabled, "3" Sold, "4"
        // Rejected. Only Active keeps both the edit button and the status spinner enabled.
        // Rejected still allows editing but blocks status changes.
        if(ad.status.equals("1")){
                holder.Tstatus.setBackground(ContextCompat.getDrawable(mcontext, R.drawable.status_active));
                holder.Tstatus.setText("Active");
            }

        if(ad.status.equals("0")){
            holder.Tstatus.setBackground(ContextCompat.getDrawable(mcontext, R.drawable.status_review));
            holder.Tstatus.setText("Pending");
            holder.btnEditAds.setEnabled(false);
            holder.spinAdsStatus.setEnabled(false);
        }
        if(ad.status.equals("2")){
            holder.Tstatus.setBackground(ContextCompat.getDrawable(mcontext, R.drawable.status_disabled));
            holder.Tstatus.setText("Disabled");
            holder.btnEditAds.setEnabled(false);
            holder.spinAdsStatus.setEnabled(false);
        }
        if(ad.status.equals("3")){
            holder.Tstatus.setBackground(ContextCompat.getDrawable(mcontext, R.drawable.status_sold));
            holder.Tstatus.setText("Sold");
            holder.btnEditAds.setEnabled(false);
            holder.spinAdsStatus.setEnabled(false);
        }
        if(ad.status.equals("4")){
            holder.Tstatus.setBackground(ContextCompat.getDrawable(mcontext, R.drawable.status_rejected));
            holder.Tstatus.setText("Rejected");
            holder.spinAdsStatus.setEnabled(false);
        }

        holder.btnEditAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcategoryAdapterEvents.onCategoryClicked(ad,2,position);
            }
        });

        holder.btnDeleteAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Nothing is sent unless the user confirms this warning.
                sweetAlerts.warning("Are you Sure?","You won't be able to recover this ads?","Delete",mcontext).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();

                        // With ad.id 42 the request path is salepurchase.php?deleteads=42.
                        String url =  "salepurchase.php?"
                                + "deleteads="
                                +  ad.id;

                        api.Parrots(url).enqueue(new retrofit2.Callback<Result>() {
                                      @Override
                                      public void onResponse(Call<Result> call, Response<Result> response) {
                                          // A non-2xx response shows no dialog. An accepted
                                          // delete takes the ad out of mAds and off the screen.
                                          if (response.isSuccessful()) {
                                              if (!response.body().getError()) {
                                                  // Removes the ad by object rather than by index, so
                                                  // a captured position that has gone stale after
                                                  // earlier deletions does no harm here.
                                                  mAds.remove(ad);
                                                  // Rebinds every card, which also refreshes the
                                                  // positions captured by the click listeners.
                                                  notifyDataSetChanged();
                                                  sweetAlerts.SucessfullMessage("Successful","Ads Deleted Successfully",mcontext).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                      @Override
                                                      public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                          sweetAlertDialog.dismissWithAnimation();
                                                      }
                                                  });

                                              }else if(response.body().getError()){
                                                  // The server's own message explains the refusal;
                                                  // mAds stays unchanged.
                                                  sweetAlerts.FailureMessage("Sorry!",response.body().getMessage(),mcontext).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                      @Override
                                                      public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                          sweetAlertDialog.dismissWithAnimation();
                                                      }
                                                  });
                                              }
                                          }
                                      }
                                      @Override
                                      public void onFailure(Call<Result> call, Throwable t) {
                                          // Retrofit reports network errors and unparseable
                                          // responses here, and the user sees a fixed message.
                                          sweetAlerts.FailureMessage("Sorry!","Check your internet and try again later!",mcontext).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                              @Override
                                              public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                  sweetAlertDialog.dismissWithAnimation();
                                              }
                                          });
                                      }
                                  });
                    }
                });

            }
        });



        // A new spinner adapter is built on every bind from the holder's fixed list, so the
        // spinner starts again at its first entry, Active.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Objects.requireNonNull(mcontext),
                android.R.layout.simple_spinner_item, holder.spinarr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spinAdsStatus.setAdapter(adapter);
        // Picking Active matches no case and sends nothing. Only Disable and Sold lead to a
        // confirmation and a request.
        holder.spinAdsStatus.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapter, View v, int position, long id) {
                switch (holder.spinAdsStatus.getSelectedItem().toString()) {
                    case "Disable":
                        sweetAlerts.warning("Are you Sure?","You won't be able to change this status again","Change",mcontext).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Status code 2 is written back as "2" on success, which rebinds
                                // the card as Disabled with edit and spinner turned off.
                                adsstatus(2,ad.id);
                            }
                        });
                        break;
                    case "Sold":
                        sweetAlerts.warning("Are you Sure?","You won't be able to change this status again","Change",mcontext).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Status code 3 becomes "3", the Sold badge, which also turns off
                                // edit and the spinner after the rebind.
                                adsstatus(3,ad.id);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Reads mAds directly, so the count drops once a delete callback has removed an ad.
     */
    @Override
    public int getItemCount() {
        return mAds.size();
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView Tlocation,Ttitle,Tcurrency,Tprice,Tdeliver,Tstatus;
        public ImageView tImage;
        public Button btnEditAds,btnDeleteAds;
        public Spinner spinAdsStatus;
        /**
         * The bind-time switch matches these exact texts, so renaming "Disable" or "Sold" here
         * would stop those status changes from being sent.
         */
        public String[] spinarr = {
                "Active",
                "Disable",
                "Sold"
        };


        public CategoryViewHolder(View itemView) {
            super(itemView);

            Tlocation = itemView.findViewById(R.id.Tlocation);
            Ttitle = itemView.findViewById(R.id.Ttitle);
            Tcurrency = itemView.findViewById(R.id.Tcurrency);
            Tstatus = itemView.findViewById(R.id.Tstatus);
            Tprice = itemView.findViewById(R.id.Tprice);
            Tdeliver = itemView.findViewById(R.id.Tdeliver);
            tImage = itemView.findViewById(R.id.tImage);
            spinAdsStatus = itemView.findViewById(R.id.spinAdsStatus);
            btnEditAds = itemView.findViewById(R.id.btnEditAds);
            btnDeleteAds = itemView.findViewById(R.id.btnDeleteAds);
            // Each new holder builds a ParrotsApi and stores it in the adapter-wide api field, so
            // the instance from the most recently built holder is the one used.
            api = apiClient.getRetrofit().create(ParrotsApi.class);
        }

    }


    /**
     * Asks the server to set ad aId to status sId and, if the server reports no error, copies the
     * change into mAds. For example, sId 2 and aId 42 send
     * salepurchase.php?statusActive=2&adsid=42, then every ad with id 42 gets status "2" and
     * rebinds as Disabled.
     */
    public void adsstatus(int sId,int aId){

        String url =  "salepurchase.php?"
                + "statusActive="
                +  sId
                + "&adsid="
                + aId;
        api.Parrots(url).enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // A non-2xx reply shows no dialog and leaves mAds unchanged.
                if (response.isSuccessful()) {
                    if (!response.body().getError()) {
                        // Every ad whose id matches is updated, not just the first.
                        for (AdsArr ad : mAds) {
                            if (ad.id == aId) {
                                ad.status = Integer.toString(sId);
                            }
                        }
                        // Rebinding applies the new badge and the disabled controls chosen in
                        // onBindViewHolder.
                        notifyDataSetChanged();
                        sweetAlerts.SucessfullMessage("Successful","Status Changed Successfully",mcontext).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });

                    }else if(response.body().getError()){
                        // Shows the message from the server body when the server reports an error.
                        sweetAlerts.FailureMessage("Sorry!",response.body().getMessage(),mcontext).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                sweetAlerts.FailureMessage("Sorry!","Check your internet and try again later!",mcontext).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
            }
        });



    }


}
